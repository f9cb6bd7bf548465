// Stand-in for Firebase Auth's PhoneAuthProvider (firebase-auth is not used here; no Firebase service answers).
// verifyPhoneNumber "sends" a code: it keeps the verification id -> phone number in memory and calls onCodeSent.
// The code of a number is the last 6 digits of the number, padded on the left with zeros to 6 digits
// ("+1 5551234" -> "551234", "+1 234" -> "001234"). FirebaseAuth.signInWithCredential accepts only that code for
// that verification id, and signs in a user whose id token is "firebase-test:" + the number as passed here.
package com.google.firebase.auth;

import android.app.Activity;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    private static final PhoneAuthProvider sInstance = new PhoneAuthProvider();
    private static final Map<String, String> sPhoneByVerificationId = new HashMap<>();

    public static PhoneAuthProvider getInstance() {
        return sInstance;
    }

    public static abstract class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public abstract void onCodeSent(String verificationId, ForceResendingToken token);
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity, OnVerificationStateChangedCallbacks callbacks) {
        verifyPhoneNumber(phoneNumber, timeout, unit, activity, callbacks, null);
    }

    /** The timeout is not used: the code is "sent" at once. */
    public void verifyPhoneNumber(final String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  final OnVerificationStateChangedCallbacks callbacks, ForceResendingToken token) {
        final String digits = phoneNumber == null ? "" : phoneNumber.replaceAll("[^0-9]", "");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (digits.isEmpty() || digits.length() > 15 || !phoneNumber.trim().startsWith("+")) {
                    callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException("The format of the phone number provided is incorrect."));
                    return;
                }
                String verificationId = UUID.randomUUID().toString();
                synchronized (sPhoneByVerificationId) {
                    sPhoneByVerificationId.put(verificationId, phoneNumber);
                }
                Log.d("FirebaseAuth", "code " + codeFor(phoneNumber) + " sent to " + phoneNumber + ", language " + FirebaseAuth.getInstance().mLanguageCode);
                callbacks.onCodeSent(verificationId, new ForceResendingToken());
            }
        });
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** The phone number that the verification id was sent for, or null. */
    static String phoneNumberFor(String verificationId) {
        synchronized (sPhoneByVerificationId) {
            return verificationId == null ? null : sPhoneByVerificationId.get(verificationId);
        }
    }

    static String codeFor(String phoneNumber) {
        String digits = phoneNumber.replaceAll("[^0-9]", "");
        if (digits.length() > 6) return digits.substring(digits.length() - 6);
        return "000000".substring(digits.length()) + digits;
    }
}
