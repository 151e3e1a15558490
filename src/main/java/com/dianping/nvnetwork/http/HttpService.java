package com.dianping.nvnetwork.http;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;

import rx.Observable;

/**
 * A channel that sends a request and answers its response.
 */
public interface HttpService {

    Observable<Response> exec(Request request);
}
