/*
 * Holds the action, message and URL for cancelling a recurring payment. They are read from a JSON
 * object, where missing keys give 0 and empty strings, or they are passed in directly, and no
 * setters change them afterwards.
 */
package com.melvalor.app.content.ViewModule;

import org.json.JSONObject;

public class PaymentCancelRecurring 
{
	int action = 0;
	String message = "";
	String url = "";
	
	public PaymentCancelRecurring(JSONObject item)
	{
		action = item.optInt("cancelRecurringAction",0);
		message = item.optString("cancelRecurringMessage","");
		url = item.optString("cancelRecurringUrl","");
	}
	
	public PaymentCancelRecurring(int action, String message, String url)
	{
		this.action = action;
		this.message = message;
		this.url = url;
	}
	
	
	public int getAction()
	{
		return action;
	}
	
	public String getMessage()
	{
		return message;
	}
	
	public String getUrl()
	{
		return url;
	}
}
