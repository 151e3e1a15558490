package com.meituan.msc.extern;

import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.TransportCall;

/**
 * The host's network settings for the container's requests: {@link #setCallFactory} hands over the host's
 * call factory, {@link #setUseDefault} whether requests use it by default.
 */
public class HostNetworkSettings {

    public static void setCallFactory(final RawCall.Factory factory) {
        if (factory == null || factory instanceof TransportCall.Factory) {
            HttpCallFactoryHolder.defaultCallFactory = (TransportCall.Factory) factory;
            return;
        }
        HttpCallFactoryHolder.defaultCallFactory = new TransportCall.Factory() {
            @Override
            public TransportCall get(Request request) {
                return (TransportCall) factory.get(request);
            }
        };
    }

    public static void setUseDefault(Boolean useDefault) {
        HttpCallFactoryHolder.useDefaultFlag = useDefault;
    }
}
