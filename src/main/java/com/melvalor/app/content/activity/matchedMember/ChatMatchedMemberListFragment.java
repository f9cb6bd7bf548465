/*
 * Shows the members stored in DataLoader under the matched-member key as a list: a header row
 * first, then one row per member, and tapping a member row opens ChatDetailActivity. When the
 * fragment is shown, willBeDisplayed registers it as a DataLoader delegate and then does one of
 * three things: waits for a request already running, shows data already loaded, or starts the
 * first request. Each finished load calls showMemberData, which copies the listing into mDataset,
 * redraws the adapter and asks for another page until the last one arrives. Pull-to-refresh clears
 * the key and requests it again. The adapter reads mDataset and the unread count held by
 * BadgeReloadHelper. The fragment drops its DataLoader delegate in willBeHidden and in
 * onDestroyView.
 */
package com.melvalor.app.content.activity.matchedMember;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.R;
import com.melvalor.app.content.activity.base.BaseFragment;
import com.melvalor.app.content.activity.chat.ChatDetailActivity;
import com.melvalor.app.content.helper.BadgeReloadHelper;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.content.helper.PicassoHelper;
import com.melvalor.app.content.module.DataObject;
import com.melvalor.app.content.module.Member;
import com.melvalor.app.databinding.FragmentChatMatchedMemberListBinding;
import com.melvalor.app.databinding.ItemChatMemberListBinding;
import com.melvalor.app.databinding.ItemChatmatchmemberlistHeaderBinding;
import com.melvalor.app.request.DataLoader;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

/**
 * Members matched through yes/no (both said yes), from DataLoader key
 * kType_ChatListing_MatchedMember. A row opens the chat with that member. The list reloads on
 * pull, and when a new message arrives while the push listener is registered.
 */
public class ChatMatchedMemberListFragment extends BaseFragment implements DataLoader.DataLoaderDelegate, BadgeReloadHelper.BadgeReloadHelperDelegate {

    /**
     * Every DataLoader call in this fragment uses this key. Delegate callbacks for any other key
     * are ignored.
     */
    private final String mDataKey = DataLoader.kType_ChatListing_MatchedMember;
    private FragmentChatMatchedMemberListBinding mBinding;
    private Context mContext;
    /**
     * Fetched again from DataLoader in willBeDisplayed and in showMemberData, so a cleared or
     * replaced object for the key is picked up.
     */
    private DataObject mDataDict;
    /**
     * Holds only the non-null entries of the listing, in listing order. Adapter position p shows
     * mDataset[p - 1] because position 0 is the header.
     */
    private final ArrayList<Member> mDataset = new ArrayList<>();
    private MatchedAdapter mAdapter;

