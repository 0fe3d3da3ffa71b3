/**
 * Stand-in for Firestore's FirebaseFirestore: documents are read from the JSON file named by the
 * system property {@code firestore.data}, shaped {"collection": {"document": {"field": value}}}.
 */
package com.google.firebase.firestore;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    private FirebaseFirestore() {
    }

    /**
     * No FirebaseApp is needed here, unlike Firestore, which throws when the default app has not
     * been initialized.
     */
    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }
}
