/*
 * Realm record of a saved Instagram profile: its id, names, picture URL, verified flag and the
 * date it was saved.
 */
package com.fenritor.profileviewer.realm;

import io.realm.RealmObject;

import java.util.Date;

/**
 * On an instance read from Realm, the setters must run inside a write transaction. On an unmanaged
 * one, such as the record CoinManager builds, they only change the Java object until it is
 * inserted.
 */
public class SavedUser extends RealmObject {
    private String pk;
    private String username;
    private String fullName;
    private String profilePicUrl;
    private boolean verified;
    private Date savedDate;

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    /**
     * No getter exists for savedDate. CoinManager sets it 99 years ahead on the record it inserts
     * together with the coin account.
     */
    public void setSavedDate(Date savedDate) {
        this.savedDate = savedDate;
    }
}
