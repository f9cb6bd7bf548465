/*
 * Shows one article whose key arrives in the "mPKey" intent extra. onCreate shows the progress
 * overlay, sends the content request and hides the scroll view. When the detail callback arrives
 * it fills the related list, wires the image to open the image browser, and loads the image. Only
 * when that image load ends, whether it worked or failed, are the texts filled in, the scroll view
 * shown and the overlay hidden. Tapping a related article requests new content into this same
 * activity, so the callback can run many times. Errors and missing content both end in an alert
 * that closes the screen.
 */
package com.melvalor.app.content.activity.article;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ablanco.zoomy.TapListener;
import com.ablanco.zoomy.Zoomy;
import com.squareup.picasso.Callback;
import com.melvalor.app.R;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.content.helper.PicassoHelper;
import com.melvalor.app.content.module.Article;
import com.melvalor.app.content.module.ArticleCategory;
import com.melvalor.app.content.module.ArticleContent;
import com.melvalor.app.content.module.ArticleRelated;
import com.melvalor.app.framework.Pixel.AppPixel;
import com.melvalor.app.framework.alertview.melvaLorAlertView;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.framework.imageBrowser.ImageBrowserActivity;
import com.melvalor.app.request.ArticleRequest;

import java.util.ArrayList;

/**
 * Acts as its own request delegate; only the detail and error callbacks do any work, the category
 * and list callbacks have empty bodies.
 */
public class ArticleDetailActivity extends AppCompatActivity implements ArticleRequest.Delegate {
    
    //================================================================================
    // Properties
    //================================================================================
    private ArticleRequest mRequest = null;
    
    private ScrollView mDetailScrollView = null;
    private ImageView mIvArticle = null;
    private TextView mTvCategory = null;
    private TextView mTvTitle = null;
    private TextView mTvContent = null;
    private LinearLayout mRelatedLayout = null;
    private RecyclerView mRecyclerView = null;
    private ArticleRelatedAdapter mAdapter = null;
    private LinearLayoutManager mLayoutManager = null;
    private ImageView mIvDived = null;
    
    /**
     * Backing list handed to the adapter once; it is cleared and refilled in place so the adapter
     * keeps pointing at the same object across results.
     */
    private ArrayList<ArticleRelated> mArticleRelated = new ArrayList<>();
    
    //================================================================================
    // Lifecycle
    //================================================================================
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // With the toolbar installed as the action bar, the up arrow arrives in
        // onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
    
        ((LinearLayout)findViewById(R.id.progress_layout)).setVisibility(View.VISIBLE);
        
        // The delegate is set before the request goes out so the result reaches this activity; the
        // key is the extra the list fragment puts under "mPKey".
        mRequest = new ArticleRequest(this); mRequest.mDelegate = this;
        mRequest.getArticleContent(getIntent().getStringExtra(
                "mPKey"));
        
        mDetailScrollView = findViewById(R.id.article_detail_scorllview);
        mIvArticle = findViewById(R.id.ivArticle);
        mTvTitle = findViewById(R.id.tvArticleTitle);
        mTvCategory = findViewById(R.id.tvArticleCategory);
        mTvContent = findViewById(R.id.tvArticleContent);
        mRelatedLayout = findViewById(R.id.article_related_layout);
        mRecyclerView = findViewById(R.id.article_detail_related_item_layout);
        mIvDived = findViewById(R.id.dived2);
        
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        
        // Stays invisible until SetDetails runs after the image load, so partial content is never
        // shown.
        mDetailScrollView.setVisibility(View.INVISIBLE);
        
        // Adds _13sdp on top of the layout's own top margin at runtime; the cast requires the
        // scroll view's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mDetailScrollView.getLayoutParams();
        {
            int leftMargin = params.leftMargin;
            int topMargin = params.topMargin + (int)getResources().getDimension(R.dimen._13sdp);
            int rightMargin = params.rightMargin;
            int bottomMargin = params.bottomMargin;
    
            params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            mDetailScrollView.setLayoutParams(params);
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
    
        // The up arrow closes this screen instead of relying on a parent activity declaration.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen name on every resume, including returns from the image browser.
        AppPixel.setScreenName(this, "ActicleDetailActivity");
    }
    
    //================================================================================
    // ArticleRequest.Delegate
    //================================================================================
    @Override
    public void didArticleRequest_GetCategoryFinished(ArticleRequest request, ArrayList<ArticleCategory> Categories) {
    }
    
    @Override
    public void didArticleRequest_GetArticleFinished(ArticleRequest request, int categoryIndex, int page, boolean isLastPage, int total, ArrayList<Article> result) {
    }
    
