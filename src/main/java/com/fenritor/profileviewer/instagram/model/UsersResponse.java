/*
 * Gson model of the top-level search response; getUsers returns null if the "users" key is absent.
 */
package com.fenritor.profileviewer.instagram.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UsersResponse {
    @SerializedName("users")
    private List<UserWrapper> users;

    public List<UserWrapper> getUsers() {
        return users;
    }
}
