/*
 * Wraps a key as a SafeRunner.ThrowingSupplier whose run resolves it through ContainerHost,
 * deferring the lookup until run is called.
 */
package com.meituan.android.paybase.utils;

public final class ReflectiveAction implements SafeRunner.ThrowingSupplier {
    public final String key;

    public ReflectiveAction(String key) {
        this.key = key;
    }

    public static SafeRunner.ThrowingSupplier create(String key) {
        return new ReflectiveAction(key);
    }

    @Override
    public Object run() throws Throwable {
        return ContainerHost.resolve(key);
    }
}
