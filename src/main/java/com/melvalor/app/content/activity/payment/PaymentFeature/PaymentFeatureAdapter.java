package com.melvalor.app.content.activity.payment.PaymentFeature;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melvalor.app.content.ViewModule.PaymentFeature;

import java.util.ArrayList;

/**
 * One PaymentFeatureFragment page per feature of the caller's list, which is kept (not copied);
 * notifyDataSetChanged rebuilds the pages after the list is refilled.
 */
public class PaymentFeatureAdapter extends FragmentStatePagerAdapter {

    private ArrayList<PaymentFeature> mDataset;

    public PaymentFeatureAdapter(FragmentManager fm, ArrayList<PaymentFeature> dataset) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mDataset = dataset;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        PaymentFeature feature = mDataset.get(position);
        return PaymentFeatureFragment.newInstance(feature.getTitle(), feature.getDesc(), feature.getImage());
    }

    @Override
    public int getCount() {
        return mDataset.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pages are rebuilt on every refresh, since the list may have changed in place.
        return POSITION_NONE;
    }
}
