// Stand-in for Account Kit's login screen: it asks nothing and at once finishes with an
// AccountKitLoginResult extra. With the phone state readable (READ_PHONE_STATE granted and enabled
// in the configuration) it takes the device's own number, and its authorization code (CODE
// response type) stands for that number; without a configuration or a number it gives an error.
package com.facebook.accountkit.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.facebook.accountkit.AccountKitLoginResult;

public class AccountKitActivity extends Activity {

    public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION = "AccountKitConfiguration";

    public enum ResponseType {
        CODE,
        TOKEN
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountKitConfiguration configuration = getIntent().getParcelableExtra(ACCOUNT_KIT_ACTIVITY_CONFIGURATION);
        AccountKitLoginResult result;
        if (configuration == null) {
            result = new AccountKitLoginResult(null, "No Account Kit configuration was given.");
        } else {
            String number = null;
            if (configuration.readPhoneState && ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                number = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
            }
            if (number == null || number.isEmpty()) {
                result = new AccountKitLoginResult(null, "No phone number could be read from this device.");
            } else {
                result = new AccountKitLoginResult(configuration.responseType == ResponseType.CODE ? number : null, null);
            }
        }
        setResult(RESULT_OK, new Intent().putExtra(AccountKitLoginResult.RESULT_KEY, result));
        finish();
    }
}
