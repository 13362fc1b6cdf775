/*
 * Each method reads one value with org.json's opt calls, which do not throw. It then swaps a null
 * result for a new empty container, so callers can chain lookups.
 */
package net.garrimex.core.net.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lookups that give an empty value instead of null or an exception.
 */
public class JsonHelper {

    public static JSONObject getJsonObject(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static JSONObject getJsonObject(JSONArray array, int index) {
        // optJSONObject gives null for an out-of-range index or an item that is not an object,
        // such as a string.
        JSONObject item = array.optJSONObject(index);
        return item == null ? new JSONObject() : item;
    }

    public static JSONArray getJsonArray(JSONObject json, String key) {
        JSONArray array = json.optJSONArray(key);
        return array == null ? new JSONArray() : array;
    }

    public static String optString(JSONObject json, String key) {
        return json.optString(key, "");
    }

    /**
     * The number under key, whether the JSON holds an int or a long, or defaultValue.
     */
    public static Number opt(JSONObject json, String key, Number defaultValue) {
        Object value = json.opt(key);
        // Integer, Long and Double all count as Number, so 2.5 comes back as a Double. A string
        // "5" is not a Number and yields defaultValue.
        return value instanceof Number ? (Number) value : defaultValue;
    }
}
