/*
 * Feeds a RecyclerView list of Member records and picks a row kind per position: a null at
 * position 0 is a header, a null elsewhere is a load-more spinner, a member whose mPkey equals
 * hideMemberPkey is a hide row, and any other member is a full row. An empty list shows one empty
 * row. Empty, hide and header rows are filled through the Delegate. Member rows show name,
 * location, industry and an unread mark, and then either a blurred state with a become-VIP button
 * or a normal state with like and chat buttons. showVipBtnPos is computed in the constructor and
 * in myNotifyDataSetChanged, so list changes should go through that method to keep the VIP button
 * placement current.
 */
package com.melvalor.app.content.activity.browserecord;

import android.content.Context;
import android.content.Intent;
import android.graphics.BlurMaskFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.chat.ChatDetailActivity;
import com.melvalor.app.content.activity.payment.PaymentPlanActivity;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.AnimationHelper;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.content.helper.PicassoHelper;
import com.melvalor.app.content.module.Member;
import com.melvalor.app.framework.plugin.AutoResizeTextView;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

/**
 * This Adapter instantiate the RecyclerView for the browse record listing
 */
public class BrowseRecordAdapter extends RecyclerView.Adapter<BrowseRecordAdapter.ViewHolder> {
    /**
     * Base holder for every row kind, because each subclass calls this constructor. In the hide,
     * header, load and empty layouts, any of these ids the layout lacks leaves its field null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Init the item's attributes
         */
        private final Context context = itemView.getContext();

        private Button btnBecomeVIP;
        private RelativeLayout rlBrowseRecord;
        private TextView mTVMemberName;
        private ImageView mIVUnreadIcon;
        private ImageView mIVMemberPhoto;
        private LinearLayout mLLinfo;
        private LinearLayout mLLLocation;
        private ImageView mIVLocation;
        private TextView mTvMemberLocation;
        private LinearLayout mLLOccupation;
        private ImageView mIvOccupation;
        private TextView mTvMemberIndustry;
        private ImageView mIVBtnChat;
        public ImageView mIVBtnLike;
        private RelativeLayout content;
        private boolean blured = false;

