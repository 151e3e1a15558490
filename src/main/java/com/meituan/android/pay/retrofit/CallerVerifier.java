package com.meituan.android.pay.retrofit;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters that the caller of the native pay flow handed it (scene, transaction id, user
 * property), read by the flow's pages for their reports.
 */
public final class CallerVerifier {

    public static final Map<String, String> params = new HashMap<>();

    private CallerVerifier() {
    }

    /**
     * The caller's value for the key, null when the caller gave none.
     */
    public static String getParam(String key) {
        return params.get(key);
    }
}
