package com.meituan.android.neohybrid.neo.http;

import com.sankuai.meituan.retrofit2.Request;

/**
 * Tells which requests skip the container's own interceptors.
 */
public final class NeoHttpHelper {
    /**
     * A request with this header set to "1" goes through unchanged; the header itself is sent on.
     */
    public static final String HEADER_BYPASS = "neo_bypass";

    private NeoHttpHelper() {
    }

    public static boolean shouldBypass(Request request) {
        return request == null || "1".equals(request.header(HEADER_BYPASS));
    }
}
