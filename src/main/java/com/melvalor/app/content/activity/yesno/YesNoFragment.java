/*
 * Loads yes/no members from the shared DataLoader and shows them as a swipe deck or a two-column
 * grid, both backed by the same mDataset list. willBeDisplayed registers with the loader, then
 * shows cached data or requests it; the loader's finish, fail and refresh callbacks rebuild or
 * reset the views. Answers go to the shared YesNoHelper, whose callbacks remove a member on
 * success or restore it on failure. Swiped members wait in mAnswered until then, so a rebuild
 * cannot bring them back. The loader delegate is added on display and removed when hidden or when
 * the view is destroyed, while the helper delegate lasts from onCreate to onDestroy.
 */
package com.melvalor.app.content.activity.yesno;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvalor.app.R;
import com.melvalor.app.content.activity.base.BaseFragment;
import com.melvalor.app.content.activity.base.RecyclerViewScrollListener;
import com.melvalor.app.content.activity.memberprofile.MemberProfileActivity;
import com.melvalor.app.content.activity.tutorial.TutorialActivity;
import com.melvalor.app.content.global.Constant;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.content.helper.YesNoHelper;
import com.melvalor.app.content.module.DataObject;
import com.melvalor.app.content.module.Member;
import com.melvalor.app.tindercard.SwipeFlingAdapterView;
import com.melvalor.app.request.DataLoader;

import java.util.ArrayList;

/**
 * Yes/no members from DataLoader key kType_YesNoListing_Default, shown as a swipe deck (show type
 * 1) or a grid (show type 2). A right swipe or the yes button answers yes, left or no answers no,
 * both through YesNoHelper in list mode. Answered members leave the loader's list too, so they do
 * not come back when the page is shown again.
 */
public class YesNoFragment extends BaseFragment implements DataLoader.DataLoaderDelegate, YesNoHelper.YesNoHelperDelegate {

    /**
     * These values match the yesNoShowType argument and changeShowingType's parameter; any other
     * value falls back to the deck.
     */
    private static final int ShowType_Card = 1;
    private static final int ShowType_Grid = 2;

    /**
     * One key for every request, refresh and callback filter in this fragment.
     */
    private final String mDataKey = DataLoader.kType_YesNoListing_Default;
    private Context mContext;
    private int mShowType = ShowType_Card;
    private boolean mIsViewLoaded = false;
    /**
     * Fetched again on each display and rebuild; its mIsLoaded and mIsRequesting flags gate
     * loading, top-up and the empty state.
     */
    private DataObject mDataDict;
    /**
     * Backs both adapters; in grid mode a trailing null is the load-more row that onLoadMore adds.
     */
    private final ArrayList<Member> mDataset = new ArrayList<>();
    // Answers in flight, so a refused answer can put its card back.
    private final ArrayList<Member> mAnswered = new ArrayList<>();

    private View mDeckView, mProgress;
    private SwipeFlingAdapterView mFlingView;
    private YesNoCardAdapter mCardAdapter;
    private SwipeRefreshLayout mGridRefresh;
    private RecyclerView mGridView;
    private YesNoGridAdapter mGridAdapter;
    private TextView mTvEmpty;
    private RecyclerViewScrollListener mScrollListener;
    // Deck size at the last top-up request, so a server with nothing new is not asked again and
    // again while the deck stays the same.
    private int mRequestedWithCount = -1;

    /**
     * Both values go into the arguments, but only yesNoShowType is read here, in onCreateView.
     */
    public static YesNoFragment newInstance(int index, int yesNoShowType) {
        YesNoFragment f = new YesNoFragment();
        Bundle b = new Bundle();
        b.putInt("index", index);
        b.putInt("yesNoShowType", yesNoShowType);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, not only while it is shown, so answers that
        // finish in the background still update mAnswered and the list.
        YesNoHelper.getSharedHelper(mContext).addDelegate(this);
    }

