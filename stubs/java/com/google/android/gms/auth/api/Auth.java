// Stand-in for Google Sign-In's Auth entry point: reads the result of the stand-in sign-in intent.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

public class Auth {

    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static class SignInApi {

        // The result is the intent GoogleSignInClient.getSignInIntent() made, handed back as the
        // activity result; anything else (no data, a cancelled result) is a failed sign-in.
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null || !GoogleSignInClient.ACTION_SIGN_IN.equals(data.getAction())) {
                return new GoogleSignInResult(null);
            }
            return new GoogleSignInResult(new GoogleSignInAccount(
                    data.getBooleanExtra(GoogleSignInClient.EXTRA_EMAIL, false),
                    data.getStringExtra(GoogleSignInClient.EXTRA_SERVER_CLIENT_ID)));
        }
    }
}
