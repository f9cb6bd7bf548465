/*
 * Reads the intent extras in onCreate, turns them into PaymentMethod rows held in mMethods, and
 * hands that list to a PaymentMethodAdapter whose delegate writes the result. Each way out goes
 * through finishAct, which finishes and runs the slide-down exit animation. The close button, the
 * dim background and the back key use finishAct without setting a result.
 */
package com.melvalor.app.content.activity.payment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.R;
import com.melvalor.app.content.ViewModule.PaymentMethod;
import com.melvalor.app.content.helper.AnimationHelper;
import com.melvalor.app.framework.Pixel.AppPixel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Popup that picks a payment method for the plan at extra "position". The comma list
 * "paymentMethod" gives the rows; the tips extras fill the header. The choice returns RESULT_OK
 * with "method" and the same "position"; closing returns RESULT_CANCELED.
 */
public class PaymentMethodActivity extends AppCompatActivity {

    /**
     * Filled once in onCreate and shared with the adapter; the delegate indexes it by the tapped
     * row's position.
     */
    private final ArrayList<PaymentMethod> mMethods = new ArrayList<>();
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_method);

        Intent intent = getIntent();
        // Defaults to 0 when the caller sends no position.
        mPosition = intent.getIntExtra("position", 0);
        String discount = intent.getStringExtra("paymentMethodDiscount");
        String creditCardExtraPeriod = intent.getStringExtra("creditCardExtraPeriod");
        String googlePlayExtraPeriod = intent.getStringExtra("googlePlayExtraPeriod");
        String tipsTitle = intent.getStringExtra("tipsTitle");
        String tipsContent = intent.getStringExtra("tipsContent");
        String tipsIconUrl = intent.getStringExtra("tipsIconUrl");

        // The setText helper hides a TextView whose text is null or empty.
        setText((TextView) findViewById(R.id.tvTipsTitle), tipsTitle);
        setText((TextView) findViewById(R.id.tvTipsContent), tipsContent);
        ImageView ivTipsIcon = findViewById(R.id.ivTipsIcon);
        if (TextUtils.isEmpty(tipsIconUrl)) {
            ivTipsIcon.setVisibility(View.GONE);
        } else {
            Picasso.with(this).load(tipsIconUrl).into(ivTipsIcon);
        }

        String methods = intent.getStringExtra("paymentMethod");
        // A null extra becomes "", whose split gives one empty piece that is skipped; "googleplay,
        // card,," gives two rows, googleplay and card, because pieces are trimmed and empty ones
        // dropped.
        for (String name : (methods == null ? "" : methods).split(",")) {
            name = name.trim();
            if (name.isEmpty()) {
                continue;
            }
            PaymentMethod method = new PaymentMethod();
            method.method = name;
            // The match ignores case, so "GooglePlay" also gets the localized name, while method
            // keeps the raw string that is returned to the caller.
            if (name.equalsIgnoreCase("googleplay")) {
                method.name = getString(R.string.paymentmethod_googleplay);
                if (!TextUtils.isEmpty(googlePlayExtraPeriod)) {
                    // The period is put into a format string; with no period given, extraPeriod is
                    // left unassigned here.
                    method.extraPeriod = getString(R.string.payment_method_extra_period, googlePlayExtraPeriod);
                }
            } else {
                // Other methods (card payment) carry the card extra period and the discount.
                method.name = name;
                if (!TextUtils.isEmpty(creditCardExtraPeriod)) {
                    method.extraPeriod = getString(R.string.payment_method_extra_period, creditCardExtraPeriod);
                }
                // An absent discount becomes "", so the adapter hides the promo line.
                method.promoSentence = TextUtils.isEmpty(discount) ? "" : discount;
            }
            mMethods.add(method);
        }

        RecyclerView recyclerView = findViewById(R.id.payment_method_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        PaymentMethodAdapter adapter = new PaymentMethodAdapter(this, mMethods);
        // position here is the row's adapter position at tap time and indexes mMethods.
        adapter.setDelegateListener((view, position, holder) -> {
            Intent result = new Intent();
            result.putExtra("method", mMethods.get(position).method);
            // mPosition is the caller's plan index, separate from the tapped method row.
            result.putExtra("position", mPosition);
            setResult(RESULT_OK, result);
            finishAct();
        });
        recyclerView.setAdapter(adapter);

        findViewById(R.id.btnClose).setOnClickListener(v -> finishAct());
        // A tap outside the panel closes the popup.
        findViewById(R.id.popup_bg).setOnClickListener(v -> finishAct());
        // Taps on the panel itself must not reach the background.
        findViewById(R.id.popup_parent).setOnClickListener(null);
    }

    private void setText(TextView textView, String text) {
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        textView.setText(text);
    }

    private void finishAct() {
        finish();
        AnimationHelper.finishExitSlideDown(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppPixel.setScreenName(this, "PaymentMethodActivity");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back uses the same slide-down exit as the close button; returning true keeps the default
        // back handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
