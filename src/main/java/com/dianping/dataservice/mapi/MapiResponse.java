package com.dianping.dataservice.mapi;

import com.dianping.apache.http.NameValuePair;
import com.dianping.dataservice.DataResult;
import com.dianping.model.SimpleMsg;

import java.util.List;

/**
 * The response to a mapi request: status code, headers, the decoded result, and the server's
 * message on failure.
 */
public interface MapiResponse extends DataResult {

    int statusCode();

    List<NameValuePair> headers();

    SimpleMsg message();
}
