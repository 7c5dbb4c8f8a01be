// Stand-in for the Facebook SDK's FacebookSdk: the stand-in needs no set-up.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }
}