    @Override
    public void didArticleRequest_GetDetailFinished(ArticleRequest request, ArrayList<ArticleRelated> relates, ArticleContent content) {
        // Both parts must be present; if either is null the user gets the not-found alert, which
        // closes the screen.
        if (relates != null && content != null) {
            mArticleRelated.clear();
            mArticleRelated.addAll(relates);
            
            // The adapter is built on the first result; later results, from tapping a related
            // article, only refresh it.
            if (mAdapter == null) {
                mAdapter = new ArticleRelatedAdapter(mArticleRelated);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
    
            // Tapping a related article requests that article's content and shows the overlay
            // again; the answer comes back into this method and replaces everything in place.
            mAdapter.setOnItemClickListener(new ArticleRelatedAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    mRequest.getArticleContent(mArticleRelated.get(position).mPKey);
                    ((LinearLayout)findViewById(R.id.progress_layout)).setVisibility(View.VISIBLE);
                }
            });
            
            // Registers zoom handling on the article image; a tap opens the image browser with a
            // one-item list holding the image URL.
            Zoomy.Builder builder = new Zoomy.Builder(this).target(mIvArticle);
            builder.tapListener(new TapListener() {
                @Override
                public void onTap(View v) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(content.mImage);
                    Intent pictureIntent = new Intent(ArticleDetailActivity.this,ImageBrowserActivity.class);
                    pictureIntent.putStringArrayListExtra("photoUrlArrayList", list );
                    pictureIntent.putExtra("position", 1);
                    pictureIntent.putExtra("placeholderImage", GeneralHelper.getEmptyArticleImageResInv());
                    pictureIntent.putExtra("errorImage", GeneralHelper.getEmptyArticleImageResInv());
                    startActivity(pictureIntent);
                }
            });
            builder.register();
            
            // With no related articles the related section and its divider are hidden and the
            // content text gets a _15sdp bottom margin so it does not end flush with the screen.
            if (mArticleRelated.size() == 0) {
                mRelatedLayout.setVisibility(View.GONE);
                mIvDived.setVisibility(View.GONE);
                
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mTvContent.getLayoutParams();
                {
                    int leftMargin = params.leftMargin;
                    int topMargin = params.topMargin;
                    int rightMargin = params.rightMargin;
                    int bottomMargin = (int)getResources().getDimension(R.dimen._15sdp);
            
                    params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                    mTvContent.setLayoutParams(params);
                }
            }
            
            // SetDetails runs from both callbacks, so a failed image still reveals the article,
            // with the empty-article image in place.
            PicassoHelper.load(this, "ArticleImage", content.mImage, mIvArticle, GeneralHelper.getEmptyArticleImageResInv(), GeneralHelper.getEmptyArticleImageResInv(), null, new Callback() {
                @Override
                public void onSuccess() {
                    SetDetails(content);
                }

                @Override
                public void onError() {
                    SetDetails(content);
                }
            });

            // A plain click on the image opens the same image browser with the same extras as the
            // zoom tap.
            mIvArticle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(content.mImage);
                    Intent pictureIntent = new Intent(ArticleDetailActivity.this,ImageBrowserActivity.class);
                    pictureIntent.putStringArrayListExtra("photoUrlArrayList", list );
                    pictureIntent.putExtra("position", 1);
                    pictureIntent.putExtra("placeholderImage", GeneralHelper.getEmptyArticleImageResInv());
                    pictureIntent.putExtra("errorImage", GeneralHelper.getEmptyArticleImageResInv());
                    startActivity(pictureIntent);
                }
            });
        }
        else {
            // Reached when relates or content is null.
            ShowAlert(R.string.article_not_found, R.string.general_confirm);
        }
    }

    @Override
    public void didArticleRequest_Error(ArticleRequest request, int requestType, String errorMessage, ETConnection.ConnectionErrorType connectionErrorType, int connectionResponseCode) {
        ((LinearLayout)findViewById(R.id.progress_layout)).setVisibility(View.GONE);
        // When errorChecking returns true it has dealt with the error itself and no alert is shown
        // here.
        if (GeneralHelper.errorChecking(this, connectionErrorType, connectionResponseCode)) {
            return;
        }
        // Dismissing the alert closes the screen, since there is nothing to display.
        AppGlobal.showAlertConfirmOnly(this, AppGlobal.showErrorMeesageWithType(this, errorMessage, connectionErrorType, this, request, requestType, connectionResponseCode), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    
    private void SetDetails(ArticleContent content) {
        mTvCategory.setText(content.mCategory);
        mTvTitle.setText(content.mTitle);
        mTvContent.setText(content.mContent);
        
        // Resets the scroll so an article opened from the related list starts at the top, not at
        // the previous article's position.
        mDetailScrollView.scrollTo(0, 0);
        mDetailScrollView.setVisibility(View.VISIBLE);
        
        ((LinearLayout)findViewById(R.id.progress_layout)).setVisibility(View.GONE);
    }
    
    private void ShowAlert(int messageID, int buttonNameID)
    {
        melvaLorAlertView alert = new melvaLorAlertView(this);
        alert.setTitle(R.string.Activity_Msg_Alert_Title);
        // The message resource is treated as a format string with the app name as its argument.
        alert.addMessage(String.format(this.getResources().getString(messageID), this.getResources().getString(R.string.app_name)));
        alert.addButton(buttonNameID, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        alert.show(this);
    }

    /**
     * Pins fontScale to 1 on every call, so the system font size setting does not change text
     * sizes here; updateConfiguration changes the shared Resources object in place.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        if (configuration.fontScale != 1) {
            configuration.fontScale = 1;
            DisplayMetrics metrics = resources.getDisplayMetrics();
            resources.updateConfiguration(configuration,metrics);
        }
        return resources;
    }
}
