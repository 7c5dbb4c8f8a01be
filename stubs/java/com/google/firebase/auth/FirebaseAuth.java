// Stand-in for Firebase Auth's FirebaseAuth: e-mail/password and Google/Facebook accounts kept in
// memory for the run; every call answers with an already completed real Task.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    // Accounts by lower-cased e-mail address.
    private static final Map<String, FirebaseUser> ACCOUNTS = new HashMap<>();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = ACCOUNTS.get(email.toLowerCase());
        // Failures are plain Exceptions, not the FirebaseAuth exception subclasses that the real
        // service reports.
        if (user == null) return Tasks.forException(new Exception("There is no account with this e-mail address."));
        if (!password.equals(user.password)) return Tasks.forException(new Exception("The password is wrong."));
        return signIn(user);
    }

    /**
     * Neither the e-mail format nor the password strength is checked, so Firebase's weak-password
     * and malformed-e-mail failures never happen here.
     */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (ACCOUNTS.containsKey(email.toLowerCase())) {
            return Tasks.forException(new Exception("This e-mail address is already used by another account."));
        }
        FirebaseUser user = new FirebaseUser(email, password);
        ACCOUNTS.put(email.toLowerCase(), user);
        return signIn(user);
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        if (!ACCOUNTS.containsKey(email.toLowerCase())) {
            return Tasks.forException(new Exception("There is no account with this e-mail address."));
        }
        return Tasks.forResult(null);
    }

    // Each provider signs in one fixed stand-in account, made verified on first use.
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential.token == null) return Tasks.forException(new Exception("The credential has no token."));
        String email = credential.provider + ".user@example.com";
        FirebaseUser user = ACCOUNTS.get(email);
        if (user == null) {
            user = new FirebaseUser(email, null);
            user.emailVerified = true;
            ACCOUNTS.put(email, user);
        }
        return signIn(user);
    }

    public void signOut() {
        currentUser = null;
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }
}
