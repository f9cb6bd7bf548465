// Stand-in for the LINE SDK's LineLoginApi (LINE SDK, not served): the login intent opens LineStubLoginActivity,
// which signs in at once with the test access token; a result without its data counts as cancelled.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineApiResponseCode;

public class LineLoginApi {
    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        return new Intent(context, LineStubLoginActivity.class).putExtra(LineStubLoginActivity.EXTRA_CHANNEL_ID, channelId);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        String code = intent == null ? null : intent.getStringExtra(LineStubLoginActivity.EXTRA_RESPONSE_CODE);
        return new LineLoginResult(code == null ? LineApiResponseCode.CANCEL : LineApiResponseCode.valueOf(code));
    }
}
