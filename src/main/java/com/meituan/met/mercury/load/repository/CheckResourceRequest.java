package com.meituan.met.mercury.load.repository;

/**
 * A resource layer request that checks for newer versions of the resources of its load request.
 */
public class CheckResourceRequest extends ResourceRequest {

    public CheckResourceRequest(BaseLoadRequest loadRequest) {
        super(loadRequest);
    }
}
