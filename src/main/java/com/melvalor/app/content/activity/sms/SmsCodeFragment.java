/*
 * Collects a six-digit SMS verification code through a hidden EditText mirrored into six TextView
 * boxes, and lets the user request a new code once a countdown ends. Arguments read in initVar set
 * the phone number, the provider, an optional prefilled code and the resend delay; initView starts
 * the countdown, whose onFinish enables the resend link. A submitted code is stored on the host
 * SmsBasicActivity and checked either by the activity's Firebase path or by
 * activity.verifyCodeWithServer. Resend results come back through the
 * PhoneVerificationRequest.Delegate callbacks, which hide the progress layout and, on success,
 * restart the countdown with the delay the server returns.
 */
package com.melvalor.app.content.activity.sms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.melvalor.app.R;
import com.melvalor.app.content.activity.faq.UserCommentActivity;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.framework.Pixel.AppPixel;
import com.melvalor.app.framework.alertview.melvaLorAlertView;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.request.PhoneVerificationRequest;

public class SmsCodeFragment extends Fragment implements
        PhoneVerificationRequest.Delegate {

    public static final int VerifyCodeError_Invalid = 0;
    public static final int VerifyCodeError_Expire = 1;
    public static final int VerifyCodeError_NoAccount = 2;
    private boolean isLoading = false;
    /**
     * Set true only by the timer's onFinish and false by startCountDown, so the resend link does
     * nothing while the countdown runs.
     */
    private boolean enableResendFunction = false;
    private PhoneVerificationRequest phoneVerificationRequest;
    private View view;
    private LinearLayout llPhoneNumber;
    private EditText etCodeInput;
    private Button btnCodeMask, btnNext;
    /**
     * One box per code digit, filled in container child order by initVar; onTextChanged indexes
     * all NUM_CODE entries, so the layout must supply six children.
     */
    private TextView[] tvArrs;
    private static final int NUM_CODE = 6;
    private LinearLayout codeTvContainer, progress_layout;
    private TextView tvPhone, tvReminder, tvCounterResend;
    private CountDownTimer timer;
    private Context mContext;
    private String phoneNumber, countryCode, code, function, txtRemainSecond, provider, reminder;
    private SmsBasicActivity activity;
    /**
     * Public so a code can be assigned before the view is built; onCreateView copies a non-empty
     * value into the input, which fires the text watcher.
     */
    public String verificationCode;
    /**
     * Read when newCountDownTimer is called, so a changed value only takes effect once a new timer
     * is built.
     */
    private int resendSMSCodeSec;
    private boolean canResendSMSCode;

    public SmsCodeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: initVar needs codeTvContainer from findViewById, initView needs
        // tvArrs and the arguments, and the prefilled code is set after setListener so the watcher
        // fills the boxes and enables btnNext.
        view = inflater.inflate(R.layout.fragment_sms_code, container, false);
        mContext = getActivity();
        findViewById();
        initVar();
        initView();
        setListener();
        if (!TextUtils.isEmpty(verificationCode)) {
            etCodeInput.setText(verificationCode);
            etCodeInput.setSelection(etCodeInput.getText().length());
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppPixel.setScreenName(mContext, "SmsCodeFragment");
    }

    @Override
    public void onDestroyView() {
        // Stops further onTick calls, which would otherwise keep writing to tvCounterResend after
        // the view is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }

    private void findViewById() {
        llPhoneNumber = (LinearLayout) view.findViewById(R.id.llPhoneNumber);
        tvPhone = (TextView) view.findViewById(R.id.tvPhone);
        tvReminder = (TextView) view.findViewById(R.id.tvReminder);
        etCodeInput = (EditText) view.findViewById(R.id.etCodeInput);
        codeTvContainer = (LinearLayout) view.findViewById(R.id.codeTvContainer);
        btnCodeMask = (Button) view.findViewById(R.id.btnCodeMask);
        btnNext = (Button) view.findViewById(R.id.btnNext);
        tvCounterResend = (TextView) view.findViewById(R.id.tvCounterResend);
        progress_layout = (LinearLayout) view.findViewById(R.id.progress_layout);
    }

    private void initVar() {
        activity = (SmsBasicActivity) getActivity();
        Bundle bundle = getArguments();
        // Without arguments the strings stay null and the resend settings keep their Java defaults
        // (false and 0), not the 60-second default used below.
        if (getArguments() != null) {
            phoneNumber = bundle.getString("phoneNumber", "");
            countryCode = bundle.getString("countryCode", "");
            function = bundle.getString("function", "");
            provider = bundle.getString("provider", "");
            verificationCode = bundle.getString("verificationCode", "");
            reminder = bundle.getString("reminder", "");
            canResendSMSCode = bundle.getBoolean("canResendSMSCode", true);
            resendSMSCodeSec = bundle.getInt("resendSMSCodeSec", 60);
        }
        phoneVerificationRequest = new PhoneVerificationRequest(mContext, this);
        txtRemainSecond = getResources().getString(R.string.sms_code_resend_second);
        // Must follow the argument read, since the timer length is fixed from resendSMSCodeSec at
        // construction.
        timer = newCountDownTimer();
        tvArrs = new TextView[NUM_CODE];
        // Uses the container's real child count, while tvArrs is always sized NUM_CODE.
        for (int i = 0; i < codeTvContainer.getChildCount(); i++) {
            tvArrs[i] = (TextView) codeTvContainer.getChildAt(i);
        }
    }


    private void setListener() {

        llPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) mContext).onBackPressed();
            }
        });

        etCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the first empty box gets selected to mark the cursor position. For s =
                // "123", boxes 0 to 2 show 1, 2, 3, box 3 is selected, boxes 4 and 5 are blank,
                // and btnNext stays disabled.
                boolean isFirst = false;
                for (int i = 0; i < NUM_CODE; i++) {
                    tvArrs[i].setSelected(false);
                    if (i < s.length()) {
                        tvArrs[i].setText("" + s.charAt(i));
                    } else {
                        if (!isFirst) {
                            tvArrs[i].setSelected(true);
                            isFirst = true;
                        }
                        tvArrs[i].setText("");
                    }
                }
                // Next is enabled only at exactly six characters; the LengthFilter set in initView
                // stops input from going past six.
                if (s.length() == 6) {
                    btnNext.setEnabled(true);
                    btnNext.setTextColor(ContextCompat.getColor(mContext, R.color.white_color));
                } else {
                    btnNext.setEnabled(false);
                    btnNext.setTextColor(ContextCompat.getColor(mContext, R.color.whiteBGTextColor));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnCodeMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The digit boxes show no caret, so a tap on the mask moves focus to the hidden
                // EditText and forces the keyboard open.
                etCodeInput.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInputFromWindow(etCodeInput.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
            }
        });

        tvCounterResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enableResendFunction) {
                    resendCodeRequestToServer();
                }
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCodeToServer();
            }
        });
    }

    private void initView() {

        // Country code and number are joined with no separator, so "886" and "912345678" display
        // as "+886912345678".
        tvPhone.setText("+" + countryCode + phoneNumber);
        if(TextUtils.isEmpty(phoneNumber)){
            llPhoneNumber.setVisibility(View.GONE);
        }else{
            llPhoneNumber.setVisibility(View.VISIBLE);
        }
        if (canResendSMSCode) {
            tvCounterResend.setVisibility(View.VISIBLE);
        } else {
            tvCounterResend.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(reminder)) {
            tvReminder.setVisibility(View.GONE);
        } else {
            tvReminder.setVisibility(View.VISIBLE);
            tvReminder.setText(reminder);
        }

        etCodeInput.requestFocus();
        etCodeInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(NUM_CODE)
        });
        tvArrs[0].setSelected(true);
        // Delayed 400 ms so the keyboard toggle runs once the fragment's window is attached and
        // the token is available.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                etCodeInput.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInputFromWindow(etCodeInput.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
            }
        }, 400);
        startCountDown();
    }

    public void showLoading(boolean shouldShow) {
        isLoading = shouldShow;
        progress_layout.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    private CountDownTimer newCountDownTimer() {
        // With the default of 60 the timer runs 60000 ms and ticks every 1000 ms.
        return new CountDownTimer(resendSMSCodeSec * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up so the label never shows 0 before onFinish: 59400 ms left shows 60 and
                // 400 ms left shows 1.
                int second = (int) Math.ceil(millisUntilFinished / 1000.0);
                setCounterText(second);
            }

            @Override
            public void onFinish() {
                enableResendFunction = true;
                // Passing 0 drops the seconds prefix, leaving only the resend text.
                setCounterText(0);
            }
        };
    }

    private void startCountDown() {
        enableResendFunction = false;
        timer.start();
    }

    private void setCounterText(int second) {
        String countText = "";
        // With second > 0 the label is the formatted seconds text followed by the resend text; the
        // styling below covers only the resend part.
        if (second > 0) {
            countText = mContext.getResources().getString(R.string.sms_code_resend_second, second);
        }
        String buttonText = mContext.getResources().getString(R.string.sms_code_resend);
        countText += buttonText;
        Spannable spannable = new SpannableString(countText);
        // Styling is placed at the first occurrence of buttonText in the combined label.
        int start = countText.indexOf(buttonText);
        int end = start + buttonText.length();
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.whiteBGTextColor)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 設置屬性 - 底線
        spannable.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCounterResend.setText(spannable, TextView.BufferType.SPANNABLE);
    }

    // 重新發送驗證碼
    private void resendCodeRequestToServer() {
        // Progress stays visible until one of the two delegate callbacks hides it.
        isLoading = true;
        progress_layout.setVisibility(View.VISIBLE);
        phoneVerificationRequest.sendSms(phoneNumber, countryCode, function, false, provider);
    }

    // 提交驗證碼到Server
    private void submitCodeToServer() {
        // 收起鍵盤
        AppGlobal.HiddenSoftKeyboard((Activity) mContext);
        isLoading = true;

        // 組合驗證碼
        StringBuilder sb = new StringBuilder();
        // The code is rebuilt from the boxes rather than read from the EditText; both hold the
        // same characters through the text watcher.
        for (int i = 0; i < tvArrs.length; i++) {
            sb.append(tvArrs[i].getText().toString());
        }
        code = sb.toString();
        // Stored on the host activity before verification, because both verification paths run in
        // the activity.
        activity.code = code;

        // A false result from validation only clears isLoading and sends nothing.
        if (validation()) {
            if (provider.equals("Firebase")) {
                // The callback refocuses the input and reopens the keyboard after 100 ms whatever
                // the outcome, leaving the next attempt to the user.
                activity.verifyPhoneNumberWithCode(code, new SmsBasicActivity.SmsBasicActDelegate() {
                    @Override
                    public void onVerifyCodeResult(boolean success) {
                        etCodeInput.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                etCodeInput.requestFocus();
                                GeneralHelper.showKeyboard(activity);
                            }
                        }, 100);
                    }
                });
            } else {
                // The progress layout is shown here but not hidden anywhere in this fragment on
                // this path.
                progress_layout.setVisibility(View.VISIBLE);
                activity.verifyCodeWithServer("");
            }

        } else {
            isLoading = false;
        }
    }

    @Override
    public void didPhoneVerificationRequest_SendSmsFinished(boolean result, int errorState, String message, String reminder,
                                                            boolean canResendSMSCode, int resendSMSCodeSec, String provider) {
        isLoading = false;
        progress_layout.setVisibility(View.GONE);
        if (result) {
            // A blank provider in the response keeps the current one; a non-empty one is copied to
            // both the fragment and the activity so later submits use the same path.
            if (!TextUtils.isEmpty(provider)) {
                this.provider = provider;
                activity.provider = provider;
            }
            // For Firebase the server call is followed by a resend through the activity; the
            // success toast is shown for every provider.
            if (this.provider.equals("Firebase")) {
                activity.resendVerificationCode();
            }
            Toast.makeText(mContext, mContext.getResources().getString(R.string.sms_code_resend_success), Toast.LENGTH_SHORT).show();
            this.canResendSMSCode = canResendSMSCode;
            this.resendSMSCodeSec = resendSMSCodeSec;
            tvCounterResend.setVisibility(canResendSMSCode ? View.VISIBLE : View.GONE);
            // The old timer is cancelled before it is replaced, so only one countdown updates the
            // label, and the new one uses the returned resendSMSCodeSec.
            timer.cancel();
            timer = newCountDownTimer();
            startCountDown();
        } else {
            // A non-zero errorState shows a plain alert; errorState 0 adds a confirm action that
            // opens UserCommentActivity with comeFrom set to 2.
            if (errorState != 0) {
                new melvaLorAlertView(mContext)
                        .setTitle(R.string.Activity_Msg_Alert_Title)
                        .addMessage(message)
                        .addButton(R.string.general_cancel, (View.OnClickListener) null)
                        .addButton(R.string.general_confirm, (View.OnClickListener) null)
                        .show((Activity) mContext);
            } else {
                new melvaLorAlertView(mContext)
                        .setTitle(R.string.Activity_Msg_Alert_Title)
                        .addMessage(message)
                        .addButton(R.string.general_cancel, (View.OnClickListener) null)
                        .addButton(R.string.general_confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, UserCommentActivity.class);
                                intent.putExtra("comeFrom", 2);
                                startActivity(intent);
                            }
                        })
                        .show((Activity) mContext);
            }
        }
    }

    @Override
    public void didPhoneVerificationRequest_Error(PhoneVerificationRequest requester, int requestCode, String apiActionName,
                                                     ETConnection.ConnectionErrorType errorType, int errorCode) {
        // Hides progress without showing a message; enableResendFunction is left as it was, so the
        // link can be tapped again.
        isLoading = false;
        progress_layout.setVisibility(View.GONE);
    }

    /**
     * Consulted by submitCodeToServer before any verification call is made.
     */
    private boolean validation() {
        return true;
    }

}
