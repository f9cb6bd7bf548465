// Stand-in for Facebook Account Kit's AccountKitConfiguration (the served 5.0.0 is built on the old support
// library): the login settings passed to AccountKitActivity.
package com.facebook.accountkit.ui;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountKitConfiguration implements Parcelable {
    final LoginType mLoginType;
    final AccountKitActivity.ResponseType mResponseType;
    final SkinManager.Skin mSkin;
    final int mTintColor;
    final String[] mSmsWhitelist;
    final String mDefaultCountryCode;

    private AccountKitConfiguration(LoginType loginType, AccountKitActivity.ResponseType responseType, SkinManager.Skin skin,
                                    int tintColor, String[] smsWhitelist, String defaultCountryCode) {
        mLoginType = loginType;
        mResponseType = responseType;
        mSkin = skin;
        mTintColor = tintColor;
        mSmsWhitelist = smsWhitelist;
        mDefaultCountryCode = defaultCountryCode;
    }

    public static class AccountKitConfigurationBuilder {
        private final LoginType mLoginType;
        private final AccountKitActivity.ResponseType mResponseType;
        private SkinManager mUIManager;
        private String[] mSmsWhitelist;
        private String mDefaultCountryCode;

        public AccountKitConfigurationBuilder(LoginType loginType, AccountKitActivity.ResponseType responseType) {
            mLoginType = loginType;
            mResponseType = responseType;
        }

        public AccountKitConfigurationBuilder setUIManager(SkinManager uiManager) {
            mUIManager = uiManager;
            return this;
        }

        public AccountKitConfigurationBuilder setSMSWhitelist(String[] countryCodes) {
            mSmsWhitelist = countryCodes;
            return this;
        }

        public AccountKitConfigurationBuilder setDefaultCountryCode(String countryCode) {
            mDefaultCountryCode = countryCode;
            return this;
        }

        public AccountKitConfiguration build() {
            // Only the skin and tint colour of the SkinManager are kept, falling back to null and
            // 0 when none was set. The Account Kit SDK's configuration keeps the UI manager itself
            // and hands it back through getUIManager.
            return new AccountKitConfiguration(mLoginType, mResponseType, mUIManager == null ? null : mUIManager.mSkin,
                    mUIManager == null ? 0 : mUIManager.mTintColor, mSmsWhitelist, mDefaultCountryCode);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLoginType.name());
        dest.writeString(mResponseType.name());
        dest.writeString(mSkin == null ? null : mSkin.name());
        dest.writeInt(mTintColor);
        dest.writeStringArray(mSmsWhitelist);
        dest.writeString(mDefaultCountryCode);
    }

    public static final Creator<AccountKitConfiguration> CREATOR = new Creator<AccountKitConfiguration>() {
        @Override
        public AccountKitConfiguration createFromParcel(Parcel in) {
            LoginType loginType = LoginType.valueOf(in.readString());
            AccountKitActivity.ResponseType responseType = AccountKitActivity.ResponseType.valueOf(in.readString());
            String skin = in.readString();
            return new AccountKitConfiguration(loginType, responseType, skin == null ? null : SkinManager.Skin.valueOf(skin),
                    in.readInt(), in.createStringArray(), in.readString());
        }

        @Override
        public AccountKitConfiguration[] newArray(int size) {
            return new AccountKitConfiguration[size];
        }
    };
}
