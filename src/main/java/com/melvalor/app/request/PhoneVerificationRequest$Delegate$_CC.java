/*
 * Holds static, empty bodies for the four PhoneVerificationRequest.Delegate callbacks; each takes
 * the delegate as its first argument, followed by that callback's own arguments, and returns
 * without reading any of them.
 */
package com.melvalor.app.request;

import com.android.tools.r8.annotations.SynthesizedClassV2;
import com.melvalor.app.framework.connection.ETConnection;

@SynthesizedClassV2(kind = 7, versionHash = "5e5398f0546d1d7afd62641edb14d82894f11ddc41bce363a0c8d0dac82c9c5a")
public final class PhoneVerificationRequest$Delegate$_CC {
    /**
     * The error variant also receives the PhoneVerificationRequest that reported the failure, plus
     * the connection type, error kind and response code, and it ignores them all.
     */
    public static void $default$didPhoneVerificationRequest_Error(PhoneVerificationRequest.Delegate $this, PhoneVerificationRequest listener, int connectionType, String errorMessage, ETConnection.ConnectionErrorType errorType, int connectionResponseCode) {
    }

    public static void $default$didPhoneVerificationRequest_SendSmsFinished(PhoneVerificationRequest.Delegate $this, boolean isSuccess, int errorState, String errorMessage, String reminder, boolean canResendSMSCode, int resendSMSCodeSec, String provider) {
    }

    public static void $default$didPhoneVerificationRequest_VerifyCodeFinished(PhoneVerificationRequest.Delegate $this, boolean isSuccess, int errorState, String errorMessage, String token) {
    }

    public static void $default$didPhoneVerificationRequest_GetSmsInfoFinished(PhoneVerificationRequest.Delegate $this, boolean isSuccess, int errorState, String errorMessage) {
    }
}
