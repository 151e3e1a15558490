package com.dianping.dataservice.http;

import com.dianping.apache.http.NameValuePair;
import com.dianping.dataservice.DataResult;

import java.util.List;

/**
 * An HTTP response of the data service: status code and headers besides the body or the error.
 */
public interface HttpResponse extends DataResult {

    int statusCode();

    List<NameValuePair> headers();
}
