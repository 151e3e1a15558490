package com.dianping.dataservice.mapi;

import com.dianping.dataservice.RequestCallback;

/**
 * The app's mapi request service, as handed from its provider to the callers that send mapi
 * requests through it.
 */
public interface MapiRequestService {

    /** Sends the request; the callback gets the response on success or the failed response. */
    void exec(MapiRequest request, RequestCallback<MapiRequest, MapiResponse> callback);
}
