/*
 * Posts a form with a package-name flag and the app version to the Account/GetIP endpoint. When a
 * JSON response arrives, the delegate gets its full text. Failures and bitmap results are ignored.
 */
package com.melvalor.app.request.webView.request;

import android.content.Context;
import android.graphics.Bitmap;

import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.framework.Global.DeviceInfo;
import com.melvalor.app.framework.connection.ConnectionBase;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.framework.connection.ETKeyValuePairList;

import org.json.JSONObject;

public class TestRequest extends ConnectionBase implements ETConnection.ETConnectionListener {
	public interface TestRequestDelegate {
		void didTestRequestFinish(TestRequest request, String message);
	}
	private TestRequestDelegate _delegate;

	private static final int kRequestTest		= 1;

	/**
	 * The delegate is stored as given and is called from the JSON completion callback, so it must
	 * be non-null before any response arrives.
	 */
	public TestRequest(TestRequestDelegate _delegate) {
		super();
		this._delegate = _delegate;
	}

	public void doTestRequest(Context context) {
		ETKeyValuePairList form = new ETKeyValuePairList();

		// True only when the package name equals the literal "PackageName", ignoring case.
		form.add("ByNewApp", context.getPackageName().equalsIgnoreCase("PackageName"));
		form.add("AppVersion", DeviceInfo.getVersionName(context));

		postRequest(AppGlobal.Server_Api + "/api/Account/GetIP", form, kRequestTest);
	}

	/**
	 * Failures are not forwarded, so the delegate hears only about successful JSON responses.
	 */
	@Override
	public void didConnectionFailed(ETConnection connection, ETConnection.ConnectionErrorType errorType) {

	}

	@Override
	public void didConnectionFinished(ETConnection connection, Bitmap cacheBitmap) {
	}

	@Override
	public void didConnectionFinished(ETConnection connection, JSONObject jObject) {
		// The response is not parsed. The delegate receives "Finished:", a newline, then the whole
		// JSON text.
		_delegate.didTestRequestFinish(this, "Finished:\n" + jObject.toString());
	}

	public void receiveResponse(JSONObject jObject, int connectionType) {

	}
}
