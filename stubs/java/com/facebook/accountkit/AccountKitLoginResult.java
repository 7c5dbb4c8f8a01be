// Stand-in for Account Kit's AccountKitLoginResult: the authorization code of a phone login, or
// its error; carried back to the caller as an activity-result extra.
package com.facebook.accountkit;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountKitLoginResult implements Parcelable {

    public static final String RESULT_KEY = "account_kit_login_result";

    private final String authorizationCode;
    private final String errorMessage;

    public AccountKitLoginResult(String authorizationCode, String errorMessage) {
        this.authorizationCode = authorizationCode;
        this.errorMessage = errorMessage;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public AccountKitError getError() {
        return errorMessage == null ? null : new AccountKitError(errorMessage);
    }

    // The stand-in login screen finishes by itself, so it is never cancelled.
    public boolean wasCancelled() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(authorizationCode);
        dest.writeString(errorMessage);
    }

    public static final Creator<AccountKitLoginResult> CREATOR = new Creator<AccountKitLoginResult>() {
        @Override
        public AccountKitLoginResult createFromParcel(Parcel source) {
            return new AccountKitLoginResult(source.readString(), source.readString());
        }

        @Override
        public AccountKitLoginResult[] newArray(int size) {
            return new AccountKitLoginResult[size];
        }
    };
}
