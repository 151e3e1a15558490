package com.meituan.android.common.locate;

import android.content.Context;

import com.sankuai.meituan.retrofit2.ChainInterceptor;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawCall;

/**
 * Makes the shared locator of a process. The two numbers are kept on the locator as given.
 */
public class MasterLocatorFactoryImpl {

    /**
     * A locator whose locate requests go through the call factory, each one passing the
     * interceptor first.
     */
    public MasterLocator createMasterLocator(Context context, RawCall.Factory callFactory, ChainInterceptor interceptor,
                                             String authKey, int mode, int flag) {
        return new MasterLocatorImpl(context, callFactory, interceptor, authKey, null, mode, flag);
    }

    /**
     * Same, for a channel; a null call factory leaves the transport to the locator's default.
     */
    public MasterLocator createMasterLocator(Context context, RawCall.Factory callFactory, String authKey,
                                             Interceptor interceptor, String channel, int mode, int flag) {
        return new MasterLocatorImpl(context, callFactory, interceptor, authKey, channel, mode, flag);
    }
}
