/*
 * Shows a paged list of member browse records that the shared DataLoader keeps under one data key.
 * willBeDisplayed registers as a DataLoader delegate and either shows the cached DataObject or
 * requests it; didDataLoadFininsh then calls showMemberData, which rebuilds mDataset from that
 * object and creates or notifies the adapter. Scrolling appends a null loading cell and asks for
 * the next page, and pull-to-refresh clears the key and requests it again. Unread rows are
 * reported through MemberRequest, and likes go through YesNoHelper, whose callbacks redraw the
 * matching row by pkey.
 */
package com.melvalor.app.content.activity.browserecord;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvalor.app.R;
import com.melvalor.app.content.activity.base.BaseFragment;
import com.melvalor.app.content.activity.base.RecyclerViewScrollListener;
import com.melvalor.app.content.activity.managephoto.UploadPhotoActivity;
import com.melvalor.app.content.activity.memberprofile.MemberProfileActivity;
import com.melvalor.app.content.activity.memberprofile.SelfProfileActivity;
import com.melvalor.app.content.activity.payment.PaymentPlanActivity;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.AnimationHelper;
import com.melvalor.app.content.helper.BadgeReloadHelper;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.content.helper.PicassoHelper;
import com.melvalor.app.content.helper.YesNoHelper;
import com.melvalor.app.content.module.DataObject;
import com.melvalor.app.content.module.Member;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.framework.plugin.AutoResizeTextView;
import com.melvalor.app.request.DataLoader;
import com.melvalor.app.request.MemberRequest;

import java.util.ArrayList;

/**
 * Acts as delegate for DataLoader, MemberRequest and YesNoHelper. The YesNoHelper delegate is
 * added in onCreateView. The DataLoader delegate is added in willBeDisplayed and removed in
 * willBeHidden and onDestroyView.
 */
public class BrowseRecordFragment extends BaseFragment implements MemberRequest.Delegate, DataLoader.DataLoaderDelegate, YesNoHelper.YesNoHelperDelegate {
    /**
     * The same list instance is handed to BrowseRecordAdapter, so every change here must be
     * followed by a notify call. Null entries are placeholders: showMemberData puts one at index
     * 0, and onLoadMore appends one at the end as a loading cell.
     */
    private ArrayList<Member> mDataset = new ArrayList<>();
    private Context mContext;
    /**
     * emptyMsg, browseRecordResultCode and browseRecordTotalNum are copied from the DataObject in
     * showMemberData and read later by the adapter delegate callbacks.
     */
    private String emptyMsg = "";
    private AutoResizeTextView tvBadge;
    private TextView tvDesc;
    private View view;
    private RelativeLayout notifyCountLayout;

    private RecyclerView.LayoutManager layoutManager;
    private BrowseRecordAdapter mAdapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;


    private String browseRecordResultCode = "";
    private String browseRecordTotalNum = "0";

