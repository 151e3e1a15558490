/*
 * Container lifecycle listener that forwards each handled event to the holder's current listener,
 * if any, after the adapter's default handling, and adds load and error side effects for the
 * component cache.
 */
package com.meituan.android.cashier.preorder;

import com.meituan.android.neohybrid.protocol.context.PageContext;
import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifecycle;
import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifecycleAdapter;

public class ComponentLifecycleListener extends ContainerLifecycleAdapter {
    private final ComponentCallbacks callbacks;

    public ComponentLifecycleListener(ComponentCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onResize(PageContext pageContext, int width, int height) {
        super.onResize(pageContext, width, height);
        ContainerLifecycle listener = callbacks.holder.getLifecycleListener();
        if (listener != null) {
            listener.onResize(pageContext, width, height);
        }
    }

    @Override
    public void onLoaded(PageContext pageContext) {
        super.onLoaded(pageContext);
        // Order matters for readers of isReady: preload props are pushed and the ready flag is set
        // before the downstream listener hears onLoaded.
        PaymentComponentManager.setupPreloadProps(callbacks.holder, callbacks.offlineRequest);
        callbacks.holder.setReady(true);
        ContainerLifecycle listener = callbacks.holder.getLifecycleListener();
        if (listener != null) {
            listener.onLoaded(pageContext);
        }
    }

    @Override
    public void onRequestError(PageContext pageContext, int errorCode, String description) {
        super.onRequestError(pageContext, errorCode, description);
        ContainerLifecycle listener = callbacks.holder.getLifecycleListener();
        if (listener != null) {
            listener.onRequestError(pageContext, errorCode, description);
        } else if (callbacks.isPreload) {
            PaymentComponentManager.releaseComponent(callbacks.context);
        }
    }

    @Override
    public void onPageError(PageContext pageContext, int errorCode, String description) {
        super.onPageError(pageContext, errorCode, description);
        // Unlike request errors, page errors never release the cached component.
        ContainerLifecycle listener = callbacks.holder.getLifecycleListener();
        if (listener != null) {
            listener.onPageError(pageContext, errorCode, description);
        }
    }
}
