/*
 * Drives a RecyclerView grid of members with three row kinds: a member card, a load-more progress
 * row for each null entry, and a single empty row when the dataset has no entries. getItemViewType
 * picks the kind, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it.
 * Tapping a card's photo or its detail area hands that member to MemberProfileActivity and starts
 * it. An optional OnItemClickListener supplies the empty row's text, and onViewRecycled cancels
 * Picasso requests tagged with the recycled holder.
 */
package com.melvalor.app.content.activity.yesno;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.memberprofile.MemberProfileActivity;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.content.helper.PicassoHelper;
import com.melvalor.app.content.module.Member;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class YesNoGridAdapter extends RecyclerView.Adapter<YesNoGridAdapter.ViewHolder> {

    private Context mContext;
    /**
     * These view-type codes come from getItemViewType; onCreateViewHolder checks VIEW_ITEM and
     * VIEW_LOAD, and any other value falls through to the empty layout.
     */
    private final int VIEW_LOAD = 0;
    private final int VIEW_ITEM = 1;
    private final int VIEW_EMPTY = 2;
    private OnItemClickListener mOnItemClickListener;
    /**
     * The two-argument constructor replaces this list by reference; a null entry is rendered as
     * the load-more progress row.
     */
    public ArrayList<Member> mDataset = new ArrayList<>();

    /**
     * setEmptyViewContent receives the empty row's TextView, so the host decides what the empty
     * message says.
     */
    public interface OnItemClickListener {
        void onLikeClick(View view, int position);
        void setEmptyViewContent(View view);
    }

    public YesNoGridAdapter() {

    }

    public YesNoGridAdapter(Context context, ArrayList<Member> members) {
        mContext = context;
        mDataset = members;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @NonNull
    @Override
    public YesNoGridAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yesno_grid, parent, false);
            return (ViewHolder) (holder = new YesNoGridAdapter.ViewHolder(view));
        } else if (viewType == VIEW_LOAD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_progressbar_on_load_more, parent, false);
            return (ProgressViewHolder) (holder = new ProgressViewHolder(view));
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty, parent, false);
            return (EmptyViewHolder) (holder = new EmptyViewHolder(view));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The size check comes first, so get(0) is never called on an empty list; an empty list
        // yields one VIEW_EMPTY row at position 0. Example: dataset [a, b, null] gives ITEM, ITEM,
        // LOAD.
        return mDataset.size() == 0 ? VIEW_EMPTY : mDataset.get(position) == null ? VIEW_LOAD : VIEW_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull final YesNoGridAdapter.ViewHolder holder, final int position) {
        // ProgressViewHolder and EmptyViewHolder subclass ViewHolder, so they must be tested
        // before the final branch, which treats the holder as a member card.
        if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        } else if (holder instanceof EmptyViewHolder) {
            // Without a listener, the empty row keeps the text from its layout.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.setEmptyViewContent(((EmptyViewHolder)holder).mTVEmpty);
            }
        } else {
            String mLocation = mDataset.get(position).mLocation;
            String mYesNoText = mDataset.get(position).mYesNoText;
            String mYesNoIcon = mDataset.get(position).mYesNoIcon;
            // The placeholder and error image are the same empty-profile drawable; each bind
            // creates a new 10dp rounded-corner transformation.
            PicassoHelper.load(holder.context, this, AppGlobal.getPhotoUrl(mDataset.get(position).mPhoto), holder.mIVPhoto,
                GeneralHelper.getEmptyProfileResInv(), GeneralHelper.getEmptyProfileResInv(), new RoundedCornersTransformation(GeneralHelper.convertDp2Px(mContext, 10), 0));
            // icLocation is tinted and then reused to show mYesNoIcon, loaded with 0 for both
            // placeholder and error.
            holder.icLocation.setColorFilter(ContextCompat.getColor(mContext, R.color.yn_view_text_location));
            // The photo and the detail container both open the same profile for this row.
            holder.mIVPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intentToMemberProfile(position, holder);
                }
            });
            holder.mRLmemberDetailContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intentToMemberProfile(position, holder);
                }
            });
            holder.mTVMemberDetails.setText(mDataset.get(position).getFormattedNameAndAge(mContext));

            if(GeneralHelper.isValidString(mYesNoIcon)) {
                holder.icLocation.setVisibility(View.VISIBLE);
                PicassoHelper.load(mContext, "YesNoIcon", mYesNoIcon, holder.icLocation, 0, 0);
            } else {
                holder.icLocation.setVisibility(View.GONE);
            }

            // mYesNoText goes into the location text view; when it is invalid the view is GONE.
            if(GeneralHelper.isValidString(mYesNoText)) {
                holder.mTVMemberLocation.setVisibility(View.VISIBLE);
                holder.mTVMemberLocation.setText(mYesNoText);
            } else {
                holder.mTVMemberLocation.setVisibility(View.GONE);
            }

            if (mOnItemClickListener != null) {
                if ((mDataset.get(position).mIsLiked != null) ? mDataset.get(position).mIsLiked : false) {

                }
            }
        }
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        // Cancels Picasso requests whose tag is this holder, so a late image does not land in a
        // reused view.
        Picasso.with(mContext).cancelTag(holder);
    }

    @Override
    public int getItemCount() {
        // Reports one row for an empty dataset so the VIEW_EMPTY row can be shown.
        return mDataset.size() == 0 ? 1 : mDataset.size();
    }

    /**
     * The member-row holder; the progress and empty holders extend it, so this constructor also
     * runs on their layouts, and any id not in a given layout is left null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Taken from itemView at construction and passed to PicassoHelper when binding the photo.
         */
        private final Context context = itemView.getContext();
        private ImageView mIVPhoto;
        private RelativeLayout mRLmemberDetailContainer;
        private TextView mTVMemberDetails;
        private TextView mTVMemberLocation;
        private LinearLayout mLLlocation;
        private ImageView icLocation;

        public ViewHolder(View v) {
            super(v);
            mIVPhoto = v.findViewById(R.id.item_member_photo);
            mRLmemberDetailContainer = v.findViewById(R.id.rlMemberDetailConteiner);
            mTVMemberDetails = v.findViewById(R.id.item_member_details);
            mTVMemberLocation = v.findViewById(R.id.item_member_location);
            mLLlocation = v.findViewById(R.id.llLocation);
            icLocation = v.findViewById(R.id.ic_location);
        }
    }

    public static class ProgressViewHolder extends ViewHolder {

        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.pbLoadMore);
        }

    }

    public static class EmptyViewHolder extends ViewHolder {

        private final Context context = itemView.getContext();
        public TextView mTVEmpty;

        public EmptyViewHolder(View v) {
            super(v);
            mTVEmpty = v.findViewById(R.id.tvEmpty);
        }

    }

    /**
     * Places the member in MemberProfileActivity's static temp slot before starting it, and also
     * passes randomKey and userKey as intent extras.
     */
    private void intentToMemberProfile(int position, ViewHolder holder) {
        MemberProfileActivity.setTempMemberData(mDataset.get(position));
        Intent intent = new Intent(mContext, MemberProfileActivity.class);
        intent.putExtra("randomKey", mDataset.get(position).mRandomKey);
        intent.putExtra("userKey", mDataset.get(position).mPkey);
        mContext.startActivity(intent);
    }
}
