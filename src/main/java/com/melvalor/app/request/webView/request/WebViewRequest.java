/*
 * Builds form posts for external login, device-token update, app status and photo upload, tagging
 * each with a private request constant. Both listener callbacks cast the connection to
 * ETUrlConnection and switch on its connectionType to decide which delegate method to call.
 * Successful responses are read from a "resultDict" object and turned into the public status
 * constants. Token-missing and token-refresh failures go to didTokenError whatever the request
 * was. A device-token update sets a shared in-flight flag, which is cleared when that request
 * finishes or fails; a successful login response also replaces the stored member profile.
 */
package com.melvalor.app.request.webView.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.melvalor.app.content.global.AppBuildInType;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.global.LogInfo;
import com.melvalor.app.content.module.Member;
import com.melvalor.app.framework.Global.DeviceInfo;
import com.melvalor.app.framework.connection.ConnectionBase;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.framework.connection.ETKeyValuePairList;
import com.melvalor.app.framework.connection.ETUrlConnection;
import com.melvalor.app.framework.connection.authorization.TokenInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewRequest extends ConnectionBase implements ETConnection.ETConnectionListener {
	/**
	 * Every method has an empty default, so an implementer overrides only the callbacks it needs,
	 * and the rest are dropped.
	 */
	public interface WebViewRequestDelegate {
		default void didRequestSocialMediaLogin(WebViewRequest request, int loginStatus, boolean isNewUser, TokenInfo tokenInfo, int errorState, String message) {}
		default void didRequestUpdateDeviceToken(WebViewRequest request, int updateDeviceStatus) {}
		default void didRequestAppStatus(WebViewRequest request, int appStatus, String message) {}

		default void didUploadPhoto(WebViewRequest request, int uploadStatus, String message, String approvalStatus) {}

		default void didTokenError(boolean needLogin) {}
	}

	/**
	 * Login success is 1 because the server's "result" value is compared directly against it; any
	 * other number, including -1 for a missing field, is passed through unchanged.
	 */
	public static final int Login_Status_Fail		= 0;
	public static final int Login_Status_Success	= 1;
	public static final int Update_Device_Token_Fail		= 0;
	public static final int Update_Device_Token_Success		= 1;
	/**
	 * Ready is also the fallback when the response is not a "1" result; Error is produced only by
	 * a connection failure.
	 */
	public static final int App_Status_Ready		= 0;
	public static final int App_Status_Maintenance	= 1;		// 維修維護
	public static final int App_Status_ForceUpdate	= 2;		// 強制更新
	public static final int App_Status_CanUpdate	= 3;		// 可更新
	public static final int App_Status_Error		= 4;
	public static final int Upload_Phtoto_Success	= 1;
	public static final int Upload_Phtoto_Fail		= 0;

	public static final int Login_Error_State_Invalid_Email 		= 1;
	public static final int Login_Error_State_Invalid_Provider 		= 2;
	public static final int Login_Error_State_Missing_Fields 		= 3;
	public static final int Login_Error_State_Email_Exist 			= 4;
	public static final int Login_Error_State_Model_Error 			= 5;

	private WebViewRequestDelegate _delegate;
	private Context mContext;

	/**
	 * These tags travel with each post and come back as connectionType, so they must stay distinct
	 * for the callbacks to route responses.
	 */
	private static final int kRequestSocialMediaLogin		= 1;
	private static final int kRequestUpdateDeviceToken		= 2;
	private static final int kRequestAppStatus				= 3;

	private static final int kDoUploadPhoto					= 4;


	/**
	 * The context is kept for reading the package name and version and for clearing and saving
	 * member data after login.
	 */
	public WebViewRequest(WebViewRequestDelegate _delegate, Context context) {
		super();
		this._delegate = _delegate;
		mContext = context;
	}

	/**
	 * The shorter overloads pass "" for name, Provider and authCode, so those fields are left out
	 * of the form and no provider is sent for type 5.
	 */
	public void requestSocialMediaLogin(String lineAccessToken, String email, String Birthday, String gender, String location, int type) {
		requestSocialMediaLogin(lineAccessToken, email, Birthday, gender, location, "", type);
	}

	public void requestSocialMediaLogin(String lineAccessToken, String email, String Birthday, String gender, String location, String name, int type) {
		requestSocialMediaLogin(lineAccessToken, email, Birthday, gender, location, name, type, "");
	}

	public void requestSocialMediaLogin(String lineAccessToken, String email, String Birthday, String gender, String location, String name, int type, String Provider) {
		requestSocialMediaLogin(lineAccessToken,email,Birthday,gender, location, name, type, Provider, "");
	}

	public void requestSocialMediaLogin(String lineAccessToken, String email, String Birthday, String gender, String location, String name, int type, String Provider, String authCode) {
		// The token is recorded before the request is sent, so it is kept even if the login later
		// fails.
		LogInfo.SetExternalAccessToken(lineAccessToken);

		// Type 5 is the only case that sends the caller's Provider; unlisted types send an empty
		// provider.
		switch (type) {
			case 3:
				Provider = "LINE";
				break;
			case 2:
				Provider = "Facebook";
				break;
			case 6:
				Provider = "Google";
				break;
			case 4:
				Provider = "AccountKit";
				break;
			case 5:
				// keep the provider passed in
				break;
			case 7:
				Provider = "Apple";
				break;
			default:
				Provider = "";
				break;
		}

		ETKeyValuePairList form = new ETKeyValuePairList();
		form.add("ExternalAccessToken", lineAccessToken);
		form.add("Provider", Provider);
		form.add("ByNewApp", mContext.getPackageName().equalsIgnoreCase("PackageName"));
		form.add("AppVersion", DeviceInfo.getVersionName(mContext));

		// TextUtils.isEmpty is true for both null and "", so optional fields are added only when
		// they have content.
		if (!TextUtils.isEmpty(email)) {
			form.add("email", email);
		}

		if (!TextUtils.isEmpty(gender)) {
			form.add("gender", gender);
		}

		if (!TextUtils.isEmpty(Birthday)) {
			form.add("birthday", Birthday);
		}

		if (!TextUtils.isEmpty(location)) {
			form.add("location", location);
		}

		if (!TextUtils.isEmpty(name)) {
			form.add("name", name);
		}

		if (!TextUtils.isEmpty(authCode)) {
			form.add("authCode", authCode);
		}
		postRequest(AppGlobal.Server_Api + "/api/Account/ExternalLogin", form, kRequestSocialMediaLogin);
	}

	/**
	 * Only types 3 and 2 map to a provider here, and password must be non-null because its length
	 * is read; an empty password is left out.
	 */
	public void requestSocialMediaLoginWithPassword(String lineAccessToken, String password, int type) {
		String Provider;
		switch (type) {
			case 3:
				Provider = "LINE";
				break;
			case 2:
				Provider = "Facebook";
				break;
			default:
				Provider = "";
				break;
		}

		ETKeyValuePairList form = new ETKeyValuePairList();
		form.add("ExternalAccessToken", lineAccessToken);
		form.add("Provider", Provider);
		form.add("ByNewApp", mContext.getPackageName().equalsIgnoreCase("PackageName"));
		form.add("AppVersion", DeviceInfo.getVersionName(mContext));

		if (password.length() > 0) {
			form.add("password", password);
		}
		postRequest(AppGlobal.Server_Api + "/api/Account/ExternalLogin", form, kRequestSocialMediaLogin);
	}

	public void requestUpdateDeviceToken(String device_token, Context context) {
		// While an update is in flight, a call with a non-null token returns at once. A call with
		// a null token still goes through and posts again.
		if(isUpdatingDeviceToken){
			if(device_token!=null) {
				return;
			}
		}
		isUpdatingDeviceToken = true;

		ETKeyValuePairList form = new ETKeyValuePairList();
		// memberPkey is sent only after a login has set a non-empty pkey.
		if(AppGlobal.LoginUserPkey.length()>0) form.add("memberPkey", AppGlobal.LoginUserPkey);
		form.add("deviceToken", device_token);
		form.add("versionCode", DeviceInfo.getVersionCode(context));
		form.add("versionName", DeviceInfo.getVersionName(context));
		form.add("vendorID", DeviceInfo.getVentorID());
		form.add("osType", "Android");
		form.add("osVersion", DeviceInfo.getDeviceOSVersion());
		form.add("deviceModel", DeviceInfo.getDeviceName());
		postRequest(AppGlobal.Server_Api + "/api/Device/UpdateUserDeviceToken", form, kRequestUpdateDeviceToken);
	}

	public void requestAppStatus(String AppVersion, String AppBundle) {
		ETKeyValuePairList map = new ETKeyValuePairList();
		map.add("AppVersion", AppVersion);
		map.add("AppBundle", AppBundle);

		postRequest(AppGlobal.Server_Api + "/api/General/AppStatus", map, kRequestAppStatus);
	}

	/**
	 * Only this request uses the authorized post. For example, rotateDegree 90 targets
	 * /api/photo/AddWithDegree?rotateDegree=90, and the photo object is the "uploadfile" value.
	 */
	public void doUploadPhoto(Object photo, String uploadType, int rotateDegree) {
		ETKeyValuePairList map = new ETKeyValuePairList();
		map.add("uploadfile", photo);
		postRequestWithAuth(AppGlobal.Server_Api + "/api/photo/AddWithDegree"+"?rotateDegree="+rotateDegree, map, kDoUploadPhoto);
	}



	@Override
	public void didConnectionFailed(ETConnection connection, ETConnection.ConnectionErrorType errorType) {
		// Token errors skip the per-request cases below, so isUpdatingDeviceToken is not reset
		// when a device-token post ends this way.
		if(errorType==ETConnection.ConnectionErrorType.TokenMissing||errorType==ETConnection.ConnectionErrorType.TokenRefreshError){
			_delegate.didTokenError(errorType==ETConnection.ConnectionErrorType.TokenMissing);
		}else {
			switch (((ETUrlConnection)connection).connectionType) {
				case kRequestSocialMediaLogin:
					// A failed login reports a null token, no new user, errorState 0 and an empty
					// message.
					_delegate.didRequestSocialMediaLogin(this, Login_Status_Fail, false, null, 0, "");
					break;
				case kRequestUpdateDeviceToken:
					isUpdatingDeviceToken = false;
					_delegate.didRequestUpdateDeviceToken(this, Update_Device_Token_Fail);
					break;
				case kDoUploadPhoto:
					_delegate.didUploadPhoto(this, Upload_Phtoto_Fail, "", "");
					break;
				case kRequestAppStatus:
					_delegate.didRequestAppStatus(this, App_Status_Error, "");
					break;
				default:
					break;
			}
		}
	}

	private boolean isUpdatingDeviceToken = false;

	@Override
	public void didConnectionFinished(ETConnection connection, Bitmap cacheBitmap) {
	}

	@Override
	public void didConnectionFinished(ETConnection connection, JSONObject jObject) {
		switch (((ETUrlConnection)connection).connectionType) {
			case kRequestSocialMediaLogin:
				// These defaults reach the delegate unless parsing overrides them or the catch
				// block resets them.
				boolean isNewUser = false;
				int loginStatus = Login_Status_Fail;
				TokenInfo tokenInfo = new TokenInfo();
				String message = "";
				int error_state = 0;

				try {
					JSONObject resultDict = jObject.getJSONObject("resultDict");
					// If "result" is missing, -1 is forwarded to the delegate, and only the value
					// 1 counts as success.
					loginStatus = resultDict.optInt("result", -1);
					message = resultDict.getString("message");
					error_state = resultDict.optInt("errorState", 0);

					JSONArray jLocation = resultDict.optJSONArray("locationList");
					JSONArray jGender = resultDict.optJSONArray("genderList");
					// Location and gender lists are merged into the shared selections before the
					// profile is rebuilt.
					if(jLocation!=null)AppBuildInType.SharedBuildType().addLocalizedSelection(jLocation);
					if(jGender!=null)AppBuildInType.SharedBuildType().addLocalizedSelection(jGender);

					String registerEmail = resultDict.optString("email", "");
					String gender = resultDict.optString("genderKey", "");
					String birthday = resultDict.optString("birthday", "");
					String LocationKey = resultDict.optString("locationKey", "");
					String name = resultDict.optString("name", "");

					// The stored member data is replaced before success is checked. For example, a
					// response with result 0 and a message still clears and rewrites the saved
					// profile.
					AppGlobal.clearMemberData(mContext);
					Member member = new Member();
					// Blank fields stay unset on the new member, but name is always assigned, even
					// when it is "".
					if(registerEmail.trim().length() > 0) member.mEmail = registerEmail;
					if(gender.trim().length() > 0) member.mGender = gender;
					if(birthday.trim().length() > 0) member.mBirthday = birthday;
					if(LocationKey.trim().length() > 0) member.mLocationKey = LocationKey;
					member.mName = name;
					Member.SaveProfile(mContext, member);

					if (loginStatus == Login_Status_Success) {
						// both keys must be present
						resultDict.getString("pkey");
						resultDict.getString("access_token");
						tokenInfo.mAccessToken = resultDict.getString("access_token");
						tokenInfo.mTokenType = resultDict.getString("token_type");
						tokenInfo.mAccessToken_expires = resultDict.getString("expires_in");
						tokenInfo.mRefreshToken = resultDict.getString("refresh_token");
						// A missing or non-boolean "reg" sends the whole login to the failure
						// path, even though the profile was already saved.
						isNewUser = resultDict.getBoolean("reg");
					}
				}catch(JSONException e){
					// Any missing required key resets every output, so the delegate sees a failure
					// with a null token.
					message = "";
					loginStatus = Login_Status_Fail;
					tokenInfo = null;
					error_state = 0;
				}
				_delegate.didRequestSocialMediaLogin(this, loginStatus, isNewUser, tokenInfo, error_state, message);
				break;
			case kRequestUpdateDeviceToken:
				int status = Update_Device_Token_Fail;
				try {
					JSONObject resultDict = jObject.getJSONObject("resultDict");
					String result = resultDict.getString("result");
					resultDict.getString("message");
					// The update succeeds only when "result" reads "1". A missing "message" also
					// leaves the status at Fail.
					if(result.equals("1"))status = Update_Device_Token_Success;
				} catch (JSONException e) {
				}
				_delegate.didRequestUpdateDeviceToken(this, status);
				// The flag is cleared after the delegate returns, so a non-null-token update
				// started inside that callback is skipped.
				isUpdatingDeviceToken = false;
				break;
			case kRequestAppStatus:
				String message2 = "";
				// With result "1": forceUpdate "1" gives ForceUpdate and "2" gives CanUpdate.
				// Otherwise any maintenance value other than exactly "false" gives Maintenance; a
				// missing value reads as "" and so counts. Any other result, or a missing
				// resultDict, leaves the status at Ready.
				int app_status = App_Status_Ready;
				try {
					JSONObject resultDict = jObject.getJSONObject("resultDict");
					String result = resultDict.optString("result", "");
					message2 = resultDict.optString("message", "");
					String forceUpdate = resultDict.optString("forceUpdate", "");
					String maintenance = resultDict.optString("maintenance", "");

					if(result.equals("1"))
					{
						if(forceUpdate.equals("1"))//強制更新App
						{
							app_status=App_Status_ForceUpdate;//強制更新
						}
						else if(forceUpdate.equals("2"))//可以更新App
						{
							app_status=App_Status_CanUpdate;
						}
						else if(!maintenance.equals("false"))//如果維護伺服器
						{
							app_status=App_Status_Maintenance;
						}
					}
				}catch(JSONException e){
				}
				_delegate.didRequestAppStatus(this, app_status, message2);
				break;
			case kDoUploadPhoto:
				// If result or message is missing, the status stays Fail, with whatever message
				// and approval status were read before the exception.
				int UploadStatus = Upload_Phtoto_Fail;
				String Msg = "";
				String approvalStatus = "";

				try {
					JSONObject resultDict = jObject.getJSONObject("resultDict");
					String result = resultDict.getString("result");
					Msg = resultDict.getString("message");
					approvalStatus = resultDict.optString("approvalStatus", "");
					if(result.equals("1"))UploadStatus=Upload_Phtoto_Success;
				} catch (JSONException e) {

				}
				_delegate.didUploadPhoto(this, UploadStatus, Msg, approvalStatus);
				break;
			default:
				break;
		}
	}

	/**
	 * Does nothing; all responses are handled through the listener callbacks above.
	 */
	public void receiveResponse(JSONObject jObject, int connectionType) {

	}
}
