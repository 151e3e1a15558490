package com.dianping.dataservice.mapi;

import com.dianping.dataservice.RequestCallback;

/**
 * The app's mapi service with all it does: send a request, send it and wait for the answer, or
 * abort it for the callback that sent it.
 */
public interface MapiService extends MapiRequestService {

    MapiResponse execSync(MapiRequest request);

    void abort(MapiRequest request, RequestCallback<MapiRequest, MapiResponse> listener, boolean mayInterruptIfRunning);
}
