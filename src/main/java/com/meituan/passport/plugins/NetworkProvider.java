package com.meituan.passport.plugins;

import com.sankuai.meituan.retrofit2.ChainInterceptor;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.ArrayList;
import java.util.List;

/**
 * How the passport requests go out: the host app's call factory, extra interceptors and the
 * server environment (1 release, 2 stage, 3 dev).
 */
public abstract class NetworkProvider {

    public abstract RawCall.RawCallFactory getCallFactory();

    public List<ChainInterceptor> getInterceptors() {
        return new ArrayList<>();
    }

    public int getNetEnv() {
        return 1;
    }
}
