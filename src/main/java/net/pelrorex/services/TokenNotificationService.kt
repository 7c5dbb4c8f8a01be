/*
 * Subscribes to Firebase instance ID token refresh callbacks via onTokenRefresh.
 */
package net.pelrorex.services

import com.google.firebase.iid.FirebaseInstanceIdService

class TokenNotificationService : FirebaseInstanceIdService() {
    override fun onTokenRefresh() {
    }
}
