package com.melvalor.app.content.ViewModule;

import org.json.JSONObject;

/**
 * One page of the payment screens' feature pager: image, title and description.
 */
public class PaymentFeature 
{
	String title = "";
	String desc = "";
	String image = "";
	
	/**
	 * Absent keys give empty strings.
	 */
	public PaymentFeature(JSONObject item)
	{
		title = item.optString("title","");
		desc = item.optString("desc","");
		image = item.optString("image","");
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public String getDesc()
	{
		return desc;
	}
	
	public String getImage()
	{
		return image;
	}
}
