// Stand-in for the LINE SDK's LineApiClient (LINE SDK, not served): reads the access token that the stand-in login
// screen stored for the channel (null data when no login happened).
package com.linecorp.linesdk.api;

import android.content.Context;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.auth.LineStubLoginActivity;

public class LineApiClient {
    private final Context mContext;
    private final String mChannelId;

    LineApiClient(Context context, String channelId) {
        mContext = context;
        mChannelId = channelId;
    }

    public LineApiResponse<LineAccessToken> getCurrentAccessToken() {
        String token = mContext.getSharedPreferences(LineStubLoginActivity.PREFERENCES, Context.MODE_PRIVATE).getString(mChannelId, null);
        return new LineApiResponse<>(token == null ? null : new LineAccessToken(token));
    }
}
