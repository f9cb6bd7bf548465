/*
 * Lets the user write a blog entry and submit it. onCreate fills the editor from the "displayVal"
 * extra and shows a rejection notice when "valApproved" is "0". The save menu item sends the
 * trimmed text through BlogRequest, with the editor and the save item disabled until a reply.
 * Success clears the own-blog listing data, shows a toast and returns the text with RESULT_OK; an
 * error re-enables input and shows an alert, which for one case leads to the payment plan screen.
 * The screen also answers AccountRequest callbacks and forces a font scale of 1.0 on its
 * resources.
 */
package com.melvalor.app.content.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.melvalor.app.R;
import com.melvalor.app.content.activity.payment.PaymentPlanActivity;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.AnimationHelper;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.content.module.Blog;
import com.melvalor.app.content.module.Member;
import com.melvalor.app.framework.Pixel.AppPixel;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.framework.connection.authorization.TokenHelper;
import com.melvalor.app.framework.connection.authorization.TokenInfo;
import com.melvalor.app.request.AccountRequest;
import com.melvalor.app.request.BlogRequest;
import com.melvalor.app.request.DataLoader;

import java.util.ArrayList;

/**
 * Screen for writing and submitting a new blog entry.
 */
public class BlogAddActivity extends AppCompatActivity implements BlogRequest.Delegate, AccountRequest.Delegate
{
	/**
	 * Set in onCreateOptionsMenu; attemptAddBlog and both BlogRequest result callbacks toggle the
	 * save item through it, so they rely on the menu having been created.
	 */
	private Menu mMenu;
	private EditText txtContent;
	private PopupWindow pw;
	/**
	 * Copied into the member's email when the resend-email callback returns a token, then reset to
	 * "".
	 */
	private String newEmail = "";

	private AccountRequest mAccountRequest;
	private BlogRequest mBlogRequest;
	private LinearLayout llReject;
	private TextView lblReject;

	/**
	 * Filled from intent extras in onCreate; each stays "" when its extra is absent.
	 */
	private String displayVal = "";
	private String tempVal = "";
	private String valApproved = "";

