/*
 * Builds the screen around a ChatMatchedMemberListFragment. If the layout does not declare one, a
 * container is added under the toolbar, and a new fragment is added only on a first creation.
 * onResume and onPause set the static isActivityShown and pass visibility and push-listener
 * registration on to the fragment, so the listener is registered only while the screen is in
 * front.
 */
package com.melvalor.app.content.activity.matchedMember;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.melvalor.app.R;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.databinding.ActivityChatMatchedMemberListBinding;
import com.melvalor.app.framework.Pixel.AppPixel;

/**
 * Full-screen matched member list; the list itself is a ChatMatchedMemberListFragment, declared
 * by the layout or added here. While this screen is up, YesNoHelper shows no matched popup.
 */
public class ChatMatchedMemberListActivity extends AppCompatActivity {

    /**
     * Static and shared across the process: true only between onResume and onPause.
     */
    public static boolean isActivityShown = false;

    private ActivityChatMatchedMemberListBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityChatMatchedMemberListBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mBinding.myToolbarTitle.setText(R.string.matched_list_screen_title);
        setSupportActionBar(mBinding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        // isInLayout tells a fragment declared in the layout from one restored into a container. A
        // restored fragment still needs its container rebuilt.
        ChatMatchedMemberListFragment declared = getListFragment();
        if (declared == null || !declared.isInLayout()) {
            addListContainer(savedInstanceState == null);
        }
    }

    /** Used when the layout does not declare the list: it goes below the toolbar's bar. */
    private void addListContainer(boolean addFragment) {
        View bar = mBinding.toolbar;
        // Walks up from the toolbar to its ancestor that is a direct child of the root, so the
        // list goes below the whole bar.
        while (bar.getParent() != mBinding.getRoot()) {
            bar = (View) bar.getParent();
        }
        // RelativeLayout.BELOW needs the bar to have an id, so one is generated when missing.
        if (bar.getId() == View.NO_ID) {
            bar.setId(View.generateViewId());
        }
        FrameLayout container = new FrameLayout(this);
        // A fixed id lets the fragment manager find this container again when it restores the
        // list.
        container.setId(R.id.fragment_container);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.BELOW, bar.getId());
        mBinding.getRoot().addView(container, lp);
        // After a restart the fragment manager puts the old list back into the container itself.
        if (addFragment) {
            getSupportFragmentManager().beginTransaction()
                .add(container.getId(), ChatMatchedMemberListFragment.newInstance(MainContentActivity.Function_Type_Matched))
                .commitNow();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityShown = true;
        AppPixel.setScreenName(this, "ChatMatchedMemberListActivity");
        ChatMatchedMemberListFragment fragment = getListFragment();
        if (fragment != null) {
            // Registration here is paired with removeGCMListener in onPause.
            fragment.registerGCMListener();
            fragment.willBeDisplayed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityShown = false;
        ChatMatchedMemberListFragment fragment = getListFragment();
        if (fragment != null) {
            fragment.removeGCMListener();
            fragment.willBeHidden();
        }
    }

    private ChatMatchedMemberListFragment getListFragment() {
        // Returns the first list fragment the manager holds, or null when there is none.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof ChatMatchedMemberListFragment) {
                return (ChatMatchedMemberListFragment) f;
            }
        }
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
