/*
 * Hosts a Recce Neo page inside a NeoFragment, built from PayContainerData, and reports its load
 * outcome to the activity's ResultService. newInstance turns the data into a UrlBuilder bundle for
 * both the delegate and the arguments. onCreate connects back presses and activity results from
 * the activity's ObservableRegistry to this fragment. It also installs container lifecycle
 * callbacks that call finishWithFailure or onLoadSuccess. The LifecycleHost methods route to
 * LifecycleHelper, which also supplies the Lifecycle this fragment exposes.
 */
package com.meituan.android.pay.common.component.container;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.neohybrid.framework.builder.UrlBuilder;
import com.meituan.android.neohybrid.framework.container.NeoFragment;
import com.meituan.android.neohybrid.protocol.container.LifecycleHolder;
import com.meituan.android.neohybrid.protocol.context.PageContext;
import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifecycle;
import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifecycleAdapter;
import com.meituan.android.neohybrid.protocol.lifecycle.ViewLifecycle;
import com.meituan.android.pay.base.utils.lifecycle.LifecycleHelper;
import com.meituan.android.pay.base.utils.lifecycle.LifecycleHost;
import com.meituan.android.pay.base.utils.log.PayLog;
import com.meituan.android.pay.base.utils.observable.ObservableRegistry;
import com.meituan.android.pay.base.utils.observable.interfaces.ActivityResultListener;
import com.meituan.android.pay.base.utils.observable.interfaces.BackPressHandler;
import com.meituan.android.pay.base.utils.system.TimeUtils;
import com.meituan.android.pay.common.component.container.data.PayContainerData;
import com.meituan.android.pay.common.component.container.service.ResultService;
import com.meituan.android.pay.common.neo.NeoBundleUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PayContainerRecceNeoFragment extends NeoFragment implements LifecycleHost {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Invoked through the ActivityResultListener registered in onCreate; it logs the result data
     * and hands all three values to the Neo delegate unchanged.
     */
    private void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Object[] objArr = {new Integer(requestCode), new Integer(resultCode), data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13025410)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13025410);
            return;
        }
        PayLog.logInfo("onActivityResult", data);
        getDelegate().onActivityResult(requestCode, resultCode, data);
    }

    public static PayContainerRecceNeoFragment newInstance(@NonNull Activity activity, @NonNull PayContainerData payContainerData) {
        Object[] objArr = {activity, payContainerData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1300788)) {
            return (PayContainerRecceNeoFragment) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1300788);
        }
        // The url, page type "page", scene, business params, bundle info and plugin config all
        // come from the data, and the same builder yields both bundles below.
        UrlBuilder urlBuilder = new UrlBuilder(payContainerData.getUrl());
        urlBuilder.setPageType("page");
        urlBuilder.setScene(payContainerData.getScene());
        urlBuilder.setBusinessParams(payContainerData.getBusinessParams());
        urlBuilder.setBundleInfo(payContainerData.getBundleInfo());
        urlBuilder.addPlugins(payContainerData.getPluginConfig());
        PayContainerRecceNeoFragment fragment = new PayContainerRecceNeoFragment();
        // The delegate gets its bundle here, before the arguments are set and before onCreate
        // runs.
        fragment.initDelegate(activity, urlBuilder.toBundle());
        // nsf_response is cleared on the data after the delegate's bundle was built; the arguments
        // come from a second toBundle call made after the clear.
        payContainerData.nsfOperator(false).setParam("nsf_response", null);
        fragment.setArguments(urlBuilder.toBundle());
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11675709)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11675709);
            return;
        }
        // Runs before super.onCreate, so the stat_time refresh is already in the arguments when
        // the parent's onCreate runs.
        recordStatTime(savedInstanceState);
        super.onCreate(savedInstanceState);
        ObservableRegistry.of(this);
        // releaseResources dispatches the create event on the helper-managed lifecycle before the
        // observers below are tied to this fragment.
        releaseResources();
        ObservableRegistry registry = ObservableRegistry.of(getActivity());
        // Fetched once here and captured by the lifecycle callbacks below, so they report to the
        // ResultService registered at this moment.
        ResultService resultService = registry.getValue(ResultService.class);
        // Both handlers are registered with this fragment as owner; back presses go to
        // handleBackPress and activity results go to handleActivityResult.
        registry.observe(BackPressHandler.class, this, (BackPressHandler) () -> handleBackPress())
                .observe(ActivityResultListener.class, this,
                        (ActivityResultListener) (requestCode, resultCode, data) -> handleActivityResult(requestCode, resultCode, data));
        getProtocolContext().getContainerAdapter().setBinding(new LifecycleHolder.LifecycleBinding() {
            @Override
            public ContainerLifecycle getContainerLifecycle() {
                return new ContainerLifecycleAdapter() {
                    @Override
                    public void onRequestError(PageContext pageContext, int statusCode, String description) {
                        super.onRequestError(pageContext, statusCode, description);
                        // Any request error ends the container with a failure.
                        resultService.finishWithFailure(null);
                    }

                    @Override
                    public void onPageError(PageContext pageContext, int statusCode, String description) {
                        super.onPageError(pageContext, statusCode, description);
                        // Only status 504 counts as a failure; any other page error, for example
                        // 404, is reported through onLoadSuccess.
                        if (504 == statusCode) {
                            resultService.finishWithFailure(null);
                        } else {
                            resultService.onLoadSuccess(null);
                        }
                    }
                };
            }

            @Override
            public ViewLifecycle getViewLifecycle() {
                return null;
            }
        });
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6633083)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6633083);
            return;
        }
        onLifecycleDestroyed();
        super.onDestroy();
    }

    /**
     * Registered as the BackPressHandler in onCreate; it answers true for every back press unless
     * a patch replaces it.
     */
    public static boolean handleBackPress() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4480)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4480)).booleanValue();
        }
        return true;
    }

    /**
     * Each LifecycleHost callback from here on forwards to one LifecycleHelper call with this
     * fragment as host; the helper call, not the method name, decides the event, for example
     * clearObservers dispatches stop and onSaveState dispatches resume.
     */
    @Override
    public void clearObservers() {
        LifecycleHelper.dispatchOnStop(this);
    }

    @Override
    public void onLifecycleDestroyed() {
        LifecycleHelper.destroy(this);
    }

    @Override
    public void onRestoreState() {
        LifecycleHelper.release(this);
    }

    /**
     * Called from onCreate with the saved state; on a fresh start, where the bundle is null,
     * nothing is written.
     */
    public void recordStatTime(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9219120)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9219120);
        } else if (bundle != null) {
            // Only a restored instance refreshes the stat time in its arguments.
            NeoBundleUtils.put(getArguments(), "stat_time", TimeUtils.currentTimeMillis());
        }
    }

    @Override
    public void onSaveState() {
        LifecycleHelper.dispatchOnResume(this);
    }

    /**
     * Returns the helper-managed lifecycle, so anything observing this fragment as a
     * LifecycleOwner follows the events dispatched through the callbacks in this class, such as
     * create in onCreate and destroy in onDestroy.
     */
    @Override
    public Lifecycle getLifecycle() {
        return LifecycleHelper.getLifecycle(this);
    }

    @Override
    public void onActivityResult2() {
        LifecycleHelper.markCreated(this);
    }

    @Override
    public void bindLifecycleOwner(LifecycleOwner owner) {
        LifecycleHelper.bind(this, owner);
    }

    @Override
    public void releaseResources() {
        LifecycleHelper.dispatchOnCreate(this);
    }

    @Override
    public LifecycleRegistry getLifecycleRegistry() {
        return LifecycleHelper.getRegistry(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Object[] objArr = {outState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11452520)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11452520);
            return;
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Dispatches the helper's pause event, as described in the note on clearObservers.
     */
    @Override
    public void onLoadComplete() {
        LifecycleHelper.dispatchOnPause(this);
    }

    /**
     * Dispatches the helper's start event.
     */
    @Override
    public void cancelRequests() {
        LifecycleHelper.dispatchOnStart(this);
    }
}
