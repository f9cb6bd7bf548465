/*
 * Has two view types: a header at position 0 and a photo cell everywhere else. Photo cells are
 * sized from the RecyclerView's width. A null entry draws the upload cell. A photo shows one
 * status, checked in this order: main photo, approval "0", empty approval. Taps go to the Delegate
 * with the adapter position, so the caller can index the same list with it.
 */
package com.melvalor.app.content.activity.managephoto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.R;
import com.melvalor.app.content.helper.PicassoHelper;
import com.melvalor.app.content.module.Photo;

import java.util.ArrayList;

/**
 * Photo grid of the photo manager. Position 0 is a full-width header with the upload
 * requirements, position 1 the "add photo" cell (both null in the list); every later cell is a
 * photo with its state: main photo, waiting for approval or not approved.
 */
public class MemberPhotoAdapter extends RecyclerView.Adapter<MemberPhotoAdapter.ViewHolder> {

    public interface Delegate {
        void onItemClick(View view, int position);
        void onHeaderClick(View view);
    }

    private static final int VIEW_HEADER = 0;
    private static final int VIEW_PHOTO = 1;

    private final Context mContext;
    private final ArrayList<Photo> mDataset;
    private Delegate mDelegate;

    public MemberPhotoAdapter(Context context, ArrayList<Photo> dataset) {
        mContext = context;
        mDataset = dataset;
    }

    public void setDelegateListener(Delegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the position, so the list entry at index 0 is never read.
        return position == 0 ? VIEW_HEADER : VIEW_PHOTO;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_HEADER) {
            return new ViewHolder(inflater.inflate(R.layout.item_member_photo_header, parent, false));
        }
        View v = inflater.inflate(R.layout.item_member_photo, parent, false);
        // Square cells, three to a row.
        int side = parent.getMeasuredWidth() / 3;
        if (side > 0) {
            v.getLayoutParams().height = side;
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        if (position == 0) {
            holder.itemView.setOnClickListener(v -> {
                if (mDelegate != null) {
                    mDelegate.onHeaderClick(v);
                }
            });
            return;
        }
        // Any null entry gets the upload cell, not only the one at position 1.
        Photo photo = mDataset.get(position);
        if (photo == null) {
            holder.ivPhoto.setImageResource(R.drawable.ic_picture);
            holder.tvStatus.setText(R.string.photo_manage_upload_photo);
            holder.tvStatus.setVisibility(View.VISIBLE);
        } else {
            PicassoHelper.load(mContext, mContext, photo.mPhotoURL, holder.ivPhoto, R.drawable.empty_photo_placeholder, R.drawable.empty_photo_placeholder);
            // mMainPhoto is a Boolean object; null is checked before unboxing. The main-photo
            // label takes priority over any approval state.
            if (photo.mMainPhoto != null && photo.mMainPhoto) {
                holder.tvStatus.setText(R.string.photo_manage_main_photo);
                holder.tvStatus.setVisibility(View.VISIBLE);
            } else if ("0".equals(photo.mApprovalStatus)) {
                holder.tvStatus.setText(R.string.photo_manage_unapproved);
                holder.tvStatus.setVisibility(View.VISIBLE);
            } else if (photo.mApprovalStatus != null && photo.mApprovalStatus.isEmpty()) {
                holder.tvStatus.setText(R.string.photo_manage_waiting_for_approve);
                holder.tvStatus.setVisibility(View.VISIBLE);
            } else {
                holder.tvStatus.setVisibility(View.GONE);
            }
        }
        holder.itemView.setOnClickListener(v -> {
            if (mDelegate != null) {
                // The position is read at tap time, so it follows later moves. It is
                // RecyclerView.NO_POSITION (-1) if the item has just been removed.
                mDelegate.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPhoto;
        TextView tvStatus;

        /**
         * findViewById returns null for ids the inflated layout lacks; the header binding returns
         * before it touches these fields.
         */
        ViewHolder(View v) {
            super(v);
            ivPhoto = v.findViewById(R.id.ivPhoto);
            tvStatus = v.findViewById(R.id.tvStatus);
        }
    }
}
