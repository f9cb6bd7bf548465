package com.melvalor.app.framework.facebook;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.List;

/**
 * The Facebook SDK's start, app events and login.
 */
public class FacebookSDKHelper {

	public static void sdkInitialize(Context context) {
		if (!FacebookSdk.isInitialized()) {
			FacebookSdk.sdkInitialize(context.getApplicationContext());
		}
	}

	public static void activateApp(Application application) {
		sdkInitialize(application);
		AppEventsLogger.activateApp(application);
	}

	/** Uses the advertising app id that app info stored, when there is one. */
	public static void setFacebookAdvAppId(Context context) {
		String appId = context.getSharedPreferences("melvaLor", Context.MODE_PRIVATE).getString("facebookAdvAppId", "");
		if (!TextUtils.isEmpty(appId)) {
			FacebookSdk.setApplicationId(appId);
		}
	}

	public static void logoutApp(Activity activity) {
		if (activity == null) return;
		sdkInitialize(activity);
		LoginManager.getInstance().logOut();
	}

	/** Starts the login; the returned manager takes the activity result that carries the answer. */
	public static CallbackManager loginApp(Activity activity, List<String> permissions, FacebookCallback<LoginResult> callback) {
		sdkInitialize(activity);
		CallbackManager callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager, callback);
		LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
		return callbackManager;
	}
}
