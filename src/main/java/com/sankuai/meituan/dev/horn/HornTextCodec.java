/*
 * Pretty-prints JSON object text with four-space indentation and returns the input unchanged when
 * it does not parse.
 */
package com.sankuai.meituan.dev.horn;

import org.json.JSONObject;

public class HornTextCodec {
    public static String formatJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            json = jsonObject.toString(4);
        } catch (Throwable ignored) {
        }

        return json;
    }
}
