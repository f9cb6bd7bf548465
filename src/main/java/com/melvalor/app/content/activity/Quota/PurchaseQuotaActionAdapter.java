/*
 * Binds a list of PurchaseQuotaPopupData.Action entries to rows inflated from
 * ItemQuotaActionBinding, and passes row taps to one listener set after construction. The adapter
 * keeps the caller's list by reference, so changes to that list show after a notify call.
 */
package com.melvalor.app.content.activity.Quota;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melvalor.app.databinding.ItemQuotaActionBinding;

import java.util.ArrayList;

/**
 * Action rows of PurchaseQuotaPopup: icon, title and description of each action. The line under
 * a row is hidden on the last one.
 */
public class PurchaseQuotaActionAdapter extends RecyclerView.Adapter<PurchaseQuotaActionAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, PurchaseQuotaPopupData.Action action);
    }

    /**
     * May be null; getItemCount then reports zero, so onBindViewHolder is never asked for a row.
     */
    private ArrayList<PurchaseQuotaPopupData.Action> mDataset;
    private OnItemClickListener mOnItemClickListener;

    public PurchaseQuotaActionAdapter(ArrayList<PurchaseQuotaPopupData.Action> actions) {
        mDataset = actions;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ItemQuotaActionBinding binding;

        public ViewHolder(ItemQuotaActionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ItemQuotaActionBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured as a final local so the click lambda reports the action bound here; a rebind of
        // the holder sets a new listener with the new action.
        final PurchaseQuotaPopupData.Action action = mDataset.get(position);

        // Literal backslash-n pairs become line breaks, as in the popup's own texts.
        holder.binding.tvTitle.setText(action.title.replace("\\n", "\n"));
        // Title and desc must be non-null, because replace runs on them before any emptiness
        // check.
        holder.binding.tvDesc.setText(action.desc.replace("\\n", "\n"));
        // Checked on the raw desc, so an empty string hides the description line.
        holder.binding.tvDesc.setVisibility(TextUtils.isEmpty(action.desc) ? View.GONE : View.VISIBLE);

        // An empty or null icon hides the view instead of loading, so the row shows no image slot.
        if (TextUtils.isEmpty(action.icon)) {
            holder.binding.ivIcon.setVisibility(View.GONE);
        } else {
            holder.binding.ivIcon.setVisibility(View.VISIBLE);
            Picasso.with(holder.itemView.getContext()).load(action.icon).into(holder.binding.ivIcon);
        }

        // With three actions, positions 0 and 1 show the line and position 2 hides it.
        holder.binding.layoutBottom.setVisibility(position == mDataset.size() - 1 ? View.GONE : View.VISIBLE);

        holder.itemView.setOnClickListener(view -> {
            // Until a listener is set, taps on a row do nothing.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, action);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset == null ? 0 : mDataset.size();
    }
}
