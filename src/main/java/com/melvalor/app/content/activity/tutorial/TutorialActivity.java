/*
 * Drives a YesNoCardAdapter on a SwipeFlingAdapterView with local demo members and advances a hint
 * counter as cards leave. Each card removal in the fling listener drops the first member,
 * refreshes the adapter and moves mStep on, and showHint maps mStep to one of four hint panels.
 * The yes and no buttons fling the top card through the same listener. When the adapter reports no
 * items left, showNext sets the last step, hides the yes and no buttons and fades in the next
 * button.
 */
package com.melvalor.app.content.activity.tutorial;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.melvalor.app.R;
import com.melvalor.app.content.activity.yesno.YesNoCardAdapter;
import com.melvalor.app.content.helper.AnimationHelper;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.content.module.Member;
import com.melvalor.app.databinding.ActivityTutorialBinding;
import com.melvalor.app.framework.Pixel.AppPixel;
import com.melvalor.app.tindercard.SwipeFlingAdapterView;

import java.util.ArrayList;

/**
 * Shows how the yes/no deck works on demo cards, one hint at a time: slide right for yes, slide
 * left for no, then the yes and no buttons. Nothing is sent to the server. When the cards run out
 * the "next" button closes the screen.
 */
public class TutorialActivity extends AppCompatActivity {

    private ActivityTutorialBinding mBinding;
    /**
     * Shared with the adapter; the fling listener removes cards from it directly.
     */
    private final ArrayList<Member> mDataset = new ArrayList<>();
    private YesNoCardAdapter mAdapter;
    /**
     * Values 0 to 3 each pick one hint; 4 and above show none.
     */
    private int mStep = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityTutorialBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        // Demo members: YesNoCardAdapter reads mPhoto as a drawable id inside this screen.
        String[] names = getResources().getStringArray(R.array.tutorial_member_names);
        String[] ages = getResources().getStringArray(R.array.tutorial_member_ages);
        // One card per name, with ages reused in a cycle: 5 names and 3 ages give the age indexes
        // 0, 1, 2, 0, 1.
        for (int i = 0; i < names.length; i++) {
            Member m = new Member();
            // The loop index as pkey keeps the demo members distinct.
            m.mPkey = String.valueOf(i);
            m.mName = names[i];
            m.mAge = ages[i % ages.length];
            m.mPhoto = String.valueOf(GeneralHelper.getEmptyProfileResInv());
            mDataset.add(m);
        }
        mAdapter = new YesNoCardAdapter(mDataset, this);
        mBinding.frame.setAdapter(mAdapter);
        mBinding.frame.setFlingListener(new SwipeFlingAdapterView.OnFlingListener() {
            @Override
            public void removeFirstObjectInAdapter() {
                // The size check keeps remove(0) from throwing on an empty list.
                if (mDataset.size() > 0) {
                    mDataset.remove(0);
                }
                mAdapter.notifyDataSetChanged();
                // nextStep runs on each removal, so the hint step follows the number of cards
                // swiped.
                nextStep();
            }

            @Override
            public void onLeftCardExit(Object dataObject) {
                // Marks the no side as chosen; nextStep clears both marks.
                mBinding.left.setSelected(true);
            }

            @Override
            public void onRightCardExit(Object dataObject) {
                mBinding.right.setSelected(true);
            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
                // Only an empty deck ends the tutorial; other counts are ignored.
                if (itemsInAdapter == 0) {
                    showNext();
                }
            }

            @Override
            public void onScroll(float scrollProgressPercent) {
                View card = mBinding.frame.getSelectedView();
                if (card != null) {
                    // A positive value fades in the right indicator and a negative one the left:
                    // 0.4 gives right 0.4 and left 0, and -0.7 gives right 0 and left 0.7.
                    card.findViewById(R.id.item_swipe_right_indicator).setAlpha(Math.max(scrollProgressPercent, 0f));
                    card.findViewById(R.id.item_swipe_left_indicator).setAlpha(Math.max(-scrollProgressPercent, 0f));
                }
            }
        });

        mBinding.btnLeftParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getTopCardListener is null when no card is on top, so taps after the deck
                // empties do nothing.
                if (mBinding.frame.getTopCardListener() != null) {
                    mBinding.frame.getTopCardListener().selectLeft();
                }
            }
        });
        mBinding.btnRightParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBinding.frame.getTopCardListener() != null) {
                    mBinding.frame.getTopCardListener().selectRight();
                }
            }
        });
        // The demo cards are nobody to chat with.
        mBinding.btnChatParent.setVisibility(View.GONE);
        mBinding.flNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Hidden until showNext fades it in.
        mBinding.flNext.setVisibility(View.GONE);
        // mStep is 0 here, so the slide-right hint shows first.
        showHint();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppPixel.setScreenName(this, "TutorialActivity");
    }

    private void nextStep() {
        mBinding.left.setSelected(false);
        mBinding.right.setSelected(false);
        // Each swiped card moves the hint one step on.
        mStep++;
        showHint();
    }

    /** Steps 0-3: slide yes, slide no, tap yes, tap no; later cards show no hint. */
    private void showHint() {
        mBinding.hintYesSlideContainer.setVisibility(mStep == 0 ? View.VISIBLE : View.GONE);
        mBinding.hintNoSlideContainer.setVisibility(mStep == 1 ? View.VISIBLE : View.GONE);
        mBinding.hintYesClickContainer.setVisibility(mStep == 2 ? View.VISIBLE : View.GONE);
        mBinding.hintNoClickContainer.setVisibility(mStep == 3 ? View.VISIBLE : View.GONE);
    }

    private void showNext() {
        // Sets step 4 directly, so every hint is hidden even if fewer than four cards were swiped.
        mStep = 4;
        showHint();
        mBinding.llButtonYesNo.setVisibility(View.GONE);
        AnimationHelper.animateFadeIn(mBinding.flNext, 300);
    }
}
