package com.melvalor.app.framework.ui.id;

import android.view.View;

/**
 * Ids for views made in code.
 */
public class ViewIDGenerater {
	public static int generateViewId() {
		return View.generateViewId();
	}
}
