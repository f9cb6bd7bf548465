/*
 * The selection look is read from each category's isSelected flag at bind time, so a change to
 * that flag shows only after the row is rebound. loadImage is a static helper that is also used by
 * StickerContentAdapter. It resets a cell to its placeholder state and then lets Picasso fill it,
 * hiding the spinner and placeholder from the load callbacks.
 */
package com.melvalor.app.content.activity.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.melvalor.app.content.module.StickerCategory;
import com.melvalor.app.databinding.ItemStickerCategoryBinding;

import java.util.ArrayList;

/**
 * Category row of the sticker panel. Each cell shows the category image, with the placeholder and
 * a spinner until it is loaded; the selected category is shown selected and fully opaque, the
 * others dimmed.
 */
public class StickerCategoryAdapter extends RecyclerView.Adapter<StickerCategoryAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, StickerCategory category);
    }

    /**
     * The caller's list is kept by reference; a null list gives zero items instead of failing.
     */
    private ArrayList<StickerCategory> mDataset;
    private OnItemClickListener mOnItemClickListener;

    public StickerCategoryAdapter(ArrayList<StickerCategory> categories) {
        mDataset = categories;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ItemStickerCategoryBinding binding;

        public ViewHolder(ItemStickerCategoryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ItemStickerCategoryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final StickerCategory category = mDataset.get(position);

        holder.itemView.setSelected(category.isSelected);
        // Selected categories draw at full alpha (1) and the others at half alpha (0.5).
        holder.binding.ivSticker.setAlpha(category.isSelected ? 1f : 0.5f);
        loadImage(holder.binding.ivSticker, holder.binding.ivPlaceholder, holder.binding.pbLoading, category.image);

        // The listener is set again on every bind, so a recycled cell reports its current
        // category. mOnItemClickListener is read at tap time, so a listener set after binding
        // still receives clicks.
        holder.itemView.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, category);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset == null ? 0 : mDataset.size();
    }

    /**
     * Shared with StickerContentAdapter. On error the placeholder stays and the spinner stops.
     */
    static void loadImage(final android.widget.ImageView imageView, final View placeholder, final View loading, String url) {
        // The cell is reset before any load, so a recycled view does not show the previous image
        // while the new one downloads.
        placeholder.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(null);
        if (url == null || url.isEmpty()) {
            // With no URL, any pending load on this view is cancelled, so an earlier request
            // cannot fill the cell later; the cell keeps only the placeholder.
            Picasso.with(imageView.getContext()).cancelRequest(imageView);
            loading.setVisibility(View.GONE);
            return;
        }
        loading.setVisibility(View.VISIBLE);
        // Picasso replaces an earlier request on the same ImageView, so a fast scroll loads only
        // the latest URL into the cell.
        Picasso.with(imageView.getContext()).load(url).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                loading.setVisibility(View.GONE);
                placeholder.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                // Only the spinner is hidden, so the placeholder stays as the visible fallback.
                loading.setVisibility(View.GONE);
            }
        });
    }
}
