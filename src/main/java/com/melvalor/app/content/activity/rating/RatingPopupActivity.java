/*
 * Shows a full-screen rating popup with a title, content text, an icon and a row of star images,
 * and turns a star tap into an action chosen from the JSON array passed in the actionArray extra.
 * Each star's tag holds its rating: pressing a star highlights it and the stars before it, and
 * releasing inside it looks up the entry with that rating. Actions 3 and 4 hand the rating and the
 * whole array to ToPlayStoreRatingPopupActivity. Other actions send the rating through
 * GeneralRequest and may show a message whose dismissal closes the popup or opens
 * UserCommentActivity. The back key is ignored, and this activity's resources always report a font
 * scale of 1.
 */
package com.melvalor.app.content.activity.rating;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.squareup.picasso.Picasso;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.faq.UserCommentActivity;
import com.melvalor.app.content.helper.AnimationHelper;
import com.melvalor.app.framework.Pixel.AppPixel;
import com.melvalor.app.framework.alertview.melvaLorAlertView;
import com.melvalor.app.request.GeneralRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RatingPopupActivity extends AppCompatActivity {
    private ImageView ivIcon;
    private AppCompatButton btnClose;
    private TextView tvTitle, tvContent;
    private String title, content, iconUrl;
    private LinearLayout llStar;
    private GeneralRequest mGeneralRequest;
    /**
     * Parsed from the actionArray extra; stays null when the extra is missing or is not valid
     * JSON, in which case every rating falls back to action 0 with no message.
     */
    private JSONArray actionArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating_popup);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mGeneralRequest = new GeneralRequest(this);
        if (getIntent() != null) {
            if(getIntent().hasExtra("title")){
                title = getIntent().getStringExtra("title");
            }
            if(getIntent().hasExtra("content")){
                content = getIntent().getStringExtra("content");
            }
            if(getIntent().hasExtra("iconUrl")){
                iconUrl = getIntent().getStringExtra("iconUrl");
            }
            if(getIntent().hasExtra("actionArray")){
                try {
                    actionArray = new JSONArray(getIntent().getStringExtra("actionArray"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        ivIcon = findViewById(R.id.ivIcon);
        tvTitle = findViewById(R.id.tvTitle);
        tvContent = findViewById(R.id.tvContent);
        llStar = findViewById(R.id.llStar);
        btnClose = findViewById(R.id.btnClose);
        tvTitle.setText(title);
        // Turns each literal backslash-n pair in the extra into a real line break, so content sent
        // as escaped text shows on several lines; null content stays null.
        tvContent.setText(content == null ? null : content.replace("\\n","\n"));
        Picasso.with(this)
                .load(iconUrl)
                .placeholder(R.drawable.ic_transparent)
                .error(R.drawable.ic_transparent)
                .tag(this)
                .into(ivIcon);

        btnClose.setOnClickListener(v -> finishAct());

        // Every child of llStar is cast to ImageView and must carry a numeric String tag, which
        // becomes the rating for that star.
        for(int i=0; i<llStar.getChildCount(); i++){
            ImageView star = (ImageView) llStar.getChildAt(i);
            if(star != null){
                // The listener returns true for every event, including ACTION_DOWN, which keeps
                // the later move, up and cancel events of the same touch coming to this star.
                star.setOnTouchListener((v, event) -> {
                    final int rating = Integer.parseInt((String) v.getTag());
                    if(event.getAction() == MotionEvent.ACTION_DOWN){
                        // Pressing a star paints it and all stars before it purple; for example, a
                        // press on the star tagged 3 colours the first three.
                        setStar(rating, true);
                    }

                    /**
                     * 手指放開或取消時：若在 view 範圍外則重置星星，範圍內則執行對應動作
                     */
                    if(event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP){
                        int width = v.getWidth();
                        int height = v.getHeight();
                        if(event.getX() < 0 || event.getX() > width || event.getY() < 0 || event.getY() > height){
                            resetStar();
                            return true;
                        }

                        // getActionObj never returns null; with no matching entry it gives an
                        // empty object, so action reads as 0 and message as empty.
                        JSONObject actionObj = getActionObj(rating);
                        if(actionObj != null){
                            int action = actionObj.optInt("action", 0);
                            String message = actionObj.optString("message", "");

                            // Reaching this branch means a matching entry was found, so
                            // actionArray is non-null here; the rating is not sent from this
                            // popup, because the next popup sends it when its button is tapped.
                            if(action == 3 || action == 4){
                                //to google play rating.
                                Intent intent = new Intent(this, ToPlayStoreRatingPopupActivity.class);
                                intent.putExtra("star", rating);
                                intent.putExtra("actionArray", actionArray.toString());
                                startActivity(intent);
                                AnimationHelper.intentDialogAnimation(this);
                                finishAct();
                                return true;
                            }

                            // For every other action the rating is sent at once; if the entry has
                            // no message nothing more happens, and the popup stays open with the
                            // stars still highlighted.
                            mGeneralRequest.requestUpdateRating(rating);

                            if(!TextUtils.isEmpty(message)){
                                melvaLorAlertView alertView = new melvaLorAlertView(this);
                                alertView.setTitle(getResources().getString(R.string.Activity_Msg_Alert_Title));
                                alertView.addMessage(message);
                                alertView.addButton(getResources().getString(R.string.general_confirm), null);
                                // Action 0 only closes the popup once the alert is dismissed; any
                                // other value, for example 1 or 2, opens UserCommentActivity with
                                // comeFrom 1 and then closes it.
                                if(action == 0){
                                    alertView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                        @Override
                                        public void onDismiss() {
                                            finishAct();
                                        }
                                    });
                                }else{
                                    alertView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                        @Override
                                        public void onDismiss() {
                                            Intent intent = new Intent(RatingPopupActivity.this, UserCommentActivity.class);
                                            intent.putExtra("comeFrom", 1);
                                            startActivity(intent);
                                            finishAct();
                                        }
                                    });
                                }
                                alertView.show(this);
                            }
                        }
                    }
                    return true;
                });
            }
        }
    }

    /**
     * Left empty so the back key does not close the popup; only the close button or a star action
     * does.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        AppPixel.setScreenName(this, "RatingPopupActivity");
    }

    /**
     * Pairs finish with the slide-down exit animation, and every close in this activity goes
     * through here.
     */
    private void finishAct(){
        finish();
        AnimationHelper.finishExitSlideDown(this);
    }

    /**
     * Returns the first entry whose rating field equals the argument; entries that are not objects
     * are skipped and a missing rating field counts as 0, so a null array or no match yields an
     * empty object.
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
     * Passes the full star count so every star goes back to the normal drawable.
     */
    private void resetStar() {
        setStar(llStar.getChildCount(), false);
    }

    /**
     * Caps rating at the number of star views (for example 7 with five stars becomes 5), then sets
     * that many leading stars to purple or normal; the stars after them are left unchanged.
     */
    private void setStar(int rating, boolean isPurple) {
        if(rating >= llStar.getChildCount()){
            rating = llStar.getChildCount();
        }
        for (int i = 0; i < rating; i++) {
            ImageView star = (ImageView) llStar.getChildAt(i);
            if(isPurple){
                star.setImageDrawable(getResources().getDrawable(R.drawable.ic_rating_star_purple));
            }else{
                star.setImageDrawable(getResources().getDrawable(R.drawable.ic_rating_star_normal));
            }
        }
    }

    /**
     * Resets fontScale to 1 on any call where the current value differs, so the resources returned
     * here are always configured without the user's font-size setting.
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
