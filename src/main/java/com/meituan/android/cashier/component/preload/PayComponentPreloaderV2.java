/*
 * Builds a hybrid payment container ahead of time and keeps it hidden and already inflated, so a
 * later screen can take it over, and reports and times that build. Callers set the offline bundle
 * and the JSON params through the chained setters, then call startPreload. startPreload needs a
 * live stored context and the bundle's switch turned on; it then reports a start event, creates,
 * inflates and measures the container, attaches it hidden and registers this instance in
 * PreloadManagerV2. takeContainer hands the container out once and moves the activity-destroy
 * listener to the taking activity; release, also fired by activity destruction or a request error,
 * unregisters, detaches and clears it.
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
import com.meituan.android.paybase.common.analyse.cat.CatAnalyser;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.android.paybase.utils.PayUtils;
import com.meituan.android.recce.offline.OfflineRequest;
import com.meituan.android.sakbus.utils.BusCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 可预加载的paycomponent组件
 */
public class PayComponentPreloaderV2 {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Key read from the offline bundle's extras; startPreload goes ahead only when BooleanUtils
     * treats the value under it as true.
     */
    public static final String LAUNCH_PARAMS_SWITCH_KEY = "enable_set_launch_params";
    /**
     * Event name that startPreload passes to reportPreloadEvent.
     */
    public static final String PRELOAD_START_EVENT = "PRELOAD_START_V2";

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

    /**
     * Static, so it can report without an instance; it sends one map to both CatAnalyser and
     * PayLogger under the same event name.
     */
    public static void reportPreloadEvent(String event,
                                          String pageName,
                                          String preCashierId,
                                          String preCashierScene,
                                          String componentName) {
        // When a patch is installed for this method, PatchProxy runs it instead and the body below
        // is skipped; every method with this check works the same way.
        if (PatchProxy.isSupport(new Object[]{event, pageName, preCashierId, preCashierScene, componentName}, null, changeQuickRedirect, 8969564)) {
            PatchProxy.accessDispatch(new Object[]{event, pageName, preCashierId, preCashierScene, componentName}, null, changeQuickRedirect, 8969564);
            return;
        }
        boolean isDebug = PayUtils.isTestEnvironment();
        HashMap<String, Object> report = new HashMap<>();
        report.put("pageName", pageName);
        report.put("preCashierId", preCashierId);
        report.put("preCashierScene", preCashierScene);
        report.put("componentName", componentName);
        // Tags the record with whether the test environment is active, so those reports can be
        // told apart.
        report.put("isDebug", isDebug);
        CatAnalyser.reportEvent(event, report, null, null);
        PayLogger.info(event, report);
    }

    public PayComponentPreloaderV2(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 9259423)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 9259423);
            return;
        }

        // A null argument falls back to the ServiceLocator context.
        Context ctx = context == null ? ServiceLocator.getContext() : context;
        contextRef = new WeakReference<>(ctx);

        // startPreload and takeContainer attach this tracker to an activity, so destroying that
        // activity calls release.
        activityCallback = new ActivityTracker() {
            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                release();
            }
        };

        // Any request error during loading discards the preloaded container, so it is never handed
        // out.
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
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 491896)) {
            return (NeoContainerView) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 491896);
        }

        // Read before release, because release sets the field to null; after this call the
        // preloader no longer tracks the view, so a second call returns null.
        NeoContainerView old = container;
        release();

        if (old != null) {
            old.setBaseContext(context);
            // release above disabled activityCallback; attaching it again here makes destruction
            // of the taking activity call release, while a context that is not an Activity leaves
            // it detached.
            if (context instanceof Activity) {
                // 重新注册listener 需要将监听绑定到此新的Activity
                ActivityLifecycleManager.attachListener((Activity) context, activityCallback);
            }
        }

        return old;
    }

    /**
     * 上下文是真实可用的
     */
    public final boolean isContextAlive(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 2063565)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 2063565);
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
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 1022838)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 1022838);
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
    public boolean startPreload(ContainerLifecycle listener,
                                String lastPageName,
                                String preCashierId,
                                String preCashierScene,
                                String componentHashCode) {
        if (PatchProxy.isSupport(new Object[]{listener, lastPageName, preCashierId, preCashierScene, componentHashCode}, this, changeQuickRedirect, 5769991)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{listener, lastPageName, preCashierId, preCashierScene, componentHashCode}, this, changeQuickRedirect, 5769991);
        }

        // A true result also means offlineBundle and the stored context are non-null, which the
        // code below relies on; returning here skips both the timer and the start event.
        if (!isLaunchParamsEnabled()) {
            return false;
        }

        //预加载总时长的起点：预加载的容器创建
        BusCache.markStart("recce_preload_begin_timestamp");
        // The timer started just above is closed by recordDuration after registration, so the
        // recorded duration spans creation, inflation, measurement, hidden attach and
        // registration.
        PayLogger.log("PayComponentPreloaderV2 start begin", PayLogger.COMMON_TAGS);
        //上报预加载开始
        reportPreloadEvent(PRELOAD_START_EVENT, lastPageName, preCashierId, preCashierScene, componentHashCode);

        //创建容器
        UrlBuilder urlBuilder = new UrlBuilder("recce://pay/" + offlineBundle.getType())
                .setPreload(true)
                .setPreloadContextWrapper(true)
                .addPlugin("ui")
                .setBusinessParams(bizParams)
                .setReportParams(uiParams)
                .setBundleInfo(launchParams);
        Context context = contextRef.get();
        // The container gets a wrapped context rather than the stored one; takeContainer later
        // swaps its base context for the taking one.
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

        // Registers this instance under the bundle type only after the container is fully set up.
        PreloadManagerV2.registerComponent(offlineBundle.getType(), this);
        //容器创建、配置数据填充、view填充这三步的总耗时
        BusCache.recordDuration("duration_recce_preload", "recce_preload_begin_timestamp");
        return true;
    }

    public void release() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 10166741)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 10166741);
            return;
        }

        // Unregisters, detaches the view and stops the activity callback, then drops the
        // reference; callers that need the container must read it before calling this.
        PreloadManagerV2.removeComponent(this);
        ContainerHelper.detachFromParent(container);
        ActivityLifecycleManager.disableListener(activityCallback);
        container = null;
    }

    //<editor-fold desc="gets & builder">

    public OfflineRequest getOfflineBundle() {
        // Returns the bundle set through setOfflineBundle, which may be null if none was set.
        return offlineBundle;
    }

    public NeoContainerView getContainer() {
        return container;
    }

    public PayComponentPreloaderV2 setLaunchParams(JsonObject launchParams) {
        this.launchParams = launchParams;
        return this;
    }

    public PayComponentPreloaderV2 setOfflineBundle(OfflineRequest offlineBundle) {
        this.offlineBundle = offlineBundle;
        return this;
    }

    public PayComponentPreloaderV2 setBizParams(JsonObject bizParams) {
        this.bizParams = bizParams;
        return this;
    }

    public PayComponentPreloaderV2 setUiParams(JsonObject uiParams) {
        this.uiParams = uiParams;
        return this;
    }
    //</editor-fold>

}
