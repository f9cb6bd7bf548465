/*
 * List of key-value request parameters, with key lookups that ignore case and stop at the first
 * match, plus a flat JSON encoding. Keys are not unique because add appends, so get, contains and
 * remove(String) see only the earliest matching pair.
 */
package com.melvalor.app.framework.connection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class ETKeyValuePairList extends ArrayList<ETKeyValuePair> {
	public void add(String key, Object value){
		add(new ETKeyValuePair(key, value));
	}
	
	public void add(String key, Object value, int index){
		add(index, new ETKeyValuePair(key, value));
	}
	
	/**
	 * More specific than ArrayList.remove(Object) for a String argument, so remove("Name") removes
	 * by key; only the first pair matching without regard to case is removed.
	 */
	public void remove(String key){
		ETKeyValuePair kv = get(key);
		if(kv != null)
			remove(kv);
	}
	
	public Boolean contains(String key){
		Boolean contain = false;
		for(ETKeyValuePair kv : this){
			if(kv.key.equalsIgnoreCase(key)){
				contain = true;
				break;
			}
		}
		return contain;
	}
	
	/**
	 * Returns null when no key matches; "USERNAME" finds a pair added as "username".
	 */
	public ETKeyValuePair get(String key){
		ETKeyValuePair kv = null;
		for(ETKeyValuePair temp : this){
			if(temp.key.equalsIgnoreCase(key)){
				kv = temp;
				break;
			}
		}
		return kv;
	}
    
    public String toJSONString(){
        // Every value becomes a string: String, Integer and Boolean through toString, a nested
        // list through its own JSON text, and anything else through its class name.
        Map<String, String> map = new LinkedHashMap<String, String>();
        for(ETKeyValuePair kv : this){
            // A pair whose value throws here, such as a null value, is skipped while the rest
            // still go in. A later pair with the same key overwrites an earlier one.
            try{
                // A nested object is stored as a string, so [("a",1),("b",[("c",true)])] yields
                // {"a":"1","b":"{\"c\":\"true\"}"}. A Bitmap value becomes "class
                // android.graphics.Bitmap".
                if(kv.value.getClass() == String.class)
                    map.put(kv.key, kv.value.toString());
                else if(kv.value.getClass() == Integer.class)
                    map.put(kv.key, kv.value.toString());
                else if(kv.value.getClass() == Boolean.class)
                    map.put(kv.key, kv.value.toString());
                else if(kv.value.getClass() == ETKeyValuePairList.class)
                    map.put(kv.key, ((ETKeyValuePairList) kv.value).toJSONString());
                else
                    map.put(kv.key, kv.value.getClass().toString());
            }catch (Exception e){}
        }
        return new JSONObject(map).toString();
    }
}
