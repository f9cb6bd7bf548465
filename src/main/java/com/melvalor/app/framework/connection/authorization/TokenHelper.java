package com.melvalor.app.framework.connection.authorization;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;

import com.melvalor.app.framework.connection.ConnectionBase;
import com.melvalor.app.framework.connection.ConnectionThread;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.framework.connection.ETKeyValuePairList;
import com.melvalor.app.framework.connection.ETUrlConnection;

import org.json.JSONObject;

/**
 * Keeps the selected token and puts it on authorised requests, refreshing it first at the token
 * URL (grant_type=refresh_token) when it has run out.
 */
public class TokenHelper {
	public static TokenInfo Selected_TokenInfo = null;

	private static final String Pref_Token = "TokenHelper";
	private static final String Key_Selected = "SelectedToken";
	/** A token this close to running out (seconds) is refreshed before use. */
	private static final int Expire_Margin = 60;

	private static TokenHelper sHelper;
	private Context mContext;
	private String mTokenUrl;

	public static synchronized TokenHelper sharedHelper() {
		if (sHelper == null) sHelper = new TokenHelper();
		return sHelper;
	}

	public void init(Context context, String tokenUrl) {
		mContext = context.getApplicationContext();
		mTokenUrl = tokenUrl;
		ETUrlConnection.sContext = mContext;
	}

	/** Synchronized with ClearSavedToken: a request thread must not load the saved token back while a logout clears it. */
	public static synchronized TokenInfo getSelected_TokenInfo(Context context) {
		if (Selected_TokenInfo == null && context != null) LoadSelectedToken(context);
		return Selected_TokenInfo;
	}

	public static synchronized void SaveSelectedToken(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(Pref_Token, Context.MODE_PRIVATE).edit();
		if (Selected_TokenInfo == null) editor.remove(Key_Selected);
		else editor.putString(Key_Selected, Selected_TokenInfo.toJSONString());
		editor.apply();
	}

	public static synchronized void LoadSelectedToken(Context context) {
		String json = context.getSharedPreferences(Pref_Token, Context.MODE_PRIVATE).getString(Key_Selected, "");
		try {
			Selected_TokenInfo = TextUtils.isEmpty(json) ? null : new TokenInfo(json);
		} catch (Exception e) {
			Selected_TokenInfo = null;
		}
	}

	public static synchronized void ClearSavedToken(Context context) {
		Selected_TokenInfo = null;
		context.getSharedPreferences(Pref_Token, Context.MODE_PRIVATE).edit().remove(Key_Selected).apply();
	}

	/**
	 * Sends an authorised request. Without a token it fails with TokenMissing; a token that has run
	 * out is refreshed first, and a failed refresh ends it with TokenRefreshError.
	 */
	public void checkTokenAndPostRequest(final ConnectionBase base, final ETUrlConnection conn) {
		final TokenInfo token = getSelected_TokenInfo(mContext);
		if (token == null) {
			fail(base, conn, ETConnection.ConnectionErrorType.TokenMissing);
		} else if (!token.isExpire(Expire_Margin)) {
			ConnectionThread.runConnectionInNewThread(base, conn);
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (refresh(token)) {
						conn.execute();
						Message message = base.obtainMessage();
						message.obj = conn;
						base.sendMessage(message);
					} else {
						fail(base, conn, ETConnection.ConnectionErrorType.TokenRefreshError);
					}
				}
			}).start();
		}
	}

	private void fail(ConnectionBase base, ETUrlConnection conn, ETConnection.ConnectionErrorType errorType) {
		conn.connectionErrorType = errorType;
		Message message = base.obtainMessage();
		message.obj = conn;
		base.sendMessage(message);
	}

	/** Runs on a worker thread; one refresh at a time, and a token already refreshed by another request is kept. */
	private synchronized boolean refresh(TokenInfo expired) {
		if (Selected_TokenInfo != null && Selected_TokenInfo != expired && !Selected_TokenInfo.isExpire(Expire_Margin)) return true;
		ETUrlConnection conn = new ETUrlConnection(new ETConnection.ETConnectionListener() {
			@Override
			public void didConnectionFinished(ETConnection connection, JSONObject result) {
			}

			@Override
			public void didConnectionFinished(ETConnection connection, Bitmap result) {
			}

			@Override
			public void didConnectionFailed(ETConnection connection, ETConnection.ConnectionErrorType errorType) {
			}
		});
		ETKeyValuePairList list = new ETKeyValuePairList();
		list.add("grant_type", "refresh_token");
		list.add("refresh_token", expired.mRefreshToken);
		conn.isUseAuthorization = false;
		conn.mRetried = ETUrlConnection.Max_Retry_Connection;
		conn.postRequest(mTokenUrl, list, 0);
		JSONObject result = conn.resultJObject;
		if (conn.connectionErrorType != null || result == null || TextUtils.isEmpty(result.optString("access_token"))) return false;
		synchronized (TokenHelper.class) {
			// Logged out meanwhile: the new token is dropped. Replaced by a newer login: that one is kept.
			if (Selected_TokenInfo != expired) return Selected_TokenInfo != null && !Selected_TokenInfo.isExpire(Expire_Margin);
			Selected_TokenInfo = new TokenInfo(result);
			SaveSelectedToken(mContext);
		}
		return true;
	}
}
