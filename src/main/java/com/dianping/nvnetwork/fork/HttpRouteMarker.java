package com.dianping.nvnetwork.fork;

import com.dianping.nvnetwork.Request;

/**
 * Records on a request that the router sent it over plain HTTP, and by which rule.
 */
public class HttpRouteMarker {

    public static void mark(Request request, String reason, String ruleKey) {
        request.getPerfExtraMap().put("route", "http");
        if (reason != null && reason.length() > 0) {
            request.getPerfExtraMap().put("routeReason", reason);
        }
        if (ruleKey != null) {
            request.getPerfExtraMap().put("ruleKey", ruleKey);
        }
    }
}
