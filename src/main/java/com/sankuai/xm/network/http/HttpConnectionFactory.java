package com.sankuai.xm.network.http;

/**
 * Makes the HttpConnection for an address; null when it can't.
 */
public interface HttpConnectionFactory {

    HttpConnection createConnection(String url);
}
