/*
 * Realm record holding a string value and the time it was created.
 */
package com.fenritor.profileviewer.realm;

import io.realm.RealmObject;

import java.util.Date;

public class Token extends RealmObject {
    private String value;
    private Date createdAt;

    public String getValue() {
        return value;
    }

    /**
     * Realm requires the no-argument constructor; the other constructor stamps createdAt with the
     * current time.
     */
    public Token() {
    }

    public Token(String value) {
        this.value = value;
        this.createdAt = new Date();
    }
}
