/*
 * Binds Payment plans to grid cells inflated from item_payment_plan_grid, and marks the selected
 * plan with a pink tick instead of a grey one. Each text field is hidden when its source value is
 * empty. The main price is split into sized spans only when it contains a slash, and the
 * extra-period view is always hidden. Tag indexes, currency and the delegate are read at bind
 * time, and selectPlan resets the selection on every plan before rebinding all cells.
 */
package com.melvalor.app.content.activity.payment;

import android.content.Context;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.R;
import com.melvalor.app.content.module.Payment;

import java.util.ArrayList;

public class PaymentPlanGridAdapter extends RecyclerView.Adapter<PaymentPlanGridAdapter.ViewHolder> {

    private Context mContext;

    private Delegate mDelegate;
    public static int sAnimationInterval = 250;
    public String discountImage;

    /**
     * Holds the looked-up views of one cell; the ids must exist in item_payment_plan_grid, or the
     * fields stay null and binding throws.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final Context context = itemView.getContext();
        private LinearLayout paymentPlanContainer;
        private TextView tvMainPrice, tvPromoSentence, tvNumMonth, tvSubAmount, tvExtraPeriod;
        private ImageView ivTick;

        public ViewHolder(View view) {
            super(view);
            paymentPlanContainer = view.findViewById(R.id.paymentPlanContainer);
            tvMainPrice = view.findViewById(R.id.tvMainPrice);
            tvPromoSentence = view.findViewById(R.id.tvPromoSentence);
            tvNumMonth = view.findViewById(R.id.tvNumMonth);
            tvSubAmount = view.findViewById(R.id.tvSubAmount);
            tvExtraPeriod = view.findViewById(R.id.tvExtraPeriod);
            ivTick = view.findViewById(R.id.ivTick);

        }
    }

    /**
     * The constructor stores the caller's list reference in place of this empty list, so outside
     * changes show after a notify call.
     */
    public ArrayList<Payment> mDataset = new ArrayList();
    /**
     * Both tag indexes default to 0, and popular is checked first, so cell 0 shows only the
     * popular tag until they are set.
     */
    public int bestPricePlanNum = 0;
    public int popularPlanNum = 0;
    /**
     * Currency symbol moved out of the enlarged amount into its own normal-size leading span.
     */
    public String currency = "$";

    public PaymentPlanGridAdapter(Context context, ArrayList<Payment> dataset) {
        mContext = context;
        mDataset = dataset;
    }

    public void setDelegateListener(final Delegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_plan_grid, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Payment payment = mDataset.get(position);
        // A null entry leaves the recycled cell showing its previous content.
        if (payment != null) {

            // The tick is set in both states, because a recycled cell may still show the other
            // image.
            if (payment.isSelected()) {
                holder.ivTick.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.tick_pink));
            } else {
                holder.ivTick.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.tick_grey));
            }

            // An empty or null period makes the month label INVISIBLE rather than GONE, so the
            // label still takes up its space in the cell.
            if (!TextUtils.isEmpty(payment.mPeriod)) {
                holder.tvNumMonth.setVisibility(View.VISIBLE);
                holder.tvNumMonth.setText(payment.mPeriod + mContext.getResources().getString(R.string.payment_plan_month));
            } else {
                holder.tvNumMonth.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(payment.mMainPrice)) {
                holder.tvMainPrice.setVisibility(View.VISIBLE);
                // Only prices with a slash are split: "$4.99/mo" gives "$" at normal size, "4.99"
                // at 1.3x and "/mo" at normal size, and text after a second slash is dropped; a
                // price without a slash is shown as it is.
                if (payment.mMainPrice.contains("/")) {
                    String[] priceStr = payment.mMainPrice.split("/");

                    Spannable wordToSpan = new SpannableString(priceStr[0].contains(currency) ? currency: "");
                    Spannable wordToSpan2 = new SpannableString(priceStr[0].replace(currency, ""));
                    Spannable wordToSpan3 = new SpannableString(priceStr.length > 1 ? "/"+priceStr[1] : "");

                    wordToSpan.setSpan(new RelativeSizeSpan(1f), 0, wordToSpan.length(), 0); // set size
                    wordToSpan2.setSpan(new RelativeSizeSpan(1.3f), 0, wordToSpan2.length(), 0);
                    wordToSpan3.setSpan(new RelativeSizeSpan(1f), 0, wordToSpan3.length(), 0);

                    holder.tvMainPrice.setText(wordToSpan);
                    holder.tvMainPrice.append(wordToSpan2);
                    holder.tvMainPrice.append(wordToSpan3);
                } else {
                    holder.tvMainPrice.setText(payment.mMainPrice);
                }

            } else {
                holder.tvMainPrice.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(payment.mSubPrice)) {
                holder.tvSubAmount.setVisibility(View.VISIBLE);
                // A sub price that contains a slash is shown as given; any other value gets the
                // prefix string and a space, so "12.00" becomes the prefix followed by " 12.00".
                if (payment.mSubPrice.contains("/")) {
                    holder.tvSubAmount.setText(payment.mSubPrice);
                } else {
                    holder.tvSubAmount.setText(mContext.getResources().getString(R.string.payment_plan_sub_price_prefix) +" " + payment.mSubPrice);
                }

            } else {
                holder.tvSubAmount.setVisibility(View.GONE);
            }
            // Hidden on every bind; nothing in this adapter sets its text.
            holder.tvExtraPeriod.setVisibility(View.GONE);

            // When both indexes match this cell, only the popular tag shows; any other cell hides
            // the tag so recycled cells lose stale labels.
            if (position == popularPlanNum) {
                holder.tvPromoSentence.setVisibility(View.VISIBLE);
                holder.tvPromoSentence.setText(mContext.getResources().getString(R.string.payment_popular_plan));
                // setBackground exists only from API 16; older devices use setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.tvPromoSentence.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_popular_label));
                } else {
                    holder.tvPromoSentence.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_popular_label));
                }
            } else if (position == bestPricePlanNum) {
                holder.tvPromoSentence.setVisibility(View.VISIBLE);
                holder.tvPromoSentence.setText(mContext.getResources().getString(R.string.payment_best_price_msg));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.tvPromoSentence.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_best_price_label));
                } else {
                    holder.tvPromoSentence.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_best_price_label));
                }
            } else {
                holder.tvPromoSentence.setVisibility(View.GONE);
            }

            // Attached only if a delegate is set when the cell binds; the listener passes the
            // position from this bind.
            if (mDelegate != null) {
                holder.paymentPlanContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDelegate.onItemClick(v, position, holder);
                    }
                });
            }
        }
    }

    /**
     * Unselects every plan, selects the one at position and rebinds all cells; an index outside
     * the list makes get throw.
     */
    public void selectPlan(int position) {
        for (Payment val : mDataset) {
            val.setSelected(false);
        }
        mDataset.get(position).setSelected(true);
        notifyDataSetChanged();
    }

    public interface Delegate {
        void onItemClick(View view, int position, ViewHolder holder);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
