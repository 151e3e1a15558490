package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.ClickActionUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server for the phone number behind an operator's token, to bind it.
 */
public class BindRealPhoneRequest {
    public ClickActionUtils<Integer> netType;
    public ClickActionUtils<String> appId;
    public ClickActionUtils<String> accessToken;
    public ClickActionUtils<String> userId;
    public ClickActionUtils<String> sessionId;

    /**
     * The form fields of the values that are set.
     */
    public Map<String, String> toParams() {
        Map<String, String> params = new HashMap<>();
        put(params, "netType", netType);
        put(params, "appId", appId);
        put(params, "accessToken", accessToken);
        put(params, "userId", userId);
        put(params, "sessionId", sessionId);
        return params;
    }

    private static void put(Map<String, String> params, String name, ClickActionUtils<?> value) {
        if (value != null && value.getValue() != null) {
            params.put(name, String.valueOf(value.getValue()));
        }
    }
}
