/*
 * Static helpers shared across the app's screens: pixel conversion, reacting to connection errors,
 * launching dialog-style activities, gating use of the app on stored status values, and picking
 * placeholder images. Most dialog launchers read MyApplication's current activity first and return
 * early when it is one of a listed set of screens, so the same dialog is not stacked and those
 * screens are not interrupted. The app status checks share static state: isAppStatusAlertShown
 * stops further status alerts once one has been launched, and forceUpdateIgroneTime can hold back
 * the optional update alert until a later time. Placeholder avatars depend on the signed-in
 * member's gender read from AppGlobal.
 */
package com.melvalor.app.content.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.melvalor.app.R;
import com.melvalor.app.content.MyApplication;
import com.melvalor.app.content.activity.Quota.PurchaseQuotaPopup;
import com.melvalor.app.content.activity.coupon.CouponActivity;
import com.melvalor.app.content.activity.linkupAcc.LinkUpAccountActivity;
import com.melvalor.app.content.activity.managephoto.UploadPhotoActivity;
import com.melvalor.app.content.activity.memberprofile.SelfProfileActivity;
import com.melvalor.app.content.activity.payment.PaymentCoins.PaymentCoinsActivity;
import com.melvalor.app.content.activity.payment.PaymentPlanActivity;
import com.melvalor.app.content.activity.photoVerification.PhotoVerificationActivity;
import com.melvalor.app.content.activity.rating.RatingPopupActivity;
import com.melvalor.app.content.activity.rating.ToPlayStoreRatingPopupActivity;
import com.melvalor.app.content.dialog.ContactFillInReminderActivity;
import com.melvalor.app.content.dialog.CouponDialog;
import com.melvalor.app.content.dialog.EmailConfirmationReminderActivity;
import com.melvalor.app.content.dialog.EnableNotificationDialog;
import com.melvalor.app.content.dialog.FillEmergencyContactDialog;
import com.melvalor.app.content.dialog.PlainTextDialog;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.module.AppStatus;
import com.melvalor.app.content.module.DialogData;
import com.melvalor.app.content.module.Member;
import com.melvalor.app.content.module.PhoneCountryCode;
import com.melvalor.app.framework.alertview.melvaLorAlertActivity;
import com.melvalor.app.framework.alertview.melvaLorAlertView;
import com.melvalor.app.framework.connection.ETConnection.ConnectionErrorType;

