/*
 * Builds a hybrid payment container ahead of time and keeps it hidden and already inflated, so a
 * later screen can take it over ready to use. Callers set the offline bundle and the JSON params
 * through the chained setters, then call startPreload. startPreload needs a live stored context
 * and the bundle's switch turned on; it then creates, inflates and measures the container,
 * attaches it hidden to the host activity and registers this instance in PreloadRegistry. The
 * container field is the shared state: takeContainer hands it out once, and release unregisters,
 * detaches and clears it; destroying the activity or a container request error also calls release.
 */
package com.meituan.android.cashier.component.preload;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.meituan.android.cashier.component.compat.PageStateUtils;
import com.meituan.android.cashier.component.compat.ContainerHelper;
import com.meituan.android.neohybrid.framework.builder.UrlBuilder;
import com.meituan.android.neohybrid.framework.container.NeoContainerView;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.context.PageContext;
import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifecycle;
import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifecycleAdapter;
import com.meituan.android.pay.base.activity.ActivityLifecycleManager;
import com.meituan.android.pay.base.activity.ActivityTracker;
import com.meituan.android.pay.base.compat.ActivityUtils;
import com.meituan.android.pay.base.compat.ContextUtils;
import com.meituan.android.pay.base.context.ServiceLocator;
import com.meituan.android.pay.base.utils.compute.BooleanUtils;
import com.meituan.android.pay.base.utils.exception.SafeGetter;
import com.meituan.android.recce.offline.OfflineRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

/**
 * 可预加载的paycomponent组件
 */
public class PayComponentPreloader {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Key read from the offline bundle's extras; startPreload goes ahead only when BooleanUtils
     * treats the value under it as true.
     */
    public static final String LAUNCH_PARAMS_SWITCH_KEY = "enable_set_launch_params";

    /**
     * Null until startPreload succeeds, and null again after release or takeContainer.
     */
    public NeoContainerView container;

    public OfflineRequest offlineBundle;
    public JsonObject launchParams;
    public JsonObject bizParams;
    public JsonObject uiParams;

    public ActivityTracker activityCallback;
    public ContainerLifecycle lifecycleListener;
    /**
     * Held weakly so the preloader does not keep the context alive; once that context is
     * collected, get() returns null and isLaunchParamsEnabled returns false.
     */
    public WeakReference<Context> contextRef;

    public PayComponentPreloader(Context context) {
        // When a patch is installed for this method, PatchProxy runs it instead and the body below
        // is skipped; every method with this check works the same way.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 6410215)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 6410215);
            return;
        }

        // A null argument falls back to the ServiceLocator context.
        Context ctx = context == null ? ServiceLocator.getContext() : context;
        contextRef = new WeakReference<>(ctx);

        // startPreload attaches this tracker to the host activity, so destroying that activity
        // detaches and drops the hidden container.
        activityCallback = new ActivityTracker() {
            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                release();
            }
        };

        lifecycleListener = new ContainerLifecycleAdapter() {
            @Override
            public void onRequestError(PageContext pageContext, int statusCode, String info) {
                // 请求出错时直接释放
                release();
            }
        };

    }

    /**
     * 拿走预加载好的容器
     */
    public NeoContainerView takeContainer(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 1219290)) {
            return (NeoContainerView) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 1219290);
        }

        // Read before release, because release sets the field to null; after this call the
        // preloader no longer tracks the view, so a second call returns null.
        NeoContainerView old = container;
        release();

        if (old != null) {
            // Moves the container onto the taking context, replacing the wrapped context it was
            // built with.
            old.setBaseContext(context);
        }

        return old;
    }

    /**
     * 上下文是真实可用的
     */
    public final boolean isContextAlive(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 9356060)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 9356060);
        }

        // Checks run from most to least specific: an Activity must pass isActivityAlive, any other
        // ContextWrapper needs a non-null base context, and a null context falls through to the
        // last line and gives false.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return ActivityUtils.isActivityAlive(activity);
        }

        if (context instanceof ContextWrapper){
            return ((ContextWrapper)context).getBaseContext() != null;
        }

        return context != null;
    }

    /**
     * 上下文存活且打开开关
     */
    public final boolean isLaunchParamsEnabled() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 4372466)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 4372466);
        }

        //检测context存活
        if (!isContextAlive(contextRef.get())) {
            return false;
        }

        //检测是否打开开关
        return offlineBundle != null ? BooleanUtils.isBooleanTrue(SafeGetter.safeMapGet(offlineBundle.getExtras(), LAUNCH_PARAMS_SWITCH_KEY)) : false;
    }

    /**
     * 提前加载收银台组件
     */
    public boolean startPreload(ContainerLifecycle listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 3268566)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 3268566);
        }

        // A true result also means offlineBundle and the stored context are non-null, which the
        // code below relies on.
        if (!isLaunchParamsEnabled()) {
            return false;
        }

        //创建容器
        UrlBuilder urlBuilder = new UrlBuilder("recce://pay/" + offlineBundle.getType())
                .setPreload(true)
                .setPreloadContextWrapper(true)
                .addPlugin("ui")
                .setBusinessParams(bizParams)
                .setReportParams(uiParams)
                .setBundleInfo(launchParams);
        Context context = contextRef.get();
        container = urlBuilder.toContainer(ContextUtils.wrapContext(context));

        //设置状态&注册监听&加载
        ContainerContext containerContext = container.getContainerContext();
        PageStateUtils.setPreload(containerContext, true);
        // Both listeners are added before inflateContent, so the caller's listener and the
        // release-on-error hook are already in place when loading starts.
        ContainerHelper.addLifecycle(containerContext, listener);
        ContainerHelper.addLifecycle(containerContext, lifecycleListener);
        container.inflateContent();

        //按屏幕尺寸测量容器
        ContainerHelper.measureToScreenWidth(context, container);

        //加载到界面上
        Activity activity = ContextUtils.getActivity(context);
        // Without an activity the container is neither attached nor tied to activity destruction,
        // yet it is still registered and true is returned.
        if (activity != null) {
            ContainerHelper.attachHiddenView(activity, container);
            ActivityLifecycleManager.attachListener(activity, activityCallback);
        }

        // Registration comes last, so the early return above leaves nothing in the registry.
        PreloadRegistry.registerComponent(offlineBundle.getType(), this);
        return true;
    }

    public void release() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 13665957)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 13665957);
            return;
        }

        // Unregisters, detaches the view and stops the activity callback, then drops the
        // reference; callers that need the container must read it before calling this.
        PreloadRegistry.removeComponent(this);
        ContainerHelper.detachFromParent(container);
        ActivityLifecycleManager.disableListener(activityCallback);
        container = null;
    }

    //<editor-fold desc="gets & builder">

    public NeoContainerView getContainer() {
        return container;
    }

    public PayComponentPreloader setLaunchParams(JsonObject launchParams) {
        this.launchParams = launchParams;
        return this;
    }

    public PayComponentPreloader setOfflineBundle(OfflineRequest offlineBundle) {
        this.offlineBundle = offlineBundle;
        return this;
    }

    public PayComponentPreloader setBizParams(JsonObject bizParams) {
        this.bizParams = bizParams;
        return this;
    }

    public PayComponentPreloader setUiParams(JsonObject uiParams) {
        this.uiParams = uiParams;
        return this;
    }
    //</editor-fold>

}