    /**
     * Creates the fragment and stores the given index in its arguments bundle under "index".
     */
    public static ChatMatchedMemberListFragment newInstance(int index) {
        ChatMatchedMemberListFragment f = new ChatMatchedMemberListFragment();
        Bundle b = new Bundle();
        b.putInt("index", index);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for DataLoader and BadgeReloadHelper lookups, image loading and the chat intent.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentChatMatchedMemberListBinding.inflate(inflater, container, false);
        view = mBinding.getRoot();
        mBinding.fragmentRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new MatchedAdapter();
        mBinding.fragmentRecyclerView.setAdapter(mAdapter);
        mBinding.sl.setOnRefreshListener(() -> {
            // When canRefresh refuses, the spinner is stopped at once, so it never spins without a
            // request behind it. Otherwise keepOldDataForErrorUse runs before refresh(), which
            // clears the key's data.
            if (DataLoader.SharedLoader(mContext).canRefresh(mDataKey)) {
                DataLoader.SharedLoader(mContext).keepOldDataForErrorUse(mDataKey);
                refresh();
            } else {
                mBinding.sl.setRefreshing(false);
            }
        });
        // The empty-state texts are set once here. showEmpty only toggles their visibility, and
        // they start hidden until a load finds the list empty.
        mBinding.tvTitle.setText(R.string.matched_list_empty_title);
        mBinding.tvDesc.setText(R.string.matched_list_empty_desc);
        showEmpty(false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the delegate here, as well as in willBeHidden, stops DataLoader callbacks once
        // the binding has been set to null.
        DataLoader.SharedLoader(mContext).removeDelegate(this);
        mBinding = null;
    }

    @Override
    public void willBeDisplayed() {
        // If this is called before onCreateView has built the binding, it retries every 100 ms
        // until the binding exists.
        if (mBinding == null) {
            new Handler().postDelayed(this::willBeDisplayed, 100);
            return;
        }
        super.willBeDisplayed();
        DataLoader.SharedLoader(mContext).addDelegate(this);
        DataLoader.SharedLoader(mContext).checkAndClearExpriedData(mDataKey);
        mDataDict = DataLoader.SharedLoader(mContext).getDataWithKey(mDataKey);
        mDataDict.mIsUsing = true;
        // A request already in flight only shows the spinner, and didDataLoadFininsh delivers the
        // result. Loaded data is shown directly. Otherwise the first request is started here.
        if (mDataDict.mIsRequesting) {
            mBinding.sl.setRefreshing(true);
        } else if (mDataDict.mIsLoaded) {
            showMemberData();
        } else {
            mBinding.sl.setRefreshing(true);
            DataLoader.SharedLoader(mContext).requestChatListing(mDataKey);
        }
    }

    @Override
    public void willBeHidden() {
        super.willBeHidden();
        // mContext is null before onAttach, and no SharedLoader lookup is made in that case.
        if (mContext != null) {
            DataLoader.SharedLoader(mContext).removeDelegate(this);
        }
    }

    @Override
    public void refresh() {
        // Clears the key's stored data, then requests the listing again. The result comes back
        // through didDataLoadFininsh or didDataLoadFail.
        DataLoader.SharedLoader(mContext).clearDataWithKey(mDataKey);
        DataLoader.SharedLoader(mContext).requestChatListing(mDataKey);
    }

    @Override
    public void goToTop() {
        // Does nothing when the view has not been created or has already been destroyed.
        if (mBinding != null) {
            mBinding.fragmentRecyclerView.scrollToPosition(0);
        }
    }

    /** New-message pushes reach this list only between register and remove. */
    public void registerGCMListener() {
        // BadgeReloadHelper then delivers didBadgeReloaded and didReceiveNewMessage to this
        // fragment until removeGCMListener is called.
        BadgeReloadHelper.SharedHelper(mContext).addDelegate(this);
    }

    public void removeGCMListener() {
        BadgeReloadHelper.SharedHelper(mContext).removeDelegate(this);
    }

    /**
     * Rebuilds mDataset from the whole listing each time. For example, the listing [A, null, B]
     * gives mDataset [A, B] and three adapter items: the header plus two rows.
     */
    private void showMemberData() {
        if (mBinding == null) {
            return;
        }
        mDataDict = DataLoader.SharedLoader(mContext).getDataWithKey(mDataKey);
        mDataset.clear();
        for (Object o : mDataDict.mListingData) {
            if (o != null) {
                mDataset.add((Member) o);
            }
        }
        mAdapter.notifyDataSetChanged();
        mBinding.sl.setRefreshing(false);
        showEmpty(mDataset.size() == 0);
        // Loads the next page until the server says it was the last.
        if (!mDataDict.mIsLastPage && !mDataDict.mIsRequesting && mDataset.size() > 0) {
            // Every finished page calls showMemberData again, so requests chain until mIsLastPage
            // is set. An empty listing stops the chain.
            DataLoader.SharedLoader(mContext).requestChatListing(mDataKey);
        }
    }

    /**
     * Requires a non-null mBinding; onCreateView, showMemberData and didDataLoadFail each satisfy
     * that before calling.
     */
    private void showEmpty(boolean isEmpty) {
        int state = isEmpty ? View.VISIBLE : View.GONE;
        mBinding.matchedLogo.setVisibility(state);
        mBinding.tvTitle.setVisibility(state);
        mBinding.tvDesc.setVisibility(state);
    }

    /**
     * Passes the member's fields to ChatDetailActivity as extras. A null mIsBlocked is sent as
     * false.
     */
    private void intentToChat(Member m) {
        Intent intent = new Intent(mContext, ChatDetailActivity.class);
        intent.putExtra("randomKey", m.mRandomKey);
        intent.putExtra("memberKey", m.mPkey);
        intent.putExtra("memberPhoto", m.mPhoto);
        intent.putExtra("memberName", m.mName);
        intent.putExtra("memberAge", m.mAge);
        intent.putExtra("memberLocation", m.mLocation);
        intent.putExtra("memberIndustry", m.mIndustry);
        intent.putExtra("isBlocked", m.mIsBlocked != null && m.mIsBlocked);
        startActivity(intent);
    }

    @Override
    public void didDataLoadFininsh(String key) {
        if (mDataKey.equalsIgnoreCase(key)) {
            showMemberData();
        }
    }

    @Override
    public void didDataLoadFail(String key) {
        // A failed load keeps the rows already shown. The empty state appears only if nothing was
        // loaded before.
        if (mDataKey.equalsIgnoreCase(key) && mBinding != null) {
            mBinding.sl.setRefreshing(false);
            showEmpty(mDataset.size() == 0);
        }
    }

    @Override
    public void didDataLoadRefresh(String key) {
        // A refresh asked for by the loader restarts the listing only while the fragment is
        // attached.
        if (isAdded() && mDataKey.equalsIgnoreCase(key)) {
            refresh();
        }
    }

    @Override
    public void didBadgeReloaded(int type) {
        // Only the header shows the unread count, so only position 0 is redrawn.
        if (isAdded() && mAdapter != null) {
            mAdapter.notifyItemChanged(0);
        }
    }

    /** Type_Chat is a chat message; DataLoader then drops the matched list and calls back refresh. */
    @Override
    public void didReceiveNewMessage(int type) {
        if (type == BadgeReloadHelper.Type_Chat && isAdded()) {
            // Re-adds this fragment as a DataLoader delegate, which willBeHidden may have removed,
            // so later callbacks for mDataKey reach it.
            DataLoader.SharedLoader(mContext).addDelegate(this);
        }
    }

    /**
     * Position 0 is always the header; every other position is a member row.
     */
    private static final int VIEW_HEADER = 0;
    private static final int VIEW_ITEM = 1;

    /** A header with the unread-match count, then one row per member. */
    private class MatchedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? VIEW_HEADER : VIEW_ITEM;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == VIEW_HEADER) {
                ItemChatmatchmemberlistHeaderBinding b = ItemChatmatchmemberlistHeaderBinding.inflate(inflater, parent, false);
                // The header needs no tag because onBindViewHolder binds it with bind().
                return new RecyclerView.ViewHolder(b.getRoot()) {};
            }
            ItemChatMemberListBinding b = ItemChatMemberListBinding.inflate(inflater, parent, false);
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(b.getRoot()) {};
            // The row binding is stored as the root's tag so onBindViewHolder can reuse it without
            // binding again.
            b.getRoot().setTag(b);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (position == 0) {
                ItemChatmatchmemberlistHeaderBinding b = ItemChatmatchmemberlistHeaderBinding.bind(holder.itemView);
                // The title carries the member count. The description carries the unread count
                // read at bind time, which is why didBadgeReloaded rebinds this row.
                b.tvTitle.setText(getString(R.string.matched_list_title, mDataset.size()));
                int unread = BadgeReloadHelper.SharedHelper(mContext).mMatchedUnreadCount;
                b.tvDesc.setText(getString(R.string.matched_list_desc, unread));
                return;
            }
            // The index is shifted past the header: position 1 shows mDataset[0].
            final Member m = mDataset.get(position - 1);
            ItemChatMemberListBinding b = (ItemChatMemberListBinding) holder.itemView.getTag();
            b.memberName.setText(m.getFormattedNameAndAge(mContext));
            // The second line shows the yes/no text if valid, otherwise the location, otherwise an
            // empty string.
            b.tvMessage.setText(GeneralHelper.isValidString(m.mYesNoText) ? m.mYesNoText : (m.mLocation == null ? "" : m.mLocation));
            // The chat-list row layout is reused here: the match icon is shown, while the date,
            // photo, sticker and top icons are hidden on every bind.
            b.ivMatched.setVisibility(View.VISIBLE);
            b.tvMsgDateTime.setVisibility(View.GONE);
            // Unread messages from the member, as in the chat list.
            b.tvUnreadNum.setVisibility(m.mUnreadCount > 0 ? View.VISIBLE : View.GONE);
            b.tvUnreadNum.setText(String.valueOf(m.mUnreadCount));
            b.ivPhotoMessage.setVisibility(View.GONE);
            b.ivStickerMsg.setVisibility(View.GONE);
            b.ivTopMsg.setVisibility(View.GONE);
            // The empty circle placeholder is used while loading, on error and when there is no
            // photo.
            if (GeneralHelper.isValidString(m.mPhoto)) {
                PicassoHelper.load(mContext, mContext, m.getPhotoS2(), b.memberPhoto,
                        GeneralHelper.getEmptyCircleProfileResInv(), GeneralHelper.getEmptyCircleProfileResInv(), new CropCircleTransformation());
            } else {
                b.memberPhoto.setImageResource(GeneralHelper.getEmptyCircleProfileResInv());
            }
            holder.itemView.setOnClickListener(v -> intentToChat(m));
        }

        @Override
        public int getItemCount() {
            // An empty list has no header at all. Otherwise the count is the header plus the
            // members, so three members give four items.
            return mDataset.size() == 0 ? 0 : mDataset.size() + 1;
        }
    }
}
