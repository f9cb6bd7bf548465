package com.melvalor.app.content.helper;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.util.SparseArray;

/**
 * Starts an activity for a result and hands the result to a callback instead of the activity's
 * onActivityResult. A headless fragment is added to the activity once and starts the intents, so
 * results come back to it directly, even when the activity overrides onActivityResult without
 * calling super.
 */
public class ActivityResultHelper {

    public interface Callback {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    private static final String TAG = "ActivityResultHelper";

    private Activity mActivity;

    private ActivityResultHelper(Activity activity) {
        mActivity = activity;
    }

    public static ActivityResultHelper init(Activity activity) {
        return new ActivityResultHelper(activity);
    }

    /**
     * A null callback still starts the intent for a result; the result is then dropped. Once the
     * activity is finishing or its state is saved, the intent is started from the activity itself.
     */
    public void startForResult(Intent intent, int requestCode, Callback callback) {
        ResultFragment fragment = getFragment();
        if (fragment == null) {
            mActivity.startActivityForResult(intent, requestCode);
            return;
        }
        fragment.mCallbacks.put(requestCode, callback);
        fragment.startActivityForResult(intent, requestCode);
    }

    private ResultFragment getFragment() {
        if (mActivity == null || mActivity.isFinishing()) {
            return null;
        }
        FragmentManager fm = mActivity.getFragmentManager();
        ResultFragment fragment = (ResultFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            if (fm.isStateSaved()) {
                return null;
            }
            fragment = new ResultFragment();
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /**
     * Holds one callback per request code; a new request with the same code replaces the older
     * callback. Each callback runs once.
     */
    public static class ResultFragment extends Fragment {
        private final SparseArray<Callback> mCallbacks = new SparseArray<>();

        public ResultFragment() {
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Callback callback = mCallbacks.get(requestCode);
            mCallbacks.remove(requestCode);
            if (callback != null) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
