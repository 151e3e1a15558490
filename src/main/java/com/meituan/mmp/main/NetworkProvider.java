package com.meituan.mmp.main;

import com.meituan.msc.extern.HttpCallFactoryHolder;
import com.sankuai.meituan.retrofit2.b0;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.List;

/**
 * The host's network for the mini-program container's own requests: the MSC container's call
 * factory; the host adds no interceptors of its own (none here).
 */
public class NetworkProvider {

    public static RawCall.RawCallFactory getCallFactory() {
        return HttpCallFactoryHolder.getCallFactory(false);
    }

    public static List<b0> getInterceptors() {
        return null;
    }
}
