// Stand-in for Firebase Auth's FirebaseUser (see PhoneAuthProvider): a user signed in by phone, whose id token is
// "firebase-test:" + the phone number.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String mPhoneNumber;

    FirebaseUser(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    /** The token never expires here, so forceRefresh changes nothing. */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult("firebase-test:" + mPhoneNumber));
    }
}
