/*
 * Base class for router adapters that track a lifecycle status string and forward load, downgrade
 * and result requests to the request object of their AdapterContext. attach stores the context and
 * a non-null bundle, and registers the adapter as a default listener for activity results and
 * visibility changes. getActivity, getPageKey and the three handle methods dereference
 * routerContext, so they need attach to have run first. status starts at "creating", becomes
 * "executing" in onInvoke, then "loading", "downgrading" or "resulting" after the matching handle
 * call. The lifecycle hooks are empty defaults for subclasses to override.
 */
package com.meituan.android.payrouter.remake.router.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.android.payrouter.remake.base.ActivityResultListener;
import com.meituan.android.payrouter.remake.base.PageKeyProvider;
import com.meituan.android.payrouter.remake.base.StatefulPage;
import com.meituan.android.payrouter.remake.base.UserVisibilityCallback;
import com.meituan.android.payrouter.remake.modules.decision.data.DowngradeData;
import com.meituan.android.payrouter.remake.modules.load.data.LoadData;
import com.meituan.android.payrouter.remake.result.RouterResult;
import com.meituan.android.payrouter.remake.router.context.AdapterContext;
import com.meituan.android.payrouter.remake.router.context.RouteRequest;
import com.meituan.android.payrouter.remake.router.data.CheckResult;
import com.meituan.android.payrouter.remake.router.data.InvokeInfo;
import com.meituan.android.payrouter.utils.save.SaveInstanceHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbstractRouterAdapter implements PageKeyProvider, StatefulPage, RouteRequest, ActivityResultListener, UserVisibilityCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Status values. Nothing here checks the current status before moving to the next one, so a
     * later handle call simply overwrites the earlier value.
     */
    public static final String STATUS_CREATING = "creating";
    public static final String STATUS_EXECUTING = "executing";
    public static final String STATUS_LOADING = "loading";
    public static final String STATUS_DOWNGRADING = "downgrading";
    public static final String STATUS_RESULTING = "resulting";

    public AdapterContext routerContext;
    public Bundle bundle;
    /**
     * Assigned here only by the constructor, onInvoke and the three handle methods.
     */
    public String status;

    public AbstractRouterAdapter() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = AbstractRouterAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5393666)) {
            PatchProxy.accessDispatch(args, this, redirect, 5393666);
            return;
        }
        status = STATUS_CREATING;
    }

    public AdapterContext getRouterContext() {
        return routerContext;
    }

    public Activity getActivity() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = AbstractRouterAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8183638)) {
            return (Activity) PatchProxy.accessDispatch(args, this, redirect, 8183638);
        }
        return routerContext.getActivity();
    }

    public Bundle getBundle() {
        return bundle;
    }

    public CheckResult check() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = AbstractRouterAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15493052)) {
            return (CheckResult) PatchProxy.accessDispatch(args, this, redirect, 15493052);
        }
        // Unless overridden, check reports failure with code "000" and message "default error".
        return CheckResult.fail("000", "default error");
    }

    public void onInvoke(InvokeInfo invokeInfo) {
        Object[] args = {invokeInfo};
        ChangeQuickRedirect redirect = AbstractRouterAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3545615)) {
            PatchProxy.accessDispatch(args, this, redirect, 3545615);
            return;
        }
        // A subclass that overrides onInvoke without calling super leaves status at "creating".
        status = STATUS_EXECUTING;
    }

    public void onCreate(Bundle bundle) {
    }

    public void onStart() {
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        Object[] args = {savedInstanceState};
        ChangeQuickRedirect redirect = AbstractRouterAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12239366)) {
            PatchProxy.accessDispatch(args, this, redirect, 12239366);
            return;
        }
        // Passes getClass() rather than this base class, so the helper works on the concrete
        // subclass. onSaveInstanceState does the same.
        SaveInstanceHelper.restoreFields(savedInstanceState, this, this.getClass());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Object[] args = {outState};
        ChangeQuickRedirect redirect = AbstractRouterAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10378754)) {
            PatchProxy.accessDispatch(args, this, redirect, 10378754);
            return;
        }
        SaveInstanceHelper.saveFields(outState, this, this.getClass());
    }

    public void onDestroy() {
    }

    @Override
    public void handleLoad(LoadData data) {
        Object[] args = {data};
        ChangeQuickRedirect redirect = AbstractRouterAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6452891)) {
            PatchProxy.accessDispatch(args, this, redirect, 6452891);
            return;
        }
        // Delegates first and records the status afterwards, so if the delegate throws, status
        // keeps its previous value; handleDowngrade and handleResult follow the same order.
        routerContext.request().handleLoad(data);
        status = STATUS_LOADING;
    }

    @Override
    public void handleDowngrade(DowngradeData data) {
        Object[] args = {data};
        ChangeQuickRedirect redirect = AbstractRouterAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16387811)) {
            PatchProxy.accessDispatch(args, this, redirect, 16387811);
            return;
        }
        routerContext.request().handleDowngrade(data);
        status = STATUS_DOWNGRADING;
    }

    @Override
    public void handleResult(RouterResult result) {
        Object[] args = {result};
        ChangeQuickRedirect redirect = AbstractRouterAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9710709)) {
            PatchProxy.accessDispatch(args, this, redirect, 9710709);
            return;
        }
        routerContext.request().handleResult(result);
        status = STATUS_RESULTING;
    }

    @Override
    public String getPageKey() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = AbstractRouterAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7820065)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 7820065);
        }
        return routerContext.getPageKey();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false by default; subclasses override it to act on results delivered through the
        // listener registered in attach.
        return false;
    }

    @Override
    public void setUserVisible(boolean visible) {
    }

    /**
     * Being final, this method cannot be overridden, so every adapter attached through it gets
     * both registrations. Calling it again stores the new context and calls addDefaultValue again
     * on both managers.
     */
    public final void attach(AdapterContext routerContext, Bundle bundle) {
        Object[] args = {routerContext, bundle};
        ChangeQuickRedirect redirect = AbstractRouterAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15879766)) {
            PatchProxy.accessDispatch(args, this, redirect, 15879766);
            return;
        }
        this.routerContext = routerContext;
        // A null bundle is replaced by an empty one, so getBundle returns non-null after attach.
        this.bundle = bundle == null ? new Bundle() : bundle;
        // receive activity results and visibility changes through the context
        routerContext.getManager(ActivityResultListener.class).addDefaultValue(this);
        routerContext.getManager(UserVisibilityCallback.class).addDefaultValue(this);
    }

}
