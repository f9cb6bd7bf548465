/*
 * Shows a paged list of members for contact-info exchange, backed by the shared DataLoader cache
 * under mDataKey. willBeDisplayed registers the fragment as a loader delegate, picks a DataObject
 * snapshot, and either draws it or asks the loader for it; the loader then calls
 * didDataLoadFininsh, which redraws through showMemberData. Tapping a row opens a profile screen
 * whose result updates contact statuses in onActivityResult, and tapping a contact icon opens a
 * MemberContractDialog whose answer arrives in callResponse and is sent by ContactInfoRequest,
 * with replies handled by the didContactInfoRequest_ callbacks. The open dialog is shared state,
 * closed by didHideDialog on scroll, pause, view teardown and most navigation.
 */
package com.melvalor.app.content.activity.contactInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvalor.app.R;
import com.melvalor.app.content.MyApplication;
import com.melvalor.app.content.activity.Quota.PopupOrRedirectHelper;
import com.melvalor.app.content.activity.Quota.PurchaseQuotaPopupData;
import com.melvalor.app.content.activity.base.BaseFragment;
import com.melvalor.app.content.activity.base.RecyclerViewScrollListener;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.content.activity.chat.ChatMemberListFragment;
import com.melvalor.app.content.activity.memberprofile.MemberProfileActivity;
import com.melvalor.app.content.activity.memberprofile.SelfProfileActivity;
import com.melvalor.app.content.activity.payment.PaymentPlanActivity;
import com.melvalor.app.content.activity.photoVerification.PhotoVerificationActivity;
import com.melvalor.app.content.activity.sms.SmsBasicActivity;
import com.melvalor.app.content.dialog.MemberContractDialog;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.global.Constant;
import com.melvalor.app.content.helper.AnimationHelper;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.content.helper.PicassoHelper;
import com.melvalor.app.content.module.DataObject;
import com.melvalor.app.content.module.Member;
import com.melvalor.app.content.module.PhoneCountryCode;
import com.melvalor.app.framework.alertview.melvaLorAlertView;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.request.ContactInfoRequest;
import com.melvalor.app.request.DataLoader;
import com.melvalor.app.request.PhoneVerificationRequest;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;

public class ContactInfoFragment extends BaseFragment implements MemberContractDialog.MemberContractDelegate, DataLoader.DataLoaderDelegate, ContactInfoRequest.Delegate, PhoneVerificationRequest.Delegate {
    /**
     * Root view from onCreateView; findViewById and willBeDisplayed look child views up through
     * it.
     */
    private View view;

    private RecyclerViewScrollListener mRecyclerViewScrollListener;
    /**
     * Rows bound to the adapter. This same list instance is handed to ContactInfoAdapter, so it is
     * cleared and refilled in place, never replaced. A null entry is the load-more placeholder
     * appended in onLoadMore.
     */
    private ArrayList<Member> mDataset = new ArrayList<>();
    private ContactInfoAdapter mAdapter;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Set as the last step of onCreateView; willBeDisplayed polls it every 100 ms until true
     * because it touches views that exist only after inflation.
     */
    private boolean mIsViewLoaded = false;

    private Button btnSearchAgain;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout progressLayout;
    private LinearLayout progressSubmittingLayout;
    private LinearLayout viewEmpty;
    private RelativeLayout tipsContainer;
    private TextView tvEmptyDesc;
    private TextView tvTipsContent;
    private Context mContext;
    /**
     * Lets only one contact request run at a time: set in callResponse and cleared in both
     * ContactInfoRequest callbacks, success or error.
     */
    private boolean isRequesting = false;

    /**
     * This fragment as the dialog delegate, stored so the anonymous Runnable that builds the
     * dialog can pass it, since "this" there is the Runnable.
     */
    MemberContractDialog.MemberContractDelegate mdelegate;
    /**
     * The open contact dialog, or null when none is shown; while it is non-null, a row tap closes
     * it instead of opening a profile.
     */
    MemberContractDialog memberContractDialog;
    /**
     * Snapshot of the loader's DataObject for mDataKey that rows are drawn from. It is replaced
     * only when the loader's copy is loaded, so a refresh in progress does not blank the visible
     * list.
     */
    private DataObject mDataDict;
    /**
     * Cache key for this listing in DataLoader; also the suffix of the preference key checked in
     * willBeDisplayed.
     */
    private String mDataKey = "kType_ContactInfoListing";

