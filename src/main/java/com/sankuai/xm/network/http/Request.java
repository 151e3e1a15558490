package com.sankuai.xm.network.http;

import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * The request an interceptor chain carries: the address, the method and the headers of the
 * connection that runs it.
 */
public class Request {
    public URL url;
    public String method;
    public Map<String, List<String>> headers;
}
