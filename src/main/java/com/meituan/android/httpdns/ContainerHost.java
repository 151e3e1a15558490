/*
 * Hands out one shared ContainerLifecycleManager, created lazily under the class lock.
 */
package com.meituan.android.httpdns;

import android.content.Context;

/**
 * Hands out the one {@link ContainerLifecycleManager} of the process.
 */
public class ContainerHost {

    private static ContainerLifecycleManager instance;

    public static synchronized ContainerLifecycleManager get(Context context) {
        // A manager built without a context is replaced once a caller passes one; one that holds a
        // context stays for good.
        if (instance == null || (instance.context == null && context != null)) {
            instance = new ContainerLifecycleManager(context == null ? null : context.getApplicationContext());
        }
        return instance;
    }
}
