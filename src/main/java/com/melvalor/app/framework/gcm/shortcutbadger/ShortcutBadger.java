package com.melvalor.app.framework.gcm.shortcutbadger;

import android.content.Context;

/**
 * The launcher icon's badge count, through the ShortcutBadger library.
 */
public class ShortcutBadger {
	public static void setBadge(Context context, int count) throws Exception {
		me.leolin.shortcutbadger.ShortcutBadger.applyCountOrThrow(context, count);
	}
}
