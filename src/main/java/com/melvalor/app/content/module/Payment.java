/*
 * Holds one payment record or purchasable plan parsed from JSON, mostly as strings, plus a
 * selection flag that the JSON never sets. The constructor blanks an extra-period value of "0".
 * getBasicFunctionInString joins the basic-function array into one display string.
 */
package com.melvalor.app.content.module;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Payment {

    public String mPkey;
    public String mPlatform;
    public String mInternalRefNum;
    public String mTransactionID;
    public String mCurrency;
    public String mPoint;
    public String mAmountPerPoint;
    public String mAmount;
    public String mFilePath;
    public String mTransferDate;
    public String mSettledDate;
    public String mCreatedDate;

    public String mItem;
    public String mPeriod;

    public String mExtraPeriod;
    public String mMonthlyAmount;
    public JSONArray mBasicFunction;
    public JSONArray mExclusiveFunction;

    /**
     * Selection state kept beside the parsed data; the constructor resets it to false and only
     * setSelected changes it afterwards.
     */
    private boolean isSelected = false;

    public String mProductID;
    public String mMainPrice;
    public String mSubPrice;
    public String mDiscountRate;

    public String mGooglePlayExtraPeriod;

    public Payment() {

    }

    public Payment(JSONObject jObject) throws JSONException {
        if (jObject == null) return;

        mPkey         	= jObject.optString("pkey",		   null);
        mPlatform     	= jObject.optString("platform",	   null);
        mInternalRefNum = jObject.optString("internalRefNum",null);
        mTransactionID  = jObject.optString("transactionID", null);
        mCurrency  		= jObject.optString("currency",		 null);
        mPoint  		= jObject.optString("point",		 null);
        mAmountPerPoint = jObject.optString("amountPerPoint",null);
        mAmount  		= jObject.optString("amount",	 	 null);
        mFilePath  		= jObject.optString("filePath",		 null);
        mTransferDate  	= jObject.optString("transferDate",	 null);
        mSettledDate  	= jObject.optString("settledDate",	 null);
        mCreatedDate  	= jObject.optString("createdDate",	 null);

        mItem  		= jObject.optString("item",		null);
        mPeriod  	= jObject.optString("period",	null);

        mExtraPeriod  	= jObject.optString("extraPeriod",	null);
        mMonthlyAmount  	= jObject.optString("monthlyAmount",	null);
        // Both arrays are null when the key is missing or its value is not a JSON array.
        mBasicFunction  	= jObject.optJSONArray("basicFunction");
        mExclusiveFunction  	= jObject.optJSONArray("exclusiveFunction");


        mProductID  	= jObject.optString("productID",	null);

        mMainPrice  	= jObject.optString("mainPrice",	 	null);
        mSubPrice  	        = jObject.optString("subPrice",     	null);
        mDiscountRate  	    = jObject.optString("discountRate", 	null);

        mGooglePlayExtraPeriod  	= jObject.optString("googlePlayExtraPeriod",	null);

        isSelected = false;

        // A value of exactly "0" becomes "", so it reads like no extra period. "3" stays "3", and
        // a missing key stays null.
        if (mExtraPeriod != null && !mExtraPeriod.isEmpty() && mExtraPeriod.equalsIgnoreCase("0"))
            mExtraPeriod = "";

        // The same blanking rule applies to this period.
        if (mGooglePlayExtraPeriod != null && !mGooglePlayExtraPeriod.isEmpty() && mGooglePlayExtraPeriod.equalsIgnoreCase("0"))
            mGooglePlayExtraPeriod = "";
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Joins the entries with the ideographic comma, with none after the last: ["A","B","C"] gives
     * "A、B、C". A null or empty array gives "".
     */
    public String getBasicFunctionInString () {
        StringBuilder sb = new StringBuilder();
        if (mBasicFunction != null) {
            try {
                for (int i = 0; i < mBasicFunction.length(); i++) {
                    sb.append(mBasicFunction.getString(i));
                    if (i < mBasicFunction.length()-1) {
                        sb.append("、");
                    }
                }
            } catch (JSONException e) {
                // If an entry cannot be read as a string, the trace is printed and the text built
                // so far is returned. For example, "A、" comes back when the second entry fails.
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
