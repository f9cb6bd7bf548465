package com.melvalor.app.framework.connection;

import android.graphics.Bitmap;

import org.json.JSONObject;

/**
 * Base of the connections: the listener that takes the outcome and the types that describe a request.
 */
public abstract class ETConnection {

	public enum ConnectionMethod {
		GET, POST
	}

	public enum ConnectionResponseType {
		JSON, Image, XML
	}

	public enum ConnectionErrorType {
		NoNetwork, TimeOut, FileNotFound, ErrorResponse, JSONParseError, DataReturnZero, TokenMissing, TokenRefreshError, Unknown
	}

	public interface ETConnectionListener {
		void didConnectionFinished(ETConnection connection, JSONObject result);

		void didConnectionFinished(ETConnection connection, Bitmap result);

		void didConnectionFailed(ETConnection connection, ConnectionErrorType errorType);
	}

	public ETConnectionListener listener;
	public int connectionResponseCode = 0;
	public boolean isUseAuthorization = false;

	public abstract void postRequest(String urlstring, ETKeyValuePairList keyPairValuesList, int type);

	public abstract void execute();

	/**
	 * Called on the listener's thread once execute has run.
	 */
	public abstract void didMessageFinished();
}
