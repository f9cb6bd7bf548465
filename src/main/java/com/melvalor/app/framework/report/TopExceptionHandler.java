package com.melvalor.app.framework.report;

import android.app.Activity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Records an uncaught exception with Crashlytics, then hands it on to the handler that was in place before.
 */
public class TopExceptionHandler implements Thread.UncaughtExceptionHandler {
	private final Thread.UncaughtExceptionHandler mDefaultHandler;
	private final Activity mActivity;

	public TopExceptionHandler(Activity activity) {
		mActivity = activity;
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		try {
			FirebaseCrashlytics.getInstance().log("Uncaught in " + mActivity.getClass().getSimpleName());
			FirebaseCrashlytics.getInstance().recordException(throwable);
		} catch (Exception ignored) {
		}
		if (mDefaultHandler != null) mDefaultHandler.uncaughtException(thread, throwable);
	}
}
