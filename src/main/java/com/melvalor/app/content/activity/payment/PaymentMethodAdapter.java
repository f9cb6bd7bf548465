/*
 * Binds each PaymentMethod from the caller's list to an ItemPaymentMethodBinding row and passes
 * taps to a Delegate. Each row takes its background from isSelected and its text colours from
 * nameTextColor and promoTextColor, which setTextColor treats as colour ints, not resource ids.
 */
package com.melvalor.app.content.activity.payment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.R;
import com.melvalor.app.content.ViewModule.PaymentMethod;
import com.melvalor.app.databinding.ItemPaymentMethodBinding;

import java.util.ArrayList;

/**
 * Rows of payment methods: name, extra period and promo sentence, each hidden when empty.
 */
public class PaymentMethodAdapter extends RecyclerView.Adapter<PaymentMethodAdapter.ViewHolder> {

    private Context mContext;
    private Delegate mDelegate;
    /** The caller's list itself, not a copy. */
    private ArrayList<PaymentMethod> mDataset;

    public interface Delegate {
        void onItemClick(View view, int position, ViewHolder holder);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemPaymentMethodBinding binding;

        public ViewHolder(ItemPaymentMethodBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public PaymentMethodAdapter(Context context, ArrayList<PaymentMethod> dataset) {
        mContext = context;
        mDataset = dataset;
    }

    public void setDelegateListener(Delegate delegate) {
        mDelegate = delegate;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new ViewHolder(ItemPaymentMethodBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PaymentMethod method = mDataset.get(position);
        ItemPaymentMethodBinding b = holder.binding;

        // The background is set on every bind, so a recycled row does not keep another row's
        // selected look.
        b.paymentMethodContainer.setBackground(ContextCompat.getDrawable(mContext,
                method.isSelected ? R.drawable.bg_payment_plan_selected : R.drawable.bg_payment_plan_normal));
        b.tvPaymentMethod.setText(method.name);
        b.tvPaymentMethod.setTextColor(method.nameTextColor);
        // Visibility and text are both set on each bind, so a recycled row does not show a
        // previous row's period or promo.
        b.tvPaymentExtraPeriod.setVisibility(TextUtils.isEmpty(method.extraPeriod) ? View.GONE : View.VISIBLE);
        b.tvPaymentExtraPeriod.setText(method.extraPeriod);
        b.tvPromoSentence.setVisibility(TextUtils.isEmpty(method.promoSentence) ? View.GONE : View.VISIBLE);
        b.tvPromoSentence.setText(method.promoSentence);
        b.tvPromoSentence.setTextColor(method.promoTextColor);

        // The listener is on the root view, so a tap anywhere in the row counts; the position is
        // read at tap time and is RecyclerView.NO_POSITION if the row has left the adapter.
        b.getRoot().setOnClickListener(v -> {
            // With no delegate set, taps do nothing.
            if (mDelegate != null) {
                mDelegate.onItemClick(v, holder.getAdapterPosition(), holder);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
