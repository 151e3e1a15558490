package com.dianping.dataservice.http;

import com.dianping.apache.http.NameValuePair;
import com.dianping.dataservice.Request;

import java.io.InputStream;
import java.util.List;

/**
 * An HTTP request of the data service: method, body, headers and timeout (ms, 0 for the service's
 * own).
 */
public interface HttpRequest2 extends Request {

    String method();

    InputStream getBody();

    List<NameValuePair> headers();

    long timeout();
}
