package com.meituan.android.singleton;

import com.sankuai.meituan.kernel.net.NetRequest;
import com.sankuai.meituan.kernel.net.impl.FallbackCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

/**
 * Raw call factories for a request's own network settings.
 */
public class RetrofitCallFactorySingleton {

    /**
     * The network channel chosen for the request once the network library is ready, and a client
     * set up for it before that.
     */
    public static RawCall.RawCallFactory getCallFactory(NetRequest request) {
        return new FallbackCallFactory(request);
    }
}
