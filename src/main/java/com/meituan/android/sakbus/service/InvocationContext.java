/*
 * Identifies one call: target service and method, a trace id, and a Context.
 */
package com.meituan.android.sakbus.service;

import android.content.Context;

public interface InvocationContext {
    String getServiceName();

    Context getContext();

    String getMethodName();

    String getTraceId();
}
