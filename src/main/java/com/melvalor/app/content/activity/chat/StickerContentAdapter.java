/*
 * Binds a sticker list to grid cells. It uses StickerCategoryAdapter.loadImage, so the
 * placeholder, spinner and request cancelling work the same way in both panels. Entries may be
 * null: binding passes a null URL, which leaves only the placeholder, and a tap on such a cell is
 * ignored.
 */
package com.melvalor.app.content.activity.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.content.module.Sticker;
import com.melvalor.app.databinding.ItemStickerBinding;

import java.util.ArrayList;

/**
 * Sticker grid of the selected category; each cell shows the sticker image.
 */
public class StickerContentAdapter extends RecyclerView.Adapter<StickerContentAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, Sticker sticker);
    }

    /**
     * Held by reference, not copied; a null list counts as zero items.
     */
    private ArrayList<Sticker> mDataset;
    private OnItemClickListener mOnItemClickListener;

    public StickerContentAdapter(ArrayList<Sticker> stickers) {
        mDataset = stickers;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ItemStickerBinding binding;

        public ViewHolder(ItemStickerBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ItemStickerBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Sticker sticker = mDataset.get(position);
        // getStickerWithKey gives null for a key it does not know; such a cell stays empty.
        StickerCategoryAdapter.loadImage(holder.binding.ivSticker, holder.binding.ivPlaceholder, holder.binding.pbLoading,
                sticker == null ? null : sticker.image);

        // A tap on a cell with no sticker does nothing. The listener is read at tap time, so one
        // set after binding still works.
        holder.itemView.setOnClickListener(view -> {
            if (sticker != null && mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, sticker);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null dataset yields an empty grid instead of an exception.
        return mDataset == null ? 0 : mDataset.size();
    }
}
