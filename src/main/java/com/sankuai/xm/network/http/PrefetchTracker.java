package com.sankuai.xm.network.http;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/**
 * What an interceptor chain answers for its request: the open connection with its status and
 * headers, or the error that stopped it (status -1, no connection).
 */
public class PrefetchTracker {
    public int code = -1;
    public Map<String, List<String>> headers;
    public HttpURLConnection connection;
    public Throwable error;
}
