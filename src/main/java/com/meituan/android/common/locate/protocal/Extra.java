package com.meituan.android.common.locate.protocal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "extras" part of a network locate request: the strategies the phone used.
 */
public class Extra {
    /** Whether the Wi-Fi ages were taken with the new Wi-Fi strategy. */
    public boolean isNewStrategy;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("isNewStrategy", isNewStrategy);
        return json;
    }
}
