package com.meituan.qcs.android.aop;

import android.app.Application;

import com.meituan.qcs.android.aop.interfaces.AopActionListener;
import com.meituan.qcs.android.aop.interfaces.AopConfig;

/**
 * Process-wide settings of the AOP library: the host app, its identifiers, the handler of server
 * actions, and the interceptors that the network layer asks for.
 */
public class AopHolder {

    public Application application;
    public int platformType;
    public AopConfig config;
    public AopActionListener callback;
    public String bizType;
    public boolean debug;

    public static AopHolder getInstance() {
        return Holder.INSTANCE;
    }

    public void init(Application application, int platformType) {
        this.application = application;
        this.platformType = platformType;
    }

    public void setConfig(AopConfig config) {
        this.config = config;
    }

    public void setCallback(AopActionListener callback) {
        this.callback = callback;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * A new interceptor each call; the network layer swaps it when the remote switch changes.
     */
    public AopInterceptor createInterceptor(boolean enabled) {
        return new AopInterceptor(enabled && application != null);
    }

    public static class Holder {
        public static final AopHolder INSTANCE = new AopHolder();
    }
}
