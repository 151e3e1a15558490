package com.meituan.android.httpdns;

import android.content.Context;

/**
 * The application context the resolver works in; null when it was built without one.
 */
public class ContainerLifecycleManager {

    public final Context context;

    public ContainerLifecycleManager(Context context) {
        this.context = context;
    }
}
