// Stand-in for Account Kit's AccountKitConfiguration: the login type, the response type and
// whether the phone state may be read, asked of the login screen.
package com.facebook.accountkit.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries only the login type, response type and phone-state flag; the Account Kit builder also
 * takes further options, such as the UI theme and the default country code, that have no
 * counterpart here.
 */
public class AccountKitConfiguration implements Parcelable {

    final LoginType loginType;
    final AccountKitActivity.ResponseType responseType;
    final boolean readPhoneState;

    AccountKitConfiguration(LoginType loginType, AccountKitActivity.ResponseType responseType, boolean readPhoneState) {
        this.loginType = loginType;
        this.responseType = responseType;
        this.readPhoneState = readPhoneState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(loginType.name());
        dest.writeString(responseType.name());
        dest.writeInt(readPhoneState ? 1 : 0);
    }

    public static final Creator<AccountKitConfiguration> CREATOR = new Creator<AccountKitConfiguration>() {
        @Override
        public AccountKitConfiguration createFromParcel(Parcel source) {
            return new AccountKitConfiguration(LoginType.valueOf(source.readString()),
                    AccountKitActivity.ResponseType.valueOf(source.readString()), source.readInt() == 1);
        }

        @Override
        public AccountKitConfiguration[] newArray(int size) {
            return new AccountKitConfiguration[size];
        }
    };

    public static class AccountKitConfigurationBuilder {

        private final LoginType loginType;
        private final AccountKitActivity.ResponseType responseType;
        private boolean readPhoneState;

        public AccountKitConfigurationBuilder(LoginType loginType, AccountKitActivity.ResponseType responseType) {
            this.loginType = loginType;
            this.responseType = responseType;
        }

        // With the phone state readable, the login takes the device's own number.
        public AccountKitConfigurationBuilder setReadPhoneStateEnabled(boolean enabled) {
            readPhoneState = enabled;
            return this;
        }

        // No SMS is read by the stand-in.

        public AccountKitConfigurationBuilder setReceiveSMS(boolean enabled) {
            return this;
        }

        public AccountKitConfiguration build() {
            return new AccountKitConfiguration(loginType, responseType, readPhoneState);
        }
    }
}
