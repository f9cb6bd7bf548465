// Stand-in for the LINE SDK's LineApiResponse (LINE SDK, not served): the data of an API call.
package com.linecorp.linesdk;

public class LineApiResponse<R> {
    private final R mResponseData;

    public LineApiResponse(R responseData) {
        mResponseData = responseData;
    }

    public R getResponseData() {
        return mResponseData;
    }
}
