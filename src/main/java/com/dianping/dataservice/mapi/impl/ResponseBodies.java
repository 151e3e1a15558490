package com.dianping.dataservice.mapi.impl;

/**
 * What can be kept of a response body.
 */
public final class ResponseBodies {

    private ResponseBodies() {
    }

    /** A body is worth keeping when there is one. */
    public static boolean isCacheable(byte[] body) {
        return body != null && body.length > 0;
    }
}
