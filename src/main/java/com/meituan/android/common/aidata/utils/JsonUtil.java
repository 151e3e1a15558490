/*
 * Parses JSON text into a JSONObject, either throwing on bad input or falling back to a
 * caller-given default.
 */
package com.meituan.android.common.aidata.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 文本转 JSONObject
 */
public class JsonUtil {

    public static JSONObject parseObject(String json) throws JSONException {
        // Throws JSONException when the text is not a JSON object.
        return new JSONObject(json);
    }

    /**
     * 文本为空或解析失败时返回 defaultValue
     */
    public static JSONObject parseObjectOrDefault(String json, JSONObject defaultValue) {
        if (TextUtils.isEmpty(json)) {
            return defaultValue;
        }
        // Catches any exception, so text like "[1]" or "abc" yields the default rather than
        // failing.
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static JSONObject parse(String json, JSONObject defaultValue) {
        return parseObjectOrDefault(json, defaultValue);
    }
}
