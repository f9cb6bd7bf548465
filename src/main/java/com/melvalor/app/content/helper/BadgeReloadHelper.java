package com.melvalor.app.content.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melvalor.app.content.global.AppBuildInType;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.framework.connection.authorization.TokenHelper;
import com.melvalor.app.request.ChatRequest;
import com.melvalor.app.request.MemberRequest;
import com.melvalor.app.request.YesNoRequest;

import java.util.ArrayList;
import java.util.Map;

/**
 * Reloads the unread counts (browse records, yes/no, matches, chat) while the app is in front, at the
 * server's "otherPage" interval, and tells its delegates: didReceiveNewMessage(type) when a count
 * grew, then didBadgeReloaded(type). Types: 1 browse record, 2 yes/no, 3 chat.
 */
public class BadgeReloadHelper implements YesNoRequest.Delegate, ChatRequest.UnreadCountDelegate, MemberRequest.BrowseRecordUnreadCountDelegate {

    public interface BadgeReloadHelperDelegate {
        void didBadgeReloaded(int type);

        void didReceiveNewMessage(int type);
    }

    public static final int Type_BrowseRecord = 1;
    public static final int Type_YesNo = 2;
    public static final int Type_Chat = 3;

    /** Set while the app is in the background; no reload then. */
    public static boolean sStopReloadBadge = false;

    public int mMatchedTotalCount = 0;
    public int mMatchedUnreadCount = 0;
    public int mYesNoUnreadCount = 0;
    public int mChatUnreadCount = 0;
    private int mBrowseRecordUnreadCount = 0;

    private static BadgeReloadHelper sHelper;
    private final Context mContext;
    private final ArrayList<BadgeReloadHelperDelegate> mDelegates = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final YesNoRequest mYesNoRequest;
    private final ChatRequest mChatRequest;
    private final MemberRequest mMemberRequest;
    private final Runnable mReload = new Runnable() {
        @Override
        public void run() {
            getAllUnreadCount();
        }
    };

    public static BadgeReloadHelper SharedHelper(Context context) {
        if (sHelper == null) sHelper = new BadgeReloadHelper(context.getApplicationContext());
        return sHelper;
    }

    private BadgeReloadHelper(Context context) {
        mContext = context;
        mYesNoRequest = new YesNoRequest(context);
        mYesNoRequest.mDelegate = this;
        mChatRequest = new ChatRequest(context);
        mChatRequest.mUnreadDelegate = this;
        mMemberRequest = new MemberRequest(context);
        mMemberRequest.mUnreadDelegate = this;
    }

    public void addDelegate(BadgeReloadHelperDelegate delegate) {
        if (!mDelegates.contains(delegate)) mDelegates.add(delegate);
    }

    public void removeDelegate(BadgeReloadHelperDelegate delegate) {
        mDelegates.remove(delegate);
    }

    /** Asks for every count now; the next reload follows after the interval. */
    public void getAllUnreadCount() {
        mHandler.removeCallbacks(mReload);
        if (!sStopReloadBadge && TokenHelper.getSelected_TokenInfo(mContext) != null) {
            mYesNoRequest.getUnreadCount();
            mChatRequest.getUnreadCount();
            mMemberRequest.getBrowseRecordUnreadCount();
        }
        int seconds = AppBuildInType.SharedBuildType().getIntegerValue(AppBuildInType.RefreshType_BadgeReload, 30);
        mHandler.postDelayed(mReload, Math.max(seconds, 5) * 1000L);
    }

    public void setReloadNow() {
        getAllUnreadCount();
    }

    private void notifyDelegates(int type, boolean isNew) {
        for (BadgeReloadHelperDelegate delegate : new ArrayList<>(mDelegates)) {
            if (isNew) delegate.didReceiveNewMessage(type);
            delegate.didBadgeReloaded(type);
        }
    }

    @Override
    public void didYesNoRequest_UnreadCountFinished(int totalUnreadMatchedRecord, int totalUnreadLikeMeRecord, int totalUnreadMatchedListingRecord, int totalUnreadRecord) {
        boolean isNew = totalUnreadLikeMeRecord > mYesNoUnreadCount || totalUnreadMatchedRecord > mMatchedUnreadCount;
        mMatchedUnreadCount = totalUnreadMatchedRecord;
        mMatchedTotalCount = totalUnreadMatchedListingRecord;
        mYesNoUnreadCount = totalUnreadLikeMeRecord;
        notifyDelegates(Type_YesNo, isNew);
    }

    @Override
    public void didChatRequest_UnreadCountFinished(int totalUnreadCount) {
        boolean isNew = totalUnreadCount > mChatUnreadCount;
        mChatUnreadCount = totalUnreadCount;
        notifyDelegates(Type_Chat, isNew);
    }

    @Override
    public void didMemberRequest_BrowseRecordUnreadCountFinished(int totalUnreadCount) {
        boolean isNew = totalUnreadCount > mBrowseRecordUnreadCount;
        mBrowseRecordUnreadCount = totalUnreadCount;
        notifyDelegates(Type_BrowseRecord, isNew);
    }

    @Override
    public void didYesNoRequest_Error(YesNoRequest request, int requestType, String message, int redirectActionType, int showPopUpType, ETConnection.ConnectionErrorType errorType, int responseCode, Map<String, Object> otherData) {
    }

    @Override
    public void didChatRequest_Error(ChatRequest request, ETConnection connection, int requestType, String errorMessage, int redirectActionType, int showPopUpType, ETConnection.ConnectionErrorType type, int responseCode, Map<String, Object> otherDatas) {
    }

    @Override
    public void didMemberRequest_Error(MemberRequest request, int requestType, String message, ETConnection.ConnectionErrorType errorType, int responseCode) {
    }
}
