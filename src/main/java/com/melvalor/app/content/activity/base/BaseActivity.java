/*
 * Gives activities a camera permission flow and a fixed font scale. A subclass calls
 * checkPermission. If the camera is granted it gets permissionGranted; otherwise the system is
 * asked with request code 1000. onRequestPermissionsResult then calls permissionGranted, or calls
 * hideViews and shows one of two alerts. Where Android would show a rationale, the alert's
 * settings button asks again; otherwise it opens this app's details screen in system settings. The
 * confirm button, or a dismissal with isPressBack set, ends in cancelRequestPermission. The
 * permissionGranted, cancelRequestPermission and hideViews methods are empty hooks for subclasses.
 */
package com.melvalor.app.content.activity.base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.melvalor.app.R;
import com.melvalor.app.content.MyApplication;
import com.melvalor.app.framework.alertview.melvaLorAlertView;

public class BaseActivity extends AppCompatActivity {
    protected View view;
    /**
     * Passed to every requestPermissions call; the camera is the only entry.
     */
    private final String[] permissions = {
            Manifest.permission.CAMERA
    };

    protected void checkPermission() {
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
            permissionGranted();
        } else {
            // set the application ignores the reopen.
            MyApplication.getApplication().setIgnoreReopen(true);
            // onRequestPermissionsResult checks for this same code 1000; a result with any other
            // code is handled as a denial.
            ActivityCompat.requestPermissions(this, permissions, 1000);
        }
    }

    private void requestPermission() {
        // This is true after a plain denial and false once the user has chosen not to be asked
        // again. In that case only the settings screen can grant the permission.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            showRequestPermissionRationale();
        } else {
            showAppPermissionSettings();
        }
    }

    private void showRequestPermissionRationale() {
        melvaLorAlertView alert = new melvaLorAlertView(this);
        alert.setTitle(R.string.Activity_Msg_Alert_Title);
        // The format string receives the app name as its argument.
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
                        // Asking again with the same code sends the answer back through
                        // onRequestPermissionsResult, so another denial shows an alert again.
                        ActivityCompat.requestPermissions(BaseActivity.this, permissions, 1000);
                    }
                });

        alert.setOnDismissListener(
                new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Only a dismissal flagged isPressBack calls cancelRequestPermission here.
                        if(alert.isPressBack) {
                            cancelRequestPermission();
                        }
                    }
                });
        alert.show(this);
    }

    private void showAppPermissionSettings() {
        melvaLorAlertView alert = new melvaLorAlertView(this);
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
                        // The scheme comes from the permission_package string and the body is this
                        // app's package name, which selects this app's details page.
                        Uri uri = Uri.fromParts(getString(R.string.permission_package), getPackageName(), null);
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // FLAG_ACTIVITY_NO_HISTORY keeps the settings screen off the back stack
                        // once the user leaves it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.setData(uri);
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
        alert.show(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant needs code 1000, a non-empty result array and a first entry that is not denied.
        // Only the first entry is checked because only the camera is requested. An interrupted
        // request arrives with empty arrays and counts as denied.
        if (requestCode == 1000 && grantResults.length != 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
            permissionGranted();
        } else {
            permissionDenied();
        }
    }

    private void permissionDenied() {
        // The subclass hides its content before the alert appears.
        hideViews();
        requestPermission();
    }

    protected void setView(View view) {
        this.view = view;
    }

    protected void permissionGranted(){//override
    }
    protected void cancelRequestPermission() {//override

    }

    protected void hideViews(){//override
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration configuration = res.getConfiguration();
        // Any font scale other than 1.0 is reset on every call, so sp-sized text ignores the
        // system font-size setting; for example, 1.3 becomes 1.0.
        if (configuration.fontScale != 1.0f) {
            // If the font size does not reach the default, change it to the default
            configuration.fontScale = 1.0f;
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }
        return res;
    }

}
