/*
 * Binds a list of Payment plans to rows inflated from item_payment_plan in a RecyclerView. Each
 * bind restyles the row for the selected or normal state, splits the main price into three spans
 * of different sizes, builds an optional tips line from the plan's exclusive functions, and shows
 * a popular or best-price tag by row index. selectPlan marks one plan selected and rebinds every
 * row, and row taps are reported to the Delegate. The public fields currency, tipsIcon,
 * popularPlanNum, bestPricePlanNum and showExclusiveFunctionTag are read only at bind time, so a
 * change to them shows after the rows are rebound.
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
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melvalor.app.R;
import com.melvalor.app.content.module.Payment;

import java.util.ArrayList;

public class PaymentPlanAdapter extends RecyclerView.Adapter<PaymentPlanAdapter.ViewHolder> {

    private Context mContext;
    private Delegate mDelegate;

    public static int sAnimationInterval = 250;
    public String discountImage;
    public boolean showExclusiveFunctionTag;

    /**
     * Holds the looked-up views of one row so each bind reuses them instead of searching the
     * layout again; every id must exist in item_payment_plan, or the field stays null and binding
     * that view throws.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final Context context = itemView.getContext();

        private ConstraintLayout paymentPlanContainer;
        private TextView tvMainPrice, tvPromoSentence, tvNumMonth, tvSubAmount, tvTipsContent;
        private ImageView ivTipsIcon;
        private LinearLayout tipsLayout;

        public ViewHolder(View view) {
            super(view);
            paymentPlanContainer = view.findViewById(R.id.paymentPlanContainer);
            tvMainPrice = view.findViewById(R.id.tvMainPrice);
            tvPromoSentence = view.findViewById(R.id.tvPromoSentence);
            tvNumMonth = view.findViewById(R.id.tvNumMonth);
            tvSubAmount = view.findViewById(R.id.tvSubAmount);
            tvTipsContent = view.findViewById(R.id.tvTipsContent);
            ivTipsIcon = view.findViewById(R.id.ivTipsIcon);
            tipsLayout = view.findViewById(R.id.tips_layout);
        }
    }

    /**
     * The constructor replaces this empty list with the caller's own list reference, so changes
     * the caller makes to that list appear here after a notify call.
     */
    public ArrayList<Payment> mDataset = new ArrayList();
    /**
     * Row indexes that receive the best-price and popular tags; both start at 0, and because
     * popular is checked first, row 0 shows only the popular tag until they are set.
     */
    public int bestPricePlanNum = 0;
    public int popularPlanNum = 0;
    /**
     * Symbol looked for in the main price; each occurrence is removed from the enlarged amount and
     * shown once, at normal size, in front of it.
     */
    public String currency = "$";
    /**
     * Image location that Picasso loads into the tips icon; null or empty hides the icon instead.
     */
    public String tipsIcon = "";

    public PaymentPlanAdapter(Context context, ArrayList<Payment> dataset) {
        mContext = context;
        mDataset = dataset;
    }

    public void setDelegateListener(final Delegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_plan, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A null entry is skipped entirely, so a recycled row bound to it keeps whatever it showed
        // before.
        final Payment payment = mDataset.get(position);
        if (payment != null) {

            // Set Selected / Normal Styling
            if (payment.isSelected()) {
                // setBackground exists only from API 16, so older devices use
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.paymentPlanContainer.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_payment_plan_selected));
                    holder.tipsLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_paymentplan_tips_selected));
                } else {
                    holder.paymentPlanContainer.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_payment_plan_selected));
                    holder.tipsLayout.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_paymentplan_tips_selected));
                }
                holder.tvMainPrice.setTextColor(ContextCompat.getColor(mContext ,R.color.white_color));
                holder.tvNumMonth.setTextColor(ContextCompat.getColor(mContext ,R.color.white_color));
                holder.tvSubAmount.setTextColor(ContextCompat.getColor(mContext ,R.color.white_color));

            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.paymentPlanContainer.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_payment_plan_normal));
                    holder.tipsLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_paymentplan_tips));
                } else {
                    holder.paymentPlanContainer.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_payment_plan_normal));
                    holder.tipsLayout.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_paymentplan_tips));
                }
                holder.tvMainPrice.setTextColor(ContextCompat.getColor(mContext ,R.color.textColorPurpleDark));
                holder.tvNumMonth.setTextColor(ContextCompat.getColor(mContext ,R.color.textColorPurpleDark));
                holder.tvSubAmount.setTextColor(ContextCompat.getColor(mContext ,R.color.textColorPurpleDark));
            }


            // For "$9.99/mo" with currency "$", this gives ["$9.99", "mo"], producing "$" at
            // normal size, "9.99" at 1.5x and "/mo" at normal size; without a slash the third span
            // is empty, and any text after a second slash is dropped.
            String[] priceStr = payment.mMainPrice.split("/");

            Spannable wordToSpan = new SpannableString(priceStr[0].contains(currency) ? currency:"");
            Spannable wordToSpan2 = new SpannableString(priceStr[0].replace(currency, ""));
            Spannable wordToSpan3 = new SpannableString(priceStr.length > 1 ? "/"+priceStr[1] : "");

            wordToSpan.setSpan(new RelativeSizeSpan(1f), 0, wordToSpan.length(), 0); // set size
            wordToSpan2.setSpan(new RelativeSizeSpan(1.5f), 0, wordToSpan2.length(), 0);
            wordToSpan3.setSpan(new RelativeSizeSpan(1f), 0, wordToSpan3.length(), 0);

            // setText followed by append keeps each span's relative size inside the one TextView.
            holder.tvMainPrice.setText(wordToSpan);
            holder.tvMainPrice.append(wordToSpan2);
            holder.tvMainPrice.append(wordToSpan3);

            // The period is joined directly to the month string, with no space added here.
            holder.tvNumMonth.setText(payment.mPeriod + mContext.getResources().getString(R.string.payment_plan_month));
            holder.tvSubAmount.setText(mContext.getResources().getString(R.string.payment_plan_sub_price_prefix) +" " + payment.mSubPrice);

            // The tips row is built only when the plan has at least one exclusive function and
            // showExclusiveFunctionTag is on; otherwise it is hidden in the else branch.
            if (payment.mExclusiveFunction != null && payment.mExclusiveFunction.length() > 0 && showExclusiveFunctionTag) {
                final ArrayList listdata = new ArrayList<String>();
                // Blank entries, including positions that fall back to the empty default, are left
                // out of the joined list.
                for (int i=0;i<payment.mExclusiveFunction.length();i++) {
                    String s = payment.mExclusiveFunction.optString(i, "" );
                    if (s != null && !s.isEmpty()) {
                        listdata.add(s);
                    }
                }

                if (listdata.size() > 0) {
                    // With entries "A" and "B", the text becomes the tips label followed by " : A,
                    // B".
                    holder.tvTipsContent.setText(mContext.getResources().getString(R.string.payment_plan_tips) + " : " + TextUtils.join(", ", listdata.toArray()));
                    // First set invisible so in layout listener we can know how many lines
                    holder.tipsLayout.setVisibility(View.INVISIBLE);
                } else {
                    holder.tipsLayout.setVisibility(View.GONE);
                }

                if (tipsIcon != null && !tipsIcon.isEmpty()) {
                    Picasso.with(mContext).load(tipsIcon).into(holder.ivTipsIcon);
                    holder.ivTipsIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.ivTipsIcon.setVisibility(View.GONE);
                }

                // Layout listener, update text
                if (holder.tipsLayout.getVisibility() == View.INVISIBLE) {
                    holder.tipsLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    holder.tipsLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    // If the one-line form wrapped, a newline after the colon
                                    // moves the whole list onto its own line; the row becomes
                                    // visible only after this check, so the reflow is never seen.
                                    if( holder.tvTipsContent.getLineCount() > 1 ) {
                                        holder.tvTipsContent.setText(mContext.getResources().getString(R.string.payment_plan_tips) + " : \n" + TextUtils.join(", ", listdata.toArray()));
                                    }
                                    holder.tipsLayout.setVisibility(View.VISIBLE);
                                }
                            });
                }

            } else {
                holder.tipsLayout.setVisibility(View.GONE);
            }

            // Set Tag
            if (position == popularPlanNum) {
                holder.tvPromoSentence.setVisibility(View.VISIBLE);
                holder.tvPromoSentence.setText(mContext.getResources().getString(R.string.payment_popular_plan));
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

            // The click listener is attached only if a delegate is already set when the row binds,
            // and it passes the position from this bind.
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
     * Clears the selection on every plan, selects the one at position and redraws all rows;
     * position must be a valid index, or get throws.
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
