// Stand-in for Firebase Auth's FirebaseAuth (see PhoneAuthProvider for the test codes and id tokens): signs in with
// a phone credential whose code matches the one "sent" for its verification id.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth sInstance = new FirebaseAuth();
    String mLanguageCode;

    public static FirebaseAuth getInstance() {
        return sInstance;
    }

    /** The language of the SMS, logged by PhoneAuthProvider. */
    public void setLanguageCode(String languageCode) {
        mLanguageCode = languageCode;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String phoneNumber = PhoneAuthProvider.phoneNumberFor(credential.mVerificationId);
        if (phoneNumber == null) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The verification ID used to create the phone auth credential is invalid."));
        }
        if (!PhoneAuthProvider.codeFor(phoneNumber).equals(credential.getSmsCode())) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The sms verification code used to create the phone auth credential is invalid."));
        }
        return Tasks.forResult(new AuthResult(new FirebaseUser(phoneNumber)));
    }
}
