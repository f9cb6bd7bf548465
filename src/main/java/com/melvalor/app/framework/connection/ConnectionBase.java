/*
 * Sends HTTP requests on background threads and hands their completion back to the thread that
 * created this Handler. Each request is an ETUrlConnection whose URL is BaseUrlString plus a page
 * path. Plain requests go straight to ConnectionThread, while authorized ones pass through
 * TokenHelper first. When a worker finishes, it posts the connection to this Handler, and
 * handleMessage calls didMessageFinished on it there. The listener callbacks are empty here and
 * are overridden by subclasses such as DemoRequest.
 */
package com.melvalor.app.framework.connection;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.melvalor.app.framework.connection.authorization.TokenHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConnectionBase extends Handler implements ETConnection.ETConnectionListener {

	public boolean isRequestingMainData;
	/**
	 * Shared prefix for every request URL across all instances. It is read when each connection is
	 * built, so set it before sending.
	 */
	public static String BaseUrlString = "";
	public boolean stopHandleResponse;

	public ConnectionBaseDelegate delegate;

	public interface ConnectionBaseDelegate {
		Context getObjectContext();
	}

	/**
	 * Handler's no-argument constructor binds to the calling thread's Looper, so build this on a
	 * thread that has one, such as the main thread.
	 */
	public ConnectionBase() {
		super();
	}
	
	public ConnectionBase(ConnectionBaseDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only messages carrying an ETConnection, as ConnectionThread sends, are handled; others
		// are ignored.
		if(msg.obj!=null&&msg.obj instanceof ETConnection)
			((ETConnection) msg.obj).didMessageFinished();
	}

	private ETUrlConnection getConnection(String pageURL, ETKeyValuePairList kvPairs, int requestID) {
		ETUrlConnection conn = new ETUrlConnection(this);
		conn.urlString = BaseUrlString + pageURL;
		conn.keyPairValues = kvPairs;
		conn.connectionType = requestID;
		conn.connectionMethod = ETConnection.ConnectionMethod.POST;
		// Set when any value is a Bitmap or a File.
		conn.isPostFiles = hasOtherType(kvPairs);
		return conn;
	}

	public void postRequest(String pageURL, ETKeyValuePairList kvPairs, int requestID) {
		ETUrlConnection conn = getConnection(pageURL, kvPairs, requestID);
		conn.isUseAuthorization = false;
		ConnectionThread.runConnectionInNewThread(this, conn);
	}

	public void postRequestWithAuth(String pageURL, ETKeyValuePairList kvPairs, int requestID) {
		ETUrlConnection conn = getConnection(pageURL, kvPairs, requestID);
		conn.isUseAuthorization = true;
		TokenHelper.sharedHelper().checkTokenAndPostRequest(this, conn);
	}

    public void postRequestWithAuthAndNoRetry(String pageURL, ETKeyValuePairList kvPairs, int requestID) {
        ETUrlConnection conn = getConnection(pageURL, kvPairs, requestID);
        conn.isUseAuthorization = true;
        // Sets the connection's retry count to Max_Retry_Connection up front.
        conn.mRetried = ETUrlConnection.Max_Retry_Connection;
        TokenHelper.sharedHelper().checkTokenAndPostRequest(this, conn);
    }
    
    public void getImageWithNamedValuePair(String filePathString, ETKeyValuePairList keyValuePairs, int requestType) {
		ETUrlConnection conn = new ETUrlConnection(this);
		conn.urlString = BaseUrlString + filePathString;
		conn.connectionType = requestType;
		conn.connectionMethod = ETConnection.ConnectionMethod.GET;
		conn.keyPairValues = keyValuePairs;
		conn.isPostFiles = hasOtherType(keyValuePairs);
		conn.connectionResponseType = ETConnection.ConnectionResponseType.Image;
		ConnectionThread.runConnectionInNewThread(this, conn);
	}

	/**
	 * A null list counts as plain, and the loop stops at the first Bitmap or File value.
	 */
	private Boolean hasOtherType(ETKeyValuePairList keyPairValueList) {
		Boolean hasOtherType = false;
		if(keyPairValueList == null)
			return hasOtherType;
		for(ETKeyValuePair kvPair : keyPairValueList){
			if(kvPair.value instanceof Bitmap) {
				hasOtherType = true;
				break;
			}
			if(kvPair.value instanceof File){
				hasOtherType = true;
				break;
			}
		}
		return hasOtherType;
	}

	public static Map<String, String> mapForWebView() {
		// Headers asking a WebView load not to use cached content.
		Map<String, String> headers = new HashMap<String, String>(2);
		headers.put("Pragma", "no-cache");
		headers.put("Cache-Control", "no-cache");
		headers.put("expires", "-1");
		return headers;
	}

	@Override
	public void didConnectionFailed(ETConnection connection, ETConnection.ConnectionErrorType errorType) {

	}

	@Override
	public void didConnectionFinished(ETConnection connection, JSONObject result) {
		
	}

	@Override
	public void didConnectionFinished(ETConnection connection, Bitmap result) {

	}

}
