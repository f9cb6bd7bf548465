/*
 * Parses sticker categories from JSON arrays, each with its own list of Sticker entries.
 * getStickerCategories builds the full list, and each category parses its own "content" array.
 */
package com.melvalor.app.content.module;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerCategory {
	public String pkey;
	public String title;
	public Integer seq;
	public String image;
	public String point;
	public int type;
	/**
	 * Not read from JSON; it starts false for each category.
	 */
	public boolean isSelected = false;

	public ArrayList<Sticker> content;

	public StickerCategory(JSONObject jObject) {
		pkey     = jObject.optString("pkey",     null);
		title    = jObject.optString("title",    null);
		seq 	 = jObject.optInt("seq",  		 0);
		image	 = jObject.optString("image",    null);
		point	 = jObject.optString("point",    null);
		type     = jObject.optInt("type", 0);

		content = new ArrayList<>();
		JSONArray jArr = jObject.optJSONArray("content");
		if (jArr != null) {
			for (int i = 0; i < jArr.length(); i++) {
				// A non-object element throws here and is skipped with a printed trace, so the
				// rest of the array is still parsed.
				try {
					JSONObject jObj = jArr.getJSONObject(i);
					if(jObj!=null)
						content.add(new Sticker(jObj));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static ArrayList<StickerCategory> getStickerCategories(JSONArray jArr) {
		ArrayList<StickerCategory> list = new ArrayList<>();
		// A null array gives an empty list. optJSONObject returns null for non-object elements,
		// and those are dropped.
		if(jArr!=null) {
			for (int i = 0; i < jArr.length(); i++) {
				JSONObject jObj = jArr.optJSONObject(i);
				if (jObj != null)
					list.add(new StickerCategory(jObj));
			}
		}
		return list;
	}

	@Override
	public String toString() {
		return new StringBuilder().append("(")
				.append(pkey).append(" : ").append(title).append(" : ").append(seq).append(" : ")
				.append(image).append(" : ").append(point).append(" : ").append(type)
				.append(")").toString();
	}
}
