// Stand-in for Firebase Auth's FirebaseAuth: anonymous sign-in without the service, one user per
// process.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

/**
 * Each signInAnonymously call replaces the user with a new random uid; Firebase instead returns an
 * anonymous user who is already signed in.
 */
public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();
    private static final String UID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInAnonymously() {
        SecureRandom random = new SecureRandom();
        StringBuilder uid = new StringBuilder();
        for (int i = 0; i < 28; i++) {
            uid.append(UID_CHARS.charAt(random.nextInt(UID_CHARS.length())));
        }
        currentUser = new FirebaseUser(uid.toString());
        return Tasks.forResult(new AuthResult() {
        });
    }
}
