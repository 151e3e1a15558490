/*
 * Collects key/value pairs into a public JSONObject through chained put calls and returns its text
 * from build. Null or empty keys are skipped, and a JSONException is reported to ErrorLogger
 * instead of being thrown.
 */
package com.meituan.qcs.android.app.log;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LogJsonBuilder {
    public JSONObject json;

    public LogJsonBuilder() {
        json = new JSONObject();
    }

    public LogJsonBuilder put(String key, Object value) {
        if (!TextUtils.isEmpty(key)) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                ErrorLogger.Instance.report(e, "com.meituan.qcs.c.android.app.log.LogJsonBuilder",
                        "com.meituan.qcs.c.android.app.log.LogJsonBuilder.put(java.lang.String,java.lang.Object)");
            }
        }
        // Returns this even when the entry was skipped or failed, so a chain of put calls never
        // breaks.
        return this;
    }

    public String build() {
        return json.toString();
    }
}
