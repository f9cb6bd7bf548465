// Stand-in for Facebook Account Kit's AccessToken (the served 5.0.0 is built on the old support library).
package com.facebook.accountkit;

public class AccessToken {
    private final String mToken;

    public AccessToken(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }
}
