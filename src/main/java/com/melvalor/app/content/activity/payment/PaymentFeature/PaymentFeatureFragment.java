/*
 * Shows one feature page from three strings carried in the fragment arguments. newInstance stores
 * title, desc and image under fixed keys, and onCreateView reads them back with empty-string
 * defaults; a fragment created without newInstance has no arguments, and requireArguments then
 * throws.
 */
package com.melvalor.app.content.activity.payment.PaymentFeature;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.melvalor.app.databinding.FragmentPaymentPlanFeatureBinding;
import com.squareup.picasso.Picasso;

/**
 * One feature page of the payment screens: image, title and description.
 */
public class PaymentFeatureFragment extends Fragment {

    public static PaymentFeatureFragment newInstance(String title, String desc, String image) {
        PaymentFeatureFragment fragment = new PaymentFeatureFragment();
        // The values go into the arguments Bundle, so they are still there when the
        // FragmentManager recreates the fragment.
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("desc", desc);
        args.putString("image", image);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentPaymentPlanFeatureBinding binding = FragmentPaymentPlanFeatureBinding.inflate(inflater, container, false);
        Bundle args = requireArguments();
        binding.tvTitle.setText(args.getString("title", ""));
        binding.tvDesc.setText(args.getString("desc", ""));
        String image = args.getString("image", "");
        // A missing or empty image hides the view, and Picasso is not called.
        if (TextUtils.isEmpty(image)) {
            binding.ivFeature.setVisibility(View.GONE);
        } else {
            Picasso.with(getContext()).load(image).into(binding.ivFeature);
        }
        return binding.getRoot();
    }
}
