/*
 * Holds the service name, trace id, method name and Context given at construction and returns them
 * unchanged through the InvocationContext getters.
 */
package com.meituan.android.sakbus.service;

import android.content.Context;

public class BasicInvocationContext implements InvocationContext {

    public String serviceName;
    public String traceId;
    public String methodName;
    public Context context;

    /**
     * Arguments run service name, trace id, method name, Context, an order that differs from the
     * getters.
     */
    public BasicInvocationContext(String serviceName, String traceId, String methodName, Context context) {
        this.serviceName = serviceName;
        this.traceId = traceId;
        this.methodName = methodName;
        this.context = context;
    }

    @Override
    public String getServiceName() {
        return this.serviceName;
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public String getMethodName() {
        return this.methodName;
    }

    @Override
    public String getTraceId() {
        return this.traceId;
    }
}
