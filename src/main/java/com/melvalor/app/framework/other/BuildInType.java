package com.melvalor.app.framework.other;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keyed store of values sent by the server (selection maps, timer settings, cached sections).
 * Values are kept as given; the getters convert or fall back to the default.
 */
public class BuildInType {

    private final Map<String, Object> mTypes = Collections.synchronizedMap(new HashMap<String, Object>());

    /**
     * Replaces any value stored under the key. A null value is stored as null.
     */
    public void addType(String key, Object value) {
        mTypes.put(key, value);
    }

    public Object getValue(String key) {
        return mTypes.get(key);
    }

    public boolean hasValue(String key) {
        return mTypes.get(key) != null;
    }

    /**
     * Numbers and numeric strings are read as int; anything else gives the default.
     */
    public int getIntegerValue(String key, int defaultValue) {
        Object value = mTypes.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value != null) {
            try {
                return (int) Double.parseDouble(String.valueOf(value).trim());
            } catch (NumberFormatException e) {
            }
        }
        return defaultValue;
    }

    public String getStringValue(String key, String defaultValue) {
        Object value = mTypes.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    @SuppressWarnings("unchecked")
    public Map<String, String> getMapValue(String key, Map<String, String> defaultValue) {
        Object value = mTypes.get(key);
        return value instanceof Map ? (Map<String, String>) value : defaultValue;
    }

    @SuppressWarnings("unchecked")
    public <T> ArrayList<T> getArrayListValue(String key, ArrayList<T> defaultValue) {
        Object value = mTypes.get(key);
        return value instanceof ArrayList ? (ArrayList<T>) value : defaultValue;
    }

    /**
     * Looks up key in the selection map stored under type; the default when either is missing.
     */
    public String getValueByTypeAndKey(String type, String key, String defaultValue) {
        Map<String, String> map = getMapValue(type, null);
        if (map == null || key == null) {
            return defaultValue;
        }
        String value = map.get(key);
        return value == null ? defaultValue : value;
    }

    public String getStringValueByKeyWithType(String type, String key) {
        return getValueByTypeAndKey(type, key, "");
    }

    /**
     * Returns a copy ordered by key: numeric keys by number, ahead of other keys, which go by text.
     */
    public static Map<String, String> SortingMap(Map<String, String> map) {
        List<String> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys, (a, b) -> {
            Double na = toNumber(a), nb = toNumber(b);
            if (na != null && nb != null) return Double.compare(na, nb);
            if (na != null) return -1;
            if (nb != null) return 1;
            return a.compareTo(b);
        });
        Map<String, String> sorted = new LinkedHashMap<>();
        for (String key : keys) {
            sorted.put(key, map.get(key));
        }
        return sorted;
    }

    private static Double toNumber(String text) {
        try {
            return Double.valueOf(text.trim());
        } catch (Exception e) {
            return null;
        }
    }
}
