/*
 * Shows the conversation list held by the shared DataLoader. willBeDisplayed registers this
 * fragment as a loader delegate, then draws the cached data, waits for a running request, or
 * starts one. The didDataLoad callbacks redraw through showMemberData. mDataDict is a clone of the
 * loader's DataObject. mDataset and mSuggestions are the lists the two adapters share, rebuilt
 * from that clone on every draw. Paging, pull-to-refresh and refresh all call requestChatListing
 * on the same key. ChatRequest calls back here for read-all, super-message reads and errors.
 */
package com.melvalor.app.content.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.base.BaseFragment;
import com.melvalor.app.content.activity.base.RecyclerViewScrollListener;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.global.Constant;
import com.melvalor.app.content.helper.BadgeReloadHelper;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.content.helper.PicassoHelper;
import com.melvalor.app.content.module.DataObject;
import com.melvalor.app.content.module.Member;
import com.melvalor.app.databinding.FragmentChatMemberListBinding;
import com.melvalor.app.framework.alertview.melvaLorAlertView;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.request.ChatRequest;
import com.melvalor.app.request.DataLoader;

import java.util.ArrayList;
import java.util.Map;

/**
 * The chat tab: the conversation list kept by DataLoader under kType_ChatListing_AllMember
 * (/api/Chat/MemberListing). A row opens ChatDetailActivity; its result updates or removes the row.
 * With an empty list the members the server sends are shown as suggestions. The menu marks every
 * message read.
 */
public class ChatMemberListFragment extends BaseFragment implements DataLoader.DataLoaderDelegate, ChatRequest.ChatMemberListDelegate {

    /**
     * Set when a contact was requested elsewhere; the list is read again the next time it is shown.
     */
    public static boolean HasRequestedContact = false;

    /**
     * Matched in onActivityResult; results for any other code are ignored.
     */
    private static final int RequestCode_ChatDetail = 100;

    private FragmentChatMemberListBinding binding;
    private Context mContext;
    /**
     * Final and shared by reference with the adapters, so they are cleared and refilled, never
     * replaced.
     */
    private final ArrayList<Member> mDataset = new ArrayList<>();
    private final ArrayList<Member> mSuggestions = new ArrayList<>();
    private ChatMemberListAdapter mAdapter;
    private ChatMemberListAdapter mSuggestionAdapter;
    private RecyclerViewScrollListener mRecyclerViewScrollListener;
    /**
     * The fragment's own clone of the loader's data. It is only replaced by a fresh clone, so the
     * list on screen does not change while the loader's object is being rewritten.
     */
    private DataObject mDataDict;
    private final String mDataKey = DataLoader.kType_ChatListing_AllMember;
    /**
     * Set at the end of onCreateView and cleared in onDestroyView; willBeDisplayed waits on it.
     */
    private boolean mIsViewLoaded = false;
    /**
     * Makes the next didDataLoadFininsh redraw even when page one was already loaded; that
     * callback resets it.
     */
    private boolean isManualRefresh = false;
    private ChatRequest mChatRequest;

