// Stand-in for Firebase Messaging's FirebaseMessagingService: a plain service base; the push
// stand-in (a test) hands a RemoteMessage straight to onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
