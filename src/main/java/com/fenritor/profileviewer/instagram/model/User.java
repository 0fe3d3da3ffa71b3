/*
 * Gson model of one Instagram user from a search result, mapping JSON keys such as pk, full_name
 * and is_verified onto fields.
 */
package com.fenritor.profileviewer.instagram.model;

import com.google.gson.annotations.SerializedName;

public class User {
    /**
     * Held as a String; Gson also reads a numeric JSON id into it as text.
     */
    @SerializedName("pk")
    private String pk;
    @SerializedName("username")
    private String username;
    @SerializedName("full_name")
    private String fullName;
    @SerializedName("profile_pic_url")
    private String profilePicUrl;
    @SerializedName("is_verified")
    private boolean isVerified;

    public String getPk() {
        return pk;
    }

    public String getUsername() {
        return username;
    }

    public String getFullName() {
        return fullName;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    /**
     * The only setter, so the picture URL is the one field that can change after construction.
     */
    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public User(String pk, String username, String fullName, String profilePicUrl, boolean isVerified) {
        this.pk = pk;
        this.username = username;
        this.fullName = fullName;
        this.profilePicUrl = profilePicUrl;
        this.isVerified = isVerified;
    }
}
