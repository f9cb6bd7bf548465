package com.melvalor.app.content.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvalor.app.content.module.Chat;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Keeps the chats that were added locally but not yet sent, per conversation (the other member's
 * key), so ChatDetailFragment can merge them back into the list when the chat is opened again.
 * Each conversation is one JSON array of Chat.toJSONString() entries in the preferences.
 */
public class ChatDetailStorageHelper {

    private static final String PREF_NAME = "ChatDetailStorage";

    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Never null: a missing context, key or entry gives an empty list. Unreadable entries are
     * skipped.
     */
    public static ArrayList<Chat> getChatsDetail(Context context, String userKey) {
        ArrayList<Chat> chats = new ArrayList<>();
        if (context == null || userKey == null) {
            return chats;
        }
        JSONArray array = readArray(context, userKey);
        for (int i = 0; i < array.length(); i++) {
            Chat chat = parse(array.optString(i, null));
            if (chat != null) {
                chats.add(chat);
            }
        }
        return chats;
    }

    /**
     * Appends the chat; a stored chat with the same local key is replaced.
     */
    public static void addChatDetail(Context context, String userKey, Chat chat) {
        if (context == null || userKey == null || chat == null) {
            return;
        }
        JSONArray array = removeFromArray(readArray(context, userKey), chat);
        array.put(chat.toJSONString());
        getPref(context).edit().putString(userKey, array.toString()).apply();
    }

    public static void removeChatDetail(Context context, String userKey, Chat chat) {
        if (context == null || userKey == null || chat == null) {
            return;
        }
        JSONArray array = removeFromArray(readArray(context, userKey), chat);
        if (array.length() == 0) {
            getPref(context).edit().remove(userKey).apply();
        } else {
            getPref(context).edit().putString(userKey, array.toString()).apply();
        }
    }

    private static Chat parse(String jString) {
        if (jString == null) {
            return null;
        }
        try {
            return new Chat(jString);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static JSONArray readArray(Context context, String userKey) {
        String stored = getPref(context).getString(userKey, null);
        if (stored != null) {
            try {
                return new JSONArray(stored);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new JSONArray();
    }

    /**
     * Local chats are matched by their local key, and chats without one by their pkey.
     */
    private static JSONArray removeFromArray(JSONArray array, Chat chat) {
        JSONArray result = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            String jString = array.optString(i, null);
            Chat stored = parse(jString);
            if (stored == null) {
                continue;
            }
            boolean same = chat.mLocalKey != null ? chat.mLocalKey.equals(stored.mLocalKey)
                    : (chat.mPkey != null && chat.mPkey.equals(stored.mPkey));
            if (!same) {
                result.put(jString);
            }
        }
        return result;
    }
}
