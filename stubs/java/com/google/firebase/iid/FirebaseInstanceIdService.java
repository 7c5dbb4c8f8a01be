// Stand-in for Firebase Instance ID's FirebaseInstanceIdService: a plain service base whose
// onTokenRefresh a push stand-in may call.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