    private ContactInfoRequest contactInfoRequest;
    private PhoneVerificationRequest mPhoneVerificationRequest;
    /**
     * Row index of the last tapped contact icon, read by callResponse when the dialog answers.
     */
    private int selectedPosition;
    /**
     * Member randomKey from the same icon tap, sent with the contact request.
     */
    private String selectedRandomKey;

    /**
     * Request code for profile screens opened from a row; onActivityResult reacts only to this
     * code.
     */
    private static final int RequestCode_MemberProfile = 100;
    private static final int RequestCode_PurchaseQuota = 101;
    /**
     * When true, the next didDataLoadFininsh for this key redraws even if the snapshot is already
     * loaded. Set by refresh and by the preference flag in willBeDisplayed, cleared after that
     * redraw.
     */
    private boolean isManualRefresh = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        didHideDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        didHideDialog();
        DataLoader.SharedLoader(mContext).removeDelegate(this);
    }

    /**
     * Stores listIndex under "index"; goToTop reads it back with default 0.
     */
    public static ContactInfoFragment newInstance(int listIndex) {
        ContactInfoFragment f = new ContactInfoFragment();
        Bundle args = new Bundle();
        args.putInt("index", listIndex);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_contact_exchange, container, false);
        findViewById();

        initContactInfoList(view);

        mdelegate = this;
        // Empty-state button: closes the dialog and asks the host to switch to search. The host
        // must be a MainContentActivity, otherwise the cast throws ClassCastException.
        btnSearchAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                didHideDialog();
                ((MainContentActivity) mContext).intentToSearchView();
            }
        });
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == RequestCode_MemberProfile) {
            int position = data.getIntExtra("position", -1);
            // Missing extra gives -1; that or an index beyond the current list (which may have
            // been reloaded meanwhile) is ignored.
            if (position < 0 || position >= mDataset.size()) {
                return;
            }

            Member mm = mDataset.get(position);
            // Each type in Constant.contactArr is read as a string extra; only types with a
            // non-empty value are updated, the rest keep their status.
            for (String contactType: Constant.contactArr) {
                String replyStatus = data.getStringExtra(contactType);
                if (!TextUtils.isEmpty(replyStatus)) {
                    mm.updateContactStatusWWithType(contactType, replyStatus);
                }
            }

            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Binds views; must run after inflation and before initContactInfoList, which uses
     * progressLayout and recyclerView.
     */
    private void findViewById() {
        this.tipsContainer = (RelativeLayout)view.findViewById(R.id.tipsContainer);
        this.tvTipsContent = (TextView)view.findViewById(R.id.tvTipsContent);
        this.viewEmpty = (LinearLayout) view.findViewById(R.id.viewEmpty);
        this.tvEmptyDesc = (TextView)view.findViewById(R.id.tvEmptyDesc);
        this.btnSearchAgain = (Button) view.findViewById(R.id.btnSearchAgain);
        this.recyclerView = (RecyclerView)view.findViewById(R.id.fragment_recycler_view);
        this.progressLayout = (LinearLayout) view.findViewById(R.id.progress_layout);
        this.progressSubmittingLayout = (LinearLayout) view.findViewById(R.id.progress_submitting);
    }

    private void initContactInfoList(View v) {
        // The main spinner stays up until showMemberData hides it at the end of its first draw.
        this.progressLayout.setVisibility(View.VISIBLE);
        this.recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // Both request objects report back to this fragment through their mDelegate fields.
        contactInfoRequest = new ContactInfoRequest(getActivity());
        contactInfoRequest.mDelegate = this;

        mPhoneVerificationRequest = new PhoneVerificationRequest(getActivity());
        mPhoneVerificationRequest.mDelegate = this;

        // Drags close the dialog, onLoadMore fetches the next page, and onPreloadLoadMore warms
        // the image cache for nearby rows.
        this.mRecyclerViewScrollListener = new RecyclerViewScrollListener(getContext()) {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // did scroll
                    didHideDialog();
                }
            }

            @Override
            public void onLoadMore(int currentPage, String firstShowTime) {
                // Skips when the snapshot says a request is already running, so no second
                // placeholder row or duplicate page request is made.
                if (mDataDict.mIsRequesting) {
                    return;
                }

                // The null row shows as a loading footer until showMemberData rebuilds the list
                // from the loaded snapshot.
                mDataset.add(null);
                mAdapter.notifyItemInserted(mDataset.size() - 1);

                DataLoader.SharedLoader(getContext()).requestContactInfoListingWithKey(mDataKey);
            }

            @Override
            public void onPreloadLoadMore(int startFirstIndex, int endFirstIndex, int startLastIndex, int endLastIndex) {
                PicassoHelper.cancelPreloadImage(getContext());
                if (mDataset == null) {
                    return;
                }
                for (int i = startFirstIndex; i <= endFirstIndex; i++) {
                    if (i < mDataset.size()) {
                        if (mDataset.get(i) == null) {
                            continue;
                        }
                        Member member = mDataset.get(i);
                        if (member != null) {
                            String photoURL = AppGlobal.getPhotoUrl(member.mPhoto);
                            if (getContext() != null) {
                                PicassoHelper.preloadImage(getContext(), photoURL);
                            }
                        }
                    }
                }
                for (int i = startLastIndex; i <= endLastIndex; i++) {
                    if (i < mDataset.size()) {
                        if (mDataset.get(i) == null) {
                            continue;
                        }
                        Member member = mDataset.get(i);
                        if (member != null) {
                            String photoURL = AppGlobal.getPhotoUrl(member.mPhoto);
                            if (getContext() != null) {
                                PicassoHelper.preloadImage(getContext(), photoURL);
                            }
                        }
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(this.mRecyclerViewScrollListener);

        // Pull-to-refresh clears this key's cached data and reloads it through refresh.
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.sl);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When the loader refuses the refresh, no load callback will follow, so the
                // spinner must be stopped here. keepOldDataForErrorUse is called before refresh
                // clears the key.
                if (DataLoader.SharedLoader(getContext()).canRefresh(mDataKey)) {
                    DataLoader.SharedLoader(getContext()).keepOldDataForErrorUse(mDataKey);
                    refresh();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void willBeDisplayed() {
        if (mIsViewLoaded == false) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    willBeDisplayed();
                }
            }, 100);
            return;
        }
        super.willBeDisplayed();

        viewEmpty.setVisibility(View.GONE);

        // Registering here and unregistering in willBeHidden limits load callbacks to while the
        // tab is displayed.
        DataLoader.SharedLoader(getContext()).addDelegate(this);

        String yesNoSearchKey = "YesNoSearch_" + this.mDataKey;
        // A stored "YesNoSearch_" flag is consumed once: it is removed, the loader's object is
        // used directly rather than cloned, the list scrolls to top, and isManualRefresh makes the
        // coming load callback redraw.
        if (getContext().getSharedPreferences("melvaLor", 0).contains(yesNoSearchKey)) {
            isManualRefresh = true;
            getContext().getSharedPreferences("melvaLor", 0).edit().remove(yesNoSearchKey).apply();

            this.mDataDict = DataLoader.SharedLoader(getContext()).getDataWithKey(this.mDataKey);
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        } else {
            DataLoader.SharedLoader(getContext()).getOtherData(this.mDataKey);
            DataObject newDataObj = DataLoader.SharedLoader(getContext()).getDataWithKey(this.mDataKey);

            // Otherwise the snapshot is replaced only when there is none yet or the loader's copy
            // is loaded, and the list jumps to top when mFirstShowTime differs from the previous
            // snapshot's.
            if (this.mDataDict == null || newDataObj.mIsLoaded) {
                if (this.mDataDict != null && recyclerView != null && !this.mDataDict.mFirstShowTime.equals(newDataObj.mFirstShowTime)) {
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                }
                this.mDataDict = (DataObject) newDataObj.clone();
            }
        }
        this.mDataDict.mIsUsing = true;

        // Three states: a request already running shows the spinner and waits for its callback;
        // loaded or last-page data is drawn now; anything else starts the first request.
        if (this.mDataDict.mIsRequesting) {
            view.findViewById(R.id.progress_layout).setVisibility(View.VISIBLE);
        } else if (this.mDataDict.mIsLoaded || this.mDataDict.mIsLastPage) {
            view.findViewById(R.id.progress_layout).setVisibility(View.GONE);
            showMemberData();
        } else {
            view.findViewById(R.id.progress_layout).setVisibility(View.VISIBLE);
            DataLoader.SharedLoader(getContext()).requestContactInfoListingWithKey(this.mDataKey);
        }
    }

    @Override
    public void willBeHidden() {
        super.willBeHidden();
        if (this.mContext != null) {
            DataLoader.SharedLoader(mContext).removeDelegate(this);

            // 清除 new 標籤
            if (mDataset != null) {
                for (Member member: mDataset) {
                    if (member == null) {
                        continue;
                    }
                    member.mIsUnreadRecord = false;
                }
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void refresh() {
        DataLoader.SharedLoader(mContext).clearDataWithKey(mDataKey);
        DataLoader.SharedLoader(mContext).requestContactInfoListingWithKey(mDataKey);
        isManualRefresh = true;
    }

    @Override
    public void goToTop() {
        int index = getArguments().getInt("index", 0);
        if (index >= 0 && recyclerView != null) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        }
    }

    /**
     * Removes a trailing null placeholder. The removal notice uses the new size, which equals the
     * old last index: size 21 with null at 20 becomes size 20, and item 20 is reported removed.
     */
    private void dismissLoadMoreProgressBar() {
        if (mDataset != null && mAdapter != null) {
            if (mDataset.size() > 0 && mDataset.get(mDataset.size() - 1) == null) {
                mDataset.remove(mDataset.size() - 1);
                mAdapter.notifyItemRemoved(mDataset.size());
            }
        }
    }

    /**
     * 200 ms fade of the overlay that covers the list while a contact request runs;
     * hideSubmittingProgress reverses it.
     */
    private void showSubmittingProgress() {
        AnimationHelper.animateFadeIn(progressSubmittingLayout, 200);
    }

    private void hideSubmittingProgress() {
        AnimationHelper.animateFadeOut(progressSubmittingLayout, 200);
    }

    public void showMemberData() {
        // Re-posts itself every 100 ms until the fragment is added, since it needs getContext and
        // the bound views.
        if (!this.isAdded()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showMemberData();
                }
            }, 100);
            return;
        }

        DataObject newDataObj = DataLoader.SharedLoader(getContext()).getDataWithKey(this.mDataKey);

        // Takes a fresh clone only when the loader's copy is loaded and no request is running for
        // it, so a partly loaded page never replaces the snapshot.
        if (mDataDict == null || (newDataObj.mIsLoaded && !newDataObj.mIsRequesting)) {
            mDataDict = (DataObject) newDataObj.clone();
        }

        // Rows are copied from the snapshot after it is swapped above, so the rows shown match
        // the snapshot.
        mRecyclerViewScrollListener.firstShowTime = mDataDict.mFirstShowTime;
        // The scroll listener uses these for its next load-more decision.
        mRecyclerViewScrollListener.isLastPage = mDataDict.mIsLastPage;

        // Clearing drops the placeholder added by onLoadMore; dismissLoadMoreProgressBar then
        // removes a trailing null only if the snapshot's own list ends with one.
        mDataset.clear();
        mDataset.addAll(this.mDataDict.mListingData);

        dismissLoadMoreProgressBar();

        if (mDataset.size() == 0) {
            this.viewEmpty.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mDataDict.mMessage)) {
                // A literal backslash-n in the server message is turned into a real line break.
                this.tvEmptyDesc.setText(mDataDict.mMessage.replace("\\n", "\n"));
            }

            // The search button shows only when the snapshot asks for it.
            this.btnSearchAgain.setVisibility(mDataDict.mShowSearchButton ? View.VISIBLE : View.GONE);
        } else {
            this.viewEmpty.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(mDataDict.mTips)) {
            this.tipsContainer.setVisibility(View.GONE);
        } else {
            this.tipsContainer.setVisibility(View.VISIBLE);
            this.tvTipsContent.setText(mDataDict.mTips);
        }

        // The adapter and its click listener are built once, on the first draw; later draws only
        // notify, relying on the shared mDataset instance.
        if (mAdapter == null) {
            mAdapter = new ContactInfoAdapter(getContext(), mDataset);
            mAdapter.setOnItemClickListener(new ContactInfoAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Member mm = mAdapter.mDataset.get(position);
                    // Placeholder and blurred rows do nothing. While a dialog is open, the tap
                    // only closes it.
                    if (mm == null || mm.isBlur) {
                        return;
                    }
                    if (memberContractDialog == null) {
                        // The tapped member is handed to the profile screen through a static
                        // setter; the current user's own row opens SelfProfileActivity, any other
                        // opens MemberProfileActivity.
                        if (AppGlobal.mMember().mPkey.equals(mm.mPkey)) {
                            SelfProfileActivity.setTempMemberData(mm);
                        } else {
                            MemberProfileActivity.setTempMemberData(mm);
                        }
                        Intent i = new Intent(view.getContext(), AppGlobal.mMember().mPkey.equals(mm.mPkey) ? SelfProfileActivity.class : MemberProfileActivity.class);

                        i.putExtra("randomKey", mm.mRandomKey);
                        i.putExtra("userKey", mm.mPkey);
                        // Read back in onActivityResult to find the row whose statuses changed.
                        i.putExtra("position", position);
                        i.putExtra("comeFrom", "ContactInfoFragment");

                        startActivityForResult(i, RequestCode_MemberProfile);
                    } else {
                        didHideDialog();
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }

                @Override
                public void onContactIconClick(View view, String type, int position) {
                    // The position and randomKey are kept for callResponse, which fires later from
                    // the dialog.
                    final Member mm = mDataset.get(position);
                    selectedPosition = position;
                    selectedRandomKey = mm.mRandomKey;

                    Map<String, String> blurDataMap = null;
                    String mszBlurItem = null;
                    // The blur content for the tapped contact type feeds the dialog; a JSON error,
                    // a null map or no entry for the type means no dialog opens.
                    try {
                        blurDataMap = mm.getBlurContentWithMap();
                        mszBlurItem = blurDataMap.get(type);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (blurDataMap == null) {
                        return;
                    }
                    final String finalMszBlurItem = mszBlurItem;
                    if (finalMszBlurItem == null) {
                        return;
                    }

                    final int[] location = new int[2];
                    view.getLocationInWindow(location);

                    // If the icon sits within 150 dp plus 25 dp of the screen bottom, the list
                    // scrolls up so the dialog fits. With 2000 px height and 3 px per dp, the
                    // limit is 2000 − 450 − 75 = 1475, so an icon at y 1600 scrolls by
                    // getScrollY() + 525.
                    int screenHeight = getResources().getDisplayMetrics().heightPixels;
                    int showContactHeight = GeneralHelper.convertDp2Px(view.getContext(), 150.0);
                    if (location[1] > screenHeight - showContactHeight - GeneralHelper.convertDp2Px(view.getContext(), 25.0)) {
                        recyclerView.smoothScrollBy(0, recyclerView.getScrollY() + showContactHeight + GeneralHelper.convertDp2Px(view.getContext(), 25.0));
                    }

                    // The 200 ms delay lets the smooth scroll move the icon before its position is
                    // read again inside the Runnable.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (memberContractDialog != null) {
                                // Tapping the same member and type while its dialog is created
                                // closes it as a toggle; any other open dialog is closed before
                                // the new one is built.
                                if (memberContractDialog.isCreatedView && (memberContractDialog.getMemberPkey().equals(mm.mPkey) && memberContractDialog.getType().equals(type))) {
                                    didHideDialog();
                                    return;
                                }
                                didHideDialog();
                            }

                            Rect frame = new Rect();
                            // The visible frame's top is taken as the status bar height, read from
                            // the activity stored in MyApplication.
                            MyApplication.getApplication().mCurrentActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

                            int statusBarHeight = frame.top;

                            view.getLocationOnScreen(location);
                            // Places the dialog 5 dp below and 5 dp left of the icon. With screen
                            // y 900, status bar 75, icon height 60 and 5 dp as 15 px, the top is
                            // 900 − 75 + 60 + 15 = 900.
                            location[1] = location[1] - statusBarHeight + view.getHeight() + GeneralHelper.convertDp2Px(view.getContext(), 5.0);
                            location[0] -= GeneralHelper.convertDp2Px(view.getContext(), 5.0);

                            memberContractDialog = MemberContractDialog.newInstance(type, finalMszBlurItem, mm, location, 0, mdelegate);
                            memberContractDialog.show(getActivity().getFragmentManager(), "Dialog_Member_Contact");
                        }
                    }, 200);
                }
            });

            recyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }

        if (mRecyclerViewScrollListener != null) {
            mRecyclerViewScrollListener.setLoaded();
        }

        // Every draw stops the pull spinner and hides the main spinner, whichever path led here.
        swipeRefreshLayout.setRefreshing(false);
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void callResponse(String type) {
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        requestContact(type, selectedRandomKey, selectedPosition);
    }

    @Override
    public void didDataLoadFininsh(String key) {
        DataObject newDataObj = DataLoader.SharedLoader(getContext()).getDataWithKey(this.mDataKey);
        if (key.equalsIgnoreCase(this.mDataKey) && (!this.mDataDict.mIsLoaded || newDataObj.mCurrentPage > 1 || isManualRefresh)) {
            showMemberData();
            isManualRefresh = false;
            if (mRecyclerViewScrollListener != null) {
                mRecyclerViewScrollListener.onPreloadLoadMore(13, 13 + RecyclerViewScrollListener.preloadImageSize, 0, 0);
            }
        }
    }

    @Override
    public void didDataLoadRefresh(String key) {
        if (!this.isAdded()) {
            return;
        }

        if (!key.equalsIgnoreCase(this.mDataKey)) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressLayout.setVisibility(View.VISIBLE);
            }
        });
        refresh();
    }

    @Override
    public void didDataLoadFail(String key) {

    }

    private void requestContact(String type, String randomKey, int position) {
        // The overlay stays until one of the two ContactInfoRequest callbacks hides it.
        showSubmittingProgress();
        contactInfoRequest.requestContact(type, randomKey, position);
    }

    @Override
    public void didContactInfoRequest_AskForContactFinishe(String message, String contactType, int position,
                                                           int redirectActionType, int showPopUpType, ArrayList<PhoneCountryCode> mPhoneCountryCodeArrayList, String userCountry, String desc, String provider, PurchaseQuotaPopupData purchaseData, String iconURLL, boolean showHaveCodeButton) {
        // Redirect 12 opens SMS verification and 3 opens photo verification. Both return after
        // the submitting overlay is hidden. Any other value counts as success.
        isRequesting = false;
        hideSubmittingProgress();
        if (redirectActionType == 12) {
            intentToSMS(mPhoneCountryCodeArrayList, userCountry, desc, provider, iconURLL, showHaveCodeButton);
            return;
        } else if (redirectActionType == 3) {
            showPhotoVerification(message);
            return;
        }
        // The server's message replaces the default success text when present.
        String msg = getResources().getString(R.string.contact_exchange_request_success);
        if (!TextUtils.isEmpty(message)) {
            msg = message;
        }

        final melvaLorAlertView alertView = new melvaLorAlertView(getActivity());
        alertView.setTitle(getResources().getString(R.string.Activity_Msg_Alert_Title));
        alertView.addMessage(msg);
        alertView.addButton(getResources().getString(R.string.general_confirm), null);
        alertView.show(getActivity());

        // Sets the contact type's status to "2" on the returned row through the adapter's list,
        // which is mDataset, and redraws only that row.
        mAdapter.mDataset.get(position).updateContactStatusWWithType(contactType, "2");
        mAdapter.notifyItemChanged(position);

        // Tells the chat member list a contact was requested and clears its cached listing so it
        // reloads.
        ChatMemberListFragment.HasRequestedContact = true;
        DataLoader.SharedLoader(getContext()).clearDataWithKey("kType_ChatListing_AllMember");
    }

    @Override
    public void didContactInfoRequest_Error(ContactInfoRequest request, int requestCode, String errorMessage, ETConnection.ConnectionErrorType errorType, int status, int redirectActionType,
                                            int showPopUpType, String type, int triggerPosition, int option, String countryCode, boolean canEditCountryCode, ArrayList<PhoneCountryCode> mPhoneCountryCodeArrayList, String userCountry, String desc, String provider, Map<String, Object> items,String iconURLL,boolean showHaveCodeButton) {
        isRequesting = false;
        hideSubmittingProgress();
        if (GeneralHelper.errorChecking(getContext(), errorType, status)) {
            return;
        }

        if (PopupOrRedirectHelper.show(getActivity(), redirectActionType, showPopUpType, items, null)) {
            return;
        }

        // Redirect 1 opens the payment plan as a popup, after a confirm alert when there is a
        // message.
        if (redirectActionType == 1) {
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    didHideDialog();
                    Intent i = new Intent(getContext(), PaymentPlanActivity.class);
                    i.putExtra("isPopup", true);
                    i.putExtra("comeFrom", 3);
                    mContext.startActivity(i);
                    AnimationHelper.intentDialogAnimation(getActivity());
                }
            };
            if (errorMessage != null && !errorMessage.isEmpty()) {
                AppGlobal.showAlertConfirmOnly(getActivity(), errorMessage, onClickListener);
            } else {
                // With no message the payment screen opens at once; the listener ignores its view
                // argument, so null is fine.
                onClickListener.onClick(null);
            }
        } else {
            if (redirectActionType == 12) {
                intentToSMS(mPhoneCountryCodeArrayList, userCountry, desc, provider, iconURLL, showHaveCodeButton);
                return;
            } else if (redirectActionType == 3) {
                showPhotoVerification(errorMessage);
                return;
            }
            // Second chance for the helper, now with a delegate whose callback does nothing; when
            // it declines, a generic error alert is shown.
            if (PopupOrRedirectHelper.show(getActivity(), redirectActionType, showPopUpType, items, new PopupOrRedirectHelper.Delegate() {
                @Override
                public void didPopup(int requestCode, int resultCode, Intent data) {

                }
            })) {
                return;
            }

            AppGlobal.showAlertConfirmOnly(getContext(), AppGlobal.showErrorMeesageWithType(getContext(), errorMessage, errorType, this, request, requestCode, status), null);
        }
    }

    private void showPhotoVerification(String msg) {
        // With a message, ask first; otherwise open photo verification directly
        if (msg != null && msg.length() > 0) {
            melvaLorAlertView alertView = new melvaLorAlertView(getActivity());
            alertView.setTitle(R.string.Activity_Msg_Alert_Title);
            alertView.addMessage(msg);
            alertView.addButton(R.string.general_cancel, null);
            alertView.addButton(R.string.self_profile_photo_verification_run, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calling again with null takes the else branch and starts
                    // PhotoVerificationActivity.
                    showPhotoVerification(null);
                    didHideDialog();
                }
            });
            alertView.show(getActivity());
        } else {
            Intent i = new Intent(mContext, PhotoVerificationActivity.class);
            mContext.startActivity(i);
        }
    }

    /**
     * Opens SMS phone verification with function "VerifyPhone", forwarding the country codes,
     * texts, provider, icon URL and have-code flag from the contact response.
     */
    private void intentToSMS(ArrayList<PhoneCountryCode> phoneCountryCodeArrayList, String userCoutry, String desc, String provider,String iconURLL,boolean showHaveCodeButton) {
        Intent smsIntent = new Intent(getActivity(), SmsBasicActivity.class);
        smsIntent.putParcelableArrayListExtra("countryCodeArrayList", phoneCountryCodeArrayList);
        smsIntent.putExtra("userCountry", userCoutry);
        smsIntent.putExtra("desc", desc);
        smsIntent.putExtra("function", "VerifyPhone");
        smsIntent.putExtra("provider", provider);
        smsIntent.putExtra("iconURLL", iconURLL);
        smsIntent.putExtra("showHaveCodeBtn", showHaveCodeButton);
        startActivity(smsIntent);
    }

    @Override
    public void didPhoneVerificationRequest_VerifyCodeFinished(boolean isSuccess, int status, String message, String countryCode) {
        progressLayout.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(message)) {
            new melvaLorAlertView(getActivity()).setTitle(isSuccess ? R.string.sms_code_verify_success_title : R.string.Activity_Msg_Alert_Title)
                    .addMessage(message)
                    .addButton(R.string.general_confirm, null).show(getActivity());
        }
    }

    @Override
    public void didPhoneVerificationRequest_Error(PhoneVerificationRequest request, int requestCode, String errorMessage, ETConnection.ConnectionErrorType errorType, int status) {
        progressLayout.setVisibility(View.GONE);
        if (GeneralHelper.errorChecking(getActivity(), errorType, status)) {
            return;
        }

        AppGlobal.showAlertConfirmOnly(getActivity(), AppGlobal.showErrorMeesageWithType(getActivity(), errorMessage, errorType, this, request, requestCode, status), null);
    }

    /**
     * Does nothing when no dialog is open; clearing the field is what lets the next row tap open a
     * profile again.
     */
    public void didHideDialog() {
        if (memberContractDialog != null) {
            memberContractDialog.dismiss();
            memberContractDialog = null;
        }
    }
}
