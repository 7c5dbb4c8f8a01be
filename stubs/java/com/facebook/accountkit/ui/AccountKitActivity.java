// Stand-in for Account Kit's login screen: it asks nothing and at once finishes with an
// AccountKitLoginResult extra holding a fresh authorization code (CODE response type), or an
// error when no configuration was given.
package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.accountkit.AccountKitLoginResult;

import java.util.UUID;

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
            String code = configuration.responseType == ResponseType.CODE ? UUID.randomUUID().toString() : null;
            result = new AccountKitLoginResult(code, null);
        }
        setResult(RESULT_OK, new Intent().putExtra(AccountKitLoginResult.RESULT_KEY, result));
        finish();
    }
}
