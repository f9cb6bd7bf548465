/*
 * Holds static empty bodies for four of the GroupedApiRequest.Delegate callbacks, each taking the
 * delegate instance as its first parameter followed by that callback's own arguments. Calling any
 * of them does nothing and returns at once, so a delegate that skips a callback sees no effect
 * from it.
 */
package com.melvalor.app.request;

import com.android.tools.r8.annotations.SynthesizedClassV2;
import com.melvalor.app.content.module.Blog;
import com.melvalor.app.content.module.Member;
import com.melvalor.app.framework.connection.authorization.TokenInfo;

import java.util.ArrayList;

import org.json.JSONObject;

@SynthesizedClassV2(kind = 7, versionHash = "5e5398f0546d1d7afd62641edb14d82894f11ddc41bce363a0c8d0dac82c9c5a")
public final class GroupedApiRequest$Delegate$_CC {
    /**
     * The _this parameter is the receiving delegate; it and every other argument go unused,
     * matching the empty default body of the same callback in the interface.
     */
    public static void $default$didGroupedApiRequestAfterLoginFinished(GroupedApiRequest.Delegate _this, boolean isSuccess, String customMessage, JSONObject resultInfo) {
    }

    public static void $default$didGroupedApiRequestReopenFinished(GroupedApiRequest.Delegate _this, boolean isSuccess, String customMessage, JSONObject resultInfo) {
    }

    public static void $default$didGroupedApiRequestGetMemberProfileFinished(GroupedApiRequest.Delegate _this, String customMessage, Member memberProfileViewData, Member memberProfileEditData, Blog latestBlog, ArrayList photoList, Member contactMemberProfileViewData, boolean canUseBlock) {
    }

    public static void $default$didGroupedApiRequestCheckAutoLogin(GroupedApiRequest.Delegate _this, String customMessage, TokenInfo accessTokenInfo) {
    }
}
