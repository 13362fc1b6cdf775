/*
 * Pulls the "text" out of a message's "content" object, falling back to an empty object so that
 * lookups never throw.
 */
package net.garrimex.data.logic.cs.rpa.factory;

import net.garrimex.core.net.json.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads message data: {"content":{"text":"…","attachments":[…]}}.
 */
public class MessageFactory {

    public static JSONObject getContentObject(JSONObject message) {
        JSONObject content = message.optJSONObject("content");
        return content == null ? new JSONObject() : content;
    }

    /**
     * Data that is not JSON is plain text and is its own text.
     */
    public static String getPeeledContent(String data) {
        try {
            // Valid JSON without content or text gives "", so {"a":1} yields "". Only data that
            // fails to parse, such as just {text}, comes back whole.
            return JsonHelper.optString(getContentObject(new JSONObject(data)), "text");
        } catch (JSONException e) {
            return data;
        }
    }
}
