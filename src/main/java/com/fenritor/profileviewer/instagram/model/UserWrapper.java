/*
 * Gson model for one entry of the users array, which nests the user under a "user" key; the
 * constructor builds that nested User from flat values.
 */
package com.fenritor.profileviewer.instagram.model;

import com.google.gson.annotations.SerializedName;

public class UserWrapper {
    @SerializedName("user")
    private User user;

    public User getUser() {
        return user;
    }

    public UserWrapper(String pk, String username, String fullName, String profilePicUrl, boolean isVerified) {
        this.user = new User(pk, username, fullName, profilePicUrl, isVerified);
    }
}
