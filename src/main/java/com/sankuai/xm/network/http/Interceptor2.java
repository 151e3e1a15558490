package com.sankuai.xm.network.http;

import com.sankuai.xm.network.net.NetRequest;
import com.sankuai.xm.network.net.NetResponse;

public interface Interceptor2 {

    public interface Chain {
        NetResponse proceed(NetRequest request);

        NetRequest request();
    }

    /**
     * Return chain.proceed(...) to continue, or a result directly to short-circuit the rest.
     */
    NetResponse intercept(Chain chain);
}
