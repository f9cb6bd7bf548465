// Stand-in for Facebook Account Kit's AccountKitLoginResult (the served 5.0.0 is built on the old support library):
// the outcome that AccountKitActivity returns under the extra "account_kit_log_in_result".
package com.facebook.accountkit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A concrete class here, which AccountKitActivity builds directly; in the Account Kit SDK,
 * AccountKitLoginResult is an interface that the app only reads from the returned intent.
 */
public class AccountKitLoginResult implements Parcelable {
    private final AccessToken mAccessToken;
    private final AccountKitError mError;
    private final boolean mWasCancelled;

    public AccountKitLoginResult(AccessToken accessToken, AccountKitError error, boolean wasCancelled) {
        mAccessToken = accessToken;
        mError = error;
        mWasCancelled = wasCancelled;
    }

    public AccessToken getAccessToken() {
        return mAccessToken;
    }

    public AccountKitError getError() {
        return mError;
    }

    public boolean wasCancelled() {
        return mWasCancelled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAccessToken == null ? null : mAccessToken.getToken());
        dest.writeString(mError == null ? null : mError.getErrorType().name());
        dest.writeInt(mWasCancelled ? 1 : 0);
    }

    public static final Creator<AccountKitLoginResult> CREATOR = new Creator<AccountKitLoginResult>() {
        @Override
        public AccountKitLoginResult createFromParcel(Parcel in) {
            String token = in.readString();
            String error = in.readString();
            return new AccountKitLoginResult(token == null ? null : new AccessToken(token),
                    error == null ? null : new AccountKitError(AccountKitError.Type.valueOf(error)), in.readInt() == 1);
        }

        @Override
        public AccountKitLoginResult[] newArray(int size) {
            return new AccountKitLoginResult[size];
        }
    };
}
