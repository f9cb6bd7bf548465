/*
 * Shows a reminder text and an optional icon taken from the fragment arguments, and tells the host
 * SmsBasicActivity to advance when the button is tapped. onCreateView binds the views, reads the
 * arguments and fills the views before wiring the button.
 */
package com.melvalor.app.content.activity.sms;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.melvalor.app.R;
import com.melvalor.app.content.global.AppGlobal;

public class SmsReminderFragment extends Fragment {
    private View view;
    private Context mContext;
    private Button btnSubmit;
    private TextView tvDesc;
    private ImageView ivIcon;

    private String desc;
    private String iconURL;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sms_reminder, container, false);
        mContext = getActivity();
        findViewById();
        initVar();
        initView();
        setListener();
        return view;
    }

    private void findViewById() {
        ivIcon = (ImageView)view.findViewById(R.id.ivLogo);
        tvDesc = (TextView)view.findViewById(R.id.tvDesc);
        btnSubmit = (Button)view.findViewById(R.id.btnSubmit);
    }

    private void initVar() {
        Bundle args = getArguments();
        if (args != null) {
            desc = args.getString("desc", "");
            iconURL = args.getString("iconURLL" , "");
        }
        // The null guard covers the case with no arguments. Literal backslash-n pairs then become
        // real line breaks, so a\nb typed as text shows on two lines.
        if (desc == null) desc = "";
        desc = desc.replace("\\n", "\n");
    }

    private void initView() {
        tvDesc.setText(desc);
        // The icon is loaded only for a non-empty value, resolved into a full URL by
        // AppGlobal.getPhotoUrl.
        if (!TextUtils.isEmpty(iconURL)) {
            Picasso.with(mContext).load(AppGlobal.getPhotoUrl(iconURL)).into(ivIcon);
        }
    }

    private void setListener() {
        // The tap casts the context to SmsBasicActivity, so the fragment must be hosted by that
        // activity.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SmsBasicActivity) mContext).goToNextStep();
            }
        });
    }

}