	//region 5.1 OnCreate()
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_input_approval);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		TextView tView = findViewById(R.id.my_toolbar_title);
		tView.setText(getResources().getString(R.string.blog_add_title));
		setSupportActionBar(toolbar);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		// Must run before the views are used below, since it assigns txtContent, llReject and
		// lblReject.
		this.findViewById();

		Intent in = getIntent();
		if (in.hasExtra("displayVal"))
			this.displayVal = in.getStringExtra("displayVal");
		if (in.hasExtra("valApproved"))
			this.valApproved = in.getStringExtra("valApproved");

		// 5.1 (3) Blog and Account Requests
		mBlogRequest = new BlogRequest(this);
		// Setting the delegates routes request results back to the callbacks in this class.
		mBlogRequest.mDelegate = this;
		mAccountRequest = new AccountRequest(this);
		mAccountRequest.mDelegate = this;

		// Guards against an extra that is present but holds null, which getStringExtra returns as
		// null.
		if(this.displayVal != null){
			this.txtContent.setText(this.displayVal);
		}

		// Only the text "0", in any case, shows the rejection notice; any other value, or none,
		// hides it.
		if (this.valApproved != null && this.valApproved.equalsIgnoreCase("0")){
			llReject.setVisibility(View.VISIBLE);
			lblReject.setText(getResources().getString(R.string.profile_intro_rejected));

		}else {
			llReject.setVisibility(View.GONE);
		}
	}
	//endregion

	//region 5.2 findViewById()
	private void findViewById() {

		// These calls resolve to the inherited findViewById(int), not to this class's own
		// no-argument method.
		txtContent		= findViewById(R.id.txtEdit);
		llReject		= findViewById(R.id.reject_layout);
		lblReject		= findViewById(R.id.lblReject);
	}
	//endregion

	//region 5.4. onResume()
	@Override
	public void onResume() {
		super.onResume();
		// Passes this screen's name to AppPixel on each resume.
		AppPixel.setScreenName(this, "BlogAddActivity");
	}
	//endregion


	//region 6.1 onCreateOptionMenu()
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_save, menu);
		mMenu = menu;
		return true;
	}
	//endregion

	//region 6.2 onOptionsItemSelected()
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// Up closes without saving. Save starts the submission and returns true, so the event goes
		// no further.
		switch(id)
		{
			case android.R.id.home:
				finish();
				return true;
			case R.id.action_save:
				attemptAddBlog();
				return true;

		}

		return super.onOptionsItemSelected(item);
	}
	//endregion

	//region 8. Action
	private void attemptAddBlog() {


		// Disabling the save item and the editor stops a second submission while the request runs;
		// both are re-enabled in the success and error callbacks.
		mMenu.findItem(R.id.action_save).setEnabled(false);
		txtContent.setEnabled(false);
		// Only surrounding whitespace is removed; the text isn't otherwise checked here before it
		// is sent.
		String blog = String.valueOf(txtContent.getText()).trim();

		// Reset errors.
		txtContent.setError(null);
		// The outcome comes back through didBlogRequest_AddBlogFinished or didBlogRequest_Error.
		mBlogRequest.addBlog(blog);

	}
	//endregion

	//region 10. Delegate && Listener

	//region 10.2 BlogRequest
	@Override
	public void didBlogRequest_AddBlogFinished(String message)
	{
		// Clears the loader data stored under the own-blog listing key once the post succeeds.
		DataLoader.SharedLoader(this).clearDataWithKey("kType_BlogListing_MySelf");
		mMenu.findItem(R.id.action_save).setEnabled(true);
		txtContent.setEnabled(true);

		String toastMsg = message;

		// A null or blank server message is replaced by the local success text.
		if(message == null || message.trim().isEmpty()) {
			toastMsg = getResources().getString(R.string.add_blog_success_msg);
		}
		Toast.makeText(this.getApplicationContext(), toastMsg, Toast.LENGTH_SHORT).show();

		Intent intent = new Intent();
		// The caller receives the posted text under "blogContent"; the editor still holds it,
		// because nothing has cleared it.
		intent.putExtra("blogContent", String.valueOf(txtContent.getText()).trim());
		setResult(RESULT_OK, intent);
		finish();

	}

	/**
	 * This callback and the next three are required by BlogRequest.Delegate and do nothing on this
	 * screen.
	 */
	@Override
	public void didBlogRequest_GetListFinished(BlogRequest request, ArrayList<Blog> mBlogArrayList, String firstShowTime, boolean isLastPage) {

	}

	@Override
	public void didBlogRequest_GetLatestBlogFinished(Blog blog) {

	}

	@Override
	public void didBlogRequest_RemoveBlogFinished(String message) {

	}

	@Override
	public void didBlogRequest_CheckRight(boolean isHasRight) {

	}

	@Override
	public void didBlogRequest_Error(BlogRequest request, final int requestType, final String message, int redirectActionType, int showPopUpType, ETConnection.ConnectionErrorType errorType, int connectionResponseCode) {
		// Returns the screen to an editable state and focuses the editor so the user can try
		// again.
		mMenu.findItem(R.id.action_save).setEnabled(true);
		txtContent.setEnabled(true);

		txtContent.requestFocus();

		// The alert is shown only when GeneralHelper.errorChecking returns false.
		if (!GeneralHelper.errorChecking(this,errorType,connectionResponseCode)) {

			// Request type 3 is the add-blog request; redirect action 1 leads to the payment plans
			if(requestType == BlogRequest.BlogRequestType_Add && redirectActionType == 1)
			{
				AppGlobal.showAlertConfirmOnly(this, AppGlobal.showErrorMeesageWithType(this, message, errorType, this, request, requestType, connectionResponseCode), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Confirming the alert opens the payment plan screen and closes this one,
						// dropping the unsent text.
						Intent comeToPaymentPlanIntent = new Intent(BlogAddActivity.this, PaymentPlanActivity.class);
						comeToPaymentPlanIntent.putExtra("comeFrom", 6);
						startActivity(comeToPaymentPlanIntent);
						AnimationHelper.intentDialogAnimation(BlogAddActivity.this);
						BlogAddActivity.this.finish();
					}
				});
			}
			else
				AppGlobal.showAlertConfirmOnly(this, AppGlobal.showErrorMeesageWithType(this, message, errorType, this, request, requestType, connectionResponseCode), null);

		}
	}

	//endregion

	//region 10.3 AccountRequest

	@Override
	public void didAccountRequest_LoginFinished(TokenInfo info) {

	}

	/**
	 * The AccountRequest callbacks with empty bodies are required by the delegate and unused here.
	 */
	@Override
	public void didAccountRequest_ForgetPasswordFinished(String message) {

	}

	@Override
	public void didAccountRequest_SignUpFinished(String message) {

	}

	@Override
	public void didAccountRequest_UpdateLoginRecordFinished(Member member, String message, boolean showDailyPromote, int showPopUpType) {

	}

	@Override
	public void didAccountRequest_ChangePasswordFinished(String message) {

	}

	@Override
	public void didAccountRequest_ResendEmailConfirmationFinished(final String message, final TokenInfo mTokenInfo) {
		// The toast always shows. The member's email, the token and the saved profile change only
		// when a non-empty access token arrives, and pw is dismissed in either case.
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
		if(mTokenInfo!=null && !mTokenInfo.mAccessToken.isEmpty()) {
			AppGlobal.mMember().mEmail = this.newEmail;
			AppGlobal.mMember().mTokenInfo = mTokenInfo;
			TokenHelper.Selected_TokenInfo = mTokenInfo;

			TokenHelper.SaveSelectedToken(getApplicationContext());
			Member.SaveProfile(getApplicationContext(), AppGlobal.mMember());

			this.newEmail = "";
		}

		pw.dismiss();
	}

	@Override
	public void didAccountRequest_ChangeEmailFinished(String message, TokenInfo mTokenInfo) {

	}

	@Override
	public void didAccountRequest_RemoveAccFinished(String message) {

	}

	@Override
	public void didAccountRequest_Error(AccountRequest request, int requestType, String message, ETConnection.ConnectionErrorType errorType, int connectionResponseCode) {
		// Account errors show a plain alert with no redirect, again only when errorChecking
		// returns false.
		if (!GeneralHelper.errorChecking(this,errorType,connectionResponseCode))
			AppGlobal.showAlertConfirmOnly(this, AppGlobal.showErrorMeesageWithType(this, message, errorType, this, request, requestType, connectionResponseCode), null);
	}

	@Override
	public void didAccountRequest_ResetPasswordFinished(String message, TokenInfo mTokenInfo) {

	}

	//endregion
	//endregion

	//region Extra Function
	@Override
	public Resources getResources() {
		// Sets fontScale back to 1.0 on every call, e.g. a system setting of 1.3 is reset, so text
		// sizes here don't follow the user's font size setting. updateConfiguration applies the
		// change to the Resources object itself.
		Resources res = super.getResources();

		Configuration configuration = res.getConfiguration();
		if (configuration.fontScale != 1.0f) {
			configuration.fontScale = 1.0f;
			res.updateConfiguration(configuration, res.getDisplayMetrics());
		}
		return res;
	}

	//endregion
}
