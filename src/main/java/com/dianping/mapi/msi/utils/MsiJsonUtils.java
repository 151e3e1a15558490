/*
 * Provides static helpers that convert between header lists, JSONObject and string maps for the
 * mapi bridge. The header helpers accept null or empty lists and return an empty result for them,
 * while the JSON helpers dereference their input without a null check.
 */
package com.dianping.mapi.msi.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MsiJsonUtils {
    public static JSONObject headersToJson(List<com.dianping.apache.http.NameValuePair> headers) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Repeated header names overwrite one another, so only the last value survives;
        // headersToMap behaves the same way.
        if (headers != null && headers.size() > 0) {
            for (com.dianping.apache.http.NameValuePair httpHeader : headers) {
                jsonObject.put(httpHeader.getName(), httpHeader.getValue());
            }
        }
        return jsonObject;
    }

    public static Map<String, String> headersToMap(List<com.dianping.apache.http.NameValuePair> headers) {
        Map<String, String> arguments = new HashMap<>();
        if (headers != null && headers.size() > 0) {
            for (com.dianping.apache.http.NameValuePair httpHeader : headers) {
                arguments.put(httpHeader.getName(), httpHeader.getValue());
            }
        }
        return arguments;
    }

    public static HashMap<String, String> jsonToMap(JSONObject jsonObject) throws JSONException {
        HashMap<String, String> params = new HashMap<>();
        Iterator<String> it = jsonObject.keys();
        while (it.hasNext()) {
            String key = it.next();
            // Every value is flattened with toString, so numbers become text and nested objects or
            // arrays become their JSON text. For example, {"a":1} maps a to "1".
            String value = jsonObject.get(key).toString();
            params.put(key, value);
        }
        return params;
    }

    public static JSONObject toJsonObject(Object params) throws JSONException {
        // Input that is not a Map is parsed as JSON text from its toString, so a string that is
        // not a JSON object throws JSONException.
        if (params instanceof Map) {
            return new JSONObject((Map) params);
        } else {
            return new JSONObject(params.toString());
        }
    }
}
