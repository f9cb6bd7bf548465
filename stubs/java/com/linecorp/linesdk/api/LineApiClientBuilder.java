// Stand-in for the LINE SDK's LineApiClientBuilder (LINE SDK, not served).
package com.linecorp.linesdk.api;

import android.content.Context;

public class LineApiClientBuilder {
    private final Context mContext;
    private final String mChannelId;

    public LineApiClientBuilder(Context context, String channelId) {
        mContext = context.getApplicationContext();
        mChannelId = channelId;
    }

    public LineApiClient build() {
        return new LineApiClient(mContext, mChannelId);
    }
}
