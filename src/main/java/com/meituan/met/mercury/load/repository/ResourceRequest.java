package com.meituan.met.mercury.load.repository;

/**
 * A request of the resource layer, made for a load request.
 */
public class ResourceRequest {
    public final BaseLoadRequest loadRequest;

    public ResourceRequest(BaseLoadRequest loadRequest) {
        this.loadRequest = loadRequest;
    }
}
