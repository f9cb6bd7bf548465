// Stand-in for the LINE SDK's LineApiResponseCode (LINE SDK, not served).
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    SUCCESS,
    CANCEL
}
