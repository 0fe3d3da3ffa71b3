/** Stand-in for Firestore's CollectionReference: a named collection of the data file. */
package com.google.firebase.firestore;

public class CollectionReference {
    private final String id;

    CollectionReference(String id) {
        this.id = id;
    }

    /**
     * The path is one key of the collection's JSON object here, slashes included; Firestore splits
     * it into segments and throws when they do not name a document.
     */
    public DocumentReference document(String documentPath) {
        return new DocumentReference(id, documentPath);
    }
}
