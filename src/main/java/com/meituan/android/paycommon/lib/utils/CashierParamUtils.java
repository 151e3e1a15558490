package com.meituan.android.paycommon.lib.utils;

import java.util.Map;

/**
 * Adds the request parameters that a cashier's host (an activity) holds to a request's own.
 */
public final class CashierParamUtils {

    /**
     * A host that holds request parameters of its cashier.
     */
    public interface ParamsProvider {
        Map<String, String> getRequestParams();
    }

    private CashierParamUtils() {
    }

    /**
     * The host's parameters are added to the map, an entry of the same key replaced.
     */
    public static void fillRequestParams(ParamsProvider provider, Map<String, String> requestParams) {
        if (provider == null || requestParams == null) {
            return;
        }
        Map<String, String> params = provider.getRequestParams();
        if (params != null) {
            requestParams.putAll(params);
        }
    }
}
