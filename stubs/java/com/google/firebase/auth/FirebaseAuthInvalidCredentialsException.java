// Stand-in for Firebase Auth's FirebaseAuthInvalidCredentialsException (see PhoneAuthProvider).
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {
    FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
