/** Stand-in for Firestore's DocumentSnapshot: a document's fields, or none when it does not exist. */
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    /** The fields (integral numbers as Long, others as Double), or null when it does not exist. */
    public Map<String, Object> getData() {
        return data;
    }
}
