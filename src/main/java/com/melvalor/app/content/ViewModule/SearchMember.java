/*
 * Models one row of a member search form, which is a section header, a text choice or a slider
 * range, and converts its state to and from the strings saved in shared preferences. The range
 * constructor builds two index-aligned lists, ids and display labels, either from a build-type map
 * or from a numeric span, and the label getters find a label by matching an id in those lists.
 * getValueForSaveToSP and setValueFromSP write and read the stored form, where a range is two
 * numbers joined by "#//-//#". The static methods turn either the saved preferences or a list of
 * members into request key-value pairs, using the criteria keys listed in the site settings.
 */
package com.melvalor.app.content.ViewModule;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melvalor.app.R;
import com.melvalor.app.content.MyApplication;
import com.melvalor.app.content.global.AppBuildInType;
import com.melvalor.app.content.helper.AccountHelper;
import com.melvalor.app.framework.connection.ETKeyValuePairList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SearchMember 
{
	/**
	 * The constructor picks the row kind: the two-argument one makes a header, the five-argument
	 * one a text row, and the one taking a Context a range.
	 */
	static public final int Type_Header	= 0;
	static public final int Type_Text	= 1;
	static public final int Type_Range	= 2;
	
	/**
	 * Callers pass these values in; this class stores and returns level but never branches on it.
	 */
	static public final int Level_Normal = 1;
	static public final int Level_VIP = 2;
	
	private String key;
	private String title;
	private int type;
	private int level;
	
	// For slider
	private int emptyValue;
	/**
	 * Labels for the slider positions, index-aligned with idList, e.g. ids [18, 19] pair with
	 * labels ["18", "19"].
	 */
	private ArrayList<String> displayValues;
	private ArrayList<Integer> idList;
	
	// For text items
	private String txtValue;
	/**
	 * Stored key of the chosen text option, while txtValue holds its display text;
	 * getValueForSaveToSP returns this key.
	 */
	private String txtValueKey;
	
	private int rangeMax;			// No of units/ Max value
	private int rangeMin;			// Min value
	private int rangeValueFrom;		// from range value (from SP)
	private int rangeValueTo;		// to range value (from SP)
	/**
	 * The from and to values as settled at the end of the constructor; reset() puts them back.
	 */
	private int oriRangeValueFrom;
	private int oriRangeValueTo;
	
	public SearchMember(String title, int level)
	{
		this.title = title;
		this.level = level;
		this.type = Type_Header;
	}
	
	public SearchMember(String key, String title, String txtValue, String txtValueKey, int level)
	{
		this.key = key;
		this.title = title;
		this.type = Type_Text;
		this.txtValue = txtValue;
		this.txtValueKey = txtValueKey;
		this.level = level;
	}
	
	/**
	 * The range limits and from/to values passed in are inputs only: once the lists are built, min
	 * and max become the first and last id, and the passed from/to values survive only if they are
	 * valid ids.
	 */
	public SearchMember(Context context, String key, String title, int rangeMax, int rangeMin, int rangeValueFrom, int rangeValueTo, int emptyValue, int level)
	{
		this.key = key;
		this.title = title;
		this.type = Type_Range;
		this.rangeValueFrom = rangeValueFrom;
		this.rangeValueTo = rangeValueTo;
		this.rangeMin = rangeMin;
		this.rangeMax = rangeMax;
		this.emptyValue = emptyValue;
		this.level = level;
		
		displayValues = new ArrayList<String>();
		idList = new ArrayList<Integer>();
		// When the build type has a map for this key, its entries decide the positions; otherwise
		// the rangeMin..rangeMax span does.
		Map<String, String> sliderMap = AppBuildInType.SharedBuildType().getMapValue(key, null);
		if(sliderMap != null)
		{
			Map<Integer, String> keyById = new HashMap<Integer, String>();
			for (String sliderKey : sliderMap.keySet())
			{
				try {
					// Keeps only digits and dots from the map key, e.g. "opt12" gives 12; a key
					// that doesn't parse, such as one with no digits, is logged and left out of
					// both lists.
					int id = Integer.parseInt(sliderKey.replaceAll("[^\\d.]", ""));
					idList.add(id);
					keyById.put(id, sliderKey);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// Sorts the ids in ascending order, so slider positions run from smallest to largest
			// whatever order the map's keys come in.
			Collections.sort(idList, new Comparator<Integer>()
	        {
				public int compare(Integer m1, Integer m2)
		        {
					return m1 - m2;
		        }
	        });
			
			if(idList.size() > 0)
			{
				for (Integer id : idList)
				{
					// The display text is looked up by the original map key. A value is added for
					// every id, so both lists keep the same length and order.
					displayValues.add(sliderMap.get(keyById.get(id)));
				}
			}
			
			// A non-negative emptyValue is put first, with the blank label, ahead of the sorted
			// ids, so it becomes rangeMin below.
			if(emptyValue >= 0)
			{
				idList.add(0, emptyValue);
				displayValues.add(0, context.getResources().getString(R.string.search_member_blank));
			}
		}
		else
		{
			// Makes one position per integer from rangeMin to rangeMax inclusive; e.g. min 18, max
			// 20 and emptyValue 18 give ids [18, 19, 20] and labels [blank, "19", "20"].
			for (int i = 0; i < rangeMax - rangeMin + 1; i++)
			{
				int sliderValue = i + rangeMin;
				
				if(sliderValue == emptyValue)
				{
					displayValues.add(context.getResources().getString(R.string.search_member_blank));
					idList.add(emptyValue);
				}
				else
				{
					displayValues.add(""+sliderValue);
					idList.add(sliderValue);
				}
			}
		}
		
		// From here on, rangeValueFrom and rangeValueTo without "this." are the constructor
		// parameters. The defaults are the first and last id, and the parameters replace them
		// below.
		this.rangeMin = this.rangeValueFrom = idList.get(0);
		this.rangeMax = this.rangeValueTo = idList.get(idList.size()-1);
		
		// The saved values are kept only when they are one of the ids in idList. Negative values
		// keep the defaults.
		if(idList.contains(rangeValueFrom) && rangeValueFrom >= 0)
			this.rangeValueFrom = rangeValueFrom;
		if(idList.contains(rangeValueTo) && rangeValueTo >= 0)
			this.rangeValueTo = rangeValueTo;
		
		this.oriRangeValueFrom = this.rangeValueFrom;
		this.oriRangeValueTo = this.rangeValueTo;
	}
	
	public int getLevel()
	{
		return level;
	}
	
	public void setLevel(int level)
	{
		this.level = level;
	}
	
	public String getKey()
	{
		return key;
	}
	
	public String getTitle() 
	{
		return title;
	}
	
	public int getType() 
	{
		return type;
	}
	
	public int getEmptyValue()
	{
		return emptyValue;
	}
	
	public ArrayList<String> getDisplayValues()
	{
		return displayValues;
	}
	
	public ArrayList<Integer> getIdList()
	{
		return idList;
	}
	
	public String getTxtValue() 
	{
		return txtValue;
	}
	
	public String getTxtValueKey() 
	{
		return txtValueKey;
	}
	
	public int getRangeMax()
	{
		return rangeMax;
	}
	
	public int getRangeMin()
	{
		return rangeMin;
	}
	
	public int getRangeValueFrom()
	{
		return rangeValueFrom;
	}
	
	/**
	 * Finds the index of rangeValueFrom in idList and returns the label there; returns "" when the
	 * id is absent, e.g. after a setter has stored a value outside the list.
	 */
	public String getRangeValueFromDisplayValue()
	{
		for (int i = 0; i < idList.size(); i++)
		{
			if(idList.get(i) == rangeValueFrom)
				return displayValues.get(i);
		}
		return "";
	}
	
	public int getRangeValueTo()
	{
		return rangeValueTo;
	}
	
	/**
	 * Does the same lookup as the from label, using rangeValueTo.
	 */
	public String getRangeValueToDisplayValue()
	{
		for (int i = 0; i < idList.size(); i++)
		{
			if(idList.get(i) == rangeValueTo)
				return displayValues.get(i);
		}
		return "";
	}
	
	/**
	 * Joins the two ends with "#//-//#", e.g. 18 and 30 give "18#//-//#30"; setSliderFromToValue
	 * and getSearchCriteria split on the same separator.
	 */
	public String getRangeFromToValue()
	{
		return rangeValueFrom + "#//-//#" + rangeValueTo;
	}
	
	/**
	 * Text rows save their option key. Range rows save the joined pair, or "" when both ends sit
	 * on a non-negative emptyValue. Headers save "".
	 */
	public String getValueForSaveToSP()
	{
		if(type == Type_Text)
			return txtValueKey;
		else if(type == Type_Range)
		{
			if(emptyValue >= 0)
			{
				if(rangeValueFrom == emptyValue && rangeValueTo == emptyValue)
					return "";
				else
					return getRangeFromToValue();
			}
			else
				return getRangeFromToValue();
		}
		
		return "";
	}
	
	/**
	 * Separates the two labels and the general_to string with single spaces, e.g. "18", that
	 * string, then "30".
	 */
	public String getFormattedSliderValue(Context context) 
	{
		return String.format("%s %s %s",
				getRangeValueFromDisplayValue(),
				context.getResources().getString(R.string.general_to),
				getRangeValueToDisplayValue());
	}
	
	public void setTxtValue(String txtValue) 
	{
		this.txtValue = txtValue;
	}
	
	public void setTxtValueKey(String txtValueKey) 
	{
		this.txtValueKey = txtValueKey;
	}
	
	public void setRangeValueFrom(int rangeValueFrom)
	{
		this.rangeValueFrom = rangeValueFrom;
	}
	
	public void setRangeValueTo(int rangeValueTo)
	{
		this.rangeValueTo = rangeValueTo;
	}
	
	/**
	 * Accepts only a value that splits into exactly two parts; anything else leaves both ends
	 * unchanged. No check against idList is made here.
	 */
	public void setSliderFromToValue(String value)
	{
		String[] ageRange = value.split("#//-//#");
		if(ageRange.length == 2)
		{
			try
			{
				this.rangeValueFrom = Integer.parseInt(ageRange[0]);
				this.rangeValueTo = Integer.parseInt(ageRange[1]);
			}
			catch (NumberFormatException e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	public void setValueFromSP(String value)
	{
		if(type == Type_Text)
		{
			// Looks up the display text for the saved key. If the lookup gives an empty text, the
			// key is cleared as well, so a key the build type doesn't know isn't kept.
			String serverValue = AppBuildInType.SharedBuildType().getValueByTypeAndKey(this.key, value, "");
			setTxtValueKey(serverValue.length() == 0 ? "" : value);
			setTxtValue(serverValue);
		}
		else if(type == Type_Range)
		{
			setSliderFromToValue(value);
		}
	}
	
	/**
	 * Clears the text choice and puts the range back to the from/to values the constructor settled
	 * on, which are not necessarily the full span.
	 */
	public void reset()
	{
		this.txtValue = "";
		this.txtValueKey = "";
		this.rangeValueFrom = oriRangeValueFrom;
		this.rangeValueTo = oriRangeValueTo;
	}
	
	public static ETKeyValuePairList getSearchCriteriaFromSP(Context context)
    {
    	return getSearchCriteria(true, context, null);
    }
    
    public static ETKeyValuePairList getSearchCriteriaFromArrayList(Context context, ArrayList<SearchMember> mMemberSearchItemList)
    {
    	return getSearchCriteria(false, context, mMemberSearchItemList);
    }
    
    /**
     * Builds request parameters either from saved preferences, keyed by the site's criteria list,
     * or from the members' current values. Empty values are skipped, plain values go under their
     * own key, and a range pair becomes two entries. mMemberSearchItemList must be non-null when
     * isGetFromSP is false.
     */
    public static ETKeyValuePairList getSearchCriteria(boolean isGetFromSP, Context context, ArrayList<SearchMember> mMemberSearchItemList)
    {
    	// A null context falls back to the application context.
    	if(context == null)
        	context = MyApplication.getApplication();
    	
        SharedPreferences mPrefs = context.getSharedPreferences("melvaLor", Context.MODE_PRIVATE);
        ETKeyValuePairList addInfo = new ETKeyValuePairList();
        String[] criteria = null;
        int itemSize = 0;
        
        if(isGetFromSP)
        {
        	criteria = getSearchKey();
        	itemSize = criteria.length;
        }
        else
        	itemSize = mMemberSearchItemList.size();
        
        for (int i = 0; i < itemSize; i++)
        {
        	String key = "";
        	String value = "";
        	
        	if(isGetFromSP)
        	{
        		key = criteria[i];
                // Each criterion is stored under "YesNoSearch_" plus its key, the same name
                // clearSearchCriteria removes.
                value = mPrefs.getString("YesNoSearch_" + key, "");
        	}
        	else
        	{
        		SearchMember item = mMemberSearchItemList.get(i);
        		key = item.getKey();
        		value = item.getValueForSaveToSP();
        	}
        	
        	if(!TextUtils.isEmpty(value))
        	{
        		// A value without the separator is added as it is; a value with it that doesn't
        		// split into exactly two parts adds nothing.
        		if(value.contains("#//-//#"))
    			{
    				String[] val = value.split("#//-//#");
    				if(val.length == 2)
    				{
    					// Capitalises the first letter for the from/to names, e.g. "height" with
    					// "150#//-//#180" adds fromHeight=150 and toHeight=180, while "birthday"
    					// becomes fromAge and toAge.
    					String newKey = key.substring(0,1).toUpperCase() + key.substring(1);
    					
    					if(newKey.toLowerCase().equals("birthday"))
                    		newKey = "Age";
    					
    					addInfo.add("from" + newKey, val[0]);
    					addInfo.add("to" + newKey, val[1]);
    				}
    			}
    			else
    				addInfo.add(key, value);
        	}
        }
        
        return addInfo;
    }
    
    public static void clearSearchCriteria(Context context)
    {
    	SharedPreferences mPrefs = context.getSharedPreferences("melvaLor", Context.MODE_PRIVATE);
        
        String[] criteria = getSearchKey();
        
        // Removes each criterion's preference with its own edit and apply.
        for (int i = 0; i < criteria.length; i++)
        {
            String key = criteria[i];
            mPrefs.edit().remove("YesNoSearch_" + key).apply();
        }
    }
    
    /**
     * Reads searchAvailableCriteria from the siteSetting object nested under the same key in the
     * site setting value, lowercases it and splits it on commas. Returns an empty array when
     * either object is missing.
     */
    public static String[] getSearchKey()
    {
    	String[] searchKeys = new String[0];
        Object value = AppBuildInType.SharedBuildType().getValue(AccountHelper.Type_siteSetting);
        if(value instanceof JSONObject)
        {
        	JSONObject jo = ((JSONObject) value).optJSONObject(AccountHelper.Type_siteSetting);
        	if(jo != null)
        		searchKeys = jo.optString("searchAvailableCriteria","").toLowerCase().split(",");
        }

        return searchKeys;
    }
}
