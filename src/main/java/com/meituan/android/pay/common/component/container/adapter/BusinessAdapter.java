/*
 * Builds adapters that tie business behaviour to a FragmentActivity and Fragment pair, and routes
 * the container's lifecycle callbacks into LifecycleHelper. createAdapter returns a
 * HybridBusinessAdapter when the type equals HYBRID_BUSINESS and an anonymous subclass with no
 * extra behaviour otherwise. newInstance goes through the static adapterFactory, which only calls
 * createAdapter. onCreate and onDestroy forward to releaseResources and onLifecycleDestroyed,
 * which call LifecycleHelper.dispatchOnCreate and LifecycleHelper.destroy with this adapter.
 */
package com.meituan.android.pay.common.component.container.adapter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.pay.base.utils.lifecycle.LifecycleHelper;
import com.meituan.android.pay.base.utils.lifecycle.LifecycleHost;
import com.meituan.android.pay.base.utils.observable.interfaces.CreateListener;
import com.meituan.android.pay.base.utils.observable.interfaces.OnDestroy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func3;

public abstract class BusinessAdapter implements LifecycleHost, CreateListener, OnDestroy {
    /**
     * Patch hook used at the top of most methods: each asks PatchProxy.isSupport with it and a
     * method id, and when that is true it runs the patched body through accessDispatch and returns
     * without running the code below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Function-valued factory used by newInstance; it adds nothing beyond delegating to
     * createAdapter.
     */
    public static final Func3<String, FragmentActivity, Fragment, BusinessAdapter> adapterFactory = (type, activity, fragment) -> createAdapter(type, activity, fragment);
    public FragmentActivity activity;
    public Fragment fragment;

    /**
     * Stores the activity and fragment without checking for null; the getters and subclasses read
     * them later.
     */
    public BusinessAdapter(FragmentActivity activity, Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{activity, fragment}, this, changeQuickRedirect, 15212470)) {
            PatchProxy.accessDispatch(new Object[]{activity, fragment}, this, changeQuickRedirect, 15212470);
            return;
        }
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * Null, empty and unknown types all get the plain adapter, because
     * HYBRID_BUSINESS.equals(type) is false for them; for example "hybridBusiness" yields a
     * HybridBusinessAdapter.
     */
    public static BusinessAdapter createAdapter(String type, FragmentActivity activity, Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{type, activity, fragment}, null, changeQuickRedirect, 3444014)) {
            return (BusinessAdapter) PatchProxy.accessDispatch(new Object[]{type, activity, fragment}, null, changeQuickRedirect, 3444014);
        }
        if (HybridBusinessAdapter.HYBRID_BUSINESS.equals(type)) {
            return new HybridBusinessAdapter(activity, fragment);
        }
        // any other type gets an adapter with only the default lifecycle handling
        return new BusinessAdapter(activity, fragment) {
        };
    }

    /**
     * Unpatched, every path creates a new adapter, so the result is not null.
     */
    @NonNull
    public static BusinessAdapter newInstance(String type, FragmentActivity activity, Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{type, activity, fragment}, null, changeQuickRedirect, 8705121)) {
            return (BusinessAdapter) PatchProxy.accessDispatch(new Object[]{type, activity, fragment}, null, changeQuickRedirect, 8705121);
        }
        return adapterFactory.call(type, activity, fragment);
    }

    /**
     * Each LifecycleHost callback below makes one LifecycleHelper call with this adapter, and the
     * callback name differs from the event sent (clearObservers sends onStop, releaseResources
     * sends onCreate), so go by the helper call when changing them.
     */
    @Override
    public void clearObservers() {
        LifecycleHelper.dispatchOnStop(this);
    }

    @Override
    public void onActivityResult2() {
        LifecycleHelper.markCreated(this);
    }

    @Override
    public void cancelRequests() {
        LifecycleHelper.dispatchOnStart(this);
    }

    @Override
    public void onSaveState() {
        LifecycleHelper.dispatchOnResume(this);
    }

    @Override
    public void onRestoreState() {
        LifecycleHelper.release(this);
    }

    @Override
    public void onLoadComplete() {
        LifecycleHelper.dispatchOnPause(this);
    }

    @Override
    public void releaseResources() {
        LifecycleHelper.dispatchOnCreate(this);
    }

    @Override
    public void onLifecycleDestroyed() {
        LifecycleHelper.destroy(this);
    }

    @Override
    public Lifecycle getLifecycle() {
        return LifecycleHelper.getLifecycle(this);
    }

    @Override
    public LifecycleRegistry getLifecycleRegistry() {
        return LifecycleHelper.getRegistry(this);
    }

    @Override
    public void bindLifecycleOwner(LifecycleOwner owner) {
        LifecycleHelper.bind(this, owner);
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public Fragment getFragment() {
        return fragment;
    }

    /**
     * Records creation through releaseResources, which dispatches onCreate; HybridBusinessAdapter
     * calls this before reading its intent extras.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 13912235)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 13912235);
            return;
        }
        releaseResources();
    }

    /**
     * Ends the helper-tracked lifecycle through onLifecycleDestroyed; HybridBusinessAdapter clears
     * its handler and dialog before calling this.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13669337)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13669337);
            return;
        }
        onLifecycleDestroyed();
    }
}
