/*
 * Holds one request parameter: a string key and a value of any type.
 */
package com.melvalor.app.framework.connection;

public class ETKeyValuePair {
	public String key;
	public Object value;

	public ETKeyValuePair(String key, Object value) {
		this.key = key;
		this.value = value;
	}
}
