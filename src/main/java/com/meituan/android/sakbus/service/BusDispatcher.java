/*
 * Adds to BusService a callback-based dispatch, a direct-return invokeMethod and a view factory
 * lookup by service name.
 */
package com.meituan.android.sakbus.service;

public interface BusDispatcher extends BusService {

    void dispatch(InvocationContext invocationContext, Object[] args, BusCallback busCallback);

    Object invokeMethod(InvocationContext invocationContext, Object[] args);

    ViewFactory<?> getViewFactory(String serviceName);
}
