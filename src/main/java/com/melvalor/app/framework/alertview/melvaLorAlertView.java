/*
 * Builds and shows a full-screen modal dialog on a PopupWindow. Callers chain setTitle,
 * addMessage, addEditText and addButton to fill in lists, then call a show method, which inflates
 * R.layout.alert_view and turns those lists into views. Messages and input fields share one
 * ordered list, mContents, so they appear in the order they were added; buttons come from mActions
 * in their own order. A button click first asks the optional delegate whether to close, and only
 * when it answers true does the click run the listener stored for that label and dismiss the
 * popup. The context comes from the constructor, or from the static activity set with setsActivity
 * for the no-argument constructor and show().
 */
package com.melvalor.app.framework.alertview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melvalor.app.R;
import com.melvalor.app.content.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class melvaLorAlertView extends PopupWindow {
//    inner class:
    public interface melvaLorAlertViewDelegate {
        Boolean didMelvaLorAlertViewOnButtonClick(melvaLorAlertView alertView, int index);
    }
//    private property:
    private Context mContext;
    private boolean isHorizontal = false;
    private CharSequence mTitle;
    private ArrayList<CharSequence> mActions;
    private Map<CharSequence, View.OnClickListener> mActionDict;
    /**
     * Display order of the body: message strings and Flag_InputText-prefixed field keys,
     * interleaved as they were added.
     */
    private ArrayList<CharSequence> mContents;
    /**
     * Fields are keyed by Flag_InputText plus the caller's key. LinkedHashMap keeps
     * first-insertion order, which getEditText(int) relies on.
     */
    private Map<String, EditText> mEditText;
    private boolean mCancelable, mIsList;
    private boolean mFocusable = true;
    /**
     * Prefix that marks an mContents entry as a field key instead of message text.
     */
    private static String Flag_InputText = "InputText_";
    public melvaLorAlertViewDelegate mDelegate;
    /**
     * Starts true and is set false only when a button closes the popup, so after a dismissal it
     * tells whether a button did it.
     */
    public boolean isPressBack = true;
    /**
     * Shared by every instance. If it is not set through setsActivity, the no-argument constructor
     * leaves the context null, so show(View) only logs an error, and show() does nothing.
     */
    public static Activity sActivity;

    public melvaLorAlertView(Context context)
    {
        this.mContext = context;
        this.mTitle = "";

        this.mActions = new ArrayList<CharSequence>();
        this.mActionDict = new HashMap<CharSequence, View.OnClickListener>();
        this.mContents = new ArrayList<CharSequence>();
        this.mEditText = new LinkedHashMap<String, EditText>();
        this.mCancelable = false;
        this.mIsList = false;
        this.mFocusable = true;
    }

    public static void setsActivity(Activity act){
        sActivity = act;
    }

    public melvaLorAlertView(){
        this(sActivity);
    }

    public void show(){
        if(sActivity != null)
            this.show(sActivity);
    }

    public melvaLorAlertView setIsList(boolean isList) {
        mIsList = isList;
        return this;
    }

    public melvaLorAlertView setCancelable(boolean cancelable) {
        this.mCancelable = cancelable;
        return this;
    }

    public void setmFocusable(boolean mFocusable) {
        this.mFocusable = mFocusable;
    }

    public boolean isCancelable()
    {
        return mCancelable;
    }

    public melvaLorAlertView setTitle(int resid) {
        return setTitle(this.mContext.getText(resid));
    }

    public melvaLorAlertView setTitle(CharSequence s)
    {
        if(s != null)
            mTitle = s;
        return this;
    }

    public melvaLorAlertView addMessage(int resid) {
        return addMessage(this.mContext.getText(resid));
    }

    public melvaLorAlertView addMessage(CharSequence s)
    {
        // Turns each two-character backslash-n sequence into a real line break, so the text a\nb
        // written with a literal backslash shows as two lines.
        if(s != null)
            this.mContents.add(s.toString().replace("\\n", "\n"));
        return this;
    }

    public melvaLorAlertView addEditText(String key){
        if(key != null && key.length() > 0){
            // Null or empty keys are ignored. The prefix keeps field keys apart from message text
            // in mContents.
            final String keyName = Flag_InputText + key;
            final EditText et = new EditText(this.mContext);
            et.setTextColor(Color.DKGRAY);
            et.setHintTextColor(Color.GRAY);
            et.setTextSize(16);
            et.setPadding(10, 2, 10, 2);
            et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Clears any error shown on the field. Returning true consumes the editor
                    // action, so TextView's default handling of it, such as moving focus, is
                    // skipped.
                    et.setError(null);
                    return true;
                }
            });

            // put returns the previous field when a key is repeated. The new field replaces it but
            // keeps the original slot, and mContents gets no second entry.
            if(mEditText.put(keyName, et) == null)
                mContents.add(keyName);
        }

        return this;
    }

    public void setHorizontal(boolean horizontal) {
        this.isHorizontal = horizontal;
    }

    public EditText getEditText(int position){
        // Positions count fields in the order their keys were first added; a position past the end
        // gives null.
        if(mEditText.size() > position){
            List<EditText> list = new ArrayList<EditText>(mEditText.values());
            return list.get(position);
        }
        else
            return null;
    }

    public EditText getEditText(String key){
       if(key != null && key.length() > 0){
            // Adds the same prefix as addEditText, so callers pass the bare key; unknown, null or
            // empty keys give null.
            final String keyName = Flag_InputText + key;
            if(mEditText.containsKey(keyName))
               return mEditText.get(keyName);
       }
       return null;
    }

    public melvaLorAlertView addButton(int resid, View.OnClickListener l) {
        return addButton(this.mContext.getText(resid), l);
    }

    public melvaLorAlertView addButton(CharSequence s, View.OnClickListener l) {
        if(s != null)
        {
            // Duplicate labels are kept as separate buttons, but they share one map entry, so the
            // last listener added for a label serves all of them.
            mActions.add(s);
            if(l != null)
                mActionDict.put(s, l);
        }

        return this;
    }

    public melvaLorAlertView removeButton(int resid) {
        return removeButton(this.mContext.getText(resid));
    }

    public melvaLorAlertView removeButton(CharSequence s) {
        if(s != null)
        {
            // Removes only the first button with an equal label, yet drops the listener entry that
            // any remaining buttons with that label share.
            mActions.remove(s);
            if(mActionDict.containsKey(s))
                mActionDict.remove(s);
        }

        return this;
    }

    public void showV2(Activity activity)
    {
        if(activity == null)
            return;
        // Activity.isDestroyed exists only from API 17, so older devices skip that check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            if(activity.isDestroyed())
                return;
        show(activity.findViewById(android.R.id.content));
    }

    public void show(Activity activity) {
        // Ignores the argument and anchors the popup on the content view of MyApplication's
        // current activity.
        show(MyApplication.getApplication().mCurrentActivity.findViewById(android.R.id.content));
    }

    public void show(View v) {
        if(this.mContext == null)
            Log.e("melvaLorAlertView", "No Context Can be use.");
        else {
            LayoutInflater inflater = LayoutInflater.from(this.mContext);
            final View view = inflater.inflate(R.layout.alert_view, null);
            // A View can have only one parent, and the fields are reused across shows. Each field
            // is therefore detached from the previous layout before being added to the new one;
            // otherwise addView would throw.
            for(EditText field : mEditText.values())
                if(field.getParent() != null)
                    ((ViewGroup) field.getParent()).removeView(field);

            TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            RelativeLayout llTitleView = (RelativeLayout) view.findViewById(R.id.llTitleView);

            // An empty title hides both the text and its container, so no blank header is left.
            if(mTitle == null || mTitle.length() == 0) {
                tvTitle.setVisibility(View.GONE);
                llTitleView.setVisibility(View.GONE);
            }
            else
                tvTitle.setText(mTitle);

			LinearLayout llTextViews = (LinearLayout) view.findViewById(R.id.llTextViews);

            if(isHorizontal)
                llTextViews.setOrientation(LinearLayout.HORIZONTAL);
			// With no body entries, the body and its separator line are hidden.
			if(mContents.size() == 0)
            {
                LinearLayout llTextViewLine = (LinearLayout) view.findViewById(R.id.llTextViewLine);
                llTextViewLine.setVisibility(View.GONE);
                llTextViews.setVisibility(View.GONE);
            }
			else if(isHorizontal){
                // In a horizontal row, fields take the full width with a 5px left margin, while
                // messages only wrap their text.
                for(CharSequence content : mContents)
                {
                    // Any entry that is a key of mEditText is drawn as that field; other entries,
                    // including messages holding Flag_InputText, are drawn as text.
                    if(mEditText.containsKey(content.toString())){
                        EditText editText = mEditText.get(content);
                        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(5, 0, 0, 0);
                        llTextViews.addView(editText, layoutParams);
                    }
                    else {
                        TextView textView = new TextView(this.mContext);

                        textView.setText(content);
                        textView.setTextColor(Color.DKGRAY);
                        textView.setTextSize(16);
                        textView.setGravity(Gravity.CENTER);
                        llTextViews.addView(textView,
                                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT));
                    }
                }
            } else {
                // In the vertical body, every entry takes the full width, one per line.
                for(CharSequence content : mContents)
                {
                    if(mEditText.containsKey(content.toString())){
                        EditText editText = mEditText.get(content);
                        llTextViews.addView(editText,
                                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT));
                    }
                    else {
                        TextView textView = new TextView(this.mContext);
                        textView.setText(content);
                        textView.setTextColor(Color.DKGRAY);
                        textView.setTextSize(16);
                        textView.setGravity(Gravity.CENTER);
                        llTextViews.addView(textView,
                                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT));
                    }
                }
            }
			int buttonNum = mActions.size();
			// Integer division runs first, then 0.1 is taken off for each extra button. 1 button
			// gives 0, 2 give 1 - 0.1 = 0.9, 3 give 1 - 0.2 = 0.8, and 4 give 2 - 0.3 = 1.7. Every
			// button gets the same value; dividers get none.
			float weight = buttonNum / 2 - (buttonNum -1) * 0.1f;

			LinearLayout llButtons = (LinearLayout) view.findViewById(R.id.llButtons);
			if(mIsList)
				llButtons.setOrientation(LinearLayout.VERTICAL);
 
            int i = 0;
            for(final CharSequence action : mActions)
            {
                // divider line between buttons
                if(llButtons.getChildCount() > 0)
                    if(mIsList) {
                        // A child exists only after the first button has been added, so list mode
                        // puts a 1px full-width line between buttons.
                        LinearLayout linearLayout = new LinearLayout(this.mContext);
                        linearLayout.setBackgroundColor(Color.DKGRAY);
                        llButtons.addView(linearLayout, 
                                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    }
                    else {
                        // Side-by-side buttons get a 1px-wide, full-height line instead.
                        LinearLayout linearLayout = new LinearLayout(this.mContext);
                        linearLayout.setBackgroundColor(Color.DKGRAY);
                        llButtons.addView(linearLayout, 
                                new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
                    }
                      
				Button button = new Button(this.mContext);
                button.setText(action);
                button.setTextColor(ContextCompat.getColor(mContext, R.color.alert_view_button));
                // Every button starts with the normal selector; the checks below swap in the
                // end-specific drawables.
                button.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.alert_view_bg_normal_sel));
				if(mIsList) 
				{
                    // In list mode, only the last button changes background.
                    if(i == (mActions.size() - 1)) 
                        button.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.alert_view_bg_vertical_last_sel));
                }
                            
                else 
                {
                    if(i == 0) 
                        button.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.alert_view_bg_horizontal_first_sel));
                    // This runs after the first-button check, so a single button, which is both
                    // first and last, ends up with the last-button drawable.
                    if(i == (mActions.size() - 1))
                        button.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.alert_view_bg_horizontal_last_sel));
                }

				// Copied into a final local so each listener keeps its own position while i keeps
				// changing.
				final int index = i;
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                        // With no delegate, every click closes the popup.
                        boolean isDismiss = true;
                        if(mDelegate != null)
                            isDismiss = mDelegate.didMelvaLorAlertViewOnButtonClick(melvaLorAlertView.this, index);
						if(isDismiss) {
                            if(mActionDict.containsKey(action))
                                mActionDict.get(action).onClick(v);
                            isPressBack = false;
                            melvaLorAlertView.this.dismiss();
                        }
					}
				});
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            
				params.weight = weight;
                
				llButtons.addView(button, params);
                i++;
			}

			setContentView(view);
			// A translucent dark fill over the full-screen window shades whatever lies behind the
			// dialog.
			setBackgroundDrawable(new ColorDrawable(0x66333333));
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// Centered in the given view's window; v is used only to find that window.
			showAtLocation(v, Gravity.CENTER, 0, 0);
			
			// 在PopupWindow外点击时dismiss掉PopupWindow
			// 当PopupWindow未获取焦点时，该句代码无效
			setOutsideTouchable(true);
            setAnimationStyle(R.style.PopUpWindowAnimation);
            setFocusable(mFocusable);
            setCancelable(mCancelable);
			// update() applies the outside-touch, animation and focus settings made after
			// showAtLocation to the window already on screen.
			update();
		}
    }
}
