// Stand-in for the app's server: small JSON builders for the answers.
package com.melvalor.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;

public final class J {
    private J() {}

    /** An object from key/value pairs: o("a", 1, "b", "x"). */
    public static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject();
        try {
            for (int i = 0; i + 1 < kv.length; i += 2) j.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        } catch (Exception e) { throw new RuntimeException(e); }
        return j;
    }

    public static JSONObject put(JSONObject j, Object... kv) {
        try {
            for (int i = 0; i + 1 < kv.length; i += 2) j.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        } catch (Exception e) { throw new RuntimeException(e); }
        return j;
    }

    public static JSONArray a(Collection<?> items) {
        JSONArray a = new JSONArray();
        for (Object o : items) a.put(o);
        return a;
    }

    /** A section with result "1". */
    public static JSONObject okDict(String message, Object... kv) { return put(o("result", "1", "message", message), kv); }

    /** A section with result "0". */
    public static JSONObject failDict(String message, Object... kv) { return put(o("result", "0", "message", message), kv); }

    /** The usual answer {"resultDict": {...}}. */
    public static JSONObject wrap(JSONObject dict) { return o("resultDict", dict); }

    public static JSONObject ok(String message, Object... kv) { return wrap(okDict(message, kv)); }

    public static JSONObject fail(String message, Object... kv) { return wrap(failDict(message, kv)); }

    /** Fails with an exception that the router turns into a result 0 answer. */
    public static RuntimeException refuse(String message, Object... kv) { return new Refused(fail(message, kv)); }

    public static class Refused extends RuntimeException {
        public final JSONObject answer;
        Refused(JSONObject answer) { super(answer.toString()); this.answer = answer; }
    }
}
