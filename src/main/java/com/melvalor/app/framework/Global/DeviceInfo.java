/*
 * Reads the app's version from the package manager and the device's build fields from Build,
 * through static getters that keep no state. The version getters fall back to an empty name or to
 * code 0 when the package lookup fails.
 */
package com.melvalor.app.framework.Global;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * The app's version and the device's build fields, as sent with every request.
 */
public class DeviceInfo {

	/**
	 * Looks up this app's own package with flags 0. Any exception gives null, including one from a
	 * null context, and both version getters turn that null into their defaults.
	 */
	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getVersionName(Context context) {
		PackageInfo info = packageInfo(context);
		// A package found without a versionName also yields the empty string.
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static String getVentorID() {
		return Build.MANUFACTURER;
	}

	public static String getDeviceOSVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getDeviceName() {
		return Build.MODEL;
	}

	public static String getFingerprint() {
		return Build.FINGERPRINT;
	}

	public static String getBoard() {
		return Build.BOARD;
	}

	public static String getHost() {
		return Build.HOST;
	}

	public static String getProduct() {
		return Build.PRODUCT;
	}

	public static String getBuildDevice() {
		return Build.DEVICE;
	}

	public static String getHardWare() {
		return Build.HARDWARE;
	}
}
