package com.meituan.android.mrn.msi;

import org.json.JSONObject;

/**
 * The answer of one MSI API call.
 */
public class MSIResult {

    public boolean success;
    public JSONObject data;

    public boolean isSuccess() {
        return success;
    }

    public JSONObject getData() {
        return data;
    }

    /** What a rule reads as the call's value: its data. */
    public Object getResult() {
        return data;
    }
}
