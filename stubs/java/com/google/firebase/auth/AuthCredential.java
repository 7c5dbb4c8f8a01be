// Stand-in for Firebase Auth's AuthCredential: the provider ("google" or "facebook") and its token.
package com.google.firebase.auth;

public class AuthCredential {

    final String provider;
    final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }
}
