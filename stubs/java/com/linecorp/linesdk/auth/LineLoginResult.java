// Stand-in for the LINE SDK's LineLoginResult (LINE SDK, not served).
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.LineApiResponseCode;

public class LineLoginResult {
    private final LineApiResponseCode mResponseCode;

    LineLoginResult(LineApiResponseCode responseCode) {
        mResponseCode = responseCode;
    }

    public LineApiResponseCode getResponseCode() {
        return mResponseCode;
    }
}
