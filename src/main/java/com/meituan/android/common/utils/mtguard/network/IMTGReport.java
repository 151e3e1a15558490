package com.meituan.android.common.utils.mtguard.network;

/**
 * Sends one report body to an endpoint given in parts.
 */
public interface IMTGReport {
    /**
     * True when the request was sent off; the parser hears how it ended.
     */
    boolean post(String host, int port, String scheme, String path, MTGContentType type, String content, IResponseParser parser);
}
