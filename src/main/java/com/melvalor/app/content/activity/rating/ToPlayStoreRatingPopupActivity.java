/*
 * Shows a second full-screen popup for the rating passed in the star extra, with that many stars
 * painted green and, as its title, the message of the matching entry from the actionArray extra.
 * Tapping the main button sends the rating through GeneralRequest, then acts on the entry's action
 * code: 1 opens UserCommentActivity, 0 shows the message in an alert and closes on dismiss, 4
 * starts the Play in-app review flow, and 3 opens the app's Play Store page. The close button
 * closes without sending anything, the back key is ignored, and font scaling is forced to 1 as in
 * RatingPopupActivity.
 */
package com.melvalor.app.content.activity.rating;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.faq.UserCommentActivity;
import com.melvalor.app.content.helper.AnimationHelper;
import com.melvalor.app.framework.Pixel.AppPixel;
import com.melvalor.app.framework.alertview.melvaLorAlertView;
import com.melvalor.app.request.GeneralRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToPlayStoreRatingPopupActivity extends AppCompatActivity {
    private LinearLayout llStar;
    private CardView rlButton;
    private AppCompatButton btnClose;
    private TextView tvTitle;
    private GeneralRequest mGeneralRequest;
    /**
     * Defaults to 0 when the star extra is missing; it is capped at the star count before it is
     * used for painting, lookup or sending.
     */
    private int mStar;
    private JSONArray actionArray;

    /**
     * Values of the action field in each actionArray entry; RatingPopupActivity starts this
     * activity only for ratings whose action is 3 or 4.
     */
    private final int ACTION_TYPE_SHOW_MESSAGE = 0;
    private final int ACTION_TYPE_USER_COMMENT = 1;
    private final int ACTION_TYPE_IN_APP_REVIEW = 4;
    private final int ACTION_TYPE_GOOGLE_PLAY = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_play_store_popup);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mGeneralRequest = new GeneralRequest(this);
        if(getIntent() != null){
            if(getIntent().hasExtra("star")){
                mStar = getIntent().getIntExtra("star", 0);
            }

            if(getIntent().hasExtra("actionArray")){
                try {
                    actionArray = new JSONArray(getIntent().getStringExtra("actionArray"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        llStar = findViewById(R.id.llStar);
        rlButton = findViewById(R.id.rlButton);
        btnClose = findViewById(R.id.btnClose);
        tvTitle = findViewById(R.id.tvTitle);

        // With five stars, a star extra of 7 becomes 5, so the loop below never reads past the
        // last child and the lookup uses rating 5.
        if (mStar >= llStar.getChildCount()) {
            mStar = llStar.getChildCount();
        }
        for (int i = 0; i < mStar; i++) {
            ImageView star = (ImageView) llStar.getChildAt(i);
            star.setImageDrawable(getResources().getDrawable(R.drawable.ic_rating_star_green));
        }

        JSONObject actionObj = getActionObj(mStar);
        // A missing entry gives an empty title; literal backslash-n pairs become line breaks here,
        // but not in the alert message read on tap.
        String message = actionObj.optString("message", "").replace("\\n","\n");
        tvTitle.setText(message);

        rlButton.setOnClickListener(v -> {
            // The rating is sent before the action is chosen, so it goes out even when the action
            // matches none of the branches below, in which case the popup stays open.
            mGeneralRequest.requestUpdateRating(mStar);

            JSONObject actionObj1 = getActionObj(mStar);
            int action = actionObj1.optInt("action", 0);
            String message1 = actionObj1.optString("message", "");

            if(action == ACTION_TYPE_USER_COMMENT){
                Intent intent = new Intent(ToPlayStoreRatingPopupActivity.this, UserCommentActivity.class);
                intent.putExtra("comeFrom", 1);
                startActivity(intent);
                finishAct();
            }else if(action == ACTION_TYPE_SHOW_MESSAGE){
                melvaLorAlertView alertView = new melvaLorAlertView(this);
                alertView.setTitle(getResources().getString(R.string.Activity_Msg_Alert_Title));
                alertView.addMessage(message1);
                alertView.addButton(getResources().getString(R.string.general_confirm), null);
                alertView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        finishAct();
                    }
                });
                alertView.show();
            }else if(action == ACTION_TYPE_IN_APP_REVIEW){
                // finishAct runs right after the review request is issued, without waiting for the
                // request or the launched flow; a failed request only prints its error.
                ReviewManager manager = ReviewManagerFactory.create(ToPlayStoreRatingPopupActivity.this);
                Task<ReviewInfo> request = manager.requestReviewFlow();
                request.addOnCompleteListener(task -> {
                    try {
                        if (task.isSuccessful()) {
                            // We got the ReviewInfo object
                            ReviewInfo reviewInfo = task.getResult();
                            Task<Void> flow = manager.launchReviewFlow(ToPlayStoreRatingPopupActivity.this, reviewInfo);
                            flow.addOnCompleteListener(task1 -> {

                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                finishAct();
            }else if(action == ACTION_TYPE_GOOGLE_PLAY){
                // Opens the store listing for this app's own package through the market scheme; if
                // no app handles it, startActivity throws and the error is only printed, and the
                // popup closes either way.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finishAct();
            }
        });

        btnClose.setOnClickListener(v -> finishAct());
    }

    /**
     * Left empty so the back key cannot dismiss this popup.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        AppPixel.setScreenName(this, "ToPlayStoreRatingPopupActivity");
    }

    private void finishAct(){
        finish();
        AnimationHelper.finishExitSlideDown(this);
    }

    /**
     * Same lookup as in RatingPopupActivity: the first entry whose rating matches, or else an
     * empty object, which reads as action 0 with an empty message.
     */
    private JSONObject getActionObj(int rating){
        JSONObject result = new JSONObject();
        for(int i=0; actionArray != null && i<actionArray.length(); i++){
            JSONObject actionObj = actionArray.optJSONObject(i);
            if(actionObj != null && actionObj.optInt("rating", 0) == rating){
                result = actionObj;
                break;
            }
        }
        return result;
    }

    /**
     * Forces fontScale to 1 whenever it differs, so resources fetched through this activity ignore
     * the user's font-size setting.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (config.fontScale != 1) {//非默认值
            config.fontScale = 1;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }
}
