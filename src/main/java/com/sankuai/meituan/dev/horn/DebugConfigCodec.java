package com.sankuai.meituan.dev.horn;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the text of a debug config into the form that is stored.
 */
public class DebugConfigCodec {
    /**
     * A JSON object comes back in compact form; text that is not a JSON object throws.
     */
    public static String decode(String content) throws JSONException {
        return new JSONObject(content).toString();
    }
}
