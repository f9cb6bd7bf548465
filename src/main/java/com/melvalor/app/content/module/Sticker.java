/*
 * Holds one sticker's key, category, order and image parsed from a JSON object, which must not be
 * null.
 */
package com.melvalor.app.content.module;

import org.json.JSONObject;

public class Sticker {
	public String pkey;
	public String category;
	public Integer seq;
	public String image;

	public Sticker(JSONObject jObject) {
		pkey     = jObject.optString("pkey",     null);
		category = jObject.optString("category", null);
		seq 	 = jObject.optInt("seq",  		 0);
		image	 = jObject.optString("image",    null);
	}

	/**
	 * Formats as "(pkey : category : seq : image)", e.g. "(k : c : 3 : img)", with missing strings
	 * printed as null.
	 */
	@Override
	public String toString() {
		return new StringBuilder().append("(")
				.append(pkey).append(" : ").append(category).append(" : ").append(seq).append(" : ")
				.append(image).append(")").toString();
	}
}
