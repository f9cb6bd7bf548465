// Stand-in for the LINE SDK's login screen (LINE SDK, not served): finishes at once with RESULT_OK, after storing
// the test access token "line-test-token" for the channel, where LineApiClient.getCurrentAccessToken reads it.
package com.linecorp.linesdk.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.linecorp.linesdk.LineApiResponseCode;

public class LineStubLoginActivity extends Activity {
    static final String EXTRA_CHANNEL_ID = "channelId";
    static final String EXTRA_RESPONSE_CODE = "responseCode";
    public static final String PREFERENCES = "com.linecorp.linesdk.accesstoken";
    static final String TEST_ACCESS_TOKEN = "line-test-token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String channelId = getIntent().getStringExtra(EXTRA_CHANNEL_ID);
        getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(channelId, TEST_ACCESS_TOKEN).commit();
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESPONSE_CODE, LineApiResponseCode.SUCCESS.name()));
        finish();
    }
}
