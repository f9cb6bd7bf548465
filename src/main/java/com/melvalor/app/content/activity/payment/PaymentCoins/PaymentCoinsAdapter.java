/*
 * Binds a list of Payment packs into RecyclerView cells and passes taps to the owner through a
 * Delegate. onBindViewHolder reads each Payment's selected flag, point count and prices, and
 * compares the row position with popularPlanNum and bestPricePlanNum to pick a label. The public
 * currency, plan-number and discountImage fields are read at bind time, so a change to them
 * appears only after rows are bound again. selectPlan changes the selection by rewriting the flags
 * in the shared list and then redrawing all rows.
 */
package com.melvalor.app.content.activity.payment.PaymentCoins;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.R;
import com.melvalor.app.content.module.Payment;
import com.melvalor.app.databinding.ItemPaymentCoinsBinding;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Coin pack cells of PaymentCoinsActivity: coin count, price, sub price and a popular or
 * best-price label. The selected pack is kept in each Payment's selected flag.
 */
public class PaymentCoinsAdapter extends RecyclerView.Adapter<PaymentCoinsAdapter.ViewHolder> {

    private Context mContext;
    private Delegate mDelegate;
    /** The caller's list itself, not a copy. */
    private ArrayList<Payment> mDataset;

    /**
     * Prefix that is split off the main price so it can be drawn at normal size; null or empty
     * turns the split off.
     */
    public String currency = "$";
    /** Row positions that get the best-price and popular labels; popular wins when both match. */
    public int bestPricePlanNum = 0;
    /**
     * Both numbers start at row 0, so when neither is set only the first row is labelled, and it
     * gets the popular label.
     */
    public int popularPlanNum = 0;
    /** Shown on the labelled (popular or best-price) packs when set. */
    public String discountImage;

    public interface Delegate {
        void onItemClick(View view, int position, ViewHolder holder);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemPaymentCoinsBinding binding;

        public ViewHolder(ItemPaymentCoinsBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public PaymentCoinsAdapter(Context context, ArrayList<Payment> dataset) {
        mContext = context;
        mDataset = dataset;
    }

    public void setDelegateListener(Delegate delegate) {
        mDelegate = delegate;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the cell to itself.
        return new ViewHolder(ItemPaymentCoinsBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Payment payment = mDataset.get(position);
        ItemPaymentCoinsBinding b = holder.binding;

        // The background is set from the flag on every bind, so a recycled cell does not keep
        // another row's highlight.
        b.paymentCoinsContainer.setBackground(ContextCompat.getDrawable(mContext,
                payment.isSelected() ? R.drawable.bg_payment_plan_selected : R.drawable.bg_payment_plan_normal));

        b.tvTotalCoins.setText(payment.mPoint);

        // "$9.99" shows the currency at normal size and the amount at 1.5x, as in the plan cards.
        String price = payment.mMainPrice == null ? "" : payment.mMainPrice;
        // With currency "$" and price "$9.99" the symbol is "$" and the enlarged span covers
        // "9.99"; with price "9.99 USD" the symbol is empty and the whole string is enlarged.
        String symbol = currency != null && !currency.isEmpty() && price.contains(currency) ? currency : "";
        Spannable amount = new SpannableString(symbol.isEmpty() ? price : price.replace(symbol, ""));
        amount.setSpan(new RelativeSizeSpan(1.5f), 0, amount.length(), 0);
        // setText followed by append keeps the symbol unscaled, while the appended span keeps its
        // 1.5x size.
        b.tvCoinsAmount.setText(symbol);
        b.tvCoinsAmount.append(amount);

        // A null or empty sub price hides its container and clears the text, so a recycled cell
        // shows nothing stale.
        boolean hasSub = !TextUtils.isEmpty(payment.mSubPrice);
        b.paymentCoinsSubContainer.setVisibility(hasSub ? View.VISIBLE : View.GONE);
        b.tvCoinsSubAmount.setText(hasSub ? payment.mSubPrice : "");

        // Rows at neither plan position fall to the else branch, which hides the label and the
        // icon and so resets recycled cells.
        boolean isLabelled = true;
        if (position == popularPlanNum) {
            b.tvPromoSentence.setText(R.string.payment_popular_plan);
            b.tvPromoSentence.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_popular_label));
        } else if (position == bestPricePlanNum) {
            b.tvPromoSentence.setText(R.string.payment_best_price_msg);
            b.tvPromoSentence.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_best_price_label));
        } else {
            isLabelled = false;
        }
        b.tvPromoSentence.setVisibility(isLabelled ? View.VISIBLE : View.GONE);
        // The icon is loaded only for labelled rows and only when discountImage is non-empty;
        // otherwise it is hidden.
        if (isLabelled && !TextUtils.isEmpty(discountImage)) {
            b.ivLayoutIconVip.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(discountImage).into(b.ivLayoutIconVip);
        } else {
            b.ivLayoutIconVip.setVisibility(View.GONE);
        }

        // The listener reads holder.getAdapterPosition() at tap time instead of the bound
        // position, so it reports the row's current place after inserts or moves.
        b.planRelativeLayout.setOnClickListener(v -> {
            if (mDelegate != null) {
                mDelegate.onItemClick(v, holder.getAdapterPosition(), holder);
            }
        });
    }

    /**
     * Clears every selected flag and selects the pack at position, which must be in the list.
     */
    public void selectPlan(int position) {
        // The flags live on the shared Payment objects, so the caller's list sees the new
        // selection too.
        for (Payment payment : mDataset) {
            payment.setSelected(false);
        }
        // An out-of-range position throws IndexOutOfBoundsException after the flags have already
        // been cleared.
        mDataset.get(position).setSelected(true);
        // All rows are redrawn because both the old and the new selected row change background.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
