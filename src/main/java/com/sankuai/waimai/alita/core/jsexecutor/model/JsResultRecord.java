package com.sankuai.waimai.alita.core.jsexecutor.model;

import com.sankuai.waimai.alita.core.jsexecutor.AlitaJSValue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One result of a script run, read from its JSON value; {@link #requestId} is the id of the
 * request that the run answers (-1 when the value has none).
 */
public class JsResultRecord {

    public int requestId = -1;

    /**
     * Reads the record from a script value; null when the value is no JSON object.
     */
    public static JsResultRecord fromJSValue(AlitaJSValue value) {
        if (value == null || value.stringValue() == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(value.stringValue());
            JsResultRecord record = new JsResultRecord();
            record.requestId = json.optInt("requestId", -1);
            return record;
        } catch (JSONException e) {
            return null;
        }
    }
}