import java.util.ArrayList;
import java.util.Calendar;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class GeneralHelper {
    /**
     * 24 * 60 * 60 = 86400 seconds, one day.
     */
    public static final int Force_Update_Igrone_Second = 24 * 60 * 60;
    /**
     * Moment before which the type 2 status alert is skipped; isPassAppStatusChecking returns true
     * for type 2 while this is later than now, and a null value disables the skip.
     */
    public static Calendar forceUpdateIgroneTime;

    /**
     * Set to true just before a status alert activity is started; while it stays true, every
     * isPassAppStatusChecking call with a nonzero type returns false without showing anything.
     */
    public static boolean isAppStatusAlertShown = false;
    /**
     * Holds one listener at a time; setListener replaces any earlier one.
     */
    public static AppStatusAlertListener appStatusAlertListener;

    public interface AppStatusAlertListener {
        void didAppStatusAlertCancel();
        void didAppStatusMaintainClicked();
    }




    /**
     * Scales by screen density and adds 0.5 before the int cast, so positive results round to the
     * nearest pixel, e.g. 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28.
     */
    public static int convertDp2Px(Context context, double dp){
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5);
    }

    /**
     * Unlike convertDp2Px this truncates with no rounding, e.g. 14sp at scaledDensity 2.625 gives
     * 36.75, which becomes 36.
     */
    public static int convertSp2Px(float sp, Context context){
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Returns true when the error was handled by showing something, either a forced re-login or
     * the timeout alert, and false when the caller should handle it. isLoginRequired is passed as
     * false, so only the error type can force a re-login here.
     */
    public static boolean errorChecking(Context context, ConnectionErrorType errorType, int connectionResponseCode){
        boolean isForceRelogin = isForceReLogin(context, errorType, false);
        // Check re-login first; the timeout alert is only checked when no re-login is needed
        if (!isForceRelogin) {
            return isTimeoutAlert(context, errorType);
        } else {
            return true;
        }
    }

    /**
     * A re-login happens when the caller requires it or the error is TokenMissing or
     * TokenRefreshError; the user gets a long toast and AccountHelper's logout runs before true is
     * returned. A null errorType without isLoginRequired returns false.
     */
    public static boolean isForceReLogin(Context context, ConnectionErrorType errorType, boolean isLoginRequired){
        if (isLoginRequired || (errorType != null && (errorType == ConnectionErrorType.TokenMissing || errorType == ConnectionErrorType.TokenRefreshError))) {
            Toast.makeText(context, context.getResources().getString(R.string.Connection_Fail_Message_ReLogin), Toast.LENGTH_LONG).show();
            AccountHelper.SharedHelper(context).doLogout();
            return true;
        } else {
            return false;
        }
    }

    public static boolean isTimeoutAlert(Context context, ConnectionErrorType errorType){
        // Falls back to the application's current activity when the given context is not an
        // Activity, since the alert view is shown against an Activity.
        final Activity activity = (context instanceof Activity) ? (Activity) context : MyApplication.getApplication().mCurrentActivity;
        // The stored message must not be null because length() is called on it; an empty message
        // means no timeout alert is configured, and the method then returns false even for a
        // TimeOut error.
        String timoutMessage = AppStatus.getTimoutMessageFromSP(context);
        if (errorType == ConnectionErrorType.TimeOut && timoutMessage.length() > 0) {
            final melvaLorAlertView alertView = new melvaLorAlertView(context);
            alertView.setTitle(context.getResources().getString(R.string.Activity_Msg_Alert_Title));
            alertView.addMessage(timoutMessage);
            alertView.addButton(context.getResources().getString(R.string.general_close),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Closing the alert ends the process with exit status 1
                                        // instead of returning to the app.
                                        System.exit(1);
                                    }
                                });
            // Showing the alert again whenever it is dismissed, together with
            // setCancelable(false), keeps it on screen; the close button is the only way past it.
            alertView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    alertView.show(activity);
                }
            });
            alertView.setCancelable(false);
            alertView.show(activity);
            return true;
        }
        return false;
    }

    /**
     * Skipped when the reminder is already the current activity, so it is not launched twice.
     * REORDER_TO_FRONT brings an existing instance forward rather than creating a new one.
     */
    public static void showEmailConfirmationPopIp(Context context){
        if (!(MyApplication.getApplication().mCurrentActivity instanceof EmailConfirmationReminderActivity)) {
            Intent intent = new Intent(context, EmailConfirmationReminderActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
            AnimationHelper.intentDialogAnimation(context);
        }
    }

    /**
     * Same guard and flag as showEmailConfirmationPopIp, applied to the contact fill-in reminder.
     */
    public static void showContactFillInPopUp(Context context){
        if (!(MyApplication.getApplication().mCurrentActivity instanceof ContactFillInReminderActivity)) {
            Intent intent = new Intent(context, ContactFillInReminderActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
            AnimationHelper.intentDialogAnimation(context);
        }
    }

    /**
     * The current activity must not be null because its theme is read. If its theme resolves the
     * themeName attribute to "dialogTheme", another dialog-style activity is in front and the
     * coupon is not shown; it is also skipped on the coupon screen itself.
     */
    public static void showGetCouponPopUp(Context context, String title, String desc, String url, String button){
        //use theme to check the dialog
        Activity activity = MyApplication.getApplication().mCurrentActivity;
        Resources.Theme currentTheme = activity.getTheme();
        TypedValue themeName = new TypedValue();
        currentTheme.resolveAttribute(R.attr.themeName, themeName, true);
        if (themeName.string != null && "dialogTheme".contentEquals(themeName.string)) {
            return;
        }

        if (activity instanceof CouponActivity) {
            return;
        }

            Intent intent = new Intent(context, CouponDialog.class);
            intent.putExtra("title", title);
            intent.putExtra("desc", desc);
            // The key "iconURLL" is kept as spelled here; the receiving activity reads the extra
            // by this exact key.
            intent.putExtra("iconURLL", url);
            intent.putExtra("button", button);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
            AnimationHelper.intentDialogAnimation(context);

    }

    /**
     * Not shown over the payment plan, coin payment, quota purchase or coupon screens. lockPop is
     * passed through as the "lockPopup" extra.
     */
    public static void showLinkupAcc(Context context, String header , String content, String signInMethod, boolean lockPop){
        Activity activity = MyApplication.getApplication().mCurrentActivity;
        if (activity instanceof PaymentPlanActivity){
            return;
        }
        if (activity instanceof PaymentCoinsActivity){
            return;
        }
        if (activity instanceof PurchaseQuotaPopup){
            return;
        }
        if (activity instanceof CouponDialog) {
            return;
        }
        Intent intent = new Intent(context, LinkUpAccountActivity.class);
        intent.putExtra("title", header);
        intent.putExtra("desc", content);
        intent.putExtra("signInMethod", signInMethod);
        intent.putExtra("lockPopup", lockPop);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
        AnimationHelper.intentDialogAnimation(context);
    }

    /**
     * Unlike the reminders above, this launch adds no REORDER_TO_FRONT flag; the guard below,
     * which also covers EnableNotificationDialog itself, is what stops a duplicate.
     */
    public static void showEnableNotificationSetting(Context context, int type){
        Activity activity = MyApplication.getApplication().mCurrentActivity;
        if (activity instanceof PaymentPlanActivity){
            return;
        }
        if (activity instanceof PaymentCoinsActivity){
            return;
        }
        if (activity instanceof PurchaseQuotaPopup){
            return;
        }
        if (activity instanceof CouponDialog) {
            return;
        }
        if (activity instanceof EnableNotificationDialog) {
            return;
        }

        Intent intent = new Intent(context, EnableNotificationDialog.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
        AnimationHelper.intentDialogAnimation(context);
    }

    /**
     * Skipped when a plain text dialog is already current or while photo verification is on
     * screen. The icon is sent under the same "iconURLL" key used for the coupon dialog.
     */
    public static void showPlainTextDialog(Context context, String title, String desc, String icon, String button) {
        Activity activity = MyApplication.getApplication().mCurrentActivity;
        if (activity instanceof PlainTextDialog) {
            return;
        }
        if (activity instanceof PhotoVerificationActivity) {
            return;
        }
        Intent intent = new Intent(context, PlainTextDialog.class);
        intent.putExtra("title", title);
        intent.putExtra("desc", desc);
        intent.putExtra("iconURLL", icon);
        intent.putExtra("button", button);
        context.startActivity(intent);
        AnimationHelper.intentDialogAnimation(context);
    }
    /**
     * The country code list travels as a parcelable array list, so PhoneCountryCode must be
     * Parcelable.
     */
    public static void showFillEmergencyContactDialog(Context context, ArrayList<PhoneCountryCode> countryCodeArrayList, String userCountry, String mobile, String secondEmail){
        if(MyApplication.getApplication().mCurrentActivity instanceof FillEmergencyContactDialog){
            return;
        }
        Intent intent = new Intent(context, FillEmergencyContactDialog.class);
        intent.putParcelableArrayListExtra("countryCodeArrayList", countryCodeArrayList);
        intent.putExtra("userCountry", userCountry);
        intent.putExtra("phone", mobile);
        intent.putExtra("email", secondEmail);
        context.startActivity(intent);
        AnimationHelper.intentDialogAnimation(context);
    }

    /**
     * Skipped on the payment plan and coupon screens and while either rating popup is showing.
     * actionArray is sent as its toString() text, so it must not be null and the receiver has to
     * parse that text back.
     */
    public static void showRating(Context context, DialogData dialogData){
        Activity activity = MyApplication.getApplication().mCurrentActivity;
        if (activity instanceof PaymentPlanActivity){
            return;
        }
        if (activity instanceof CouponDialog) {
            return;
        }
        if (activity instanceof RatingPopupActivity) {
            return;
        }
        if (activity instanceof ToPlayStoreRatingPopupActivity) {
            return;
        }
        Intent intent = new Intent(context, RatingPopupActivity.class);
        intent.putExtra("title", dialogData.title);
        intent.putExtra("content", dialogData.description);
        intent.putExtra("iconUrl", dialogData.icon);
        intent.putExtra("actionArray", dialogData.actionArray.toString());
        context.startActivity(intent);
        AnimationHelper.intentDialogAnimation(context);
    }


    @Deprecated
    public static void showUploadPhotoReminderPopUp(final Context context, View parentView) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_upload_photo_reminder_2date, null, false);
        final PopupWindow popupUploadPhotoReminder = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // With no parent view the popup is anchored to its own content view; the window is
        // focusable and fills the screen.
        popupUploadPhotoReminder.showAtLocation(parentView==null ? popupView : parentView, Gravity.CENTER, 0, 0);

        Button btnUploadPhoto = (Button) popupView.findViewById(R.id.btnUploadPhoto);
        btnUploadPhoto.setFocusable(true);
        btnUploadPhoto.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), UploadPhotoActivity.class);
                // NEW_TASK lets the start succeed even when the view's context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                v.getContext().startActivity(intent);
                popupUploadPhotoReminder.dismiss();
            }
        });

        ImageButton btnClose = (ImageButton) popupView.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupUploadPhotoReminder.dismiss();
            }
        });

        // popup_bg is the full-screen background, so tapping outside the card dismisses the popup.
        LinearLayout popup_bg = (LinearLayout) popupView.findViewById(R.id.popup_bg);
        popup_bg.setOnClickListener(new LinearLayout.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupUploadPhotoReminder.dismiss();
            }
        });

        LinearLayout popup_parent = (LinearLayout) popupView.findViewById(R.id.popup_parent);
        // setOnClickListener makes the view clickable even with a null listener, so taps on the
        // card are consumed and do not fall through to popup_bg's dismiss.
        popup_parent.setOnClickListener(null);

        // The content view needs focus to receive key events. The listener returns true for every
        // key, so all keys are consumed and only BACK dismisses.
        popupUploadPhotoReminder.getContentView().setFocusableInTouchMode(true);
        popupUploadPhotoReminder.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if( keyCode == KeyEvent.KEYCODE_BACK ) {
                    popupUploadPhotoReminder.dismiss();
                }
                return true;
            }
        });
    }

    @Deprecated
    public static void showPendingChatMsgReminderPopUp(final Context context, View parentView, ArrayList<Member> arrMember) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_pending_chat_message_reminder, null, false);
        final PopupWindow popupPendingChatMsgReminder = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupPendingChatMsgReminder.showAtLocation(parentView==null ? popupView : parentView, Gravity.CENTER, 0, 0);

        TextView tvContent = (TextView)popupView.findViewById(R.id.tvContent);
        // If the signed-in member's gender, trimmed and lowercased, is "female", general_he is
        // placed in the message, otherwise general_she; a null gender takes the general_she
        // branch.
        tvContent.setText(context.getResources().getString(R.string.pending_msg_popup_content1, (AppGlobal.mMember().mGender!=null && AppGlobal.mMember().mGender.trim().toLowerCase().equals("female")) ? context.getResources().getString(R.string.general_he) : context.getResources().getString(R.string.general_she) ));
        // Fills at most four avatar slots in list order and stops after index 3, so members beyond
        // the fourth are ignored. Each request is tagged with the context, and the inverse
        // placeholder gives the opposite gender's empty avatar.
        for (int i = 0; i < arrMember.size(); i++){
            if (i == 0) {
                Picasso.with(context).load(AppGlobal.getPhotoUrl(arrMember.get(i).mPhoto)).transform(new CropCircleTransformation()).placeholder(getEmptyCircleProfileResInv()).error(getEmptyCircleProfileResInv()).tag(context).into((ImageView) popupView.findViewById(R.id.ivUserProfilePic1));
                ((ImageView) popupView.findViewById(R.id.ivUserProfilePic1)).setVisibility(View.VISIBLE);
            } else if (i == 1){
                Picasso.with(context).load(AppGlobal.getPhotoUrl(arrMember.get(i).mPhoto)).transform(new CropCircleTransformation()).placeholder(getEmptyCircleProfileResInv()).error(getEmptyCircleProfileResInv()).tag(context).into((ImageView) popupView.findViewById(R.id.ivUserProfilePic2));
                ((ImageView) popupView.findViewById(R.id.ivUserProfilePic2)).setVisibility(View.VISIBLE);
            } else if (i ==2){
                Picasso.with(context).load(AppGlobal.getPhotoUrl(arrMember.get(i).mPhoto)).transform(new CropCircleTransformation()).placeholder(getEmptyCircleProfileResInv()).error(getEmptyCircleProfileResInv()).tag(context).into((ImageView) popupView.findViewById(R.id.ivUserProfilePic3));
                ((ImageView) popupView.findViewById(R.id.ivUserProfilePic3)).setVisibility(View.VISIBLE);
            } else if (i == 3){
                Picasso.with(context).load(AppGlobal.getPhotoUrl(arrMember.get(i).mPhoto)).transform(new CropCircleTransformation()).placeholder(getEmptyCircleProfileResInv()).error(getEmptyCircleProfileResInv()).tag(context).into((ImageView) popupView.findViewById(R.id.ivUserProfilePic4));
                ((ImageView) popupView.findViewById(R.id.ivUserProfilePic4)).setVisibility(View.VISIBLE);
                break;
            }
        }

        Button btnBecomeVIP = (Button) popupView.findViewById(R.id.btnBecomeVIP);
        btnBecomeVIP.setFocusable(true);
        btnBecomeVIP.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the payment plan screen with NEW_TASK, then closes the reminder.
                Intent intent = new Intent(v.getContext(), PaymentPlanActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                v.getContext().startActivity(intent);
                AnimationHelper.intentDialogAnimation(v.getContext());
                popupPendingChatMsgReminder.dismiss();
            }
        });

        ImageButton btnClose = (ImageButton) popupView.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupPendingChatMsgReminder.dismiss();
            }
        });

        LinearLayout popup_bg = (LinearLayout) popupView.findViewById(R.id.popup_bg);
        popup_bg.setOnClickListener(new LinearLayout.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupPendingChatMsgReminder.dismiss();
            }
        });

        LinearLayout popup_parent = (LinearLayout) popupView.findViewById(R.id.popup_parent);
        popup_parent.setOnClickListener(null);

        popupPendingChatMsgReminder.getContentView().setFocusableInTouchMode(true);
        popupPendingChatMsgReminder.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if( keyCode == KeyEvent.KEYCODE_BACK ) {
                    popupPendingChatMsgReminder.dismiss();
                }
                return true;
            }
        });
    }

    @Deprecated
    public static void showFillinProfileReminderPopUp(final Context context, View parentView) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_fill_in_profile_reminder, null, false);
        final PopupWindow popupFillinProfileReminder = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupFillinProfileReminder.showAtLocation(parentView==null ? popupView : parentView, Gravity.CENTER, 0, 0);

        Button btnEnterInformation = (Button) popupView.findViewById(R.id.btnEnterInformation);
        btnEnterInformation.setFocusable(true);
        btnEnterInformation.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current member is handed to SelfProfileActivity before the start, and its
                // randomKey and userKey go along as extras.
                SelfProfileActivity.setTempMemberData(AppGlobal.mMember());
                Intent intent = new Intent(v.getContext(), SelfProfileActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("randomKey", AppGlobal.mMember().mRandomKey);
                intent.putExtra("userKey", AppGlobal.mMember().mPkey);
                v.getContext().startActivity(intent);
                popupFillinProfileReminder.dismiss();
            }
        });

        ImageButton btnClose = (ImageButton) popupView.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupFillinProfileReminder.dismiss();
            }
        });

        LinearLayout popup_bg = (LinearLayout) popupView.findViewById(R.id.popup_bg);
        popup_bg.setOnClickListener(new LinearLayout.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupFillinProfileReminder.dismiss();
            }
        });

        LinearLayout popup_parent = (LinearLayout) popupView.findViewById(R.id.popup_parent);
        popup_parent.setOnClickListener(null);

        popupFillinProfileReminder.getContentView().setFocusableInTouchMode(true);
        popupFillinProfileReminder.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if( keyCode == KeyEvent.KEYCODE_BACK ) {
                    popupFillinProfileReminder.dismiss();
                }
                return true;
            }
        });
    }

    @Deprecated
    public static void showPhotoPopUp(final Context context, View parentView, String strPhotoURL) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.photo_popup, null, false);
        final PopupWindow popupUserPhoto = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupUserPhoto.showAtLocation(parentView==null ? popupView : parentView, Gravity.CENTER, 0, 0);

        // This popup has no close button; tapping the background or pressing BACK dismisses it.
        Picasso.with(context).load(AppGlobal.getPhotoUrl(strPhotoURL)).placeholder(R.drawable.empty_photo).error(R.drawable.empty_photo).tag(context).into((ImageView) popupView.findViewById(R.id.ivImage));
        LinearLayout popup_bg = (LinearLayout) popupView.findViewById(R.id.popup_bg);
        popup_bg.setOnClickListener(new LinearLayout.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupUserPhoto.dismiss();
            }
        });

        popupUserPhoto.getContentView().setFocusableInTouchMode(true);
        popupUserPhoto.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if( keyCode == KeyEvent.KEYCODE_BACK ) {
                    popupUserPhoto.dismiss();
                }
                return true;
            }
        });
    }

    public static void setListener(AppStatusAlertListener listener) {
        GeneralHelper.appStatusAlertListener = listener;
    }

    public static boolean canUseApp(Context context) {
        // An empty start time means no block is recorded, and the app may be used.
        String dateString = AppGlobal.getSharedAppStatus(context, AppGlobal.AppStatus_StartBlockUseTime);
        if (!dateString.isEmpty()) {
            String canUseTimeString = AppGlobal.getSharedAppStatus(context, AppGlobal.AppStatus_ReConnectInterval);
            // The stored start time is read again and parsed as milliseconds; a non-numeric value
            // makes parseLong throw NumberFormatException.
            long targetTime = Long.parseLong(AppGlobal.getSharedAppStatus(context, AppGlobal.AppStatus_StartBlockUseTime));
            long currentTimeGap = targetTime - System.currentTimeMillis();
            // Stays blocked while fewer than the stored interval's seconds have passed since the
            // start time, and an empty interval counts as 0. Example: start 100 s ago and interval
            // 300 gives a gap of -100000 ms, and -100 > -300 blocks; at 400 s ago, -400 > -300 is
            // false, so the block is cleared.
            if ((currentTimeGap / 1000) > (-Integer.parseInt((canUseTimeString.isEmpty()) ? "0" : canUseTimeString))) {
                // still blocked: show the "close" alert
                GeneralHelper.isPassAppStatusChecking(context, 5, "", "");
                return false;
            } else {
                // Clearing the start time means later calls skip the check until a new block time
                // is stored.
                AppGlobal.setSharedAppStatus(context, AppGlobal.AppStatus_StartBlockUseTime, "");
            }
        }

        return true;
    }

    /**
     * Status types: 0 no check, 1 force update, 2 optional update, 3 maintenance, 5 close.
     *
     * @param message message for no_force_update & maintain
     * @param weblink web link for force_update
     */
    public static boolean isPassAppStatusChecking(final Context context, final int type, String message, String weblink) {
        // Type 0 always passes. Every other path returns true only for a type 2 alert that is
        // currently being skipped, and false otherwise.
        if (type == 0) {
            return true;
        }
        if (isAppStatusAlertShown) { //只彈跳一次
            return false;
        }

        // When no current activity is recorded, the context is cast to Activity, so a non-Activity
        // context then throws ClassCastException.
        Activity activity = (MyApplication.getApplication().mCurrentActivity == null) ? (Activity)context : MyApplication.getApplication().mCurrentActivity;
        // A type 2 alert is skipped while forceUpdateIgroneTime is still in the future; type 1
        // never takes this path.
        if (type == 2 && GeneralHelper.forceUpdateIgroneTime != null && GeneralHelper.forceUpdateIgroneTime.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()) {
            return true;
        }

        // Defaults used for any type not matched below, e.g. type 4 keeps general_confirm and the
        // message as given.
        String alertConfirm = context.getResources().getString(R.string.general_confirm);
        String alertCancel = context.getResources().getString(R.string.general_skip);
        if (type == 1 || type == 2) {
            alertConfirm = context.getResources().getString(R.string.alert_update_confirm_now);
        } else if (type == 3) {
            alertConfirm = context.getResources().getString(R.string.general_retry);
            // A null or empty maintenance message is replaced with a default that includes the app
            // name.
            if (message == null || message.length() == 0) {
                String appName = activity.getResources().getString(R.string.app_name);
                message = activity.getResources().getString(R.string.Alert_Message_Maintenance, appName);
            }
        } else if (type == 5) {
            alertConfirm = context.getResources().getString(R.string.general_close);
            // canUseApp calls this with type 5 and an empty message, so the busy text is what the
            // user sees.
            if (message == null || message.length() == 0) {
                message = context.getResources().getString(R.string.DataLoader_Retry_Busy);
            }
        }

        // The flag is set before the alert is started, so a second call that arrives before it
        // appears is still refused.
        isAppStatusAlertShown = true;
        Intent intent = new Intent(activity, melvaLorAlertActivity.class);
        intent.putExtra("message", message);
        intent.putExtra("alertConfirm", alertConfirm);
        intent.putExtra("alertCancel", alertCancel);
        // The web link is sent for every type; only the receiving activity decides how it is used.
        intent.putExtra("forceUpdateURL", weblink);
        intent.putExtra("statusType", type);
        activity.startActivity(intent);

        return false;
    }

    public static boolean isValidString(String string) {
        // Rejects null, blank or whitespace-only strings, and the literal text "null".
        return string != null && !string.trim().isEmpty() && !string.equals("null");
    }

    public static boolean isNumeric(String str) {
        // Matches an optional minus, digits, and an optional dot followed by at least one digit:
        // "-3.5" and "42" pass, while "3.", ".5" and "+3" fail. A null argument throws
        // NullPointerException.
        return str.matches("-?\\d+(\\.\\d+)?");
    }

    public static void showKeyboard(Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // toggleSoftInput flips the keyboard state, so calling this while the keyboard is
            // already up hides it.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }


    /**
     * Placeholder matching the signed-in member's own gender.
     */
    public static int getEmptyProfileRes() {
        if (AppGlobal.mMember().isFemale()) {
            return R.drawable.empty_profile_photo_female;
        } else {
            return R.drawable.empty_profile_photo_male;
        }
    }

    public static int getEmptyCircleProfileRes() {
        if (AppGlobal.mMember().isFemale()) {
            return R.drawable.empty_circle_photo_female;
        } else {
            return R.drawable.empty_circle_photo_male;
        }
    }

    /**
     * The Inv variants return the opposite gender's placeholder, as used for the other members'
     * avatars in the pending chat popup.
     */
    public static int getEmptyProfileResInv() {
        if (AppGlobal.mMember().isFemale()) {
            return R.drawable.empty_profile_photo_male;
        } else {
            return R.drawable.empty_profile_photo_female;
        }
    }

    public static int getEmptyCircleProfileResInv() {
        if (AppGlobal.mMember().isFemale()) {
            return R.drawable.empty_circle_photo_male;
        } else {
            return R.drawable.empty_circle_photo_female;
        }
    }

    /**
     * Returns the same article placeholder whatever the member's gender.
     */
    public static int getEmptyArticleImageResInv() {
        return R.drawable.empty_article_content;
    }


    /**
     * Chooses by the given flag instead of the signed-in member, and is not inverted despite the
     * name: true gives the male circle placeholder.
     */
    public static int getEmptyCircleProfileResInv(boolean isMale) {
        if (isMale) {
            return R.drawable.empty_circle_photo_male;
        } else {
            return R.drawable.empty_circle_photo_female;
        }

    }



}
