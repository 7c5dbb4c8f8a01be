// Stand-in for Google Sign-In's GoogleSignInClient: its sign-in intent stands for the account
// picker. It starts nothing real; handed back as the activity result, it signs in the fixed
// stand-in Google account with what the options requested.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_SERVER_CLIENT_ID = "server_client_id";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN)
                .putExtra(EXTRA_EMAIL, options.requestEmail)
                .putExtra(EXTRA_SERVER_CLIENT_ID, options.serverClientId);
    }
}
