/*
 * Per-container state passed between PaymentComponentManager and ComponentLifecycleListener: the
 * container, its offline bundle and preload flag are fixed at construction, while ready and the
 * lifecycle listener are filled in later.
 */
package com.meituan.android.cashier.preorder;

import com.meituan.android.neohybrid.framework.container.NeoContainerView;
import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifecycle;
import com.meituan.android.recce.offline.OfflineRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ComponentHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean preload;

    public NeoContainerView container;

    public OfflineRequest bundle;

    /**
     * ComponentLifecycleListener.onLoaded sets this to true after preload props have been applied;
     * nothing shown resets it.
     */
    public boolean ready;

    /**
     * Optional downstream listener; the container's own listener looks it up at each event, so a
     * listener set after creation still receives later events.
     */
    public ContainerLifecycle lifecycleListener;

    public ComponentHolder(boolean preload, NeoContainerView container, OfflineRequest bundle) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (preload ? 1 : 0)), container, bundle}, this, changeQuickRedirect, 5835856)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (preload ? 1 : 0)), container, bundle}, this, changeQuickRedirect, 5835856);
            return;
        }
        this.preload = preload;
        this.container = container;
        this.bundle = bundle;
    }

    public NeoContainerView getContainer() {
        return container;
    }

    public OfflineRequest getBundle() {
        return bundle;
    }

    public ContainerLifecycle getLifecycleListener() {
        return lifecycleListener;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isPreload() {
        return preload;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setLifecycleListener(ContainerLifecycle lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }
}
