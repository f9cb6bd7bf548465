/*
 * Holds static, empty counterparts of the five default methods of
 * WebViewRequest.WebViewRequestDelegate. Each takes the delegate as an extra first argument,
 * followed by the interface method's own parameters. Calling any of them has no effect.
 */
package com.melvalor.app.request.webView.request;

import com.android.tools.r8.annotations.SynthesizedClassV2;
import com.melvalor.app.framework.connection.authorization.TokenInfo;

@SynthesizedClassV2(kind=7, versionHash="5e5398f0546d1d7afd62641edb14d82894f11ddc41bce363a0c8d0dac82c9c5a")
public final class WebViewRequest$WebViewRequestDelegate$_CC {
    public static void $default$didRequestAppStatus(WebViewRequest.WebViewRequestDelegate delegate, WebViewRequest request, int statusType, String message) {
    }

    public static void $default$didRequestSocialMediaLogin(WebViewRequest.WebViewRequestDelegate delegate, WebViewRequest request, int status, boolean reg, TokenInfo tokenInfo, int errorState, String apiMessage) {
    }

    public static void $default$didRequestUpdateDeviceToken(WebViewRequest.WebViewRequestDelegate delegate, WebViewRequest request, int status) {
    }

    /**
     * WebViewRequest passes true here only for a missing token and false for a token refresh
     * error.
     */
    public static void $default$didTokenError(WebViewRequest.WebViewRequestDelegate delegate, boolean isMissingToken) {
    }

    public static void $default$didUploadPhoto(WebViewRequest.WebViewRequestDelegate delegate, WebViewRequest request, int statusType, String message, String approvalStatus) {
    }
}