    @Override
    public void onDestroy() {
        YesNoHelper.getSharedHelper(mContext).removeDelegate(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsViewLoaded = false;
        // The loader delegate leaves with the view; willBeDisplayed adds it again.
        DataLoader.SharedLoader(mContext).removeDelegate(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_yes_no_deck, container, false);
        fragmentContainer = (FrameLayout) view;
        // Missing arguments or any value other than 2 keep the deck.
        if (getArguments() != null && getArguments().getInt("yesNoShowType", ShowType_Card) == ShowType_Grid) {
            mShowType = ShowType_Grid;
        }
        mDeckView = view.findViewById(R.id.yesno_parent);
        mProgress = view.findViewById(R.id.progressBar);
        mTvEmpty = view.findViewById(R.id.tvEmpty);
        // Both modes are built every time; applyShowType only switches which one is visible.
        initDeck();
        initGrid();
        applyShowType();
        // Set last, so willBeDisplayed's retry and the callbacks touch views only after every one
        // has been found.
        mIsViewLoaded = true;
        return view;
    }

    private void initDeck() {
        mFlingView = view.findViewById(R.id.frame);
        mCardAdapter = new YesNoCardAdapter(mDataset, mContext);
        mFlingView.setAdapter(mCardAdapter);
        mFlingView.setFlingListener(new SwipeFlingAdapterView.OnFlingListener() {
            @Override
            public void removeFirstObjectInAdapter() {
                // The exit callback before this one has already taken the member off the list.
                mCardAdapter.notifyDataSetChanged();
                // Shows the empty text when that was the last card.
                showEmptyIfNeeded();
            }

            @Override
            public void onLeftCardExit(Object dataObject) {
                // The card's data object is ignored; the answer goes to mDataset's first member,
                // which is the top card.
                answerTopCard(false);
            }

            @Override
            public void onRightCardExit(Object dataObject) {
                answerTopCard(true);
            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
                // More members are asked for before the deck runs out; the answers already given
                // are left out when they arrive.
                if (mDataDict != null && mDataDict.mIsLoaded && !mDataDict.mIsRequesting && mShowType == ShowType_Card
                        && itemsInAdapter != mRequestedWithCount) {
                    // Example: the deck reports 3 left and 3 was not the last count, so a request
                    // goes out and 3 is stored; a repeat at 3 sends nothing, while 2 after another
                    // swipe sends again.
                    mRequestedWithCount = itemsInAdapter;
                    DataLoader.SharedLoader(mContext).requestYesNoListingWithKey(mDataKey);
                }
            }

            @Override
            public void onScroll(float scrollProgressPercent) {
                // A right drag gives a positive percent that fades in the right indicator; a left
                // drag gives a negative one, so -0.4 sets left alpha 0.4 and right alpha 0.
                View card = mFlingView.getSelectedView();
                if (card != null) {
                    card.findViewById(R.id.item_swipe_right_indicator).setAlpha(Math.max(scrollProgressPercent, 0f));
                    card.findViewById(R.id.item_swipe_left_indicator).setAlpha(Math.max(-scrollProgressPercent, 0f));
                }
            }
        });
        mFlingView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The bounds check covers a tap that arrives after the list shrank.
                if (mDataset.size() > position) {
                    intentToMemberProfile(mDataset.get(position));
                }
            }
        });
        view.findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons drive the top card rather than calling answerTopCard; with no top
                // card listener the tap is ignored.
                if (mFlingView.getTopCardListener() != null) {
                    mFlingView.getTopCardListener().selectLeft();
                }
            }
        });
        view.findViewById(R.id.right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFlingView.getTopCardListener() != null) {
                    mFlingView.getTopCardListener().selectRight();
                }
            }
        });
    }

    private void initGrid() {
        mGridView = view.findViewById(R.id.fragment_recycler_view);
        // Two columns; the span lookup below widens special rows to both.
        final GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        // The load-more row and the empty cell take the whole row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: 6 members plus a trailing null give positions 0 to 5 one span and
                // position 6 two; an empty list gives its single cell two spans.
                return (mDataset.size() == 0 || mDataset.get(position) == null) ? 2 : 1;
            }
        });
        mGridView.setLayoutManager(layoutManager);
        mGridAdapter = new YesNoGridAdapter(mContext, mDataset);
        mGridAdapter.setOnItemClickListener(new YesNoGridAdapter.OnItemClickListener() {
            @Override
            public void onLikeClick(View v, int position) {
                // Grid likes use the three-argument addYesNo and leave mDataset alone; removal is
                // left to the YesNoHelper callbacks.
                Member m = mDataset.get(position);
                if (m != null) {
                    YesNoHelper.getSharedHelper(mContext).addYesNo(m, true, true);
                }
            }

            @Override
            public void setEmptyViewContent(View v) {
                ((TextView) v).setText(getEmptyMessage());
            }
        });
        mGridView.setAdapter(mGridAdapter);
        mScrollListener = new RecyclerViewScrollListener(mContext) {
            @Override
            public void onLoadMore(int page, String firstShowTime) {
                // Skipped while the loader is already requesting or the list is empty.
                if (mDataDict == null || mDataDict.mIsRequesting || mDataset.size() == 0) {
                    return;
                }
                // The null row stands for the load-more spinner; the rebuild in showMemberData or
                // didDataLoadFail removes it.
                mDataset.add(null);
                mGridAdapter.notifyItemInserted(mDataset.size() - 1);
                DataLoader.SharedLoader(mContext).requestYesNoListingWithKey(mDataKey);
            }

            @Override
            public void onPreloadLoadMore(int firstItemPos, int previousItemPos, int nextItemPos, int latterItemPos) {
            }
        };
        mGridView.addOnScrollListener(mScrollListener);
        mGridRefresh = view.findViewById(R.id.sl);
        mGridRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When the loader refuses a refresh, only the spinner stops and the current rows
                // stay.
                if (DataLoader.SharedLoader(mContext).canRefresh(mDataKey)) {
                    DataLoader.SharedLoader(mContext).keepOldDataForErrorUse(mDataKey);
                    refresh();
                } else {
                    mGridRefresh.setRefreshing(false);
                }
            }
        });
    }

    private void applyShowType() {
        mDeckView.setVisibility(mShowType == ShowType_Card ? View.VISIBLE : View.GONE);
        mGridRefresh.setVisibility(mShowType == ShowType_Grid ? View.VISIBLE : View.GONE);
        // The empty text is for the deck only; the grid shows its own empty cell through
        // setEmptyViewContent.
        showEmptyIfNeeded();
    }

    /** 1 shows the deck, 2 the grid. */
    public void changeShowingType(int showType) {
        // Any value other than 2 selects the deck.
        mShowType = showType == ShowType_Grid ? ShowType_Grid : ShowType_Card;
        // Before the view exists only the field changes; onCreateView keeps it unless the argument
        // asks for the grid.
        if (mIsViewLoaded) {
            applyShowType();
            // The rebuild refreshes both adapters from the loader after the switch.
            if (mDataDict != null && mDataDict.mIsLoaded) {
                showMemberData();
            }
        }
    }

    private void answerTopCard(boolean isYes) {
        // Nothing happens when the list is empty or the top row is the load-more row.
        if (mDataset.size() == 0 || mDataset.get(0) == null) {
            return;
        }
        Member member = mDataset.remove(0);
        if (mDataDict != null) {
            // Removed by object from the loader's list; YesNoHelperAddYesNoFail puts it back at
            // index 0 if the answer is refused.
            mDataDict.mListingData.remove(member);
        }
        // Kept until YesNoHelper reports success or failure for this pkey.
        mAnswered.add(member);
        YesNoHelper.getSharedHelper(mContext).addYesNo(member, isYes, true, true);
    }

    private void intentToMemberProfile(Member member) {
        // The full member goes through a static field; the extras carry only the two keys.
        MemberProfileActivity.setTempMemberData(member);
        Intent intent = new Intent(mContext, MemberProfileActivity.class);
        intent.putExtra("randomKey", member.mRandomKey);
        intent.putExtra("userKey", member.mPkey);
        startActivity(intent);
    }

    private String getEmptyMessage() {
        // A message from the loader takes precedence over the built-in empty text.
        if (mDataDict != null && GeneralHelper.isValidString(mDataDict.mMessage)) {
            return mDataDict.mMessage;
        }
        return getString(R.string.yes_no_list_empty);
    }

    private void showEmptyIfNeeded() {
        // Only the deck uses this view, and only after a finished load with no request running, so
        // it stays hidden during a load.
        boolean empty = mShowType == ShowType_Card && mDataset.size() == 0 && mDataDict != null && mDataDict.mIsLoaded && !mDataDict.mIsRequesting;
        mTvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            mTvEmpty.setText(getEmptyMessage());
        }
    }

    @Override
    public void willBeDisplayed() {
        // Called before the view exists, it retries every 100 ms until onCreateView has finished.
        if (!mIsViewLoaded) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    willBeDisplayed();
                }
            }, 100);
            return;
        }
        super.willBeDisplayed();
        // After sign-up (MainContentActivity's "isSingup") the deck is shown with the tutorial once.
        SharedPreferences pref = mContext.getSharedPreferences("melvaLor", Context.MODE_PRIVATE);
        // In grid mode the flag stays set until a later display in deck mode; it is cleared before
        // the tutorial starts.
        if (mShowType == ShowType_Card && pref.getBoolean(Constant.PREF_KEY_IS_SINGUP, false)) {
            pref.edit().putBoolean(Constant.PREF_KEY_IS_SINGUP, false).apply();
            startActivity(new Intent(mContext, TutorialActivity.class));
        }
        // Registered before any request so didDataLoadFininsh reaches this fragment.
        DataLoader.SharedLoader(mContext).addDelegate(this);
        DataLoader.SharedLoader(mContext).checkAndClearExpriedData(mDataKey);
        mDataDict = DataLoader.SharedLoader(mContext).getDataWithKey(mDataKey);
        mDataDict.mIsUsing = true;
        // Three cases: a running request only shows progress and waits for its callback, loaded
        // data is shown at once, and otherwise a new request starts.
        if (mDataDict.mIsRequesting) {
            mProgress.setVisibility(View.VISIBLE);
        } else if (mDataDict.mIsLoaded) {
            showMemberData();
        } else {
            mProgress.setVisibility(View.VISIBLE);
            DataLoader.SharedLoader(mContext).requestYesNoListingWithKey(mDataKey);
        }
    }

    @Override
    public void willBeHidden() {
        super.willBeHidden();
        if (mContext != null) {
            DataLoader.SharedLoader(mContext).removeDelegate(this);
        }
    }

    @Override
    public void refresh() {
        // Reset so the deck may top up again at any count after a refresh.
        mRequestedWithCount = -1;
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
        }
        // The cached list is cleared before the new request, so the next callback rebuilds from
        // the new members only.
        DataLoader.SharedLoader(mContext).clearDataWithKey(mDataKey);
        DataLoader.SharedLoader(mContext).requestYesNoListingWithKey(mDataKey);
    }

    @Override
    public void goToTop() {
        if (mGridView != null) {
            mGridView.scrollToPosition(0);
        }
    }

    /** Rebuilds the list from the loader, leaving out members whose answer is still queued. */
    private void showMemberData() {
        if (!isAdded() || !mIsViewLoaded) {
            return;
        }
        mDataDict = DataLoader.SharedLoader(mContext).getDataWithKey(mDataKey);
        // Example: helper queue [a] and swiped [b] over loader list [a, b, c, null] give mDataset
        // [c]; nulls are dropped, so any load-more row goes too.
        ArrayList<String> queued = YesNoHelper.getSharedHelper(mContext).getAddedMemberPkeys();
        for (Member m : mAnswered) {
            queued.add(m.mPkey);
        }
        mDataset.clear();
        for (Object o : mDataDict.mListingData) {
            Member m = (Member) o;
            if (m != null && !queued.contains(m.mPkey)) {
                mDataset.add(m);
            }
        }
        mCardAdapter.notifyDataSetChanged();
        mGridAdapter.notifyDataSetChanged();
        mScrollListener.setLoaded();
        mGridRefresh.setRefreshing(false);
        mProgress.setVisibility(View.GONE);
        showEmptyIfNeeded();
    }

    @Override
    public void didDataLoadFininsh(String key) {
        if (mDataKey.equalsIgnoreCase(key)) {
            showMemberData();
        }
    }

    @Override
    public void didDataLoadFail(String key) {
        if (mDataKey.equalsIgnoreCase(key) && mIsViewLoaded) {
            // A failed load-more removes only its trailing null row; the members already shown
            // stay.
            if (mDataset.size() > 0 && mDataset.get(mDataset.size() - 1) == null) {
                mDataset.remove(mDataset.size() - 1);
                // After removal the old last index equals the new size, so that is the position
                // removed.
                mGridAdapter.notifyItemRemoved(mDataset.size());
            }
            mGridRefresh.setRefreshing(false);
            mProgress.setVisibility(View.GONE);
            showEmptyIfNeeded();
        }
    }

    @Override
    public void didDataLoadRefresh(String key) {
        // isAdded keeps a refresh from running once the fragment has left its activity.
        if (isAdded() && mDataKey.equalsIgnoreCase(key)) {
            refresh();
        }
    }

    /** A member answered on another screen leaves the deck. */
    @Override
    public void YesNoHelperAddYesNo(String pkey) {
        // mAnswered is left alone here; the finish or fail callback handles it.
        removeMemberWithPkey(pkey);
    }

    @Override
    public void YesNoHelperAddYesNoFinished(Boolean alreadyReceiveChatBefore, String pkey) {
        // Walks backwards so that removals do not skip entries; every entry with this pkey is
        // dropped.
        for (int i = mAnswered.size() - 1; i >= 0; i--) {
            if (mAnswered.get(i).mPkey.equals(pkey)) {
                mAnswered.remove(i);
            }
        }
        // Also removes a member liked in the grid, which never entered mAnswered.
        removeMemberWithPkey(pkey);
    }

    /** A refused answer puts the card back on top. */
    @Override
    public void YesNoHelperAddYesNoFail(String pkey) {
        for (int i = mAnswered.size() - 1; i >= 0; i--) {
            Member m = mAnswered.get(i);
            if (m.mPkey.equals(pkey)) {
                mAnswered.remove(i);
                if (mDataDict != null) {
                    // Put back first in the loader's list so a later rebuild keeps it on top.
                    mDataDict.mListingData.add(0, m);
                }
                // The contains check keeps a member already listed from appearing twice.
                if (mIsViewLoaded && !mDataset.contains(m)) {
                    mDataset.add(0, m);
                    mCardAdapter.notifyDataSetChanged();
                    mGridAdapter.notifyDataSetChanged();
                    showEmptyIfNeeded();
                }
            }
        }
    }

    private void removeMemberWithPkey(String pkey) {
        for (int i = mDataset.size() - 1; i >= 0; i--) {
            Member m = mDataset.get(i);
            // The null check skips the load-more row.
            if (m != null && m.mPkey.equals(pkey)) {
                mDataset.remove(i);
                if (mDataDict != null) {
                    // Removed from the loader's list too, so it stays out of later rebuilds.
                    mDataDict.mListingData.remove(m);
                }
                if (mIsViewLoaded) {
                    mCardAdapter.notifyDataSetChanged();
                    mGridAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
