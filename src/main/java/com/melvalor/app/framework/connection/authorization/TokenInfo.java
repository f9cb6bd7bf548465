package com.melvalor.app.framework.connection.authorization;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's bearer token. mAccessToken_expires holds the lifetime in seconds from the server's
 * expires_in; the time it was received is kept beside it to tell when it runs out.
 */
public class TokenInfo {
	public String mAccessToken = "";
	public String mTokenType = "";
	public String mAccessToken_expires = "";
	public String mRefreshToken = "";
	public long mReceivedTime = System.currentTimeMillis();

	public TokenInfo() {
	}

	public TokenInfo(String json) throws JSONException {
		this(new JSONObject(json));
	}

	public TokenInfo(JSONObject jObject) {
		mAccessToken = jObject.optString("access_token", "");
		mTokenType = jObject.optString("token_type", "");
		mAccessToken_expires = jObject.optString("expires_in", "");
		mRefreshToken = jObject.optString("refresh_token", "");
		mReceivedTime = jObject.optLong("received_time", mReceivedTime);
	}

	public String toJSONString() {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("access_token", mAccessToken);
			jObject.put("token_type", mTokenType);
			jObject.put("expires_in", mAccessToken_expires);
			jObject.put("refresh_token", mRefreshToken);
			jObject.put("received_time", mReceivedTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jObject.toString();
	}

	/**
	 * True when the token has run out, or will within marginSeconds. A token without a lifetime
	 * never runs out here.
	 */
	public boolean isExpire(int marginSeconds) {
		long lifetime;
		try {
			lifetime = Long.parseLong(mAccessToken_expires.trim());
		} catch (Exception e) {
			return false;
		}
		return System.currentTimeMillis() + marginSeconds * 1000L >= mReceivedTime + lifetime * 1000L;
	}

	public String authorizationString() {
		return mTokenType + " " + mAccessToken;
	}
}
