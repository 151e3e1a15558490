package com.dianping.nvnetwork;

import rx.Observable;

/**
 * Sends requests: exec answers an Observable of the response, execSync waits for it.
 */
public interface NVNetworkService {

    Observable<Response> exec(Request request);

    Response execSync(Request request);
}
