package com.melvalor.app.content.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.content.global.AppGlobal;

/**
 * A link that opened the app (or Facebook's deferred link) leads to its tab once the main screen is up.
 */
public class DeepLinkHelper {
    private static DeepLinkHelper sHelper;
    private Context mContext;
    private Uri mPendingLink;
    private boolean mDeferredLinkUsed = false;

    public static DeepLinkHelper SharedHelper(Context context) {
        if (sHelper == null) {
            sHelper = new DeepLinkHelper();
            sHelper.mContext = context.getApplicationContext();
        }
        return sHelper;
    }

    /**
     * Keeps the link of the intent. When the main screen is already running, it is brought back to
     * take the link, and true tells the caller that the start is handled.
     */
    public boolean deepLinkCome(Activity activity, Intent intent) {
        if (intent == null || intent.getData() == null) return false;
        mPendingLink = intent.getData();
        if (MainContentActivity.sMainContentActivity != null) {
            Intent main = new Intent(activity, MainContentActivity.class);
            main.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(main);
            activity.finish();
            return true;
        }
        return false;
    }

    /** The main screen's tab that the pending link names (0 when none); the link is used once. */
    public int startDeepLinkAction(Activity activity) {
        Uri link = mPendingLink;
        mPendingLink = null;
        if (link == null && !mDeferredLinkUsed) {
            String deferred = AppGlobal.getFacebookDeferredDeepLink(mContext);
            if (!TextUtils.isEmpty(deferred)) {
                mDeferredLinkUsed = true;
                link = Uri.parse(deferred);
            }
        }
        if (link == null) return 0;
        String target = link.getLastPathSegment() != null ? link.getLastPathSegment() : link.getHost();
        if (target == null) return 0;
        switch (target.toLowerCase()) {
            case "yesnogrid":
            case "browserecord":
                return MainContentActivity.Function_Type_YesNoGrid;
            case "yesno":
                return MainContentActivity.Function_Type_YesNo;
            case "chat":
                return MainContentActivity.Function_Type_Chat;
            default:
                return MainContentActivity.Function_Type_ContactExchange;
        }
    }
}
