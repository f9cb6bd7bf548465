/*
 * Holds one payment option for a list: its name, method, promo text and extra period, white name
 * and promo colours by default, and a selection flag.
 */
package com.melvalor.app.content.ViewModule;

import android.graphics.Color;

public class PaymentMethod 
{	
	static public final int TextColor_NormalText 		= Color.parseColor("#FFFFFF");
	
	public String name = "";
	public String method = "";
	public String promoSentence = "";
	public String extraPeriod;
	
	public int nameTextColor = TextColor_NormalText;
	public int promoTextColor = TextColor_NormalText;
	
	public boolean isSelected = false;
}
