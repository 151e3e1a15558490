/*
 * Bundles the per-container objects a ContainerContext exposes. The view, config host and JS
 * executor come from the caller, while the identity, object store and callback holder are created
 * new in the constructor, so separate instances never share them. The application-wide NeoContext
 * is not stored but fetched from NeoSdk on each call. The Activity is found by unwrapping the
 * stored context each time it is asked for.
 */
package com.meituan.android.neohybrid.framework.context;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.meituan.android.neohybrid.framework.NeoSdk;
import com.meituan.android.neohybrid.framework.container.CallbackHolder;
import com.meituan.android.neohybrid.framework.container.ContainerIdentity;
import com.meituan.android.neohybrid.framework.container.ObjectStore;
import com.meituan.android.neohybrid.protocol.container.ConfigHost;
import com.meituan.android.neohybrid.protocol.container.ContainerInfo2;
import com.meituan.android.neohybrid.protocol.container.ContainerStore;
import com.meituan.android.neohybrid.protocol.container.ContainerView;
import com.meituan.android.neohybrid.protocol.container.JsExecutor;
import com.meituan.android.neohybrid.protocol.container.LifecycleHolder;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.context.NeoContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ContainerContextImpl implements ContainerContext {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ContainerView containerInfo;
    public ConfigHost containerDelegate;
    public ContainerInfo2 containerBridge;
    public ContainerStore containerLayout;
    public LifecycleHolder containerAdapter;
    public JsExecutor containerTools;
    public Context context;

    /**
     * No argument is checked; whatever is passed, null included, is returned unchanged by the
     * matching getter.
     */
    public ContainerContextImpl(Context context, ContainerView containerInfo, ConfigHost containerDelegate, JsExecutor containerTools) {
        Object[] objArr = {context, containerInfo, containerDelegate, containerTools};
        ChangeQuickRedirect changeQuickRedirect = ContainerContextImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15071893)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15071893);
            return;
        }
        this.context = context;
        this.containerInfo = containerInfo;
        this.containerDelegate = containerDelegate;
        // Created per container, so anything kept in these three objects lives only as long as
        // this context.
        this.containerBridge = new ContainerIdentity();
        this.containerLayout = new ObjectStore();
        this.containerAdapter = new CallbackHolder();
        this.containerTools = containerTools;
    }

    /**
     * Returns an Activity at once, peels a ContextWrapper through getBaseContext and recurses, and
     * gives null for any other context.
     */
    public final Activity findActivity(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = ContainerContextImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10459328)) {
            return (Activity) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10459328);
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    @Override // com.meituan.android.neohybrid.protocol.context.ContainerContext
    public ContainerView getContainerView() {
        return this.containerInfo;
    }

    @Override // com.meituan.android.neohybrid.protocol.context.ContainerContext
    public ConfigHost getConfigHost() {
        return this.containerDelegate;
    }

    @Override // com.meituan.android.neohybrid.protocol.context.ContainerContext
    public JsExecutor getJsExecutor() {
        return this.containerTools;
    }

    /**
     * Returns the ContainerIdentity built in the constructor, not the ContainerView passed in;
     * that one comes from getContainerView.
     */
    @Override // com.meituan.android.neohybrid.protocol.context.ContainerContext
    public ContainerInfo2 getContainerInfo() {
        return this.containerBridge;
    }

    @Override // com.meituan.android.neohybrid.protocol.context.ContainerContext
    public ContainerStore getContainerStore() {
        return this.containerLayout;
    }

    /**
     * Always the global SDK context, so every container context returns the same NeoContext
     * however it was built.
     */
    @Override // com.meituan.android.neohybrid.protocol.context.ContainerContext
    public NeoContext getNeoContext() {
        ChangeQuickRedirect changeQuickRedirect = ContainerContextImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12737605)) {
            return (NeoContext) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12737605);
        }
        return NeoSdk.getContext();
    }

    /**
     * Recomputed on each call, so if the stored context is a MutableContextWrapper whose base was
     * swapped, for example by NeoContainerView.setBaseContext, the new Activity is returned; null
     * when no Activity is behind it.
     */
    @Override // com.meituan.android.neohybrid.protocol.context.ContainerContext
    public Activity getActivity() {
        ChangeQuickRedirect changeQuickRedirect = ContainerContextImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4698090)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4698090);
        }
        return findActivity(this.context);
    }

    @Override // com.meituan.android.neohybrid.protocol.context.ContainerContext
    public LifecycleHolder getContainerAdapter() {
        return this.containerAdapter;
    }

    /**
     * The context as passed in, possibly a wrapper, not the Activity found behind it.
     */
    @Override // com.meituan.android.neohybrid.protocol.context.ContainerContext
    public Context getContext() {
        return this.context;
    }
}
