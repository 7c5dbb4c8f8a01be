// Stand-in for Firebase Auth's GetTokenResult: the user's ID token for the REST server.
package com.google.firebase.auth;

public class GetTokenResult {

    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
