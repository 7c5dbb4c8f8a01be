// Stand-in for Google Sign-In's GoogleSignInAccount: the fixed stand-in Google account, with its
// e-mail and ID token only when the sign-in options asked for them.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {

    private final String email;
    private final String idToken;

    public GoogleSignInAccount(boolean withEmail, String serverClientId) {
        this.email = withEmail ? "google.user@example.com" : null;
        this.idToken = serverClientId == null ? null : "google-id-token-for-" + serverClientId;
    }

    public String getDisplayName() {
        return "Google User";
    }

    public Uri getPhotoUrl() {
        return null;
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return idToken;
    }
}
