package com.sankuai.xm.network.net.http;

import com.sankuai.xm.network.net.NetCall;
import com.sankuai.xm.network.net.NetClient;
import com.sankuai.xm.network.net.NetRequest;
import com.sankuai.xm.network.net.NetResponse;

import java.util.List;

/**
 * The rest of an HttpCall's interceptors from index on, with the request they are given.
 */
public class InterceptorChain {
    public final List<HttpInterceptor> interceptors;
    public final NetClient client;
    public final NetCall call;
    public final NetRequest request;
    public final int index;

    public InterceptorChain(List<HttpInterceptor> interceptors, NetClient client, NetCall call, NetRequest request, int index) {
        this.interceptors = interceptors;
        this.client = client;
        this.call = call;
        this.request = request;
        this.index = index;
    }

    public NetRequest getRequest() {
        return request;
    }

    /**
     * Runs the interceptor at index with a chain that goes on from the next one.
     */
    public NetResponse proceed(NetRequest request) throws Exception {
        if (index >= interceptors.size()) {
            throw new IllegalStateException("no interceptor answered " + request.getUrl());
        }
        return interceptors.get(index).intercept(new InterceptorChain(interceptors, client, call, request, index + 1));
    }
}
