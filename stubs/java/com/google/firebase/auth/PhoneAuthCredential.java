// Stand-in for Firebase Auth's PhoneAuthCredential (see PhoneAuthProvider): a verification id with its SMS code.
package com.google.firebase.auth;

public class PhoneAuthCredential {
    final String mVerificationId;
    private final String mSmsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        mVerificationId = verificationId;
        mSmsCode = smsCode;
    }

    public String getSmsCode() {
        return mSmsCode;
    }
}
