package com.android.meituan.multiprocess;

import android.os.IBinder;

/**
 * Factories that ServiceInvoker.connect uses to make the proxy and the local binder.
 */
public class ProxyTypes {

    public interface ProxyFactory<M extends RemoteServiceProxy> {
        M create(String authority, String serviceKey);
    }

    public interface BinderFactory<T extends IBinder> {
        T create();
    }
}
