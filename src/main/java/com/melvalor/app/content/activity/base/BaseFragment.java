/*
 * Base fragment that provides fade animations on a container, helpers that build TabLayout tabs
 * from icon buttons, and the same camera permission flow as the activity base, run through the
 * fragment. mTabLayout and fragmentContainer are not assigned in this class, and every helper that
 * uses them does nothing while they are null. checkPermission(Context) stores the context that the
 * alerts later cast to Activity, then calls permissionGranted or requests the camera with code
 * 1000. onRequestPermissionsResult calls permissionGranted, or calls hideViews and shows a
 * rationale alert or a settings alert. The goToTop, refresh, permissionGranted,
 * cancelRequestPermission and hideViews methods are empty hooks for subclasses.
 */
package com.melvalor.app.content.activity.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;
import com.melvalor.app.R;
import com.melvalor.app.content.MyApplication;
import com.melvalor.app.framework.alertview.melvaLorAlertView;
import com.melvalor.app.framework.other.ButtonDrawable;

public class BaseFragment extends Fragment {

    protected View view;
    /** Tab position remembered when setSelectedTab() is called before the fragment is added */
    protected int mTabPosition = 0;
    public View.OnClickListener mFloatingButtonAction;

    // Static final constants
    protected static final String EXTRA_IMAGE = "extra_image";
    protected static final String IMAGE_CACHE_DIR = "images";
    protected TabLayout mTabLayout;
    protected FrameLayout fragmentContainer;

    /**
     * Set only by checkPermission. The alert methods cast it to Activity, so checkPermission must
     * receive an Activity before any denial is handled.
     */
    private Context mContext;
    private String[] permissions = {
        Manifest.permission.CAMERA
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void willBeDisplayed() {
        if(fragmentContainer != null){
            Animation fadeIn= AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
            fragmentContainer.startAnimation(fadeIn);
        }
    }

    public void willBeHidden() {
        if(fragmentContainer != null){
            Animation fadeOut= AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
            fragmentContainer.startAnimation(fadeOut);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // cancel pending requests that use "this" activity as their tag
        super.onDestroy();
        // This runs before the fragment is detached, so getActivity() still returns the host used
        // as the tag.
        Picasso.with(getActivity())
                .cancelTag(getActivity());
    }

    /**
     * Returns null when no tab layout is set, and also when TabLayout.getTabAt finds no tab at
     * that index.
     */
    public TabLayout.Tab getTabBar(int couponIndex) {
        if(mTabLayout!=null){
            return mTabLayout.getTabAt(couponIndex);
        }else{
            return null;
        }
    }

    /**
     * All the addTab overloads turn resource ids into a String and a Drawable and end in
     * addTab(String, Drawable).
     */
    public void addTab(String title, int image) {
        Drawable drawable = getResources().getDrawable(image);
        addTab(title, drawable);
    }
    public void addTab(int titleRes, Drawable image) {
        Resources res = getResources();
        String title = res.getString(titleRes);
        addTab(title, image);
    }

    public void addTab(int titleRes, int image) {
        Resources res = getResources();
        String title = res.getString(titleRes);
        Drawable drawable = getResources().getDrawable(image);
        addTab(title, drawable);
    }
    public void addTab(String name, Drawable image) {
        if(mTabLayout!=null){
            LayoutInflater inflater = LayoutInflater.from(getContext());
            //創建自定義的選單樣式(TextView加Icon)
            Button btnTab = (Button) inflater.inflate(R.layout.view_icon_tab, null);
            btnTab.setText(name);
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setCustomView(btnTab);
            mTabLayout.addTab(tab);
            // The icon is set on the button after the tab has been added to the layout.
            ButtonDrawable.setDrawableStart2(btnTab, image);
        }
    }

    public void setSelectedTab(int travel_tab) {
        if (isAdded()) {//必需已經attach
            // Indexes not below the tab count are skipped: with 3 tabs, 3 is ignored and 2 can be
            // selected.
            if (mTabLayout != null && travel_tab < mTabLayout.getTabCount()) {
                // Selecting the tab that is already selected reports no change, so the fade is
                // replayed directly to show refreshed content.
                if (mTabLayout.getTabAt(travel_tab).isSelected()) {//tab position沒變
                    willBeDisplayed();//只有內容要重新刷新，tab位置沒變，需要call this
                } else {
                    mTabLayout.getTabAt(travel_tab).select();//選擇的tab改變
                }
            }
        } else {
            // Before the fragment is added, the index is only stored and no tab is touched.
            mTabPosition = travel_tab;
        }
    }

    public void goToTop(){}

    public void refresh(){}

    protected void checkPermission(Context context) {
        mContext = context;
        if(ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
            permissionGranted();
        } else {
            // set the application ignores the reopen.
            MyApplication.getApplication().setIgnoreReopen(true);
            // The fragment's own requestPermissions delivers the result to this fragment's
            // onRequestPermissionsResult.
            requestPermissions(permissions, 1000);
        }
    }

    private void requestPermission() {
        // This cast needs the context given to checkPermission to be an Activity.
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity)mContext, Manifest.permission.CAMERA)) {
            showRequestPermissionRationale();
        } else {
            showAppPermissionSettings();
        }
    }

    private void showRequestPermissionRationale() {
        melvaLorAlertView alert = new melvaLorAlertView(mContext);
        alert.setTitle(R.string.Activity_Msg_Alert_Title);
        alert.addMessage(String.format(
                getResources().getString(R.string.permission_camera_info),
                getResources().getString(R.string.app_name)));
        alert.addButton(
                R.string.general_confirm,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelRequestPermission();
                    }
                });
        alert.addButton(
                R.string.permission_settings,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // set the application ignores the reopen.
                        MyApplication.getApplication().setIgnoreReopen(true);
                        requestPermissions(permissions, 1000);
                    }
                });
        // Only the rationale alert calls setCancelable(false); the settings alert below does not.
        alert.setCancelable(false);
        alert.setOnDismissListener(
                new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if(alert.isPressBack) {
                            cancelRequestPermission();
                        }
                    }
                });
        alert.show((Activity)mContext);
    }

    private void showAppPermissionSettings() {
        melvaLorAlertView alert = new melvaLorAlertView(mContext);
        alert.setTitle(R.string.Activity_Msg_Alert_Title);
        alert.addMessage(String.format(
                getResources().getString(R.string.permission_camera_force),
                getResources().getString(R.string.app_name)));
        alert.addButton(
                R.string.general_confirm,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelRequestPermission();
                    }
                });
        alert.addButton(
                R.string.permission_settings,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The host activity supplies the package name, so getActivity() must be
                        // non-null when this button is tapped.
                        Uri uri = Uri.fromParts(getString(R.string.permission_package), getActivity().getPackageName(), null);
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.setData(uri);
                        // Starting from the fragment sends the result for code 1000 back to this
                        // fragment.
                        startActivityForResult(intent, 1000);
                    }
                });
        alert.setOnDismissListener(
                new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if(alert.isPressBack) {
                            cancelRequestPermission();
                        }
                    }
                });
        alert.show((Activity)mContext);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Same rule as the activity: code 1000, non-empty results and the first entry not denied.
        // Anything else takes the denial path.
        if (requestCode == 1000 && grantResults.length != 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
            permissionGranted();
        } else {
            permissionDenied();
        }
    }

    private void permissionDenied() {
        // The subclass hides its views before the alert is shown.
        hideViews();
        requestPermission();
    }

    protected void setView(View view) {
        this.view = view;
    }

    protected void permissionGranted(){//override
    }
    protected void cancelRequestPermission(){//override

    }

    protected void hideViews(){//override
    }

}
