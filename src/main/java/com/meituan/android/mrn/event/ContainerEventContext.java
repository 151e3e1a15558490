/*
 * Carries the details of one container for event handlers: its bundle, uri, component, React
 * context, root view tag and router info. Each setter returns this, so a context can be built in
 * one chained expression. The component and React context are held weakly, so their getters return
 * null once those objects are collected. getRootTag falls back to asking the live component when
 * no tag was stored.
 */
package com.meituan.android.mrn.event;

import android.content.Context;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ReactRoot;
import com.meituan.android.mrn.common.MRNContextHolder;
import com.meituan.android.mrn.container.ComponentInfo;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.router.SceneInfo2;
import com.meituan.android.mrn.utils.event.BaseEventData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class ContainerEventContext extends BaseEventData {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MRNBundle bundle;

    public String uri;

    /**
     * Weak, so a listener that keeps this context does not keep the container alive.
     */
    public WeakReference<ComponentInfo> containerRef;

    /**
     * Weak for the same reason as containerRef; getReactContext returns null when it was never set
     * or has been collected.
     */
    public WeakReference<ReactContext> reactContextRef;

    /**
     * Set to -1 by the constructor to mean not set; getRootTag treats any negative value as unset.
     */
    public int rootTag;

    public SceneInfo2 router;

    /**
     * Returns the stored tag when it is zero or above. Otherwise it reads the tag from the
     * container's ReactRoot, or returns -1 when the container is gone or has no root. For example,
     * with rootTag left at -1 and a live container whose root view tag is 11, the result is 11.
     */
    public int getRootTag() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9305495)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9305495);
        } else if (rootTag >= 0) {
            return rootTag;
        } else {
            ComponentInfo component = getContainer();
            if (component != null) {
                ReactRoot manager = component.getReactRoot();
                if (manager != null) {
                    return manager.getRootViewTag();
                }
            }
            return -1;
        }
    }

    public MRNBundle getBundle() {
        return bundle;
    }

    public String getUri() {
        return uri;
    }

    /**
     * Null both when no container was set and when the referenced one has been collected.
     */
    public ComponentInfo getContainer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15708698)) {
            return (ComponentInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15708698);
        } else {
            return containerRef == null ? null : containerRef.get();
        }
    }

    /**
     * Always taken from MRNContextHolder, not from this event's container or React context.
     */
    public Context getContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10267805)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10267805);
        } else {
            return MRNContextHolder.getContext();
        }
    }

    public ReactContext getReactContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13533045)) {
            return (ReactContext) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13533045);
        } else {
            return reactContextRef == null ? null : reactContextRef.get();
        }
    }

    public SceneInfo2 getRouter() {
        return router;
    }

    public ContainerEventContext setBundle(MRNBundle bundle) {
        this.bundle = bundle;
        return this;
    }

    public ContainerEventContext setUri(String uri) {
        this.uri = uri;
        return this;
    }

    /**
     * Wraps the argument in a new WeakReference; passing null gives a reference whose get returns
     * null, as with a collected container.
     */
    public ContainerEventContext setContainer(ComponentInfo container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, 8557043)) {
            return (ContainerEventContext) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, 8557043);
        } else {
            this.containerRef = new WeakReference<>(container);
            return this;
        }
    }

    public ContainerEventContext setReactContext(ReactContext reactContext) {
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, 6031138)) {
            return (ContainerEventContext) PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, 6031138);
        } else {
            this.reactContextRef = new WeakReference<>(reactContext);
            return this;
        }
    }

    public ContainerEventContext setRootTag(int rootTag) {
        this.rootTag = rootTag;
        return this;
    }

    public ContainerEventContext setRouter(SceneInfo2 router) {
        this.router = router;
        return this;
    }

    public ContainerEventContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8117219)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8117219);
        } else {
            rootTag = -1;
        }
    }
}