    public static ChatMemberListFragment newInstance(int index) {
        ChatMemberListFragment f = new ChatMemberListFragment();
        Bundle args = new Bundle();
        // The tab position that MainContentAdapter passes in.
        args.putInt("index", index);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without this call, onCreateOptionsMenu is not called for this fragment and the read-all
        // item never appears.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentChatMemberListBinding.inflate(inflater, container, false);
        view = binding.getRoot();

        // Created with each view, with this fragment as delegate, so read-all, super-message and
        // error replies come back here.
        mChatRequest = new ChatRequest(getActivity());
        mChatRequest.mChatMemberListDelegate = this;

        binding.fragmentRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new ChatMemberListAdapter(getContext(), mDataset, false);
        // Each list passes its own dataset to openChat, so the position indexes the list the
        // tapped row came from.
        mAdapter.setOnItemClickListener((v, position) -> openChat(mDataset, position));
        binding.fragmentRecyclerView.setAdapter(mAdapter);

        binding.chatMemberEmptyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mSuggestionAdapter = new ChatMemberListAdapter(getContext(), mSuggestions, true);
        mSuggestionAdapter.setOnItemClickListener((v, position) -> openChat(mSuggestions, position));
        binding.chatMemberEmptyRecyclerView.setAdapter(mSuggestionAdapter);

        // The empty state's button leads to the yes/no tab to find someone to write to.
        binding.btnSendMsg.setOnClickListener(v -> {
            // Only the main activity can switch tabs; under any other host the button does
            // nothing.
            if (getActivity() instanceof MainContentActivity) {
                ((MainContentActivity) getActivity()).changeFunction(MainContentActivity.Function_Type_YesNo);
            }
        });

        mRecyclerViewScrollListener = new RecyclerViewScrollListener(getContext()) {
            @Override
            public void onLoadMore(int currentPage, String firstShowTime) {
                // No paging before the first data or while a request runs. This keeps a second
                // spinner row from being added.
                if (mDataDict == null || mDataDict.mIsRequesting) {
                    return;
                }
                // A null row is the load-more spinner until the page arrives.
                mDataset.add(null);
                mAdapter.notifyItemInserted(mDataset.size() - 1);
                // The spinner row is removed either when showMemberData rebuilds mDataset, which
                // skips nulls, or by didDataLoadFail.
                DataLoader.SharedLoader(getContext()).requestChatListing(mDataKey);
            }

            @Override
            public void onPreloadLoadMore(int startFirstIndex, int endFirstIndex, int startLastIndex, int endLastIndex) {
                PicassoHelper.cancelPreloadImage(getContext());
                // The loop is bounded by the list size, so a range past the end preloads nothing
                // extra. The spinner's null row is skipped.
                for (int i = startFirstIndex; i <= endFirstIndex && i < mDataset.size(); i++) {
                    Member member = mDataset.get(i);
                    if (member != null && getContext() != null) {
                        PicassoHelper.preloadImage(getContext(), AppGlobal.getPhotoUrl(member.mPhoto));
                    }
                }
            }
        };
        binding.fragmentRecyclerView.addOnScrollListener(mRecyclerViewScrollListener);

        binding.sl.setProgressBackgroundColorSchemeResource(android.R.color.white);
        binding.sl.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        binding.sl.setOnRefreshListener(() -> {
            // Old data is kept so a failed refresh falls back to it.
            if (DataLoader.SharedLoader(getContext()).canRefresh(mDataKey)) {
                DataLoader.SharedLoader(getContext()).keepOldDataForErrorUse(mDataKey);
                refresh();
            } else {
                binding.sl.setRefreshing(false);
            }
        });

        // Set last so a pending willBeDisplayed retry only proceeds once the adapters and
        // listeners exist.
        mIsViewLoaded = true;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsViewLoaded = false;
        // Removes the delegate so the loader stops calling a fragment whose binding is gone.
        DataLoader.SharedLoader(mContext).removeDelegate(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_chat_member_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_read_all) {
            melvaLorAlertView alertView = new melvaLorAlertView(getActivity());
            alertView.setTitle(getResources().getString(R.string.Activity_Msg_Alert_Title));
            alertView.addMessage(getResources().getString(R.string.chat_list_read_all_confirm));
            alertView.addButton(getResources().getString(R.string.general_cancel), null);
            // The cancel button has no action and only closes the dialog. Confirm sends
            // readAllMsg, whose reply arrives in didChatRequest_ReadAllMsgFinished.
            alertView.addButton(getResources().getString(R.string.general_confirm), v -> mChatRequest.readAllMsg());
            alertView.show(getActivity());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void willBeDisplayed() {
        // The tab can be shown before onCreateView has run; retry until the view exists.
        if (!mIsViewLoaded) {
            // Retries every 100 ms, with no limit, until onCreateView has run.
            new Handler().postDelayed(this::willBeDisplayed, 100);
            return;
        }
        super.willBeDisplayed();
        // Paired with removeDelegate in willBeHidden and onDestroyView, so loader callbacks only
        // arrive while the tab is shown.
        DataLoader.SharedLoader(getContext()).addDelegate(this);

        DataObject newDataObj = DataLoader.SharedLoader(getContext()).getDataWithKey(mDataKey);
        // A requested contact or a reload asked for on resume reads the list again.
        if (HasRequestedContact || newDataObj.mReloadNow) {
            // Both flags are cleared before refreshing, so the next display does not reload again.
            HasRequestedContact = false;
            newDataObj.mReloadNow = false;
            binding.sl.setRefreshing(true);
            refresh();
            return;
        }

        DataLoader.SharedLoader(getContext()).getOtherData(mDataKey);
        // A new clone is taken when there is no copy yet or the loader holds loaded data.
        // Otherwise the previous copy stays, for example while the loader's data was cleared and
        // is being fetched again.
        if (mDataDict == null || newDataObj.mIsLoaded) {
            mDataDict = (DataObject) newDataObj.clone();
        }
        mDataDict.mIsUsing = true;

        // A running request only shows the spinner and waits for didDataLoadFininsh. Loaded data
        // or a last page is drawn at once. Anything else starts the first request.
        if (mDataDict.mIsRequesting) {
            binding.sl.setRefreshing(true);
        } else if (mDataDict.mIsLoaded || mDataDict.mIsLastPage) {
            showMemberData();
        } else {
            binding.sl.setRefreshing(true);
            DataLoader.SharedLoader(getContext()).requestChatListing(mDataKey);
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
        // Set before the request so the finish callback redraws even though the old copy was
        // loaded.
        isManualRefresh = true;
        // Clearing first makes the loader start again from page one instead of appending a page.
        DataLoader.SharedLoader(mContext).clearDataWithKey(mDataKey);
        DataLoader.SharedLoader(mContext).requestChatListing(mDataKey);
    }

    @Override
    public void goToTop() {
        // Binding is null before onCreateView, so a tab reselect then does nothing.
        if (binding != null) {
            ((LinearLayoutManager) binding.fragmentRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        }
    }

    /**
     * Draws the list from the loader's data. An empty-list reply (isEmptyMemberList) shows the
     * empty view with its members as suggestions.
     */
    private void showMemberData() {
        if (!isAdded() || binding == null) {
            // Retries every 100 ms until the fragment is attached and its view exists.
            new Handler().postDelayed(this::showMemberData, 100);
            return;
        }
        DataObject newDataObj = DataLoader.SharedLoader(getContext()).getDataWithKey(mDataKey);
        // Re-cloned only when the loader's data is complete and idle. During a page request, the
        // previous copy is drawn again.
        if (mDataDict == null || (newDataObj.mIsLoaded && !newDataObj.mIsRequesting)) {
            mDataDict = (DataObject) newDataObj.clone();
        }

        mDataset.clear();
        mSuggestions.clear();
        // instanceof skips nulls and non-Member entries, so the load-more spinner row disappears
        // on every rebuild.
        for (Object obj : mDataDict.mListingData) {
            // An empty-list reply sends every member to mSuggestions and leaves mDataset empty, so
            // the empty view shows with the suggestion strip.
            if (obj instanceof Member) {
                (mDataDict.mIsEmptyList ? mSuggestions : mDataset).add((Member) obj);
            }
        }
        mAdapter.notifyDataSetChanged();
        mSuggestionAdapter.notifyDataSetChanged();

        boolean isEmpty = mDataset.isEmpty();
        binding.rlEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        binding.fragmentRecyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        // The strip is hidden when no suggestions came. For example, an empty list with no members
        // shows only the empty texts and the button.
        binding.chatMemberEmptyRecyclerView.setVisibility(mSuggestions.isEmpty() ? View.GONE : View.VISIBLE);
        if (isEmpty) {
            binding.tvEmptyTitle.setText(R.string.chat_list_empty_title);
            binding.tvEmptyDesc.setText(R.string.chat_list_empty_desc);
        }

        if (TextUtils.isEmpty(mDataDict.mTips)) {
            binding.tipsLayout.setVisibility(View.GONE);
        } else {
            binding.tipsLayout.setVisibility(View.VISIBLE);
            // Literal backslash-n pairs in the tips become line breaks.
            binding.tvTipsContent.setText(mDataDict.mTips.replace("\\n", "\n"));
            if (TextUtils.isEmpty(mDataDict.mTipsIcon)) {
                binding.ivTipsIcon.setVisibility(View.GONE);
            } else {
                binding.ivTipsIcon.setVisibility(View.VISIBLE);
                Picasso.with(getContext()).load(mDataDict.mTipsIcon).into(binding.ivTipsIcon);
            }
        }

        // Copies the page state from the clone to the scroll listener, which decides when
        // onLoadMore runs next.
        mRecyclerViewScrollListener.firstShowTime = mDataDict.mFirstShowTime;
        mRecyclerViewScrollListener.isLastPage = mDataDict.mIsLastPage;
        mRecyclerViewScrollListener.setLoaded();
        binding.sl.setRefreshing(false);
    }

    /**
     * Opens the conversation; an unread super message is marked read on the way.
     */
    private void openChat(ArrayList<Member> list, int position) {
        // Ignores taps whose position is out of range or on a spinner row, for example a tap on a
        // row that was removed before the tap arrived.
        if (position < 0 || position >= list.size() || list.get(position) == null) {
            return;
        }
        Member member = list.get(position);
        if (!TextUtils.isEmpty(member.mSuperMsgKey)) {
            // The chat opens without waiting; the reply clears the mark in
            // didChatRequest_ReadSuperMsg.
            mChatRequest.readSuperMsg(member.mSuperMsgKey);
        }
        Intent intent = new Intent(getActivity(), ChatDetailActivity.class);
        intent.putExtra("randomKey", member.mRandomKey);
        intent.putExtra("memberKey", member.mPkey);
        intent.putExtra("memberPhoto", member.mPhoto);
        intent.putExtra("memberName", member.mName);
        intent.putExtra("memberAge", member.mAge);
        intent.putExtra("memberLocation", member.mLocation);
        intent.putExtra("memberIndustry", member.mIndustry);
        intent.putExtra(Constant.EXTRA_BLOCKED, member.mIsBlocked);
        intent.putExtra("comefrom", "ChatListing");
        // Started from the fragment, so the result comes back to this fragment's onActivityResult
        // under RequestCode_ChatDetail.
        startActivityForResult(intent, RequestCode_ChatDetail);
    }

    /**
     * ChatDetailActivity returns action RemoveConversation (the row goes) or
     * UpdateMemberListLatestMsg (the row shows the latest message and counts as read).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, other codes or a missing intent do nothing, and the badge is not
        // reloaded.
        if (requestCode != RequestCode_ChatDetail || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // Looked up only in mDataset. A member not found leaves the rows alone, but the badge is
        // still reloaded.
        Member member = findMember(data.getStringExtra(Constant.EXTRA_MEMBER_KEY));
        String action = data.getStringExtra(Constant.EXTRA_ACTION);
        if (member != null) {
            if ("RemoveConversation".equals(action)) {
                // Removed from the adapter list, the clone and the loader's object, so neither the
                // next showMemberData nor a new clone brings the row back.
                mDataset.remove(member);
                if (mDataDict != null) {
                    mDataDict.mListingData.remove(member);
                }
                DataLoader.SharedLoader(getContext()).getDataWithKey(mDataKey).mListingData.remove(member);
                if (mDataset.isEmpty()) {
                    // After the last row goes, the list is read again so the server's empty reply
                    // and its suggestions can show.
                    refresh();
                }
            } else if ("UpdateMemberListLatestMsg".equals(action)) {
                member.mLatestType = data.getStringExtra(Constant.EXTRA_LATEST_TYPE);
                member.mLatestMessage = data.getStringExtra(Constant.EXTRA_LATEST_MSG);
                String timeText = data.getStringExtra(Constant.EXTRA_MSG_TIME_TEXT);
                if (!TextUtils.isEmpty(timeText)) {
                    // An empty time text keeps the row's previous time.
                    member.mMsgDateTimeText = timeText;
                }
                member.mUnreadCount = 0;
                member.mSuperMsgKey = "";
            }
            // Read for either action or none, and only when the extra is present, so an absent
            // extra keeps the old flag.
            if (data.hasExtra(Constant.EXTRA_BLOCKED)) {
                member.mIsBlocked = data.getBooleanExtra(Constant.EXTRA_BLOCKED, false);
            }
            mAdapter.notifyDataSetChanged();
        }
        // Runs after every OK result with data, even when no row matched.
        BadgeReloadHelper.SharedHelper(getContext()).getAllUnreadCount();
    }

    private Member findMember(String memberKey) {
        if (memberKey == null) {
            return null;
        }
        for (Member member : mDataset) {
            if (member != null && memberKey.equals(member.mPkey)) {
                return member;
            }
        }
        return null;
    }

    @Override
    public void didDataLoadFininsh(String key) {
        if (!key.equalsIgnoreCase(mDataKey)) {
            return;
        }
        DataObject newDataObj = DataLoader.SharedLoader(getContext()).getDataWithKey(mDataKey);
        // Redraws when there is no copy yet, the copy is not loaded, a later page arrived, or a
        // manual refresh ran. For example, page 2 arriving gives mCurrentPage 2 and redraws. A
        // page-one reload while the copy is already loaded does not redraw.
        if (mDataDict == null || !mDataDict.mIsLoaded || newDataObj.mCurrentPage > 1 || isManualRefresh) {
            isManualRefresh = false;
            showMemberData();
        }
    }

    @Override
    public void didDataLoadFail(String key) {
        if (key.equalsIgnoreCase(mDataKey) && binding != null) {
            binding.sl.setRefreshing(false);
            // Removes a trailing spinner row. With 11 entries and the spinner at index 10, the
            // size becomes 10, which is the index passed to notifyItemRemoved.
            if (!mDataset.isEmpty() && mDataset.get(mDataset.size() - 1) == null) {
                mDataset.remove(mDataset.size() - 1);
                mAdapter.notifyItemRemoved(mDataset.size());
            }
            mRecyclerViewScrollListener.setLoaded(false);
        }
    }

    @Override
    public void didDataLoadRefresh(String key) {
        // The isAdded check keeps the refresh from touching a view that is gone.
        if (isAdded() && key.equalsIgnoreCase(mDataKey)) {
            binding.sl.setRefreshing(true);
            refresh();
        }
    }

    @Override
    public void didChatRequest_ReadAllMsgFinished(String message) {
        // Unread marks are cleared locally without reading the list again; only the badge count is
        // fetched anew.
        for (Member member : mDataset) {
            if (member != null) {
                member.mUnreadCount = 0;
                member.mSuperMsgKey = "";
            }
        }
        mAdapter.notifyDataSetChanged();
        BadgeReloadHelper.SharedHelper(getContext()).getAllUnreadCount();
        if (!TextUtils.isEmpty(message)) {
            AppGlobal.showAlertConfirmOnly(getActivity(), message, null);
        }
    }

    @Override
    public void didChatRequest_ReadSuperMsg(ChatRequest request, String message, String messageKey) {
        for (Member member : mDataset) {
            // Matches by key, so only rows carrying that super message lose the mark; a null key
            // matches none.
            if (member != null && messageKey != null && messageKey.equals(member.mSuperMsgKey)) {
                member.mSuperMsgKey = "";
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void didChatRequest_Error(ChatRequest request, ETConnection connection, int requestType, String errorMessage, int redirectActionType, int showPopUpType, ETConnection.ConnectionErrorType type, int responseCode, Map<String, Object> otherDatas) {
        // When errorChecking returns true, nothing more is shown here.
        if (!isAdded() || GeneralHelper.errorChecking(getActivity(), type, responseCode)) {
            return;
        }
        // A failed read of a super message only leaves its mark; the chat is open anyway.
        if (requestType == ChatRequest.ChatRequestType_ReadAllMsg) {
            // Of all failed requests, only read-all shows an alert here.
            AppGlobal.showAlertConfirmOnly(getActivity(), AppGlobal.showErrorMeesageWithType(getActivity(), errorMessage, type, this, request, requestType, responseCode), null);
        }
    }
}
