package com.meituan.android.common.locate;

import android.content.Context;

import com.sankuai.meituan.retrofit2.ChainInterceptor;
import com.sankuai.meituan.retrofit2.raw.RawCall;

/**
 * Makes the process's {@link MasterLocator}: the network locating requests go through the given
 * call factory, each passing the interceptor, and carry the auth key.
 */
public class MasterLocatorFactoryImpl {

    public MasterLocator createMasterLocator(Context context, RawCall.RawCallFactory callFactory,
                                             ChainInterceptor interceptor, String authKey, int source, int mode) {
        return new Locator(context == null ? null : context.getApplicationContext(), callFactory, interceptor,
                authKey, source, mode);
    }

    /**
     * The locator with what its requests need.
     */
    public static class Locator implements MasterLocator {
        public final Context context;
        public final RawCall.RawCallFactory callFactory;
        public final ChainInterceptor interceptor;
        public final String authKey;
        public final int source;
        public final int mode;

        public Locator(Context context, RawCall.RawCallFactory callFactory, ChainInterceptor interceptor,
                       String authKey, int source, int mode) {
            this.context = context;
            this.callFactory = callFactory;
            this.interceptor = interceptor;
            this.authKey = authKey;
            this.source = source;
            this.mode = mode;
        }
    }
}
