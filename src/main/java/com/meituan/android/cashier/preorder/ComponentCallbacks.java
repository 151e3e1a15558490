/*
 * Lifecycle binding that the component manager attaches to each new Neo container, carrying the
 * holder, offline bundle, preload flag and context that ComponentLifecycleListener reads.
 */
package com.meituan.android.cashier.preorder;

import android.content.Context;

import com.meituan.android.neohybrid.protocol.container.LifecycleHolder;
import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifecycle;
import com.meituan.android.neohybrid.protocol.lifecycle.ViewLifecycle;
import com.meituan.android.recce.offline.OfflineRequest;

public class ComponentCallbacks implements LifecycleHolder.LifecycleBinding {
    public final ComponentHolder holder;

    public final OfflineRequest offlineRequest;

    public final boolean isPreload;

    public final Context context;

    public ComponentCallbacks(ComponentHolder holder, OfflineRequest offlineRequest, boolean isPreload, Context context) {
        this.holder = holder;
        this.offlineRequest = offlineRequest;
        this.isPreload = isPreload;
        this.context = context;
    }

    @Override
    public ContainerLifecycle getContainerLifecycle() {
        // A new listener is built on every call, and all of them share this object's fields.
        return new ComponentLifecycleListener(this);
    }

    @Override
    public ViewLifecycle getViewLifecycle() {
        // Only container events are observed through this binding; view events get no handler
        // here.
        return null;
    }

}
