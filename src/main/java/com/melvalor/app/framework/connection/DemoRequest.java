/*
 * Example client built on ConnectionBase. Each request method packs its parameters into an
 * ETKeyValuePairList and posts it to a fixed page under a request ID from the constants here. JSON
 * replies come back through didConnectionFinished, which picks the delegate method by the
 * connection's request ID, and every Bitmap reply goes to requestImage. The delegate casts hold
 * because the constructor takes only a DemoRequestDelegate, as long as the public delegate field
 * is not replaced.
 */
package com.melvalor.app.framework.connection;

import android.graphics.Bitmap;

import org.json.JSONObject;

public class DemoRequest extends ConnectionBase implements ETConnection.ETConnectionListener {
	/**
	 * Request IDs stored as connectionType and matched in the switches below. They are constant
	 * expressions, so they can serve as case labels.
	 */
	public final int kRequestLogin = 1;
	public final int kRequestEmoji = 2;
	public final int kRequestLogout = 3;
	public final int kRequestImage = 4;

	public interface DemoRequestDelegate extends ConnectionBaseDelegate{
		void requestLoginResult(JSONObject result);
		void requestSendEmojiResult(JSONObject result);
		void requestUploadPhoto(Bitmap imageGot);
		void requestLogoutResult(JSONObject result);
		void requestImage(Bitmap imageGot);
	}

	public DemoRequest(DemoRequestDelegate delegate) {
		super(delegate);
	}

	public void requestImage(String imgUrl){
		// Sent as a GET for an image, with no parameters.
		getImageWithNamedValuePair(imgUrl, null, kRequestImage);
	}
	
	public void requestLogin(String username, String password){
		ETKeyValuePairList keyPairValues = new ETKeyValuePairList();
		keyPairValues.add("username", username);
		keyPairValues.add("password", password);
		postRequest("login.asp", keyPairValues, kRequestLogin);
	}
	
	public void requestLogout(){
		postRequest("logout.asp", null, kRequestLogout);
	}
	
	public void requetSendEmoji(String emoji){
		ETKeyValuePairList keyPairValues = new ETKeyValuePairList();
		keyPairValues.add("fStr", emoji);
		postRequest("FaiFile.asp", keyPairValues, kRequestEmoji);
	}
	
	public void requestUploadPhoto(Bitmap bitmap){
		ETKeyValuePairList keyPairValues = new ETKeyValuePairList();
		keyPairValues.add("username", "demo.user@mail.example");
		keyPairValues.add("password", "PASSWORD_PLACEHOLDER");
		// The Bitmap value makes hasOtherType mark this request as posting files; the request
		// reuses kRequestImage as its ID.
		keyPairValues.add("MyProfile", bitmap);
		postRequest("uploadphoto.aspx", keyPairValues, kRequestImage);
	}

	/**
	 * Same dispatch as didConnectionFinished, but with the request ID passed in; unknown IDs call
	 * nothing.
	 */
	public void receiveResponse(JSONObject jsonEventGet, int requestID) {
		switch (requestID) {
			case kRequestLogin:{
				((DemoRequestDelegate)delegate).requestLoginResult(jsonEventGet);
				break;
			}
			case kRequestEmoji:{
				((DemoRequestDelegate)delegate).requestSendEmojiResult(jsonEventGet);
				break;
			}
			case kRequestLogout:{
				((DemoRequestDelegate)delegate).requestLogoutResult(jsonEventGet);
				break;
			}
		}
	}

	@Override
	public void didConnectionFailed(ETConnection connection,
			ETConnection.ConnectionErrorType errorType) {

	}

	@Override
	public void didConnectionFinished(ETConnection connection, JSONObject result) {
		// A JSON reply for kRequestImage, or for any other unlisted ID, matches no case and
		// reaches no delegate method.
		switch (((ETUrlConnection) connection).connectionType) {
		case kRequestLogin:{
			((DemoRequestDelegate)delegate).requestLoginResult(result);
			break;
		}
		case kRequestEmoji:{
			((DemoRequestDelegate)delegate).requestSendEmojiResult(result);
			break;
		}
		case kRequestLogout:{
			((DemoRequestDelegate)delegate).requestLogoutResult(result);
			break;
		}
		}
	}

	@Override
	public void didConnectionFinished(ETConnection connection, Bitmap result) {
		((DemoRequestDelegate)delegate).requestImage(result);
	}

}
