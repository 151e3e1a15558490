package com.meituan.android.common.locate;

import android.content.Context;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawCall;

/**
 * The shared locator of a process: the application context, the transport and interceptor its
 * locate requests go through, and the key and channel they are made under.
 */
public class MasterLocatorImpl implements MasterLocator {

    public final Context context;
    public final RawCall.Factory callFactory;
    public final Interceptor interceptor;
    public final String authKey;
    public final String channel;
    public final int mode;
    public final int flag;

    public MasterLocatorImpl(Context context, RawCall.Factory callFactory, Interceptor interceptor, String authKey,
                             String channel, int mode, int flag) {
        Context appContext = context == null ? null : context.getApplicationContext();
        this.context = appContext != null ? appContext : context;
        this.callFactory = callFactory;
        this.interceptor = interceptor;
        this.authKey = authKey;
        this.channel = channel;
        this.mode = mode;
        this.flag = flag;
    }
}
