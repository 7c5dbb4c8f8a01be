// Stand-in for Firebase Auth's FirebaseUser: one in-memory account. Its uid is derived from the
// e-mail address, and its ID token is "user-" + uid, which the stand-in REST server maps back.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {

    private final String uid;
    private final String email;
    final String password;
    boolean emailVerified;
    private String displayName;
    private Uri photoUrl;

    FirebaseUser(String email, String password) {
        this.uid = email.toLowerCase().replaceAll("[^a-z0-9]", "_");
        this.email = email;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    // No mail is sent: the link counts as followed at once.
    public Task<Void> sendEmailVerification() {
        emailVerified = true;
        return Tasks.forResult(null);
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        if (request.displayNameSet) displayName = request.displayName;
        if (request.photoUriSet) photoUrl = request.photoUri;
        return Tasks.forResult(null);
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult("user-" + uid));
    }
}
