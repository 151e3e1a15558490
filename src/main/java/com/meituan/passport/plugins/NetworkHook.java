package com.meituan.passport.plugins;

import com.sankuai.meituan.retrofit2.raw.RawCall;

/**
 * The network that the sign-in requests go through: the call factory and how many times a failed
 * request is tried again.
 */
public abstract class NetworkHook {

    public abstract RawCall.RawCallFactory getCallFactory();

    public abstract int getRetryCount();
}
