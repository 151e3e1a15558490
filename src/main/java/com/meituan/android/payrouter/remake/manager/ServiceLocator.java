/*
 * Abstraction for looking up a value store by its class.
 */
package com.meituan.android.payrouter.remake.manager;

public interface ServiceLocator {
    <T> ValueStore<T> getService(Class<T> cls);
}
