package com.meituan.android.pay.retrofit;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters that the caller of the native pay flow handed it (scene, transaction id, user
 * property), read by the flow's pages for their reports.
 */
public final class CallerVerifier {

    public static final Map<String, String> params = new HashMap<>();

    /**
     * The kind of caller that opened the pay flow, null while none said it.
     */
    public static String callerType;

    private CallerVerifier() {
    }

    /**
     * The caller's value for the key, null when the caller gave none.
     */
    public static String getParam(String key) {
        return params.get(key);
    }

    /**
     * The caller's parameters as one JSON object, for the requests that send them on.
     */
    public static String getCallerInfo() {
        return new JSONObject(params).toString();
    }
}
