/*
 * Builds the shared Instagram4Android client and marks it logged in once session cookies arrive
 * from a Firestore document. login constructs and sets up the client, then starts an asynchronous
 * document read. onLoginComplete adds the user id and session cookies with their expiries, sets
 * the client up again and raises the loggedIn flag. Until that callback succeeds, isLoggedIn stays
 * false, and getInstagram returns null before the first login.
 */
package com.fenritor.profileviewer.helper;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import dev.niekirk.com.instagram4android.Instagram4Android;

import java.util.Map;

public class InstagramSession {
    private static final InstagramSession INSTANCE = new InstagramSession();

    private Instagram4Android instagram;
    private boolean loggedIn;

    private InstagramSession() {
    }

    /**
     * Calling login again replaces the client, while loggedIn keeps its earlier value until the
     * new read completes.
     */
    public void login() {
        String username = "sample_login";
        String password = "PASSWORD_PLACEHOLDER";
        instagram = Instagram4Android.builder().username(username).password(password).build();
        instagram.setup();

        FirebaseFirestore db = FirebaseFirestore.getInstance();

        // The session cookies are read from a Firestore document
        db.collection("9J5oBLkPQ4jwtmpjumBJ")
                .document("J6N0jc4YjBTVryasuvU9")
                .get()
                .addOnCompleteListener(this::onLoginComplete);
    }

    private void onLoginComplete(Task<DocumentSnapshot> task) {
        // A failed read is logged and leaves loggedIn false. A successful read of a missing
        // document also leaves it false, but without logging anything.
        if (task.isSuccessful()) {
            DocumentSnapshot snapshot = task.getResult();
            if (snapshot != null && snapshot.exists()) {
                Map<String, Object> map = snapshot.getData();

                // The fields must be strings for session and user and whole numbers for the two
                // expiries, which Firestore returns as Long. A field of any other type makes its
                // cast throw.
                String session = (String) map.get("session");
                Long sessionExp = (Long) map.get("session_exp");
                String user = (String) map.get("user");
                Long userExp = (Long) map.get("user_exp");
                instagram.addCookie("ds_user_id", user, userExp);
                instagram.addCookie("sessionid", session, sessionExp);
                instagram.setup();
                loggedIn = true;
            }
        } else {
            Crashlytics.logException(task.getException());
        }
    }

    public Instagram4Android getInstagram() {
        return instagram;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public static InstagramSession getInstance() {
        return INSTANCE;
    }
}
