/*
 * Shows a popup with one member's profile summary and a horizontal row of contact-method icons,
 * each drawn according to that contact type's exchange status in the member's contact data map.
 * Tapping an icon sends a contact request through ContactInfoRequest. Its delegate callbacks then
 * either mark the type as requested ("2") and rebuild the row, or open SMS verification, photo
 * verification, the payment plan or an error alert. onCreate has to run initValue, initView,
 * initMemberProfile, initMemberContact and setupListener in that order, because the later steps
 * read mMember and the views that the earlier ones set up. Status changes made in the member
 * profile screen come back through onActivityResult, and finish returns the position and every
 * contact status to the caller.
 */
package com.melvalor.app.content.activity.contactInfo;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.Quota.PopupOrRedirectHelper;
import com.melvalor.app.content.activity.Quota.PurchaseQuotaPopupData;
import com.melvalor.app.content.activity.chat.ChatMemberListFragment;
import com.melvalor.app.content.activity.memberprofile.MemberProfileActivity;
import com.melvalor.app.content.activity.payment.PaymentPlanActivity;
import com.melvalor.app.content.activity.photoVerification.PhotoVerificationActivity;
import com.melvalor.app.content.activity.sms.SmsBasicActivity;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.global.Constant;
import com.melvalor.app.content.helper.AnimationHelper;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.content.module.Member;
import com.melvalor.app.content.module.PhoneCountryCode;
import com.melvalor.app.framework.Pixel.AppPixel;
import com.melvalor.app.framework.alertview.melvaLorAlertView;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.request.ContactInfoRequest;
import com.melvalor.app.request.DataLoader;
import com.melvalor.app.request.PhoneVerificationRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class ContactExchangePopup extends AppCompatActivity implements ContactInfoRequest.Delegate, PhoneVerificationRequest.Delegate {

    /**
     * Request code passed to startActivityForResult in intentToMemberProfile, so onActivityResult
     * can tell the profile screen's result apart from others.
     */
    private static final int RequestCode_MemberProfile = 100;

    private LinearLayout progressSubmittingLayout;

    private LinearLayout contactInfoContainer;
    private HorizontalScrollView contactMethodScrollContainer;
    private ImageView ivArrowLeft, ivArrowRight;

    private ContactInfoRequest mContactInfoRequest;

    private Member mMember;
    /**
     * Taken from the "position" extra, with -1 when it is absent, and returned unchanged in the
     * result intent built by finish.
     */
    private int position;

    /**
     * In-flight guard for contact requests: an icon tap sets it, and both ContactInfoRequest
     * callbacks clear it, so taps made while it is true send nothing.
     */
    private boolean isRequesting = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_exchange_popup);
        this.initValue();
        this.initView();
        this.initMemberProfile();
        this.initMemberContact();
        this.setupListener();
    }

    public void onResume() {
        super.onResume();
        AppPixel.setScreenName(this,"ContactExchangePopup");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK from the profile screen is merged. For each type in
        // Constant.contactArr, a non-empty extra overwrites the member's stored status, while a
        // missing or empty extra leaves that type unchanged.
        if(resultCode == RESULT_OK && requestCode == RequestCode_MemberProfile){
            //check all contact data and update
            for(String type : Constant.contactArr){
                String typeData = data.getStringExtra(type) == null ? "" : data.getStringExtra(type);
                if(!TextUtils.isEmpty(typeData)){
                    mMember.updateContactStatusWWithType(type, typeData);
                }
            }

            // Rebuilds the icon row so the merged statuses take effect in the colour filters,
            // indicators and click handlers.
            this.initMemberContact();
        }
    }

    /**
     * Runs for the close button and for any other finish, so the caller always receives RESULT_OK
     * with "position" plus one String extra per key in the member's contact data map. Keys and
     * values are cast to String.
     */
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("position", position);

        Map contactDataMap = mMember.getContactDataMap();
        Iterator it = contactDataMap.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            intent.putExtra(key, (String) contactDataMap.get(key));
        }

        setResult(RESULT_OK, intent);
        super.finish();
        // The exit slide animation is applied after super.finish has been requested.
        AnimationHelper.finishExitSlideDown(this);
    }

    //  INIT
    public void initValue() {
        // The request object takes this activity as context, and the next lines route its
        // callbacks here.
        mContactInfoRequest = new ContactInfoRequest(this);
        mContactInfoRequest.mDelegate = this;
        mContactInfoRequest.mDelegate = this;

        // Only the first member of the "memberList" extra is used. Every later init step reads
        // mMember, so the list needs at least one entry.
        ArrayList<Member> list = getIntent().getParcelableArrayListExtra("memberList");
        if (list.size() > 0) {
            mMember = list.get(0);
        }

        position = getIntent().getIntExtra("position", -1);
    }

    public void initView() {
        progressSubmittingLayout = (LinearLayout) findViewById(R.id.progress_submitting);

        contactInfoContainer = (LinearLayout) findViewById(R.id.contactInfoContainer);
        contactMethodScrollContainer = (HorizontalScrollView) findViewById(R.id.contactMethodScrollContainer);
        ivArrowLeft = (ImageView) findViewById(R.id.ivArrowLeft);
        ivArrowRight = (ImageView) findViewById(R.id.ivArrowRight);

        // Tapping the photo opens the member profile for a result, which is how edited contact
        // statuses flow back into this popup.
        findViewById(R.id.image_Photo).setOnClickListener(view -> intentToMemberProfile());
        findViewById(R.id.btnClose).setOnClickListener((View view) -> {
            finish();
        });
    }

    private void initMemberProfile(){
        //init
        Member member = mMember;

        // Stops before touching any views when the fragment manager is already destroyed, which
        // leaves the profile area unfilled.
        if (getSupportFragmentManager().isDestroyed()) {
            return;
        }

        //string
        String notEnterStr = getResources().getString(R.string.profile_not_enter);
        // Falls back to the blank-name string when the member's name fails
        // GeneralHelper.isValidString.
        String strName =  GeneralHelper.isValidString(member.mName) ?
                member.mName : getResources().getString(R.string.member_profile_name_blank);

        //element
        TextView tvName = (TextView) findViewById(R.id.tvNameAndAge);
        final LinearLayout layoutLocation = (LinearLayout)findViewById(R.id.layoutLocation);
        final LinearLayout layoutOccupation = (LinearLayout)findViewById(R.id.layoutOccupation);
        final ImageView image_Photo = (ImageView) findViewById(R.id.image_Photo);

        //set value
        tvName.setText(strName);

        //location
        boolean addressBasicHasContent = member.mLocation != null &&
                !member.mLocation.trim().isEmpty() &&
                !member.mLocation.trim().equals(notEnterStr);
        // A location counts as present only if it is non-null, not blank after trimming, and not
        // equal to the "not entered" string. For example, "  " or the placeholder text itself
        // hides the location row.
        layoutLocation.setVisibility(addressBasicHasContent ? View.VISIBLE : View.GONE);

        //occupation
        boolean occupationHasContent = member.mIndustry != null &&
                !member.mIndustry.trim().isEmpty() &&
                !member.mIndustry.trim().equals(notEnterStr);
        layoutOccupation.setVisibility(occupationHasContent ? View.VISIBLE : View.GONE);

        //age
        TextView tvAge = (TextView) findViewById(R.id.tvAge);
        if (member.mAge != null) {
            tvAge.setVisibility(View.VISIBLE);
            // The format string from general_x_age receives mAge. A null age hides the view
            // instead of showing an empty value.
            tvAge.setText(String.format(getResources().getString(R.string.general_x_age), member.mAge));
        } else {
            tvAge.setVisibility(View.GONE);
        }

        //location
        TextView tvLocation = (TextView) findViewById(R.id.tvLocation);
        // Shows the trimmed location, or the "not entered" text when the row is already hidden.
        tvLocation.setText(
                addressBasicHasContent ?
                        member.mLocation.trim() :
                        notEnterStr
        );

        //occupation
        TextView tvOccupation = (TextView) findViewById(R.id.tvOccupation);
        tvOccupation.setText(
                occupationHasContent ?
                        member.mIndustry.trim() :
                        notEnterStr
        );

        //load photo
        Picasso.with(this).load(GeneralHelper.getEmptyProfileResInv())
                .transform(new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.TOP))
                .fit().centerCrop().into(image_Photo, new Callback() {
            // Whether the bundled empty-profile image loads or fails, the real photo is attempted
            // next.
            @Override
            public void onSuccess() {
                loadMemberPhoto();
            }

            @Override
            public void onError() {
                loadMemberPhoto();
            }

            // Two-stage load: the empty-profile image is shown first, then the member's photo is
            // loaded with the current drawable as both placeholder and error image. If the photo
            // fails, the empty image stays. Nothing is loaded when mPhoto is null or empty.
            void loadMemberPhoto() {
                if (mMember.mPhoto != null && mMember.mPhoto.length() != 0) {
                    ImageView image_Photo = (ImageView) findViewById(R.id.image_Photo);
                    // The corner radius here is twice the Value_10dp dimension in pixels, while
                    // the first image uses a fixed radius of 10 px.
                    Picasso.with(ContactExchangePopup.this).load(AppGlobal.getPhotoUrl(mMember.mPhoto))
                            .placeholder(image_Photo.getDrawable())
                            .error(image_Photo.getDrawable())
                            .transform(new RoundedCornersTransformation((int) getResources().getDimension(R.dimen.Value_10dp) * 2, 0, RoundedCornersTransformation.CornerType.TOP))
                            .fit()
                            .centerCrop()
                            .into((ImageView) findViewById(R.id.image_Photo));
                }
            }
        });
    }

    /**
     * Clears the container and inflates one icon per type in Constant.contactArr, so calling it
     * again (after a request or a profile result) fully redraws the row with no duplicate views.
     */
    private void initMemberContact(){
        //init
        final Member member = mMember;
        contactInfoContainer.removeAllViews();

        ArrayList<String> contactArrayList = new ArrayList<String>(Arrays.asList(Constant.contactArr));
        for(String currentType :contactArrayList){
            int size = (int) getResources().getDimension(R.dimen.contact_icon_profile_size);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
            layoutParams.setMargins(GeneralHelper.convertDp2Px(this, 5), GeneralHelper.convertDp2Px(this, 5), GeneralHelper.convertDp2Px(this, 5), GeneralHelper.convertDp2Px(this, 5));

            View view = LayoutInflater.from(this).inflate(R.layout.item_view_contact, null);
            contactInfoContainer.addView(view, layoutParams);

            // Re-read on each pass of the loop, so every icon reflects the member's map as it
            // stands at that moment.
            HashMap<String, String> contactDataMap = member.getContactDataMap();
            // A type such as "Phone" becomes "ic_phone_square", which is then looked up among the
            // app's drawables.
            String currentDrawableID = "ic_" + currentType.toLowerCase() + "_square";
            int resID = getResources().getIdentifier(currentDrawableID, "drawable", getPackageName());

            ImageView ivContactIcon = (ImageView)view.findViewById(R.id.ivContactIcon);
            ImageView ivContactIndicator = (ImageView)view.findViewById(R.id.ivContactIndicator);

            // getIdentifier returns 0 when no drawable has that name, in which case the icon view
            // is left without an image.
            if(resID > 0){
                Picasso.with(this).load(resID)
                        .transform(new RoundedCornersTransformation(GeneralHelper.convertDp2Px(this, 10), 0))
                        .into(ivContactIcon);
            }

            // A type with no entry in the map is treated as status "1". Statuses are: "1" plain
            // with no indicator, "2" darkened with no indicator, "3" darkened with the indicator,
            // and any other value plain with the indicator.
            String dataStatus = contactDataMap.get(currentType) == null ? "1" : contactDataMap.get(currentType);
            switch(dataStatus){
                case "1":
                    ivContactIcon.setColorFilter(null);
                    ivContactIndicator.setVisibility(View.GONE);
                    break;
                case "2": //Requested
                    ivContactIcon.setColorFilter(ContextCompat.getColor(this, R.color.photo_semi_dark_mask), PorterDuff.Mode.SRC_ATOP);
                    ivContactIndicator.setVisibility(View.GONE);
                    break;
                case "3":
                    ivContactIcon.setColorFilter(ContextCompat.getColor(this, R.color.photo_semi_dark_mask), PorterDuff.Mode.SRC_ATOP);
                    ivContactIndicator.setVisibility(View.VISIBLE);
                    break;
                default:
                    ivContactIcon.setColorFilter(null);
                    ivContactIndicator.setVisibility(View.VISIBLE);
                    break;
            }

            // Status "2" (already requested) gets no click handler. Every other status sends a
            // request for that type, always passing position 0 rather than the position field.
            if(dataStatus.equals("2")){
                ivContactIcon.setOnClickListener(null);
            }else {
                ivContactIcon.setOnClickListener((View v) -> {
                    // Sets the guard before the request starts, so a second tap that arrives
                    // before a callback is ignored.
                    if (!isRequesting) {
                        isRequesting = true;
                        requestContact(currentType, member.mRandomKey, 0);
                    }
                });
            }
        }

        //waiting for view complete and measure actual length
        Handler handler = new Handler();
        // Waits 200 ms for layout, then re-posts itself every 200 ms for as long as the scroll
        // content's measured width is still 0. When the content fits inside the scroll view, the
        // right arrow is hidden. This check never shows an arrow.
        handler.postDelayed(new Runnable() {
            public void run() {

                // Child 0 is the scroll view's content, whose measured width is the full length of
                // the icon row.
                int childWidth = contactMethodScrollContainer.getChildAt(0).getMeasuredWidth();
                if (childWidth > 0) {
                    //width of view is correct, do stuff with data now
                    if(childWidth <= contactMethodScrollContainer.getMeasuredWidth()) { //width is less than current width
                        ivArrowRight.setVisibility(View.GONE);
                    }
                } else {
                    //width was not correct because children
                    //have not been generated yet
                    //so schedule a new call in 200ms
                    handler.postDelayed(this, 200);
                }
            }
        }, 200);
    }

    private void setupListener(){
        // View.setOnScrollChangeListener exists only from API 23. On older versions both arrows
        // simply stay visible, with no scroll tracking.
        if (Build.VERSION.SDK_INT >= 23) { //Only Android 6.0 and above support this function
            contactMethodScrollContainer.setOnScrollChangeListener((View.OnScrollChangeListener) (view, x, y, oldX, oldY) -> {
                int totalWidth = contactMethodScrollContainer.getChildAt(0).getMeasuredWidth();
                int containerWidth = contactMethodScrollContainer.getMeasuredWidth();
                // With content 800 px and container 500 px, maxScroll is 300. The left arrow hides
                // at x ≤ 30 and the right arrow hides at x ≥ 270, so each arrow disappears within
                // 30 px of its edge.
                int maxScroll = totalWidth - containerWidth;

                if(x <= 30){
                    ivArrowLeft.setVisibility(View.GONE);
                }else{
                    ivArrowLeft.setVisibility(View.VISIBLE);
                }

                if(x >= maxScroll - 30){
                    ivArrowRight.setVisibility(View.GONE);
                }else{
                    ivArrowRight.setVisibility(View.VISIBLE);
                }
            });
        }else{
            ivArrowLeft.setVisibility(View.VISIBLE);
            ivArrowRight.setVisibility(View.VISIBLE);
        }
    }

    /*******************
     * Request Functions
     ********************/
    private void requestContact(String type, String randomKey, int position) {
        // The overlay is shown before sending the request. Both ContactInfoRequest callbacks hide
        // it and clear isRequesting.
        showProgress();
        mContactInfoRequest.requestContact(type, randomKey, position);
    }

    /** Function **/
    private void showProgress() {
        // Fades the submitting overlay in over 200 ms, the same duration hideProgress uses to fade
        // it out.
        AnimationHelper.animateFadeIn(progressSubmittingLayout, 200);
    }

    private void hideProgress() {
        AnimationHelper.animateFadeOut(progressSubmittingLayout, 200);
    }

    /********
     * Request
     ********/
    @Override
    public void didContactInfoRequest_AskForContactFinishe(String result, String contactType, int commendType, int errorRedirect, int popUpType, ArrayList<PhoneCountryCode> phoneCountryCodeArrayList, String userCountry, String desc, String smsProvider, PurchaseQuotaPopupData popupdata, String iconURL, boolean showHaveCodeBtn) {
        // Redirect 12 opens SMS phone verification and redirect 3 opens photo verification. Both
        // come after the in-flight guard and the progress overlay are cleared. Any other value
        // counts as success.
        isRequesting = false;
        hideProgress();
        if (errorRedirect == 12) {
            intentToSMS(phoneCountryCodeArrayList, userCountry, desc, smsProvider, iconURL, showHaveCodeBtn);
        }else if (errorRedirect == 3) {
            showPhotoVerification(result);
        }else{
            // The server's result text replaces the default success message whenever it is
            // non-empty.
            String message = getResources().getString(R.string.contact_exchange_request_success);
            if (!TextUtils.isEmpty(result)) {
                message = result;
            }

            melvaLorAlertView alertView = new melvaLorAlertView(this);
            alertView.setTitle(getResources().getString(R.string.Activity_Msg_Alert_Title));
            alertView.addMessage(message);
            alertView.addButton(getResources().getString(R.string.general_confirm), null);
            alertView.show(this);

            //update
            mMember.updateContactStatusWWithType(contactType, "2");
            this.initMemberContact();

            // Sets the static flag on ChatMemberListFragment and clears the cached chat listing
            // data held under that key in the shared loader.
            ChatMemberListFragment.HasRequestedContact = true;
            DataLoader.SharedLoader(this).clearDataWithKey("kType_ChatListing_AllMember");
        }
    }

    @Override
    public void didContactInfoRequest_Error(ContactInfoRequest request, int requestType, String errorMsg, ETConnection.ConnectionErrorType errorType, int responseCode,
                                            int errorRedirect, int popUpType,
                                            String contactType, int commendType, int podId,
                                            String phoneCountry, boolean needFillField,
                                            ArrayList<PhoneCountryCode> phoneCountryCodeArrayList, String userCountry, String desc, String smsProvider, Map<String, Object> otherData, String iconURL, boolean showHaveCodeBtn) {
        isRequesting = false;
        hideProgress();

        // Stops here when errorChecking returns true for the connection error type and response
        // code.
        if (GeneralHelper.errorChecking(this, errorType, responseCode)){
            return;
        }

        // The shared popup/redirect helper gets the first chance at the error, and the local
        // redirect cases below run only when it returns false.
        if (PopupOrRedirectHelper.show(this, errorRedirect, popUpType, otherData, null)) {
            return;
        }
        // Redirect 1 opens the payment plan as a popup with comeFrom 3, redirect 12 opens phone
        // verification and redirect 3 opens photo verification. Anything else shows a confirm-only
        // error alert.
        if (errorRedirect == 1) {
            Intent intent = new Intent(this, PaymentPlanActivity.class);
            intent.putExtra("isPopup", true);
            intent.putExtra("comeFrom", 3);
            this.startActivity(intent);
            AnimationHelper.intentDialogAnimation(this);
        }else if (errorRedirect == 12){
            intentToSMS(phoneCountryCodeArrayList, userCountry, desc, smsProvider, iconURL, showHaveCodeBtn);
        }else if (errorRedirect == 3){
            showPhotoVerification(errorMsg);
        }else {
            AppGlobal.showAlertConfirmOnly(this, AppGlobal.showErrorMeesageWithType(
                    this, errorMsg, errorType, this, request, requestType, responseCode
            ), null);
        }
    }

    /** Photo Verification **/
    private void showPhotoVerification(String message) {
        // With a non-empty message, an alert offers cancel or run. Run calls this method again
        // with null, which takes the else branch and opens PhotoVerificationActivity directly.
        if (message != null && message.length() > 0) {
            melvaLorAlertView alertView = new melvaLorAlertView(this);
            alertView.setTitle(R.string.Activity_Msg_Alert_Title);
            alertView.addMessage(message);
            alertView.addButton(R.string.general_cancel, null);
            alertView.addButton(R.string.self_profile_photo_verification_run, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPhotoVerification(null);
                }
            });

            alertView.show(this);
        } else {
            startActivity(new Intent(this, PhotoVerificationActivity.class));
        }
    }

    /*****************
     * Other functions
     ******************/
    private void intentToSMS(ArrayList<PhoneCountryCode> phoneCountryCodeArrayList, String userCoutry, String desc, String smsProvider, String iconURL, boolean showHaveCodeBtn){
        // Passes the country codes, user country, description, provider, icon URL and code-button
        // flag as extras, with "function" fixed to "VerifyPhone". The activity is started without
        // expecting a result.
        Intent intent = new Intent(this, SmsBasicActivity.class);
        intent.putParcelableArrayListExtra("countryCodeArrayList", phoneCountryCodeArrayList);
        intent.putExtra("userCountry", userCoutry);
        intent.putExtra("desc", desc);
        intent.putExtra("iconURLL", iconURL);
        intent.putExtra("function","VerifyPhone");
        intent.putExtra("provider",smsProvider);
        intent.putExtra("showHaveCodeBtn",showHaveCodeBtn);
        this.startActivity(intent);
    }

    public void intentToMemberProfile(){
        Intent intent = new Intent(this, MemberProfileActivity.class);
        intent.putExtra("randomKey", mMember.mRandomKey);
        intent.putExtra("userKey", mMember.mPkey);
        intent.putExtra("comeFrom", "ContactInfoFragment");
        // Both the random key and the pkey of mMember are passed, with "ContactInfoFragment" as
        // the origin.
        startActivityForResult(intent, RequestCode_MemberProfile);
    }

    /** Override **/
    @Override
    public void didPhoneVerificationRequest_VerifyCodeFinished(boolean isSuccess, int page, String message, String facebookemail) {
        // Only hides the overlay and, when the message is non-empty, shows it with a success or
        // generic title chosen by isSuccess. isRequesting is left as it is.
        hideProgress();

        if (!TextUtils.isEmpty(message)) {
            melvaLorAlertView alertView = new melvaLorAlertView(this);
            int titleRes = isSuccess ? R.string.sms_code_verify_success_title : R.string.Activity_Msg_Alert_Title;
            alertView.setTitle(titleRes);
            alertView.addMessage(message);
            alertView.addButton(R.string.general_confirm, null);
            alertView.show(this);
        }
    }

    @Override
    public void didPhoneVerificationRequest_Error(PhoneVerificationRequest request, int requestType, String errorMsg, ETConnection.ConnectionErrorType errorType, int responseCode) {
        // Same order as the contact-info error path: hide the overlay, let errorChecking stop
        // handling, otherwise show a confirm-only alert built from the error details.
        hideProgress();

        if (GeneralHelper.errorChecking(this, errorType, responseCode)) {
            return;
        }

        AppGlobal.showAlertConfirmOnly(this, AppGlobal.showErrorMeesageWithType(
                this, errorMsg, errorType, this, request, requestType, responseCode
        ), null);
    }

    /*******************
     * Override Function
     ********************/
    @Override
    public Resources getResources() {
        // Forces fontScale back to 1 on the shared Configuration whenever it differs, so this
        // screen's text ignores the system font size setting. The update runs on every call that
        // finds a different scale.
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        if (configuration.fontScale != 1) {
            //非默认值
            configuration.fontScale = 1;
            DisplayMetrics metrics = resources.getDisplayMetrics();
            resources.updateConfiguration(configuration, metrics);
        }
        return resources;
    }
}
