package com.melvalor.app.content.activity.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.module.PreviousUserData;
import com.melvalor.app.databinding.ItemPreviousUserBinding;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

/**
 * Horizontal list of the accounts saved on this device: round photo, VIP mark and a badge for
 * each login provider the account used. A tap hands the account to onItemClickListener.
 */
public class PreviousAccountAdapter extends RecyclerView.Adapter<PreviousAccountAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, PreviousUserData obj);
    }

    public OnItemClickListener onItemClickListener;

    private Context mContext;
    /** The caller's list itself, so a removal there shows after notifyDataSetChanged. */
    private ArrayList<PreviousUserData> mDataset;

    public PreviousAccountAdapter(Context context, ArrayList<PreviousUserData> dataset) {
        mContext = context;
        mDataset = dataset;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemPreviousUserBinding binding;

        ViewHolder(ItemPreviousUserBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ItemPreviousUserBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final PreviousUserData data = mDataset.get(position);
        ItemPreviousUserBinding b = holder.binding;

        // Only the first account gets the leading space.
        b.leftSpace.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        b.ivIsVIP.setVisibility(data.isVIP ? View.VISIBLE : View.GONE);
        Picasso.with(mContext).load(AppGlobal.getPhotoUrl(data.photo)).transform(new CropCircleTransformation())
                .placeholder(data.getProfilePlaceHolder()).error(data.getProfilePlaceHolder()).into(b.ivProfilePic);

        // The provider text may name several providers; SMS accounts are stored as "Server".
        String provider = data.provider == null ? "" : data.provider.toLowerCase();
        View[] badges = {b.btnLoginWithApple, b.btnLoginWithFacebook, b.btnLoginWithGoogle, b.btnLoginWithLine, b.btnLoginWithSMS};
        String[] names = {"apple", "facebook", "google", "line", "server"};
        for (int i = 0; i < badges.length; i++) {
            badges[i].setVisibility(provider.contains(names[i]) ? View.VISIBLE : View.GONE);
            // Badges only show the provider; taps go to the row.
            badges[i].setClickable(false);
        }

        b.getRoot().setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, data);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
