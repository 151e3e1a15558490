package com.meituan.android.pay.utils;

import com.meituan.android.paybase.utils.PayLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Helpers of the pay's flows.
 */
public final class PayHelpUtils {

    private PayHelpUtils() {
    }

    /** A JSON object's entries as strings; empty when the text is no JSON object. */
    public static HashMap<String, String> parseJsonToMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, jsonObject.optString(key));
            }
        } catch (JSONException e) {
            PayLogger.error("PayHelpUtils_parseJsonToMap", e.getMessage());
        }
        return map;
    }
}
