package com.meituan.met.mercury.load.repository;

/**
 * A resource layer request that downloads the resources of its load request.
 */
public class FetchResourceRequest extends ResourceRequest {

    public FetchResourceRequest(BaseLoadRequest loadRequest) {
        super(loadRequest);
    }
}
