/*
 * Reads typed values from org.json objects without throwing. Each getter returns the supplied
 * default when the object is null, when the key is absent, or when the value cannot be read as the
 * requested type; in that last case it also prints the stack trace. remove builds a new JSONArray
 * without one element and leaves the input array unchanged.
 */
package com.melvalor.app.framework.connection;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON Helper class
 *
 */
public class JSONHelper {
	
	/**
	 * Retrieves the value for the specified key. If the key does not exist defaultValue is returned.
	 * @param jObject 		The JSONObject to access
	 * @param key			The key
	 * @param defaultValue	The value returned if key does not exist
	 * @return the key value
	 */
	public static Object get(JSONObject jObject, String key, Object defaultValue ){

		// has(key) is true even for an explicit JSON null, in which case get returns
		// JSONObject.NULL rather than defaultValue.
		Object retval = null;
		if( jObject != null && jObject.has(key) ){
			try{
				retval = jObject.get(key);
			}catch (JSONException e) {
				e.printStackTrace();
				retval = defaultValue;
			}
		} 
		else{
			retval = defaultValue;
		}
		return retval;
	}
	
	public static String getString(JSONObject jObject, String key, String defaultValue ){

		String retval = null;
		if( jObject != null && jObject.has(key) ){
			try{
				retval = jObject.getString(key);
			}catch (JSONException e) {
				e.printStackTrace();
				retval = defaultValue;
			}
		} 
		else{
			retval = defaultValue;
		}
		return retval;
	}
	
	public static int getInt(JSONObject jObject, String key, int defaultValue ){
		// A value that cannot be read as an int throws inside getInt and falls back to
		// defaultValue; the other typed getters follow the same pattern.
		int retval = defaultValue;
		if( jObject != null && jObject.has(key) ){
			try{
				retval = jObject.getInt(key);
			}catch (JSONException e) {
				e.printStackTrace();
				retval = defaultValue;
			}
		} 
		else{
			retval = defaultValue;
		}
		return retval;
	}
	
	public static boolean getBoolean(JSONObject jObject, String key, boolean defaultValue ){
		boolean retval = defaultValue;
		if( jObject != null && jObject.has(key) ){
			try{
				retval = jObject.getBoolean(key);
			}catch (JSONException e) {
				e.printStackTrace();
				retval = defaultValue;
			}
		} 
		else{
			retval = defaultValue;
		}
		return retval;
	}
	
	public static JSONObject getJSONObject(JSONObject jObject, String key, JSONObject defaultValue ){
		JSONObject retval = defaultValue;
		if( jObject != null && jObject.has(key) ){
			try{
				retval = jObject.getJSONObject(key);
			}catch (JSONException e) {
				e.printStackTrace();
				retval = defaultValue;
			}
		} 
		else{
			retval = defaultValue;
		}
		return retval;
	}
	
	public static JSONArray getJSONArray(JSONObject jObject, String key, JSONArray defaultValue ){
		JSONArray retval = defaultValue;
		if( jObject != null && jObject.has(key) ){
			try{
				retval = jObject.getJSONArray(key);
			}catch (JSONException e) {
				e.printStackTrace();
				retval = defaultValue;
			}
		} 
		else{
			retval = defaultValue;
		}
		return retval;
	}
	
	public static boolean has(JSONObject jObject, String key){
		boolean retval = false;
		if( jObject != null && jObject.has(key) ){
			retval = true;
		}
		return retval;
	}
	
	public static JSONArray remove(JSONArray jArray,int pos){
		
		// jArray must not be null, because the log call reads its length first.
		Log.d("JSONHelper","Before remove(): "+jArray.length());
		ArrayList<Object> listdata = changeToArrayList(jArray);
			
        // pos is an int, so ArrayList.remove(int) removes by index; a pos outside 0 to length
        // minus 1 throws IndexOutOfBoundsException, which is not caught. Example: [a, b, c] with
        // pos 1 gives [a, c].
        listdata.remove(pos);
				
        JSONArray jArray2 = new JSONArray(listdata);	
        Log.d("JSONHelper","After remove(): "+jArray2.length());
        
        	
		return jArray2;
	}
	
	private static ArrayList<Object> changeToArrayList(JSONArray jArray){
		
		ArrayList<Object> listdata = new ArrayList<Object>();
		
		try{
	        // If a read fails, the loop stops and the list returns only the elements copied so
	        // far.
	        for (int i = 0; i < jArray.length(); i++) {       
	            listdata.add(jArray.get(i));
	        }
       } 
       catch(JSONException e) 
       {
    		e.printStackTrace();
       }
		
		return listdata;
		
	}
}