        public ViewHolder(View v) {
            super(v);

            content = v.findViewById(R.id.content);
            btnBecomeVIP = v.findViewById(R.id.btnBecomeVIP);
            rlBrowseRecord = v.findViewById(R.id.rlBrowseRecord);
            mTVMemberName = v.findViewById(R.id.member_name);
            mIVUnreadIcon = v.findViewById(R.id.ivUnreadIcon);
            mIVMemberPhoto = v.findViewById(R.id.member_photo);
            mLLinfo = v.findViewById(R.id.llInfo);
            mLLLocation = v.findViewById(R.id.layoutLocation);
            mIVLocation = v.findViewById(R.id.ivLocation);
            mTvMemberLocation = v.findViewById(R.id.tvLocation);
            mLLOccupation = v.findViewById(R.id.layoutOccupation);
            mIvOccupation = v.findViewById(R.id.ivOccupation);
            mTvMemberIndustry = v.findViewById(R.id.tvOccupation);
            mIVBtnChat = v.findViewById(R.id.item_btn_chat);
            mIVBtnLike = v.findViewById(R.id.item_btn_like);

        }
    }

    /**
     * Receives taps on member rows only; holders of the other row kinds never get these listeners.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

    }

    /**
     * Supplies content for the empty, hide and header rows and handles like taps. isEmptyList also
     * decides whether a blurred member row is drawn blurred.
     */
    public interface Delegate {
        boolean isEmptyList();
        void setEmptyViewContent(View tvEmpty, View btnAction);
        void setHideViewContent(HideViewHolder holder);
        void onImageButtonLikeClick(View view, int position);
    }

    private Delegate mDelegate;
    private OnItemClickListener mOnItemClickListener;

    private Context mContext;
    public ArrayList<Member> mDataset = new ArrayList<>();

    /**
     * These values must match what getItemViewType returns; any type not matched in
     * onCreateViewHolder falls through to the empty row.
     */
    private final int VIEW_LOAD = 0;
    private final int VIEW_ITEM = 1;
    private final int VIEW_EMPTY = 2;
    private final int VIEW_HIDE = 3;
    private final int VIEW_HEADER = 4;
    /**
     * A member whose mPkey equals this value is a placeholder shown with the hide layout, not a
     * real member row.
     */
    public static final String hideMemberPkey = "-999";

    /**
     * Position of the one blurred row that shows the become-VIP button; 0 means the button is
     * never shown.
     */
    private int showVipBtnPos = 0;

    public BrowseRecordAdapter(Context mContext, ArrayList<Member> mDataset) {
        this.mContext = mContext;
        this.mDataset = mDataset;

        // Computed from the list as given here, so later edits to mDataset need
        // myNotifyDataSetChanged to move the button.
        showVipBtnPos = getShowVipBtnPosition();
    }

    public void setDelegateListener(Delegate delegate) {
        this.mDelegate = delegate;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        mOnItemClickListener = mItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.

        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_browse_record, parent, false);

            return new ViewHolder(v);
        } else if (viewType == VIEW_LOAD) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_progressbar_on_load_more, parent, false);

            return new ProgressViewHolder(v);
        } else if (viewType == VIEW_HIDE) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_browse_record_hide, parent, false);

            HideViewHolder hideViewHolder = new HideViewHolder(v);

            return hideViewHolder;
        } else if (viewType == VIEW_HEADER) {

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_browse_record_header, parent, false);

            return new HeaderViewHolder(v);

        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_empty, parent, false);

            return new EmptyViewHolder(v);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With no data, getItemCount reports 1, so position 0 is this single empty row and the
        // list is never indexed.
        if (mDataset.size() == 0) {
            return VIEW_EMPTY;
        } else {
            Member member = mDataset.get(position);

            // Null entries act as placeholders. For example, [null, m1, hidden, null] gives
            // header, item, hide, load.
            if (member == null) {
                if(position == 0){
                    return VIEW_HEADER;
                } else{
                    return VIEW_LOAD;
                }
            } else {
                // The member's mPkey must be non-null, since equals is called on it.
                if (member.mPkey.equals(hideMemberPkey)) {
                    return VIEW_HIDE;
                } else {
                    return VIEW_ITEM;
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Row kinds are told apart by holder class, and every subclass check comes before the
        // final else, which treats whatever is left as a member row.
        if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        } else if (holder instanceof EmptyViewHolder) {
            if (mDelegate != null) {
                EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;

                mDelegate.setEmptyViewContent(emptyViewHolder.mTVEmpty, emptyViewHolder.mBtnAction);
            }
        } else if (holder instanceof HideViewHolder) {
            if (mDelegate != null)
                mDelegate.setHideViewContent((HideViewHolder) holder);
        } else if (holder instanceof HeaderViewHolder) {
            if (mDelegate != null) {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

                headerViewHolder.setIsEmptyList(mContext, mDelegate.isEmptyList());
            }
        } else {
            // Listeners are set again on each bind. The position is read with getLayoutPosition at
            // tap time, so a row that has moved reports where it is now, not where it was bound.
            // The long-click handler returns false, so the long press is left unconsumed.
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int layoutPosition = holder.getLayoutPosition();

                        mOnItemClickListener.onItemClick(holder.itemView, layoutPosition);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        final int layoutPosition = holder.getLayoutPosition();

                        mOnItemClickListener.onItemLongClick(holder.itemView, layoutPosition);

                        return false;
                    }
                });
            }

            // These values are copied into finals so the chat tap listener below can send them to
            // the chat screen.
            final String _name = mDataset.get(position).mName;
            final String _age =  mDataset.get(position).mAge;
            final String _location = mDataset.get(position).mLocation;
            final String _industry = mDataset.get(position).mIndustry;
            final String _pkey = mDataset.get(position).mPkey;
            final String _randomkey = mDataset.get(position).mRandomKey;
            final String _photo = mDataset.get(position).mPhoto;
            String name = mDataset.get(position).getFormattedNameAndAge(mContext);
            boolean _isBlocked = mDataset.get(position).mIsBlocked;

            holder.mTVMemberName.setText(name);

            // The info block is hidden only when both location and industry fail isValidString.
            // Otherwise each sub-row is shown only if its own value is valid. setSelected(true) on
            // each text is what marquee scrolling needs in order to run.
            if(!GeneralHelper.isValidString(_location) && !GeneralHelper.isValidString(_industry)){
                holder.mLLinfo.setVisibility(View.GONE);
            } else {
                holder.mLLinfo.setVisibility(View.VISIBLE);

                if(GeneralHelper.isValidString(_location)){
                    holder.mLLLocation.setVisibility(View.VISIBLE);

                    holder.mTvMemberLocation.setText(_location);
                    holder.mTvMemberLocation.setSelected(true);
                } else {
                    holder.mLLLocation.setVisibility(View.GONE);
                }

                if(GeneralHelper.isValidString(_industry)){
                    holder.mLLOccupation.setVisibility(View.VISIBLE);

                    holder.mTvMemberIndustry.setText(_industry);
                    holder.mTvMemberIndustry.setSelected(true);
                } else {
                    holder.mLLOccupation.setVisibility(View.GONE);
                }
            }

            // mIsUnreadRecord is a Boolean that may be null, and null counts as read.
            if (mDataset.get(position).mIsUnreadRecord != null && mDataset.get(position).mIsUnreadRecord) {
                holder.mIVUnreadIcon.setVisibility(View.VISIBLE);
            } else {
                holder.mIVUnreadIcon.setVisibility(View.GONE);
            }

            // Blurred state applies when the member is flagged isBlur and the delegate reports a
            // non-empty list. The VIP button shows only on the row at showVipBtnPos, and never
            // when that position is 0.
            if (mDataset.get(position).isBlur && !mDelegate.isEmptyList()) {
                if(position == showVipBtnPos && showVipBtnPos != 0) {
                    holder.btnBecomeVIP.setVisibility(View.VISIBLE);
                } else{
                    holder.btnBecomeVIP.setVisibility(View.INVISIBLE);
                }

                // Blur radius 8 on the text paint. The views switch to a software layer just
                // before this, because mask filters on text need a software layer to draw.
                BlurMaskFilter blurFilter = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);

                holder.mIvOccupation.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_occupation_blur));
                holder.mIVLocation.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_location_blur));
                holder.mIVBtnChat.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_chat_blur));
                holder.mIVBtnLike.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_like_blur));

                holder.mTVMemberName.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                holder.mTvMemberLocation.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                holder.mTvMemberIndustry.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                holder.mTVMemberName.getPaint().setMaskFilter(blurFilter);
                holder.mTvMemberLocation.getPaint().setMaskFilter(blurFilter);
                holder.mTvMemberIndustry.getPaint().setMaskFilter(blurFilter);

                // Same photo load as the normal state, plus a BlurConfig(25, 3). The holder is
                // passed in, and onViewRecycled cancels Picasso requests tagged with the holder.
                PicassoHelper.load(
                        holder.context,
                        holder,
                        AppGlobal.getPhotoUrl(mDataset.get(position).mPhoto),
                        holder.mIVMemberPhoto,
                        GeneralHelper.getEmptyCircleProfileResInv(),
                        GeneralHelper.getEmptyCircleProfileResInv(),
                        new CropCircleTransformation(),
                        null,
                        new PicassoHelper.BlurConfig(25, 3)
                );

                // Opens the payment plan screen with comeFrom set to 7 and plays the dialog
                // transition.
                holder.btnBecomeVIP.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, PaymentPlanActivity.class);
                        intent.putExtra("comeFrom", 7);
                        mContext.startActivity(intent);
                        AnimationHelper.intentDialogAnimation(mContext);

                    }
                });

                // Removes chat and like handlers a reused view may still carry from a normal row,
                // so taps on a blurred row do nothing.
                holder.mIVBtnChat.setOnClickListener(null);
                holder.mIVBtnLike.setOnClickListener(null);
            } else {

                // Holders are reused, so this branch resets the icons, VIP button visibility and
                // text mask filters that the blurred branch may have set.
                holder.btnBecomeVIP.setVisibility(View.INVISIBLE);
                holder.mIvOccupation.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_occupation));
                holder.mIVLocation.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_location));
                holder.mIVBtnChat.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_message_green));
                holder.mTVMemberName.getPaint().setMaskFilter(null);
                holder.mTvMemberLocation.getPaint().setMaskFilter(null);
                holder.mTvMemberIndustry.getPaint().setMaskFilter(null);

                // Load the member photo
                PicassoHelper.load(
                        holder.context,
                        holder,
                        AppGlobal.getPhotoUrl(mDataset.get(position).mPhoto),
                        holder.mIVMemberPhoto,
                        GeneralHelper.getEmptyCircleProfileResInv(),
                        GeneralHelper.getEmptyCircleProfileResInv(),
                        new CropCircleTransformation(),
                        null
                );

                // mIsLiked may be null, which counts as not liked. A liked row gets the gray icon
                // and an empty listener, which replaces any earlier listener from a reused view.
                // Like listeners are set only when a delegate exists.
                if (mDataset.get(position).mIsLiked != null && mDataset.get(position).mIsLiked) {
                    holder.mIVBtnLike.setImageResource(R.drawable.ic_like_gray);
                    if (mDelegate != null) {

                        holder.mIVBtnLike.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }
                } else {
                    holder.mIVBtnLike.setImageResource(R.drawable.ic_like_purple);
                    if (mDelegate != null) {

                        holder.mIVBtnLike.setOnClickListener(new View.OnClickListener() {
                            // isClicked belongs to this listener instance. The first tap turns the
                            // icon gray and reports the current position, and later taps are
                            // ignored until a rebind installs a new listener.
                            boolean isClicked = false;
                            @Override
                            public void onClick(View v) {
                                if(isClicked) return;
                                isClicked = true;
                                holder.mIVBtnLike.setImageResource(R.drawable.ic_like_gray);
                                mDelegate.onImageButtonLikeClick(v, holder.getLayoutPosition());
                            }
                        });
                    }

                }

                // Opens the chat screen with the member's keys, photo, profile text and blocked
                // flag that were captured when the row was bound.
                holder.mIVBtnChat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), ChatDetailActivity.class);
                        intent.putExtra("randomKey", _randomkey);
                        intent.putExtra("memberKey", _pkey);
                        intent.putExtra("memberPhoto", _photo);
                        intent.putExtra("memberName", _name);
                        intent.putExtra("memberAge", _age);
                        intent.putExtra("memberLocation", _location);
                        intent.putExtra("memberIndustry", _industry);
                        intent.putExtra("isBlocked", _isBlocked);

                        v.getContext().startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Cancels this holder's pending photo loads, so an image arriving late is not drawn into a
     * view that now shows another member.
     */
    @Override
    public void onViewRecycled(ViewHolder holder) {
        Picasso.with(mContext).cancelTag(holder);
    }

    @Override
    public int getItemCount() {
        // Returns at least 1, so the empty row can be shown for an empty list.
        return mDataset.size() == 0 ? 1 : mDataset.size();
    }

    /**
     * Holds the empty-row message and action button; the delegate sets their text and behaviour.
     */
    public static class EmptyViewHolder extends ViewHolder {
        private final Context context = itemView.getContext();

        public TextView mTVEmpty;
        public Button mBtnAction;

        public EmptyViewHolder(View v) {
            super(v);

            mTVEmpty = v.findViewById(R.id.tvEmpty);
            mBtnAction = v.findViewById(R.id.btnAction);
        }
    }

    /**
     * Spinner row for a null entry past position 0; binding only sets it to indeterminate.
     */
    public static class ProgressViewHolder extends ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);

            progressBar = v.findViewById(R.id.pbLoadMore);
        }
    }

    /**
     * Row for the hide placeholder member; its unread count view is filled by the delegate.
     */
    public static class HideViewHolder extends ViewHolder {

        public TextView mTVUnreadNum;

        public HideViewHolder(View v) {
            super(v);

            mTVUnreadNum = (AutoResizeTextView) v.findViewById(R.id.tvUnreadNum);
        }
    }

    /**
     * Top row shown for a null entry at position 0.
     */
    public static class HeaderViewHolder extends ViewHolder {
        public TextView tvTitle;
        public TextView tvDesc;
        public ImageView ivHeaderIcon;

        public HeaderViewHolder(View v) {
            super(v);

            tvTitle = v.findViewById(R.id.tvTitle);
            tvDesc = v.findViewById(R.id.tvDesc);
            ivHeaderIcon = v.findViewById(R.id.ivHeaderIcon);
        }

        /**
         * The icon and description text are always set. The pronoun is general_he when the current
         * member's gender trimmed and lower-cased equals female, and general_she otherwise,
         * including when gender is null. An empty list shows the empty title and description.
         * Otherwise the shown title is browse_record_title_watched formatted with that pronoun,
         * since that setText runs last, and the description stays invisible but keeps its space.
         */
        public void setIsEmptyList(Context context, Boolean mIsEmptyList){

            ivHeaderIcon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_magnifying_glass));

            String appName = context.getResources().getString(R.string.app_name);

            tvDesc.setText(context.getResources().getString(R.string.browse_record_desc_empty, appName));

            String gender = AppGlobal.mMember().mGender != null && AppGlobal.mMember().mGender.trim().toLowerCase().equals("female") ?
                    context.getResources().getString(R.string.general_he) :
                    context.getResources().getString(R.string.general_she);

            if (mIsEmptyList) {
                tvTitle.setText(context.getString(R.string.browse_record_title_empty));
                tvDesc.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setText(context.getResources().getString(
                        R.string.browse_record_desc,
                        AppGlobal.mMember().mGender != null && AppGlobal.mMember().mGender.trim().toLowerCase().equals("female") ?
                                context.getResources().getString(R.string.general_he) :
                                context.getResources().getString(R.string.general_she))
                );

                tvTitle.setText(String.format(context.getString(R.string.browse_record_title_watched), gender));
                tvDesc.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Recomputes the VIP button position before notifying, so rebinding rows sees the new value.
     */
    public void myNotifyDataSetChanged(){
        showVipBtnPos = getShowVipBtnPosition();
        notifyDataSetChanged();
    }

    /**
     * Finds the first non-null blurred member at index i, then returns i when i is the last index,
     * i+1 when it is earlier, and 0 otherwise. For example, with 5 entries, blurred first at 1
     * gives 2 and blurred first at 4 gives 4. With no blurred entry, i stays 0, which becomes 1
     * for 5 entries, 0 for 1 entry, and 0 for an empty list.
     */
    public int getShowVipBtnPosition(){
        int showVipBtnPos = 0;

        for (int i = 0; i < mDataset.size(); i++) {
            Member member = mDataset.get(i);

            if (member != null && member.isBlur) {
                showVipBtnPos = i;
                break;
            }
        }

        showVipBtnPos = showVipBtnPos == mDataset.size() - 1 ? showVipBtnPos :
                showVipBtnPos < mDataset.size() - 1 ? showVipBtnPos + 1 : 0;

        return showVipBtnPos;
    }
}