    /**
     * Null until willBeDisplayed first runs with a loaded view; onLoadMore and showMemberData read
     * it without a null check.
     */
    private DataObject mDataDict;
    /**
     * Set at the end of onCreateView; until then willBeDisplayed keeps retrying every 100 ms.
     */
    private boolean mIsViewLoaded = false;
    private RecyclerViewScrollListener mRecyclerViewScrollListener;
    private String mDataKey = "kType_MemberListing_BrowseRecord";
    private MemberRequest mMemberRequest;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext is stored here because later callbacks use it.
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registrations made in onCreateView and willBeDisplayed, so the shared helpers
        // stop calling back into a fragment whose view is gone.
        YesNoHelper.getSharedHelper(mContext).removeDelegate(this);
        DataLoader.SharedLoader(mContext).removeDelegate(this);
    }

    /**
     * The index argument is read only by goToTop, where a negative value disables scrolling to the
     * top.
     */
    public static BrowseRecordFragment newInstance(int index) {
        BrowseRecordFragment fragment = new BrowseRecordFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_browse_record, container, false);
        YesNoHelper.getSharedHelper(mContext).addDelegate(this);

        // Must follow the inflate above because setEmptyView looks up tvDesc through the view
        // field, and it needs mContext from onAttach.
        setEmptyView();
        this.initBrowseRecordList(view);
        mIsViewLoaded = true;

        return view;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }


    private void initBrowseRecordList(View view) {
        // The spinner stays visible until showMemberData hides it, or until willBeDisplayed hides
        // it when there is nothing to load.
        view.findViewById(R.id.progress_layout).setVisibility(View.VISIBLE);
        tvBadge = (AutoResizeTextView) view.findViewById(R.id.tvUnreadNum);
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_recycler_view);
        recyclerView.setHasFixedSize(false);

        // use a linear layout manager
        layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(layoutManager);

        // negative top offset so the cells overlap vertically
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private static final int vertOverlap = -15;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the top edge gets an offset, -15 dp converted to pixels; left, right and
                // bottom stay 0.
                outRect.set(0
                        , GeneralHelper.convertDp2Px(mContext, -15.0)
                        ,0
                        ,0);
            }


        });

        mMemberRequest = new MemberRequest(getContext());
        // Routes the read-flag update result and request errors to
        // didMemberRequest_BrowseRecordUpdateUnreadFinished and didMemberRequest_Error.
        mMemberRequest.mDelegate = this;

        mRecyclerViewScrollListener =  new RecyclerViewScrollListener(getContext()) {
            @Override
            public void onLoadMore(int current_page, String firstShowTime) {

                // Skips the page request while the loader is already fetching this key, so no
                // second null loading cell is added.
                if (mDataDict.mIsRequesting) {
                    return;
                }

                // The null row is the loading cell. showMemberData replaces the whole list when
                // the page arrives, and dismissLoadMoreProgressBar only removes a null that is
                // still last.
                mDataset.add(null);
                mAdapter.notifyItemInserted(mDataset.size() - 1);

                // current_page and firstShowTime are not used; only the key is passed, and the
                // loader decides which page comes next.
                DataLoader.SharedLoader(getContext()).requestMemberListingWithKey(mDataKey);
            }

            @Override
            public void onPreloadLoadMore(int firstVisibleItem, int lastVisibleItem, int firstCompleteVisibleItem, int lastCompleteVisibleItem) {
                // loop for visible item, and start to preload image
                PicassoHelper.cancelPreloadImage(getContext());

                if(mDataset == null) {
                    return;
                }

                // Indices past the end of the list and null placeholders are skipped. For example,
                // with 20 rows a range of 13..30 preloads only indices 13 to 19.
                for(int i=firstVisibleItem; i<=lastVisibleItem; i++) {

                    if(i >= mDataset.size()) {
                        continue;
                    }

                    Member m = mDataset.get(i);
                    if(m == null) {
                        continue;
                    }
                    String photoUrl = AppGlobal.getPhotoUrl(m.mPhoto);

                    // getContext() returns null once the fragment is detached, so it is checked
                    // for each photo, not once before the loop.
                    if(getContext() != null) {
                        PicassoHelper.preloadImage(getContext(), photoUrl);
                    }
                }

                // Fully visible rows are usually inside the visible range already, so their photos
                // may be requested twice.
                for(int i=firstCompleteVisibleItem; i<=lastCompleteVisibleItem; i++) {
                    if(i >= mDataset.size()) {
                        continue;
                    }

                    Member m = mDataset.get(i);
                    if(m == null) {
                        continue;
                    }
                    String photoUrl = AppGlobal.getPhotoUrl(m.mPhoto);

                    if(getContext() != null) {
                        PicassoHelper.preloadImage(getContext(), photoUrl);
                    }
                }
            }
        };

        recyclerView.addOnScrollListener(
                mRecyclerViewScrollListener
        );

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sl);
        // refresh setting
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The old data is kept before refresh() clears the key, so the order of these two
                // calls matters. When canRefresh is false nothing is requested, and the spinner is
                // stopped at once or it would keep spinning.
                if(DataLoader.SharedLoader(getContext()).canRefresh(mDataKey)) {
                    // keep old data
                    DataLoader.SharedLoader(getContext()).keepOldDataForErrorUse(mDataKey);
                    BrowseRecordFragment.this.refresh();

                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }

        );
    }

    private void setEmptyView() {
        tvDesc = (TextView) view.findViewById(R.id.tvDesc);
        // The app name is passed as the format argument of the empty-state description string.
        String appName = mContext.getResources().getString(R.string.app_name);
        tvDesc.setText(mContext.getResources().getString(R.string.browse_record_desc_empty,appName));
    }

    @Override
    public void willBeDisplayed() {

        // Until onCreateView has run there are no views to update, so the call reposts itself
        // every 100 ms until mIsViewLoaded is true.
        if (!mIsViewLoaded) {

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BrowseRecordFragment.this.willBeDisplayed();
                }
            }, 100);
        } else {

            super.willBeDisplayed();
            DataLoader.SharedLoader(mContext).addDelegate(this);

            // check expired data
            DataLoader.SharedLoader(mContext).checkAndClearExpriedData(mDataKey);

            mDataDict = DataLoader.SharedLoader(mContext).getDataWithKey(mDataKey);
            mDataDict.mIsUsing = true;

            // While a request is in flight only the spinner is shown; the data arrives later
            // through didDataLoadFininsh. Loaded data, or a list already at its last page, is
            // shown from cache. Anything else starts a new request.
            if (mDataDict.mIsRequesting) {

                view.findViewById(R.id.progress_layout).setVisibility(View.VISIBLE);
            } else {

                if (mDataDict.mIsLoaded || mDataDict.mIsLastPage) {
                    view.findViewById(R.id.progress_layout).setVisibility(View.GONE);
                    this.showMemberData();
                } else {

                    view.findViewById(R.id.progress_layout).setVisibility(View.VISIBLE);
                    DataLoader.SharedLoader(mContext).requestMemberListingWithKey(mDataKey);
                }
            }


        }
    }

    @Override
    public void willBeHidden() {
        super.willBeHidden();

        // Clears the unread flag on every loaded row and redraws the list. mIsUnreadRecordSent is
        // left as it is, so rows already reported are not sent again.
        if (this.mContext != null) {

            DataLoader.SharedLoader(mContext).removeDelegate(this);

            if (mDataset != null) {
                for(Member m : mDataset) {
                    if(m == null) {
                        continue;
                    }
                    m.mIsUnreadRecord = false;
                }
            }

            if(mAdapter != null) {
                mAdapter.myNotifyDataSetChanged();
            }

        }
    }

    @Override
    public void refresh() {
        // Clearing the key first makes the request start again from a fresh DataObject; the result
        // comes back through didDataLoadFininsh.
        DataLoader.SharedLoader(mContext).clearDataWithKey(mDataKey);
        DataLoader.SharedLoader(mContext).requestMemberListingWithKey(mDataKey);

    }

    @Override
    public void goToTop() {

        // Returns early for a negative index, or when the view has not been created yet. The cast
        // below relies on the LinearLayoutManager set in initBrowseRecordList.
        int cellType = this.getArguments().getInt("index", 0);

        if (cellType < 0) {
            return;
        }

        if(recyclerView == null) {
            return;
        }

        LinearLayoutManager mLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
        mLayoutManager.scrollToPositionWithOffset(0,0);

    }


    /**
     * Removes only a trailing null. notifyItemRemoved gets the size after removal, which is the
     * removed index. For example, with 21 items and a null at 20, the list shrinks to 20 and
     * notifyItemRemoved(20) is called.
     */
    private void dismissLoadMoreProgressBar() {

        if(mDataset != null && mAdapter != null && mDataset.size() > 0) {
            if(mDataset.get(mDataset.size()-1) == null) {
                mDataset.remove(mDataset.size()-1);
                mAdapter.notifyItemRemoved(mDataset.size());
            }
        }
    }

    /**
     * Returns the index of the first non-null member whose pkey matches without regard to case, or
     * -1 when none matches. After showMemberData, real rows start at index 1 because of the
     * leading null.
     */
    public int getPositionWithPkey(String pkey) {
        if(mDataset != null) {
            for (Member m : mDataset) {
                if (m == null) {
                    continue;
                }

                if (m.mPkey.equalsIgnoreCase(pkey) ) {

                    return mDataset.indexOf(m);
                }

            }
        }

        return -1;
    }


    /**
     * Returns null for -1. It may also return null for a valid position whose row is not currently
     * bound on screen.
     */
    public RecyclerView.ViewHolder getViewHolderWithPosition(int position) {

        if(position == -1) {
            return null;
        }

        return recyclerView.findViewHolderForAdapterPosition(position);
    }


    /**
     * Sends one request that lists every unread row not yet reported, for example
     * "[{'pkey':'A'},{'pkey':'B'}]" for pkeys A and B. Each row is marked as sent while the string
     * is built, so a later call skips it. No request is made when nothing new is found.
     */
    public void updateBrowseRecordUnreadFlag(){
        if(mDataset != null && mDataset.size() > 0) {
            String finalString = "";

            for (Member m : mDataset) {
                if (m == null) {
                    continue;
                }

                if (m.mIsUnreadRecord && !m.mIsUnreadRecordSent) {

                    if (finalString.length() > 0) {
                        finalString += ",";
                    }

                    m.mIsUnreadRecordSent = true;

                    finalString += "{" + "'pkey':" + "'" + m.mPkey + "'" + "}";
                }

            }

            if(finalString.length() > 0) {
                mMemberRequest.updateBrowseRecordReadFlag("[" + finalString + "]");
            }
        }
    }


    public void showMemberData() {

        // Until the fragment is added, getResources() and the views cannot be used, so the call
        // reposts itself every 100 ms.
        if(isAdded() == false) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BrowseRecordFragment.this.showMemberData();
                }
            }, 100);

            return;
        }

        // Hands the loader's paging state to the scroll listener before the list is rebuilt.
        mRecyclerViewScrollListener.firstShowTime = mDataDict.mFirstShowTime;
        mRecyclerViewScrollListener.isLastPage = mDataDict.mIsLastPage;
        // The rebuild also drops any trailing loading cell. When mListingData is empty the list
        // becomes just [null], and dismissLoadMoreProgressBar below removes that entry too,
        // leaving a size of 0, which isEmptyList reports as empty.
        mDataset.clear();
        mDataset.add(null);
        mDataset.addAll(mDataDict.mListingData);

        // Scrolls only on the first page, so appending a later page keeps the user's scroll
        // position.
        if (mDataDict.mCurrentPage == 1) {

            LinearLayoutManager mLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
            mLayoutManager.scrollToPositionWithOffset(0,0);
        }

        // Reads the current DataObject for the key again; the result code, total and message come
        // from it.
        mDataDict = DataLoader.SharedLoader(mContext).getDataWithKey(mDataKey);
        browseRecordResultCode = mDataDict.mBrowseRecordResultCode;
        browseRecordTotalNum = mDataDict.mTotal;
        emptyMsg = mDataDict.mMessage;

        if(!mDataDict.mIsEmptyList){
            updateBrowseRecordUnreadFlag();
        }

        // Result codes 4 to 7 show the badge as the total followed by "+", for example "30+" for a
        // total of "30". Tapping it opens PaymentPlanActivity with comeFrom 7.
        if(browseRecordResultCode.equals("4") || browseRecordResultCode.equals("5") || browseRecordResultCode.equals("6") || browseRecordResultCode.equals("7")) {
            tvBadge.setVisibility(View.VISIBLE);
            tvBadge.setText(browseRecordTotalNum + "+");
            tvBadge.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    Intent vipIntent = new Intent(mContext, PaymentPlanActivity.class);
                    vipIntent.putExtra("comeFrom", 7);
                    mContext.startActivity(vipIntent);
                    AnimationHelper.intentDialogAnimation(mContext);
                }
            });
        }

        // The adapter is built once and set on the RecyclerView. Later calls only notify it,
        // because it already holds this same mDataset list.
        if (mAdapter == null) {

            mAdapter = new BrowseRecordAdapter(getContext(), mDataset);
            mAdapter.setOnItemClickListener(new BrowseRecordAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    // position indexes the adapter's list, which is mDataset, so placeholder rows
                    // come back as null and are ignored.
                    Member m = mAdapter.mDataset.get(position);

                    if(m == null || m.isBlur) {
                        return;
                    }

                    Context vContext = view.getContext();
                    Intent i;
                    // Tapping your own entry opens SelfProfileActivity, and any other member opens
                    // MemberProfileActivity. In both cases the Member is handed over through the
                    // static setTempMemberData, and its keys go as extras.
                    if(AppGlobal.mMember().mPkey.equals(m.mPkey)){
                        SelfProfileActivity.setTempMemberData(m);
                        i = new Intent(vContext, SelfProfileActivity.class);
                    }else{
                        MemberProfileActivity.setTempMemberData(m);
                        i = new Intent(vContext, MemberProfileActivity.class);
                    }
                    i.putExtra("randomKey", m.mRandomKey);
                    i.putExtra("userKey", m.mPkey);
                    i.putExtra("position", position);
                    vContext.startActivity(i);

                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });


            mAdapter.setDelegateListener(new BrowseRecordAdapter.Delegate() {
                @Override
                public boolean isEmptyList() {


                    // Reports empty either when the DataObject flags an empty list or when the
                    // local list has no entries.
                    if(mDataDict.mIsEmptyList == true || mDataset == null || mDataset.size() == 0) {
                        return true;
                    } else {
                        return false;
                    }

                }

                @Override
                public void setEmptyViewContent(View tvContent, View btnMatch) {
                    // The casts assume the adapter passes a TextView and a Button.
                    TextView tvFeedbackContent = (TextView) tvContent;
                    Button btnChatFragment = (Button) btnMatch;

                    tvFeedbackContent.setText(emptyMsg);
                    // Code "2" turns the button into a link to the photo upload screen.
                    // Code "3" turns the button into a link to the own
                    // profile. The button is visible only for these two codes.
                    if (browseRecordResultCode.equals("2")  ||  browseRecordResultCode.equals("3")) {
                        if(browseRecordResultCode.equals("2")) {
                            btnChatFragment.setText(getResources().getString(R.string.photo_manage_upload_photo));
                            btnChatFragment.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(mContext, UploadPhotoActivity.class);
                                    intent.putExtra("isPopup",true);
                                    mContext.startActivity(intent);
                                }
                            });
                        }else if (browseRecordResultCode.equals("3")){
                            btnChatFragment.setText(getResources().getString(R.string.self_profile_update));
                            btnChatFragment.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    SelfProfileActivity.setTempMemberData(AppGlobal.mMember());

                                    Intent i = new Intent(view.getContext(), SelfProfileActivity.class);
                                    i.putExtra("randomKey", AppGlobal.mMember().mRandomKey);
                                    i.putExtra("userKey", AppGlobal.mMember().mPkey);
                                    view.getContext().startActivity(i);
                                }
                            });
                        }

                        btnChatFragment.setVisibility(View.VISIBLE);

                    } else {

                        btnChatFragment.setVisibility(View.GONE);
                    }


                }

                @Override
                public void setHideViewContent(BrowseRecordAdapter.HideViewHolder hideViewHolder) {
                    // Shows the total after "+ ", for example "+ 30", and links to
                    // PaymentPlanActivity with comeFrom 7, like the badge. Unlike the badge's
                    // handler, this one runs no dialog animation.
                    hideViewHolder.mTVUnreadNum.setText("+ " + browseRecordTotalNum);
                    hideViewHolder.mTVUnreadNum.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                            Intent vipIntent = new Intent(mContext, PaymentPlanActivity.class);
                            vipIntent.putExtra("comeFrom", 7);
                            mContext.startActivity(vipIntent);
                        }
                    });
                }

                @Override
                public void onImageButtonLikeClick(View view, int position) {

                    Member m = mAdapter.mDataset.get(position);

                    if (m != null) {
                        // The outcome arrives asynchronously through YesNoHelperAddYesNoFinished
                        // or YesNoHelperAddYesNoFail, which find the row again by pkey.
                        YesNoHelper.getSharedHelper(mContext).addYesNo(m,true, false);
                    }
                }
            });

            recyclerView.setAdapter(mAdapter);

        } else {

            mAdapter.myNotifyDataSetChanged();
        }

        // remove loading cell
        this.dismissLoadMoreProgressBar();

        if (mRecyclerViewScrollListener != null) {
            mRecyclerViewScrollListener.setLoaded();
        }

        // Stops the pull-to-refresh spinner whether the data came from cache, a page load or a
        // refresh.
        swipeRefreshLayout.setRefreshing(false);

        view.findViewById(R.id.progress_layout).setVisibility(View.GONE);
    }

    @Override
    public void didDataLoadFininsh(String s) {

        // DataLoader notifies every registered delegate, so results for other keys are ignored.
        if (s.equalsIgnoreCase(mDataKey) == false) {
            return;
        }

        this.showMemberData();

        if (this.mRecyclerViewScrollListener != null) {

            // Preloads photos for indices 13 through preloadImageSize + 13; indices past the end
            // of the list are skipped. The second range, 0 to 0, covers only the leading null, so
            // it preloads nothing.
            int preloadFrom = 13;
            int preloadTo = RecyclerViewScrollListener.preloadImageSize + 13;
            this.mRecyclerViewScrollListener.onPreloadLoadMore(preloadFrom, preloadTo, 0, 0);
        }
    }

    @Override
    public void didDataLoadFail(String s) {

    }

    @Override
    public void didDataLoadRefresh(String s) {

        // Ignored unless the fragment is attached and the key matches. The spinner is shown on the
        // UI thread, but refresh() itself runs on the calling thread.
        if (!isAdded()) {
            return;
        }

        if (s.equalsIgnoreCase(mDataKey) == false) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.findViewById(R.id.progress_layout).setVisibility(View.VISIBLE);
            }
        });

        this.refresh();
    }

    @Override
    public void didMemberRequest_BrowseRecordUpdateUnreadFinished(String s) {
        // Once the server has the read flags, badge counts are marked to reload.
        BadgeReloadHelper.SharedHelper(getContext()).setReloadNow();
    }

    @Override
    public void didMemberRequest_Error(MemberRequest request, int requestType, String message, ETConnection.ConnectionErrorType errorType, int connectionResponseCode) {

        // When errorChecking returns true the error has already been handled, so no second alert
        // is shown.
        if (GeneralHelper.errorChecking(getContext(), errorType, connectionResponseCode)) {
            return;
        }

        switch (requestType) {

            // errors of the read-flag update are not shown
            case 8:
                break;
            default:

                AppGlobal.showAlertConfirmOnly(getContext(), AppGlobal.showErrorMeesageWithType(getContext(), message, errorType, this,request,requestType, connectionResponseCode), null);
                break;

        }
    }

    @Override
    public void YesNoHelperAddYesNoFinished(Boolean alreadyLikeBefore, String pkey) {

        // Sets mIsLiked only when the member was not liked before, and redraws the row either way.
        // The position comes from mDataset, which is the list the adapter holds.
        int position = getPositionWithPkey(pkey);

        if(position > -1) {

            if (!alreadyLikeBefore) {

                mAdapter.mDataset.get(position).mIsLiked = true;
            }

            mAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void YesNoHelperAddYesNo(String pkey) {
    }

    @Override
    public void YesNoHelperAddYesNoFail(String pkey) {

        // Redraws the row without changing any member state.
        int position = getPositionWithPkey(pkey);

        if(position > -1) {

            mAdapter.notifyItemChanged(position);
        }
    }
}
