/*
 * Queues a user's yes/no clicks on members and sends them to the server through YesNoRequest,
 * either one at a time or in batches joined into comma-separated lists. Before it queues a click,
 * it checks through a right-check request whether the user may still click today. One shared
 * instance holds all the queues: addYesNo gates on getRightStatus, sendNext sends from the single
 * queue or the batch queue, and the request callbacks remove finished entries, update the day's
 * click count and call sendNext again. Registered delegates hear when each click finishes or
 * fails. Server replies may open chat, payment, photo-upload or matched-member screens on the
 * activity given to setCurrentActivity, and matched popups are spaced out by a last-shown time
 * kept in SharedPreferences.
 */
package com.melvalor.app.content.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import com.melvalor.app.R;
import com.melvalor.app.content.MyApplication;
import com.melvalor.app.content.activity.Quota.PopupOrRedirectHelper;
import com.melvalor.app.content.activity.Quota.PurchaseQuotaPopup;
import com.melvalor.app.content.activity.chat.ChatDetailActivity;
import com.melvalor.app.content.activity.chat.ChatRecommendActivity;
import com.melvalor.app.content.activity.managephoto.UploadPhotoActivity;
import com.melvalor.app.content.activity.matchedMember.ChatMatchedMemberListActivity;
import com.melvalor.app.content.activity.payment.PaymentCoins.PaymentCoinsActivity;
import com.melvalor.app.content.activity.payment.PaymentPlanActivity;
import com.melvalor.app.content.activity.userbcchat.UserBCChatActivity;
import com.melvalor.app.content.dialog.CouponDialog;
import com.melvalor.app.content.global.AppBuildInType;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.module.Member;
import com.melvalor.app.content.module.UserBCChat;
import com.melvalor.app.framework.alertview.melvaLorAlertView;
import com.melvalor.app.framework.connection.Connectivity;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.request.DataLoader;
import com.melvalor.app.request.UserBCChatRequest;
import com.melvalor.app.request.YesNoRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class YesNoHelper
        implements YesNoRequest.Delegate, UserBCChatRequest.Delegate
{

    /**
     * These are the values getRightStatus returns: Requesting until a right-check reply or error
     * has arrived, then Granted or Decline.
     */
    public static final int kCheckRightStatus_Requesting = 0;
    public static final int kCheckRightStatus_Granted = 1;
    public static final int kCheckRightStatus_Decline = 2;

    /**
     * Holds the pkey of every member that addYesNo accepted; entries are only ever appended here.
     */
    public ArrayList<String>        mAddedMembers;
    /**
     * Listeners told of each click's result; addDelegate keeps each listener in the list at most
     * once.
     */
    private ArrayList<YesNoHelperDelegate> mDelegates;

    public interface YesNoHelperDelegate
    {
        void YesNoHelperAddYesNo(String pkey);
        void YesNoHelperAddYesNoFinished(Boolean alreadyReceiveChatBefore, String pkey);
        void YesNoHelperAddYesNoFail(String pkey);
    }

    /**
     * Set while a right-check request is out; cleared by its reply, by its error and by
     * resetRightInfo.
     */
    private boolean                 mIsRightRequesting;
    /**
     * True from the moment the head of mMemberQueue is sent until its reply or error arrives;
     * while it is true, sendNext sends nothing more from that queue.
     */
    private boolean                 mIsQueueRequesting;
    private boolean                 mIsUserHasRight;
    /**
     * True while a batch is in flight; its members wait in the sent list and map until the reply.
     */
    private boolean                 mIsListQueueRequesting;
    /**
     * getRightStatus decides from this flag and mIsUserHasRight; the right-check callbacks fill
     * both.
     */
    private boolean                 mIsCheckedRight;
    /**
     * Keeps more than one delayed batch send from being posted at once.
     */
    private boolean                 mHasScheduleSendYesNo  = false;
    /**
     * Time in milliseconds when the first member entered an empty batch queue; zero means no batch
     * is being collected.
     */
    private long                    mSendYesNoDate         = 0;
    /**
     * Set when a click reply asks for popup type 7; cleared when the unread count reply arrives.
     */
    private boolean                 mShowChatRecommendPopup;

    private String                  mRightMessage;
    private String                  mBecomeVIPToUseUnlimitedYesNo;
    /**
     * Today's clicks as counted by the server, raised here as yes clicks succeed so the limit
     * check stays current between right checks.
     */
    private int                     mNumAlreadyClickToday;
    private int                     mMaxDailyLimitClickForNonVIP;
    private int                     mShowPopUpType;
    private int                     mRedirectActionType;
    private Map<String,Object>      mOtherData;
    /**
     * Single-click queue: its head is the member being sent. mYesNoQueue and mFromQueue hold each
     * member's choice and source flag, keyed by the Member object.
     */
    private ArrayList<Member>       mMemberQueue;
    private Map<Member,Boolean>     mYesNoQueue;
    private Map<Member,Boolean>     mFromQueue;
    private Context                 mContext;
    private YesNoRequest            mYesNoRequest;
    private UserBCChatRequest       mUserBCChatRequest;
    /**
     * Batch queue and the map of each member's choice. Once a batch is sent, its members move to
     * the sent list and map until the reply arrives.
     */
    private ArrayList<Member>       mMemberListQueue;
    private Map<Member,Boolean>     mYesNoListQueue;
    private ArrayList<Member>       mSentMemberListQueue;
    private Map<Member,Boolean>     mSentYesNoListQueue;
    /**
     * Matched-member popup intents waiting for the spacing interval to pass; while this list is
     * not empty, new popups are dropped.
     */
    private ArrayList<Intent>       mChatRecommendIntentQueue;
    private Activity                mActivity;
    private static final String     kLastShowTimeMatchedPopup = "kLastShowTimeMatchedPopup";
    private static final int        timeIntervalShowMatchedPopup = 10;            //indicates in seconds
    private Handler                 mHandle;

    private static YesNoHelper sYesNoHelper;

    /**
     * Creates the instance on the first call using that context; every later call returns the same
     * instance, whatever context it passes.
     */
    public static YesNoHelper getSharedHelper(Context context)
    {
        if(sYesNoHelper == null)
            sYesNoHelper = new YesNoHelper(context);
        return sYesNoHelper;
    }

    /**
     * Makes this object the delegate of both requests, so their callbacks arrive here. The
     * no-argument Handler binds to the calling thread's Looper, so the constructor must run on a
     * thread that has one, such as the main thread.
     */
    public YesNoHelper(Context context)
    {
        mContext                    = context;
        mYesNoRequest               = new YesNoRequest(mContext);
        mYesNoRequest.mDelegate     = this;

        mUserBCChatRequest          = new UserBCChatRequest(mContext);
        mUserBCChatRequest.mDelegate= this;

        mDelegates                  = new ArrayList<>();

        mMemberQueue                = new ArrayList<>();
        mAddedMembers               = new ArrayList<>();
        mYesNoQueue                 = new HashMap<>();
        mFromQueue                  = new HashMap<>();

        mMemberListQueue            = new ArrayList<>();
        mYesNoListQueue             = new HashMap<>();
        mSentMemberListQueue        = new ArrayList<>();
        mSentYesNoListQueue         = new HashMap<>();
        mChatRecommendIntentQueue   = new ArrayList<>();
        mHandle                     = new Handler();
    }

    public void addDelegate(YesNoHelperDelegate delegate)
    {
        if(!mDelegates.contains(delegate)) {
            mDelegates.add(delegate);
        }
    }

    public void removeDelegate(YesNoHelperDelegate delegate)
    {
        if(mDelegates.contains(delegate))
            mDelegates.remove(delegate);
    }

    public void setCurrentActivity(Activity activity){
        mActivity = activity;
    }

    /**
     * Lists the pkeys of members still waiting, single queue first and then batch queue; members
     * of a batch already sent are not included.
     */
    public ArrayList<String> getAddedMemberPkeys()
    {
        ArrayList<String> array = new ArrayList<String>();
        for(Member member : mMemberQueue)
        {
            array.add(member.mPkey);
        }
        for(Member member : mMemberListQueue)
        {
            array.add(member.mPkey);
        }
        return array;
    }

    /**
     * Takes one action per call. It sends the single-queue head if nothing from that queue is in
     * flight; otherwise it handles the batch queue if no batch is in flight; if both queues are
     * empty, it asks the badges to reload. If both queues have members but both are in flight, it
     * does nothing.
     */
    private void sendNext()
    {
        if(!mIsQueueRequesting && mMemberQueue.size()>0)
        {
            mIsQueueRequesting  = true;

            Member member       = mMemberQueue.get(0);
            Boolean isYes       = mYesNoQueue.get(member);
            Boolean fromYesNo   = mFromQueue.get(member);

            mYesNoRequest.ClickYesNo(isYes,member.mPkey,fromYesNo);
        }
        else if(!mIsListQueueRequesting && mMemberListQueue.size()>0)
        {
            long    timeDiff    = (mSendYesNoDate-System.currentTimeMillis()) / 1000;
            // timeDiff is the age of the batch in seconds, as a negative number. With the default
            // interval of 5, a batch started 3 s ago gives -3 > -5 and keeps waiting; one started
            // 6 s ago gives -6 and is sent now, as is a batch that has reached the default size of
            // 5.
            if(    mMemberListQueue.size()<AppBuildInType.SharedBuildType().getIntegerValue("yesNoMaxInQueue",5)
                && timeDiff>-AppBuildInType.SharedBuildType().getIntegerValue("yesNoSendInterval",5))
                scheduleSendYesNoList();
            else
                sendYesNoListImmediately();
        }
        else if (mMemberQueue.size() == 0 && mMemberListQueue.size() == 0)
            BadgeReloadHelper.SharedHelper(mContext).setReloadNow();

    }

    /**
     * Builds two parallel comma-separated strings: members A (yes) and B (no) give "A,B" and
     * "true,false". Each member is copied into the sent list and map, so getClickedYesCount still
     * counts it and the reply can add its yes clicks to the day's total.
     */
    public void sendYesNoListImmediately()
    {
        if(mMemberListQueue.size()>0)
        {
            mIsListQueueRequesting  = true;
            String pkeys            = "";
            String yesNo            = "";
            for(int i=0;i<mMemberListQueue.size();i++)
            {
                pkeys               = pkeys + (pkeys==""?"":",") + mMemberListQueue.get(i).mPkey;
                yesNo               = yesNo + (yesNo==""?"":",") + mYesNoListQueue.get(mMemberListQueue.get(i)).toString();
                mSentMemberListQueue.add(mMemberListQueue.get(i));
                mSentYesNoListQueue.put(mMemberListQueue.get(i),mYesNoListQueue.get(mMemberListQueue.get(i)));
            }
            // Emptying the queue and zeroing the start time lets the next click open a new batch
            // window.
            mMemberListQueue.clear();
            mYesNoListQueue.clear();
            mSendYesNoDate          = 0;
            mYesNoRequest.ClickYesNoList(yesNo,pkeys);
        }
    }

    /**
     * A batch that has reached the maximum size goes through sendNext at once. Otherwise one
     * delayed sendNext is posted for the interval (5 s by default), and later calls leave that
     * timer in place.
     */
    private void scheduleSendYesNoList()
    {
        if(mMemberListQueue.size()>=AppBuildInType.SharedBuildType().getIntegerValue("yesNoMaxInQueue",5))
            sendNext();
        else
        {
            if(!mHasScheduleSendYesNo)
            {
                mHasScheduleSendYesNo   = true;
                Handler handler         = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is cleared before sendNext, so sendNext can post a new timer if
                        // the batch is still not due.
                        mHasScheduleSendYesNo   = false;
                        sendNext();
                    }
                },1000*AppBuildInType.SharedBuildType().getIntegerValue("yesNoSendInterval",5));
            }
        }
    }

    /**
     * Single-click form: the click goes through the one-at-a-time queue.
     */
    public void addYesNo(final Member member, final Boolean isYes, final Boolean fromYesNo)
    {
        addYesNo(member,isYes,fromYesNo,false);
    }

    /**
     * A member already waiting in either queue is ignored. If the right is granted, the member
     * joins the batch queue when isList is true and the single queue otherwise. If it is declined,
     * delegates hear of the failure and a no-right or no-network alert shows. While the right is
     * still unknown, a check is requested and the same call is retried after one second.
     */
    public void addYesNo(final Member member, final Boolean isYes, final Boolean fromYesNo, final Boolean isList)
    {
        if(member == null)
            return;
        if(!mMemberQueue.contains(member)&&!mMemberListQueue.contains(member))
        {
            int rightStatus         = getRightStatus();
            if(rightStatus == kCheckRightStatus_Granted)
            {
                mAddedMembers.add(member.mPkey);
                if(isList)
                {
                    mMemberListQueue.add(member);
                    mYesNoListQueue.put(member,isYes);
                    // Only the first member of a batch sets the start time that sendNext measures
                    // the batch's age from.
                    if(mSendYesNoDate==0)
                        mSendYesNoDate  = System.currentTimeMillis();
                    scheduleSendYesNoList();
                }
                else {
                    mMemberQueue.add(member);
                    mYesNoQueue.put(member,isYes);
                    mFromQueue.put(member,fromYesNo);
                    sendNext();
                }
            }
            else if(rightStatus == kCheckRightStatus_Decline)
            {

                for(YesNoHelperDelegate delegate : mDelegates)
                {
                    delegate.YesNoHelperAddYesNoFail(member.mPkey);
                }

                if (Connectivity.isNetworkConnected(mContext)) {
                    showNoRightMessage();
                }else{
                    AppGlobal.showAlertConfirmOnly(mContext, mContext.getResources().getString(R.string.NoNetwork_Error),null);
                }
            }
            else
            {
                // The check is skipped while a click or batch is in flight or a batch is waiting;
                // in that case the status stays unknown and the retry runs again a second later.
                checkYesNoRight();
                mHandle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addYesNo(member,isYes,fromYesNo,isList);
                    }
                }, 1000);
            }
        }
    }

    public void getUnreadMatchedUserList()
    {
        // The reply arrives in didYesNoRequest_GetUnreadMatchedUserListFinished.
        mYesNoRequest.getUnreadMatchedUserList();
    }

    /** Saves the user's yes/no view on the server: 1 grid, 0 card. */
    public void sendListType(int listType)
    {
        DataLoader.SharedLoader(mContext).updateListingType(listType);
    }

    /**
     * Only the single-click queue is cleared, except a click already in flight, which stays until
     * its response or error arrives. The batch and sent queues are left as they are.
     */
    public void clearAllYesNo(){
        // The head counts as in flight only while mIsQueueRequesting is set. It is kept because
        // the reply and error callbacks read index 0.
        Member  sending     = (mIsQueueRequesting && mMemberQueue.size()>0) ? mMemberQueue.get(0) : null;
        Boolean sendingYes  = sending != null ? mYesNoQueue.get(sending) : null;
        mMemberQueue.clear();
        mYesNoQueue.clear();
        if(sending != null)
        {
            mMemberQueue.add(sending);
            mYesNoQueue.put(sending,sendingYes);
        }
    }

    /**
     * Requests the right state only when no single click or batch is in flight and no batch is
     * waiting, unless isInstantRequest forces it. The result arrives in
     * didYesNoRequest_CheckYesNoRight or in the error callback.
     */
    public void checkYesNoRight(boolean isInstantRequest)
    {
        if(    (!mIsQueueRequesting && !mIsListQueueRequesting && mMemberListQueue.size()==0)
            || isInstantRequest)
        {
            mIsRightRequesting          = true;
            mYesNoRequest.requestCheckYesNoRight();
        }
    }

    public void checkYesNoRight(){
        checkYesNoRight(false);
    }

    /**
     * Granted needs a completed check, mIsUserHasRight, and either a limit of -1 or a yes count
     * below the limit. For example, 8 clicks counted today plus 2 queued yes clicks against a
     * limit of 10 gives 10, which is not below 10, so the result is Decline.
     */
    public int getRightStatus()
    {
        if(mIsCheckedRight)
        {
            if( mIsUserHasRight   //true means vip or non vip is still within limit
                &&
                (   mMaxDailyLimitClickForNonVIP==-1    //-1 means unlimit for non vip
                    ||
                    getClickedYesCount() < mMaxDailyLimitClickForNonVIP))
                return kCheckRightStatus_Granted;
            return kCheckRightStatus_Decline;
        }
        return kCheckRightStatus_Requesting;
    }

    /**
     * Adds every yes click that is queued, waiting in a batch, or sent but unanswered to the
     * server's count, so a quick run of clicks cannot pass the limit before the replies arrive. No
     * clicks are not counted.
     */
    private int getClickedYesCount()
    {
        int res = mNumAlreadyClickToday;

        for(Member member : mMemberQueue)
        {
            if( mYesNoQueue.containsKey(member)
                && mYesNoQueue.get(member))
                res++;
        }

        for(Member member : mMemberListQueue)
        {
            if( mYesNoListQueue.containsKey(member)
                && mYesNoListQueue.get(member))
                res++;
        }

        for(Member member : mSentMemberListQueue)
        {
            if( mSentYesNoListQueue.containsKey(member)
                && mSentYesNoListQueue.get(member))
                res++;
        }

        return res;
    }

    /**
     * Tries PopupOrRedirectHelper with redirect type 0 first, and stops if it shows something.
     * Type 3 opens photo upload. For other types, a non-empty VIP message replaces the plain right
     * message. Types other than 10 get a second helper try with the stored redirect type before a
     * plain alert appears.
     */
    public void showNoRightMessage()
    {
        if(PopupOrRedirectHelper.show(mActivity,0,mShowPopUpType,mOtherData,null)){
            return;
        }

        // 3: upload photo popup
        if (mShowPopUpType == 3) {
            showPopUpWithType(mActivity, 3);
            return;
        }
        String showMessage = mRightMessage;

        if(mBecomeVIPToUseUnlimitedYesNo!=null&&mBecomeVIPToUseUnlimitedYesNo.length()>0) {
            showMessage = mBecomeVIPToUseUnlimitedYesNo;
        }
        // 10: ask if the user wants to become VIP
        if(mShowPopUpType == 10){
            melvaLorAlertView alertView = new melvaLorAlertView(mActivity);
            alertView.setTitle(R.string.yes_no_check_right_alert_title);
            alertView.addMessage(showMessage);
            alertView.addButton(R.string.general_cancel, null);
            alertView.addButton(R.string.yes_no_alert_become_vip_title, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPayment("");
                }
            });
            alertView.show(mActivity);
        }
        else
        {
            if(PopupOrRedirectHelper.show(mActivity,mRedirectActionType,mShowPopUpType,mOtherData,null)){
                return;
            }
            melvaLorAlertView alertView = new melvaLorAlertView(mActivity);
            alertView.setTitle(R.string.yes_no_check_right_alert_title);
            alertView.addMessage(showMessage);
            alertView.addButton(R.string.yes_no_check_right_alert_confirm,null);
            alertView.show(mActivity);
        }
    }

    /**
     * Opens the payment plan screen with the given description and a fixed comeFrom extra of 2.
     */
    private void showPayment(String description){
        Intent intent           = new Intent(mActivity, PaymentPlanActivity.class);
        intent.putExtra("desc",description);
        intent.putExtra("comeFrom",2);
        mActivity.startActivity(intent);
        AnimationHelper.intentDialogAnimation(mActivity);
    }

    /**
     * Acts only for type 3, opening the upload-photo screen flagged as a popup.
     */
    public void showPopUpWithType(Activity activity, int showPopUpType)
    {
        if (showPopUpType == 3)
        {
            Intent intent  = new Intent(activity, UploadPhotoActivity.class);
            intent.putExtra("isPopup",true);
            activity.startActivity(intent);
            AnimationHelper.intentDialogAnimation(activity);
        }
    }

    /**
     * Returns to the unchecked state, so getRightStatus gives Requesting and the next addYesNo
     * starts a new right check. mRedirectActionType and mOtherData keep their values.
     */
    public void resetRightInfo()
    {
        mRightMessage           = "";
        mNumAlreadyClickToday   = 0;
        mMaxDailyLimitClickForNonVIP    = 0;
        mBecomeVIPToUseUnlimitedYesNo   = "";
        mIsCheckedRight                 = false;
        mIsUserHasRight                 = false;
        mIsRightRequesting              = false;
        mShowPopUpType                  = 0;
    }
    
    //YesNoRequest Delegate

    @Override
    public void didYesNoRequest_GetListFinished(YesNoRequest request, ArrayList<Member> memberList, String tabTitle, boolean isInResponseState) {

    }

    @Override
    public void didYesNoRequest_UnreadCountFinished(int totalUnreadMatchedRecord, int totalUnreadLikeMeRecord, int totalUnreadMatchedListingRecord, int totalUnreadRecord) {
        // The counts are not used here; only the flag is cleared.
        if(mShowChatRecommendPopup) {
            mShowChatRecommendPopup = false;
        }
    }

    @Override
    public void didYesNoRequest_ClickYesNoFinished(boolean alreadyReceiveChatBefore, int showPopUpType, int totalUnreadMatchedRecord, final ArrayList<Member> memberList, boolean canSentMsg, Map<String, Object> otherData)
    {
        // The head is still at index 0, because entries are removed only here and in the error
        // callback. If the server reports an earlier chat, chat detail opens for that member;
        // otherwise the member is marked liked and popup type 6, type 7 or any other type is
        // handled.
        Member member   = mMemberQueue.get(0);
        if(alreadyReceiveChatBefore) {
            Intent intent = new Intent(mActivity, ChatDetailActivity.class);
            intent.putExtra("randomKey", member.mRandomKey);
            intent.putExtra("fromYesNo", true);
            intent.putExtra("memberKey", member.mPkey);
            intent.putExtra("randomKey", member.mRandomKey);
            intent.putExtra("memberPhoto", member.mPhoto);
            intent.putExtra("memberName", member.mName);
            intent.putExtra("memberAge", member.mAge);
            intent.putExtra("memberLocation", member.mLocation);
            intent.putExtra("memberIndustry", member.mIndustry);
            intent.putExtra("isBlocked",member.mIsBlocked);
            mActivity.startActivity(intent);
        }
        else
        {
            member.mIsLiked         = true;

            if(showPopUpType == 6) {
                //call fill content api
                mUserBCChatRequest.fillContentPopUp(String.valueOf(UserBCChat.FROM_YESNO));
            }
            else if(showPopUpType == 7) {
                mShowChatRecommendPopup = true;
                mYesNoRequest.getUnreadCount();
            }else{
                PopupOrRedirectHelper.show(mActivity,0,showPopUpType,otherData,null);
            }
        }

        if(totalUnreadMatchedRecord > 0){
            showUnreadMatchedPopup(totalUnreadMatchedRecord,memberList, canSentMsg);
        }

        for(YesNoHelperDelegate delegate : mDelegates)
        {
            delegate.YesNoHelperAddYesNoFinished(alreadyReceiveChatBefore,member.mPkey);
        }
        // Only a yes click raises the local count. The head is then removed and the flag cleared
        // before sendNext, so the next queued click can go out.
        if(mYesNoQueue.containsKey(member)
            && Boolean.TRUE.equals(mYesNoQueue.get(member)))
            mNumAlreadyClickToday++;
        mYesNoQueue.remove(member);
        mMemberQueue.remove(0);
        mIsQueueRequesting      = false;
        sendNext();
    }

    @Override
    public void didYesNoRequest_ClickYesNoListFinished(boolean alreadyReceiveChatBefore, int showPopUpType, int totalUnreadMatchedRecord, final ArrayList<Member> memberList, boolean canSentMsg, Map<String, Object> otherData)
    {
        // Handles a batch reply, which opens no chat screen but uses the same popup handling as a
        // single click.
        if(showPopUpType == 6) {
            //call fill content api
            mUserBCChatRequest.fillContentPopUp(String.valueOf(UserBCChat.FROM_YESNO));
        }else if(showPopUpType == 7) {
            mShowChatRecommendPopup = true;
            mYesNoRequest.getUnreadCount();
        }else{
            PopupOrRedirectHelper.show(mActivity,0,showPopUpType,otherData,null);
        }

        if(totalUnreadMatchedRecord > 0){
            showUnreadMatchedPopup(totalUnreadMatchedRecord,memberList, canSentMsg);
        }

        // Each yes click in the sent batch is added to the day's count before the sent queues are
        // emptied.
        for(Member member : mSentMemberListQueue)
        {
            if( mSentYesNoListQueue.containsKey(member)
                && mSentYesNoListQueue.get(member))
                mNumAlreadyClickToday++;
        }
        mSentMemberListQueue.clear();
        mSentYesNoListQueue.clear();
        mIsListQueueRequesting      = false;
        // Forces a new right check so the limit matches the server. The reply to that check calls
        // sendNext, which carries on with any waiting clicks.
        checkYesNoRight(true);
    }

    @Override
    public void didYesNoRequest_GetUnreadMatchedUserListFinished(int totalUnreadMatchedRecord, ArrayList<Member> memberList, boolean canSentMsg){
        if(totalUnreadMatchedRecord > 0){
            showUnreadMatchedPopup(totalUnreadMatchedRecord,memberList, canSentMsg);
        }
    }

    public void clearUnreadMatchedPopupQueue(){
        mChatRecommendIntentQueue.clear();
    }

    /**
     * Shows the recommend screen only when the matched list screen is not marked shown, the list
     * has members, and the matched list screen is not the current activity. If a popup is already
     * waiting, this one is dropped. Once 10 s have passed since the last show and no payment or
     * coupon screen is in front, it opens now; otherwise it waits in the queue. The immediate path
     * stores no show time; showNextUnreadMatchedPopup and the runnable do.
     */
    public void showUnreadMatchedPopup(int totalUnreadMatchedRecord, final ArrayList<Member> memberList, boolean canSentMsg){

        if (!ChatMatchedMemberListActivity.isActivityShown && memberList != null && memberList.size() > 0) {
            if(!showMatchedPopupViewValidation()){
                return;
            }

            Intent intent = new Intent(mActivity, ChatRecommendActivity.class);
            intent.putParcelableArrayListExtra("memberList", memberList);
            intent.putExtra("canSentMsg", canSentMsg);
            intent.putExtra("totalUnreadMatchedRecord",totalUnreadMatchedRecord);

            if(mChatRecommendIntentQueue.size() > 0){
                return;
            }

            long timeDiffInSec = getMatchedPopupViewTimeDiff();

            // check time delay
            if (timeDiffInSec >= timeIntervalShowMatchedPopup && waitToShowMatchedPopupViewValidation()) {
                mActivity.startActivity(intent);
                AnimationHelper.intentDialogAnimation(MyApplication.getApplication().mCurrentActivity);
            }else{
                // For example, a last show 4 s ago posts the runnable after 6 s. If the time has
                // passed but a blocking screen is in front, the delay is zero or negative, so the
                // runnable runs at once and then retries every 10 s.
                long postDelayInMilliSec = (timeIntervalShowMatchedPopup - timeDiffInSec) * 1000;
                mHandle.postDelayed(matchedPopupRunnable,postDelayInMilliSec);
                mChatRecommendIntentQueue.add(intent);
            }
        }
    }

    /**
     * Stores now as the last show time and, if intents are waiting, checks again after the full
     * interval.
     */
    public void showNextUnreadMatchedPopup(){
        SharedPreferences sharedPref    = mActivity.getSharedPreferences("melvaLor", 0);
        Date              curTime       = new Date();
        sharedPref.edit().putLong(kLastShowTimeMatchedPopup, curTime.getTime()).apply();

        if(mChatRecommendIntentQueue.size() > 0){
            mHandle.postDelayed(matchedPopupRunnable,timeIntervalShowMatchedPopup*1000);
        }
    }

    /**
     * Opens the oldest waiting popup once the interval has passed and no blocking screen is in
     * front, storing the show time first. It posts itself again every 10 s while intents remain.
     */
    private Runnable matchedPopupRunnable = new Runnable() {
        @Override
        public void run() {
            long timeDiffInSec = getMatchedPopupViewTimeDiff();
            if(timeDiffInSec >= timeIntervalShowMatchedPopup && mChatRecommendIntentQueue.size() > 0 && showMatchedPopupViewValidation() && waitToShowMatchedPopupViewValidation()){
                SharedPreferences sharedPref    = mActivity.getSharedPreferences("melvaLor", 0);
                Date              curTime       = new Date();
                sharedPref.edit().putLong(kLastShowTimeMatchedPopup, curTime.getTime()).apply();

                Intent intent = mChatRecommendIntentQueue.remove(0);
                mActivity.startActivity(intent);
                MyApplication.getApplication().mCurrentActivity.overridePendingTransition(R.anim.top_to_bottom, R.anim.bottom_to_top);
            }

            if(mChatRecommendIntentQueue.size() > 0){
                mHandle.postDelayed(matchedPopupRunnable,timeIntervalShowMatchedPopup*1000);
            }
        }
    };

    /**
     * False only while the matched-member list screen is the current activity.
     */
    private boolean showMatchedPopupViewValidation(){
        Activity activity = MyApplication.getApplication().mCurrentActivity;

        if(activity instanceof ChatMatchedMemberListActivity){
            return  false;
        }

        return true;
    }

    /**
     * False while a payment plan, coins, quota purchase or coupon screen is in front, so the popup
     * waits.
     */
    private boolean waitToShowMatchedPopupViewValidation(){
        Activity activity = MyApplication.getApplication().mCurrentActivity;

        if(activity instanceof PaymentPlanActivity){
            return false;
        }else if(activity instanceof PaymentCoinsActivity){
            return false;
        }else if(activity instanceof PurchaseQuotaPopup){
            return false;
        }else if(activity instanceof CouponDialog){
            return false;
        }

        return true;
    }

    /**
     * Seconds since the last stored show. With no stored time the default of 0 gives a very large
     * value, so the first popup is not delayed.
     */
    private long getMatchedPopupViewTimeDiff(){
        SharedPreferences sharedPref = mActivity.getSharedPreferences("melvaLor", 0);
        long epoch = sharedPref.getLong(kLastShowTimeMatchedPopup, 0);
        Date curTime = new Date();
        return (curTime.getTime() - epoch) / 1000;
    }

    @Override
    public void didYesNoRequest_CheckYesNoRight(String message, int numAlreadyClickToday, int maxDailyLimitClickForNonVIP, String becomeVIPToUseUnlimitedYesNo, int showPopUpType, Map<String, Object> otherData) {
        // A successful check marks the right as held; the daily limit is still applied in
        // getRightStatus. sendNext then resumes the queues. mRedirectActionType is not updated
        // here.
        mIsRightRequesting                  = false;
        mIsCheckedRight                     = true;
        mIsUserHasRight                     = true;
        mNumAlreadyClickToday               = numAlreadyClickToday;
        mMaxDailyLimitClickForNonVIP        = maxDailyLimitClickForNonVIP;
        mBecomeVIPToUseUnlimitedYesNo       = becomeVIPToUseUnlimitedYesNo;
        mRightMessage                       = message;
        mShowPopUpType                      = showPopUpType;
        mOtherData                          = otherData;
        sendNext();
    }

    //handle onError for YesNoRequest Delegate
    @Override
    public void didYesNoRequest_Error(YesNoRequest request, int requestType, String message, int redirectActionType, int showPopUpType, ETConnection.ConnectionErrorType errorType, int connectionResponseCode, Map<String,Object> otherData) {
        // 5: check yes/no right
        if(requestType == YesNoRequest.YesNoRequestType_CheckYesNoRight) {

            // A failed right check is stored as a finished check with no permission, so
            // getRightStatus returns Decline and addYesNo shows the no-right message with this
            // error's text and popup type. This branch returns before the shared popup call below.
            mIsRightRequesting          = false;
            mIsCheckedRight             = true;
            mIsUserHasRight             = false;
            mNumAlreadyClickToday       = -1;
            mMaxDailyLimitClickForNonVIP= -1;
            mRightMessage               = message;
            mBecomeVIPToUseUnlimitedYesNo = "";
            mShowPopUpType              = showPopUpType;
            mRedirectActionType         = redirectActionType;
            return;

        }else if (requestType == YesNoRequest.YesNoRequestType_ClickYesNo) {
            // A failed single click is treated like a success without counting: delegates hear of
            // the failure, the head is dropped and the next click is sent.
            Member member = mMemberQueue.get(0);

            for (YesNoHelperDelegate delegate : mDelegates) {
                delegate.YesNoHelperAddYesNoFail(member.mPkey);
            }

            mYesNoQueue.remove(member);
            mMemberQueue.remove(0);
            mIsQueueRequesting = false;

            sendNext();
        }else if(requestType == YesNoRequest.YesNoRequestType_ClickYesNoList){

            // A failed batch is dropped without adding to the count, and sendNext handles whatever
            // is waiting.
            mSentMemberListQueue.clear();
            mSentYesNoListQueue.clear();
            mIsListQueueRequesting = false;

            sendNext();
        }

        // Reached for click errors and any other request type; right-check errors return earlier.
        PopupOrRedirectHelper.show(mActivity,redirectActionType,showPopUpType,otherData,null);
    }

    //UserBCChatRequest Delegate
    @Override
    public void didUserBCChatRequest_FillContentPopUpFinished(UserBCChat userBCChat, boolean isType, boolean isPopUp) {
        // Opens the broadcast chat screen only when the reply asks for a popup and that screen is
        // not already marked shown.
        if (isPopUp && !UserBCChatActivity.isActivityShown ) {
            Intent intent = new Intent(mContext, UserBCChatActivity.class);
            intent.putExtra("comeFrom", String.valueOf(UserBCChat.FROM_YESNO));
            mActivity.startActivity(intent);
        }
    }

    @Override
    public void didUserBCChatRequest_Error(UserBCChatRequest request, int requestType, String message, int redirectType, int popupType, ETConnection.ConnectionErrorType errorType, int errorCode,Map<String,Object> otherData) {
        // An alert shows only when GeneralHelper.errorChecking returns false. Its text comes from
        // showErrorMeesageWithType, which is also given this helper, the request and its type.
        if(!GeneralHelper.errorChecking(mActivity, errorType,errorCode))
        {
            AppGlobal.showAlertConfirmOnly(mContext,
                    AppGlobal.showErrorMeesageWithType(mContext,message,errorType,this,request,requestType,errorCode),null);
        }
    }
}
