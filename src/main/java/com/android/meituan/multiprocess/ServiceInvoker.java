/*
 * Contract for connecting to and disconnecting from remote services by authority and key, using
 * supplied proxy and binder factories.
 */
package com.android.meituan.multiprocess;

import android.os.IBinder;

public interface ServiceInvoker {
    <T extends IBinder, M extends RemoteServiceProxy> void connect(String authority, String serviceKey, ProxyTypes.ProxyFactory<M> proxyFactory, ProxyTypes.BinderFactory<T> binderFactory);

    void disconnect(String authority, String sessionKey);

    void setEventListener(EventListener eventListener);
}
