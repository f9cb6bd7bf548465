/*
 * Shows a small frameless popup, placed at a given screen position, with a member's round photo,
 * an icon and label for one contact type, and that contact partly masked. When the stored content
 * is all '*', it is replaced by a star string whose length depends on the type. Each '*' is then
 * replaced by a blurred random digit or lowercase letter. The Random is seeded from a per-type
 * digit prefixed to the member key, so a given member and type always yields the same masked text.
 * onStart sizes the window, moves it to the anchor point and shifts the triangle pointer. The
 * button dismisses the popup and reports the type to the delegate.
 */
package com.melvalor.app.content.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.text.style.MaskFilterSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.melvalor.app.R;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.content.module.Member;

import java.util.Random;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class MemberContractDialog extends DialogFragment {

    private String socialMedia;
    private String Hiddencontent;
    private TextView tvMemmberHidden,tvMediaType;
    /**
     * Reset to false in onStart.
     */
    public Boolean showdialog;
    private Button btnGetContact;
    private Member mMember;
    private Random rnd;
    private Context context;
    /**
     * Set true 100 ms after content with a non-empty hidden contact has been built; it stays false
     * when the content is empty.
     */
    public boolean isCreatedView;
    private ImageView ivmemberProfile,ivmedia;
    private View view;
    private RelativeLayout rlmedia;
    /**
     * Anchor point read from arguments: index 0 is the window x, index 1 is the window y.
     */
    private int[] mlocation;
    private ImageView ivTriangleBubble;
    private int iconWidth;
    private MemberContractDelegate delegate;
    /**
     * Receives the contact type string when the member taps the button.
     */
    public interface MemberContractDelegate {
        void callResponse(String type);
    }


    /**
     * Everything except the delegate goes into the arguments bundle; the delegate lives only in
     * the field, and the click handler checks it for null.
     */
    public static MemberContractDialog newInstance(String aaimage_id, String mItem, Member member, int[] dialogPosition, int iconWidth, MemberContractDelegate delegate){
        MemberContractDialog mf = new MemberContractDialog();
        Bundle args = new Bundle();
        args.putString("socialMedia", aaimage_id);
        args.putString("hiddenContact", mItem);
        args.putParcelable("member",member);
        args.putIntArray("dialogpostion",dialogPosition);
        args.putInt("iconWidth", iconWidth);
        mf.setArguments(args);
        mf.delegate = delegate;
        return mf;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Dialog);

        // With FLAG_NOT_FOCUSABLE the popup never takes key focus, and touches outside it go to
        // the window behind.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        //margin space in xxhdpi screen
        int leftSpace = GeneralHelper.convertDp2Px(context, 14);
        int startPos = GeneralHelper.convertDp2Px(context, 3);
        showdialog = false;

        int newdisplaywidth = context.getResources().getDisplayMetrics().widthPixels;
        //xxhdpi
        int width = (newdisplaywidth/2) + leftSpace;
        int height = GeneralHelper.convertDp2Px(view.getContext(), 150);
        //xxhdpi


        if (dialog != null) {
            dialog.getWindow().setLayout(width, height);
            // Set the position you want

            WindowManager.LayoutParams windowManager = dialog.getWindow().getAttributes();
            // TOP|LEFT gravity makes x and y absolute offsets from the top-left corner.
            windowManager.gravity = Gravity.TOP | Gravity.LEFT;
            dialog.getWindow().setAttributes(windowManager);
            windowManager.x = mlocation[0];   //x position xxhdpi
            windowManager.y = mlocation[1];  //y position xxhdpi


            RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams)ivTriangleBubble.getLayoutParams();
            int triangleWidth = para.width;
            int TrianlgeRightMargin = para.leftMargin;


            // The icon's centre is right of the screen middle, so the pointer is offset by how far
            // the anchor lies past the middle. For example, with display 1080, width 582,
            // leftSpace 42, x 800, iconWidth 100, margin 30, startPos 9 and triangle 40: 850 >
            // 540, so getTriangleX = 302. Then 302+582-30+9 = 863 is not over 1040, and 302+40+30
            // = 372 is not over 573, so the pointer sits at 302.
            if((mlocation[0] + (iconWidth / 2)) > newdisplaywidth / 2) {
                int getTriangleX = ((mlocation[0] - newdisplaywidth/2) + leftSpace);

                // If the pointer would run past the right edge less the triangle width, pull it
                // back by the margin plus startPos.
                if(getTriangleX+width-TrianlgeRightMargin + startPos >newdisplaywidth-triangleWidth){
                    getTriangleX = getTriangleX - TrianlgeRightMargin - startPos;
                }


                int getFinalTriangleX = getTriangleX + triangleWidth + TrianlgeRightMargin;

                // Clamps the pointer to 8 dp plus its width and margin inside the window's right
                // edge.
                if (getFinalTriangleX > width - GeneralHelper.convertDp2Px(context, 3)) {
                    ivTriangleBubble.setX(width - TrianlgeRightMargin - triangleWidth - GeneralHelper.convertDp2Px(context, 8));
                } else {
                    ivTriangleBubble.setX(getTriangleX);

                }
            }else{
                // The anchor is in the left half, so the pointer goes under the icon's centre,
                // less the layout margin and 6 dp.
                int getTriangleX = iconWidth/2 - TrianlgeRightMargin - GeneralHelper.convertDp2Px(context, 6);
                if((mlocation[0] + GeneralHelper.convertDp2Px(context, 3) ) > 0 ){
                    ivTriangleBubble.setX(getTriangleX);
                }
                else{
                    // Reached only when x plus 3 dp is not positive, for an anchor at or beyond
                    // the left edge; the pointer is then shifted left by half the margin.
                    ivTriangleBubble.setTranslationX(-(TrianlgeRightMargin / 2));
                }


            }

            // A transparent background with no dimming, so only the layout's own shapes show over
            // the screen.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setDimAmount(0.0f);
        }
    }

    public String getMemberPkey(){
        return mMember.mPkey;
    }
    public String getType() {return socialMedia;}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stays 0 when socialMedia matches none of the eight types below.
        long rndSeed = 0;
        view = inflater.inflate(R.layout.layout_contact_dialog, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            socialMedia = bundle.getString("socialMedia","");
            Hiddencontent = bundle.getString("hiddenContact","");
            mMember = bundle.getParcelable("member");
            mlocation = bundle.getIntArray("dialogpostion");
            iconWidth = bundle.getInt("iconWidth", 0);

        }

        btnGetContact = (Button) view.findViewById(R.id.btn_getContact);
        tvMediaType = (TextView) view.findViewById(R.id.txt_media_id);
        tvMemmberHidden = (TextView) view.findViewById(R.id.txt_media_hidden);
        ivmemberProfile = (ImageView) view.findViewById(R.id.ivProfilePic);
        ivmedia = (ImageView) view.findViewById(R.id.img_mediaType);
        rlmedia = (RelativeLayout) view.findViewById(R.id.rl_mediaType);
        ivTriangleBubble = (ImageView) view.findViewById(R.id.triangle_bubble);

        // Falls back to the inflated view's context when onAttach has not set one.
        if (context == null)
            context = view.getContext();
        if (context == null)
            context = view.getContext();
        // Blank photos become an empty string; otherwise the "_s1" marker in the path is swapped
        // for "_s2" before the URL is built.
        if (mMember.mPhoto != null && mMember.mPhoto.trim().length() > 0)
            mMember.mPhoto = mMember.mPhoto.replace("_s1", "_s2");
        else
            mMember.mPhoto = "";

        // The placeholder and error image are both the empty circle profile, and tagging with this
        // fragment groups the request under it.
        Picasso.with(context)
                .load(AppGlobal.getPhotoUrl(mMember.mPhoto))
                .transform(new CropCircleTransformation())
                .placeholder(GeneralHelper.getEmptyCircleProfileResInv())
                .error(GeneralHelper.getEmptyCircleProfileResInv())
                .tag(this)
                .into(ivmemberProfile);

        btnGetContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before notifying, so the delegate runs after the popup is gone.
                dismiss();
                if (delegate != null) delegate.callResponse(socialMedia);
            }
        });



       // Each type prefixes a distinct digit from 1 to 8 to the member key before parsing; "phone"
       // with key 123 gives seed 6123. Long.parseLong throws NumberFormatException unless the
       // result is all digits and fits in a long.
       if(socialMedia.equals("instagram")){
            tvMediaType.setText(R.string.instagram_id);
            ivmedia.setImageResource(R.drawable.ic_instagram_circle);
           rndSeed = Long.parseLong("1" + mMember.mPkey);

        }else if(socialMedia.equals("whatsApp")) {
            tvMediaType.setText(R.string.whatsApp_id);
           rndSeed = Long.parseLong("2" + mMember.mPkey);
           ivmedia.setImageResource(R.drawable.ic_whatsapp_circle);

        }else if(socialMedia.equals("facebook")){
            tvMediaType.setText(R.string.facebook_id);
           rndSeed = Long.parseLong("3" + mMember.mPkey);
           ivmedia.setImageResource(R.drawable.ic_facebook_circle);

        }else if(socialMedia.equals("weChat")){
            tvMediaType.setText(R.string.weChat_id);
           rndSeed = Long.parseLong("4" + mMember.mPkey);
           ivmedia.setImageResource(R.drawable.ic_wechat_circle);

        }else if(socialMedia.equals("line")){
           tvMediaType.setText(R.string.line_id);
           rndSeed = Long.parseLong("5" + mMember.mPkey);
           ivmedia.setImageResource(R.drawable.ic_line_circle);

        }else if(socialMedia.equals("phone")){
            tvMediaType.setText(R.string.phone_id);
           rndSeed = Long.parseLong("6" + mMember.mPkey);
           ivmedia.setImageResource(R.drawable.ic_phone_circle);

        }else if(socialMedia.equals("email")){
            tvMediaType.setText(R.string.email_id);
            ivmedia.setImageResource(R.drawable.ic_email_circle);
           rndSeed = Long.parseLong("7" + mMember.mPkey);

        }else if(socialMedia.equals("weibo")){
            tvMediaType.setText(R.string.weibo_id);
            ivmedia.setImageResource(R.drawable.ic_weibo_circle);
           rndSeed = Long.parseLong("8" + mMember.mPkey);
        }


        // Indent by 10 pixel on every new line of the hidden letter
        LeadingMarginSpan.Standard indentLetter = new LeadingMarginSpan.Standard(10, 0);
        // Blur the letter to hidden by 1/3 of the text size
        MaskFilter mLetterMask = new BlurMaskFilter(tvMemmberHidden.getTextSize() / 3.0f, BlurMaskFilter.Blur.NORMAL);
        Boolean isAllStars = true;
        long finalRndSeed = rndSeed;

        // This field Random yields the replacement characters; the star count uses its own seeded
        // instance below.
        rnd = new Random(finalRndSeed);
        if(Hiddencontent.length() != 0) {
            btnGetContact.setText(getResources().getString(R.string.Member_get_Contact));

            // Stops at the first character that is not '*'; only content made entirely of stars is
            // regenerated.
            for(int i =0 ; i < Hiddencontent.length(); i++) {
                if (Hiddencontent.charAt(i) != '*'){
                    isAllStars = false;
                    break;
                } else {
                    isAllStars = true;
                }
            }

            if(isAllStars) {
                Hiddencontent = "";
                final int rndStars;
                String strStars;
                StringBuilder sb = new StringBuilder();
                if(!this.socialMedia.equals("phone") && !this.socialMedia.equals("whatsApp")) {
                    // Seed plus 20 gives a count from 5 to 10. Because this local Random shadows
                    // the field, the field's sequence for the characters is left unchanged.
                    final Random rnd = new Random(finalRndSeed + 20);
                    rndStars = rnd.nextInt(6)+5;
                } else {
                    // For the two numeric types the length depends on the logged-in member's
                    // country: "TW" or "MY" gives 9 stars, any other value gives 8.
                    final String tempMobTel = AppGlobal.mMember().mCountry;
                    if(tempMobTel.equals("TW") || tempMobTel.equals("MY")) {
                        rndStars = 9;
                    } else {
                        rndStars = 8;
                    }
                }
                for (int i=0; i<rndStars; i++) sb.append("*");
                strStars = sb.toString();
                Hiddencontent = strStars;
            }

            final SpannableStringBuilder mLetters = new SpannableStringBuilder(Hiddencontent);

            mLetters.setSpan(indentLetter, 0, mLetters.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Each star gets a one-character blur span and is then replaced one-for-one, so later
            // indexes and span positions stay aligned. Non-star characters remain plain and
            // readable.
            for (int i = 0; i < Hiddencontent.length(); i++) {
                if (Hiddencontent.charAt(i) == '*') {
                    StringBuilder contactContent = new StringBuilder ();
                    mLetters.setSpan(new MaskFilterSpan(mLetterMask), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if(socialMedia.equals("phone") || socialMedia.equals("whatsApp")) {
                        // The numeric types get digits 0 to 9.
                        contactContent.append(rnd.nextInt(10));
                    }
                    else {
                        // The other types get lowercase letters: nextInt(26)+97 runs from 'a' to
                        // 'z'.
                        contactContent.append((char) (rnd.nextInt(26) + 97));
                    }
                    mLetters.replace(i, i + 1 , contactContent.toString());
                }
            }


            mLetters.append(" ");
            tvMemmberHidden.setText(mLetters);

            new Handler().postDelayed(() -> {
                isCreatedView = true;
            }, 100);
        } else {
            String notEnteredText = getResources().getString(R.string.profile_not_enter);
            tvMemmberHidden.setTextColor(getResources().getColor(R.color.bg_search_header));
            tvMemmberHidden.setTextSize(13);
            tvMemmberHidden.setTypeface(null, Typeface.BOLD);
            tvMemmberHidden.setText(notEnteredText);
            btnGetContact.setText(getResources().getString(R.string.Member_get_Contact_now));
        }

        return view;
    }

}
