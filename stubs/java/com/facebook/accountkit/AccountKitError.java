// Stand-in for Facebook Account Kit's AccountKitError (the served 5.0.0 is built on the old support library).
package com.facebook.accountkit;

public class AccountKitError {
    public enum Type {
        INITIALIZATION_ERROR("The login was started without a configuration");

        private final String mMessage;

        Type(String message) {
            mMessage = message;
        }

        public String getMessage() {
            return mMessage;
        }
    }

    private final Type mErrorType;

    public AccountKitError(Type errorType) {
        mErrorType = errorType;
    }

    public Type getErrorType() {
        return mErrorType;
    }
}
