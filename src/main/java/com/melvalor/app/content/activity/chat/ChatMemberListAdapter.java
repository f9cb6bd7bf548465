/*
 * Maps a member list to four row kinds, chosen per position by getItemViewType. onCreateViewHolder
 * fills only the holder fields its layout provides, and onBindViewHolder binds each row from its
 * Member. The same class serves the conversation list and the horizontal suggestion strip,
 * switched by the constructor flag. Taps go to one listener with the holder's position at tap
 * time.
 */
package com.melvalor.app.content.activity.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melvalor.app.R;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.content.module.Member;
import com.melvalor.app.databinding.ItemChatMemberEmptyBinding;
import com.melvalor.app.databinding.ItemChatMemberListBinding;
import com.melvalor.app.databinding.ItemChatMemberListSuperMsgBinding;
import com.melvalor.app.request.ChatRequest;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

/**
 * Conversations of the chat tab: photo, name and age, the latest message (a photo or sticker
 * message shows its icon), its time and the unread count. A member with an unread super message
 * gets the super-message row. A null entry is the load-more row. With isSuggestion the members
 * are the suggestions of the empty list, drawn as photo and name only.
 */
public class ChatMemberListAdapter extends RecyclerView.Adapter<ChatMemberListAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Returned by getItemViewType and read back in onCreateViewHolder; the values only need to
     * differ from each other.
     */
    private static final int VIEW_LOAD = 0;
    private static final int VIEW_ITEM = 1;
    private static final int VIEW_SUPER_MSG = 2;
    private static final int VIEW_SUGGESTION = 3;

    /**
     * Shared by reference with the fragment, which clears and refills it and then calls a notify
     * method.
     */
    public ArrayList<Member> mDataset;
    private Context mContext;
    private boolean mIsSuggestion;
    private OnItemClickListener mOnItemClickListener;

    public ChatMemberListAdapter(Context context, ArrayList<Member> dataset, boolean isSuggestion) {
        mContext = context;
        mDataset = dataset;
        mIsSuggestion = isSuggestion;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Which fields are set depends on the layout. Suggestion holders get only ivPhoto and
         * tvName. Only super-message holders get ivSuperMessage and tvReply. Any other field stays
         * null.
         */
        ImageView ivPhoto, ivMatched, ivPhotoMessage, ivStickerMsg, ivSuperMessage;
        TextView tvName, tvMessage, tvMsgDateTime, tvUnreadNum, tvReply;

        ViewHolder(View v) {
            super(v);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The null check comes before the suggestion flag, so a load-more row in either list gets
        // the spinner. For example, a member with mSuperMsgKey "" gives VIEW_ITEM, while any
        // non-empty key gives VIEW_SUPER_MSG.
        Member member = mDataset.get(position);
        if (member == null) {
            return VIEW_LOAD;
        }
        if (mIsSuggestion) {
            return VIEW_SUGGESTION;
        }
        return TextUtils.isEmpty(member.mSuperMsgKey) ? VIEW_ITEM : VIEW_SUPER_MSG;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewHolder holder;
        if (viewType == VIEW_LOAD) {
            // The spinner layout sets no holder fields, which is why binding returns early for a
            // null member.
            holder = new ViewHolder(inflater.inflate(R.layout.view_progressbar_on_load_more, parent, false));
        } else if (viewType == VIEW_SUGGESTION) {
            ItemChatMemberEmptyBinding b = ItemChatMemberEmptyBinding.inflate(inflater, parent, false);
            holder = new ViewHolder(b.getRoot());
            holder.ivPhoto = b.memberPhoto;
            holder.tvName = b.memberName;
        } else if (viewType == VIEW_SUPER_MSG) {
            ItemChatMemberListSuperMsgBinding b = ItemChatMemberListSuperMsgBinding.inflate(inflater, parent, false);
            holder = new ViewHolder(b.getRoot());
            holder.ivPhoto = b.memberPhoto;
            holder.tvName = b.memberName;
            holder.tvMessage = b.tvMessage;
            holder.tvMsgDateTime = b.tvMsgDateTime;
            holder.tvUnreadNum = b.tvUnreadNum;
            holder.ivMatched = b.ivMatched;
            holder.ivPhotoMessage = b.ivPhotoMessage;
            holder.ivStickerMsg = b.ivStickerMsg;
            holder.ivSuperMessage = b.ivSuperMessage;
            holder.tvReply = b.ivReply;
        } else {
            ItemChatMemberListBinding b = ItemChatMemberListBinding.inflate(inflater, parent, false);
            holder = new ViewHolder(b.getRoot());
            holder.ivPhoto = b.memberPhoto;
            holder.tvName = b.memberName;
            holder.tvMessage = b.tvMessage;
            holder.tvMsgDateTime = b.tvMsgDateTime;
            holder.tvUnreadNum = b.tvUnreadNum;
            holder.ivMatched = b.ivMatched;
            holder.ivPhotoMessage = b.ivPhotoMessage;
            holder.ivStickerMsg = b.ivStickerMsg;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Member member = mDataset.get(position);
        if (member == null) {
            // Load-more row: its holder has no photo or text fields to fill.
            return;
        }

        // The request is tagged with the context so that the context's requests can be handled
        // together by tag. The empty circle profile image shows while loading and on failure.
        Picasso.with(mContext).load(AppGlobal.getPhotoUrl(member.mPhoto)).transform(new CropCircleTransformation())
                .placeholder(GeneralHelper.getEmptyCircleProfileResInv()).error(GeneralHelper.getEmptyCircleProfileResInv())
                .tag(mContext).into(holder.ivPhoto);
        // Suggestions show only the plain name; conversation rows add the age through
        // getFormattedNameAndAge.
        holder.tvName.setText(mIsSuggestion ? member.mName : member.getFormattedNameAndAge(mContext));

        holder.itemView.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                // The position is read when the tap happens, not at bind time, so it follows later
                // inserts and removals. The fragment still checks it against its list bounds.
                mOnItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
            }
        });
        if (mIsSuggestion) {
            // Suggestion holders have no message, time, unread or match views, so binding stops
            // before touching those null fields.
            return;
        }

        // equalsIgnoreCase is called on the constant, so a null mLatestType makes both flags false
        // and the row shows text.
        boolean isImage = ChatRequest.ChatMessageType_Image.equalsIgnoreCase(member.mLatestType);
        boolean isSticker = ChatRequest.ChatMessageType_Sticker.equalsIgnoreCase(member.mLatestType);
        holder.ivPhotoMessage.setVisibility(isImage ? View.VISIBLE : View.GONE);
        holder.ivStickerMsg.setVisibility(isSticker ? View.VISIBLE : View.GONE);
        // A sticker's message is its image URL, so only the icon shows for it.
        if (isImage) {
            holder.tvMessage.setText(R.string.chat_return_member_photo_msg);
        } else {
            // A null latest message shows as empty text instead of failing.
            holder.tvMessage.setText(isSticker || member.mLatestMessage == null ? "" : member.mLatestMessage);
        }
        holder.tvMsgDateTime.setText(member.mMsgDateTimeText == null ? "" : member.mMsgDateTimeText);

        holder.tvUnreadNum.setVisibility(member.mUnreadCount > 0 ? View.VISIBLE : View.GONE);
        // The count text is set even when it is hidden. For example, a count of 0 leaves the view
        // GONE.
        holder.tvUnreadNum.setText(String.valueOf(member.mUnreadCount));
        holder.ivMatched.setVisibility(member.mIsMatched ? View.VISIBLE : View.GONE);

        // Only super-message holders have this label; it is null for plain rows.
        if (holder.tvReply != null) {
            // The reply label opens the chat like a tap on the row.
            holder.tvReply.setOnClickListener(view -> holder.itemView.performClick());
        }
    }

    @Override
    public int getItemCount() {
        // A null dataset gives zero rows.
        return mDataset == null ? 0 : mDataset.size();
    }
}
