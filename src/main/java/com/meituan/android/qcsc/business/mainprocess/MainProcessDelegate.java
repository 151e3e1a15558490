package com.meituan.android.qcsc.business.mainprocess;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;

import com.dianping.networklog.Logan;
import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.alita.QcscAlitaManager;
import com.meituan.android.qcsc.business.basebizmodule.security.notifydialog.SecurityNotifyController;
import com.meituan.android.qcsc.business.bizcommon.BizInterfaces;
import com.meituan.android.qcsc.business.bizmodule.home.servicetype.ServiceTypeFactory;
import com.meituan.android.qcsc.business.bizmodule.lbs.LocationInterceptors.LocationAdInterceptor;
import com.meituan.android.qcsc.business.bizmodule.lbs.LocationInterceptors.LocationBusinessInterceptor;
import com.meituan.android.qcsc.business.bizmodule.lbs.init.LocationReportManager;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.CityLocationManager;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationCache;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationEngine;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationreporter.LocationReporter;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationreporter.PikeReporter;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.LocationSwitchListener;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.MapStrategy;
import com.meituan.android.qcsc.business.bizmodule.lbs.mrnlocation.MrnLocationLifecycleListener;
import com.meituan.android.qcsc.business.config.AbTestConfig;
import com.meituan.android.qcsc.business.config.CommonConfigManager;
import com.meituan.android.qcsc.business.config.DynamicSettingManager;
import com.meituan.android.qcsc.business.config.RemoteConfig;
import com.meituan.android.qcsc.business.config.SystemSettingsLoader;
import com.meituan.android.qcsc.business.config.UserManager;
import com.meituan.android.qcsc.business.lockscreen.LockScreenManager;
import com.meituan.android.qcsc.business.mainprocess.state.MrnStateMachine;
import com.meituan.android.qcsc.business.mainprocess.state.PageStateController;
import com.meituan.android.qcsc.business.mainprocess.state.PageStateFactory;
import com.meituan.android.qcsc.business.mainprocess.utils.ActionGate;
import com.meituan.android.qcsc.business.model.config.LocationConfig;
import com.meituan.android.qcsc.business.monitor.QcsIndicatorReporter;
import com.meituan.android.qcsc.business.monitor.QcscOperationReporter;
import com.meituan.android.qcsc.business.monitor.router.RouterUrlValidator;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchManager;
import com.meituan.android.qcsc.business.order.PrePayOrderHandler;
import com.meituan.android.qcsc.business.order.OrderCenter;
import com.meituan.android.qcsc.business.order.enterprise.EnterpriseManager;
import com.meituan.android.qcsc.business.order.reinstate.OrderReinstateController;
import com.meituan.android.qcsc.business.privacy.ConfigKeys;
import com.meituan.android.qcsc.business.screen.ScreenChangeNotifier;
import com.meituan.android.qcsc.business.transaction.cancelorder.MrnOrderCancelledHandler;
import com.meituan.android.qcsc.business.transaction.driverinfo.repo.DriverInfoStore;
import com.meituan.android.qcsc.business.util.QcscFeatureFlags;
import com.meituan.android.qcsc.business.util.ToastHelper;
import com.meituan.android.qcsc.business.util.permission.LocationPermissionHelper;
import com.meituan.android.qcsc.business.util.permission.Permission2;
import com.meituan.android.qcsc.business.ws.pike.WsPikeHolder;
import com.meituan.android.qcsc.log.QcscLogger;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.android.qcsc.share.ShareManager;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.subscriptions.CompositeSubscription;

/**
 * Lifecycle helper for the main ride page. The hosting activity forwards its callbacks here, and
 * HomeUrlHandler reports back through onResult whether it already switched pages.
 */
public class MainProcessDelegate implements HomeUrlHandler.ResultCallback {

    /**
     * Robust hot-patch hook. When a patch is loaded, every method below with a PatchProxy guard
     * runs the patched body via accessDispatch and returns early.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 设置项 always_finish_activities 只上报一次
    public static boolean needReportAlwaysFinish = true;

    @Override
    public void onResult(boolean hasSwitchPageAction) {
        // The boolean is boxed as a byte (1 or 0) so the patch dispatcher receives an Object
        // array.
        if (PatchProxy.isSupport(new Object[]{(byte) (hasSwitchPageAction ? 1 : 0)}, this, changeQuickRedirect, 1678546)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (hasSwitchPageAction ? 1 : 0)}, this, changeQuickRedirect, 1678546);
            return;
        }
        logDispatchTime("hasSwitchPageAction = " + hasSwitchPageAction + " this.mNeedGoHome=" + this.needGoHome);
        // If the URL handler already switched pages, the pending return-home is dropped so
        // onResumeGoHome does not navigate a second time.
        if (hasSwitchPageAction && this.needGoHome) {
            this.needGoHome = false;
        }
    }

    public LayerBundleHolder pageComponent;
    public MrnStateMachine mrnStateMachine;
    public boolean needGoHome;
    public MainProcessHost activityHost;
    public CompositeSubscription subscriptions;


    public LocationSwitchListener locationListener;

    /**
     * When a patch takes over the constructor, the early return leaves subscriptions,
     * locationListener and activityHost null. A patch must set them itself, because onCreate and
     * onDestroy dereference them.
     */
    public MainProcessDelegate(@NonNull MainProcessHost host) {
        if (PatchProxy.isSupport(new Object[]{host}, this, changeQuickRedirect, 14405900)) {
            PatchProxy.accessDispatch(new Object[]{host}, this, changeQuickRedirect, 14405900);
            return;
        }
        subscriptions = new CompositeSubscription();
        // Enabling system location restarts locating right away. Disabling it is only logged, and
        // the engine is left running.
        locationListener = new LocationSwitchListener() {
            @Override
            public void onLocationEnable() {
                LocationEngine.getInstance().startLocate();
                QcscLogger.getInstance().log("QcsLocationClient", "onLocationEnable");
            }

            @Override
            public void onLocationDisable() {
                QcscLogger.getInstance().log("QcsLocationClient", "onLocationDisable");
            }
        };
        this.activityHost = host;
    }

    private void initPikeIfReady(Boolean ready) {
        if (PatchProxy.isSupport(new Object[]{ready}, this, changeQuickRedirect, 7764550)) {
            PatchProxy.accessDispatch(new Object[]{ready}, this, changeQuickRedirect, 7764550);
            return;
        }
        // Auto-unboxing throws a NullPointerException if the observable emits a null Boolean.
        if (ready) {
            WsPikeHolder.getInstance().start(activityHost.getActivity().getApplicationContext());
        }
    }

    /**
     * 跳转首页
     */
    public final void goHomePageIfNeeded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1309780)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1309780);
            return;
        }
        logDispatchTime("tryGoHomePage  this.mNeedGoHome=" + this.needGoHome);
        // This flag is one-shot. It is cleared even when the host is not a Context and no
        // navigation happens, so a skipped jump is not retried.
        if (this.needGoHome) {
            if (this.activityHost instanceof Context) {
                PageStateController.navigateTo(BizInterfaces.getBizHost((Context) this.activityHost), PageStateFactory.home());
            }
            this.needGoHome = false;
        }
    }

    public final void logDispatchTime(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 2086823)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 2086823);
            return;
        }
        // Logging failures are caught and reported so that a diagnostics call never breaks the
        // page-dispatch flow.
        try {
            QcscLogger.getInstance().log("dispatch_page_time_optimize", message);
        } catch (Throwable th) {
            ErrorLogger.Instance.report(th, "com.meituan.android.qcsc.business.mainprocess.MainProcessDelegate", "com.meituan.android.qcsc.business.mainprocess.MainProcessDelegate.dispatchPageTimeOptimizeLog(java.lang.String)");
        }
    }

    public final Intent getPageIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12685632)) {
            return (Intent) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12685632);
        } else {
            Activity activity = activityHost.getActivity();
            // Returns null once the host no longer has an activity.
            // RouterUrlValidator.checkRouterUrl receives that null in onCreate.
            return activity == null ? null : activity.getIntent();
        }
    }

    public final void initConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15202778)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15202778);
            return;
        }
        AbTestConfig.loadNewUserPopupGroup(activityHost.getActivity());
        AbTestConfig.loadAgreementPopupGroup(activityHost.getActivity());
    }

    /**
     * 提交成功后标记需要回到首页
     */
    public void markGoHomeOnSubmit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2277170)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2277170);
            return;
        }
        // This is consumed by goHomePageIfNeeded on the next resume, unless onResult or
        // resetGoHome clears it first.
        this.needGoHome = true;
        logDispatchTime("previewToHomeForSubmitSuccess  this.mNeedGoHome=true");
    }

    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, 5327982)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, 5327982);
            return;
        }
        // Order matters here. The pike login subscription is made before WsPikeHolder.init, so a
        // login state emitted during init is not missed and starts the socket.
        RouterUrlValidator.checkRouterUrl(getPageIntent());

        ScreenChangeNotifier.getInstance().refreshScreenConfig(activityHost.getActivity());

        LockScreenManager.getInstance().init();

        // 初始化pike
        subscriptions.add(WsPikeHolder.loginStateObservable().subscribe((Boolean ready) -> {
            initPikeIfReady(ready);
        }, (Throwable error) -> {
            logPikeInitFailure(error);
        }));
        WsPikeHolder.getInstance().init(activityHost.getActivity().getApplicationContext());

        MapStrategy.getInstance().loadStrategyFromConfig(activityHost.getActivity());

        EnterpriseManager.getInstance().listenLoginEvents(activityHost.getActivity());
        // Pike location reporting is suppressed while this page is alive. onDestroy turns it back
        // on with allowPike.
        LocationReporter.getInstance().suppressPike();
        initConfig();


        LxReporter.disableAutoPageView(activityHost.getActivity());
        LxReporter.disableAutoPageDisappear(activityHost.getActivity());

        LocationReportManager.getInstance().init(activityHost.getActivity());
        LocationBusinessInterceptor.getInstance().recordElapsedTime();

        DynamicSettingManager.getInstance().init(activityHost.getActivity());
        // Service type 0 is reset both here and in onDestroy, so every page instance starts from
        // and leaves a clean state.
        ServiceTypeFactory.getServiceType(0).resetDefaults();

        pageComponent = new LayerBundleHolder();
        // The holder and OrderCenter are restored from the same bundle that onSaveState writes. A
        // null bundle means a fresh start.
        pageComponent.restoreState(bundle);

        OrderCenter.getInstance().restoreSavedState(bundle);
        OrderReinstateController.getInstance().init(activityHost.getActivity(), BizInterfaces.getBizHost(activityHost.getActivity()));
        UserManager.getInstance().init(activityHost.getActivity());
        SecurityNotifyController.getInstance().handleIntent(activityHost.getActivity());
        QcscFeatureFlags.testMode = false;

        QcsIndicatorReporter.report("qcs_home_enter", "1");
        QcsIndicatorReporter.startTimer("page_home_load_cancel");
        mrnStateMachine = new MrnStateMachine(activityHost.getActivity());
        mrnStateMachine.registerReceiver();
        // The subscription is added to subscriptions so onDestroy can clear it. Without that, a
        // late permission result would start locating after the page is gone.
        subscriptions.add(LocationPermissionHelper.requestLocationPermission(activityHost.getActivity(), "Locate.continuous", ConfigKeys.getKey())
                .subscribe(new SubscriberAdapter<Permission2>() {
                    @Override
                    public void onSuccess(Permission2 locationPermission) {
                        LocationEngine.getInstance().startLocate();
                        // When the city id comes from the new path, CityLocationManager handles
                        // it, so the legacy cache is only reloaded on the old path. This mirrors
                        // the branch further down.
                        if (!((LocationConfig) CommonConfigManager.getInstance().getConfig()).getCityIdFromNew) {
                            LocationCache.reloadCityInfo();
                        }
                    }

                    @Override
                    public void onApiError(QcsNetworkException error) {
                        error.printStackTrace();
                    }
                }));
        QcsIndicatorReporter.report("qcs_home_pv", "1");
        // Despite its name, this call arms the ad and Alita reporters for this page.
        // stopHomeInterceptors undoes it in onDestroy.
        reportHomeLeave();
        ToastHelper.getInstance().setActivity(activityHost.getActivity());

        QcscOperationReporter.getInstance().reportPendingEvents();
        QcscOperationReporter.getInstance().saveIndex("qcs_ad_popupview_appstart_key");
        ActionGate.getInstance().unlock();
        // Exactly one city-info source registers a callback, and it is chosen by the
        // getCityIdFromNew config flag.
        if (((LocationConfig) CommonConfigManager.getInstance().getConfig()).getCityIdFromNew) {
            CityLocationManager.getInstance().registerCallback();
        } else {
            LocationCache.registerCallback();
            LocationCache.reloadCityInfo();
        }


        reportAlwaysFinishSetting();

        // This is the last step, so the location listener cannot fire before the engine and the
        // city callbacks are set up.
        locationListener.startListening();
    }

    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13804460)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13804460);
            return;
        }
        // Teardown mostly mirrors onCreate in reverse: it releases the singletons that onCreate
        // initialised, because they outlive this activity.
        resetGoHome();
        ServiceTypeFactory.getServiceType(0).resetDefaults();
        SystemSettingsLoader.getInstance().clearCache();
        ShareManager.getInstance().close();
        LocationReportManager.getInstance().destroy();
        EnterpriseManager.getInstance().release();
        DriverInfoStore.getInstance().clearDriverInfo();
        OrderCenter.getInstance().clearAll();
        MrnOrderCancelledHandler.getInstance().release();
        OrderReinstateController.getInstance().destroy();
        PrePayOrderHandler.getInstance().detach(activityHost.getActivity());
        LoginDialogManager.release();
        DynamicSettingManager.getInstance().stopListening();
        subscriptions.clear();
        SecurityNotifyController.getInstance().destroy();

        // mrnStateMachine is null if onCreate was bypassed by a patch or never completed.
        if (mrnStateMachine != null) {
            mrnStateMachine.unregisterReceiver();
        }
        stopHomeInterceptors();

        ToastHelper.getInstance().clearActivity();

        LocationEngine.getInstance().stopLocate();
        LocationBusinessInterceptor.getInstance().resetElapsedTime();
        // Pike location reporting is handed back to the global reporter, and the latest location
        // is pushed straight away.
        LocationReporter.getInstance().allowPike();
        PikeReporter.pushPikeLocation();

        // Once the native page is gone, MRN pages take over location lifecycle handling.
        MrnLocationLifecycleListener.getInstance().register();

        locationListener.stopListening();
        ScreenChangeNotifier.getInstance().release();
    }

    public void onNewIntent(Activity activity, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{activity, intent}, this, changeQuickRedirect, 551825)) {
            PatchProxy.accessDispatch(new Object[]{activity, intent}, this, changeQuickRedirect, 551825);
            return;
        }
        SecurityNotifyController.getInstance().onNewIntent(activity);
        // A reused activity gets its new intent through this method, so the router URL is checked
        // here as well as in onCreate.
        RouterUrlValidator.checkRouterUrl(intent);
    }

    /**
     * 保存状态
     */
    public void onSaveState(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, 14091091)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, 14091091);
            return;
        }
        // This must write the same keys that onCreate restores from. pageComponent is null if
        // onCreate was skipped.
        pageComponent.saveState(bundle);
        OrderCenter.getInstance().saveState(bundle);
    }

    public void onStart() {
    }

    public void onPageResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2602140)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2602140);
            return;
        }
        LocationReporter.getInstance().clearPendingOrder("Native");
        RemoteConfig.getInstance().clearDirty();
    }

    public void onResumeGoHome() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11269240)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11269240);
            return;
        }
        goHomePageIfNeeded();
    }

    /**
     * Host lifecycle calls, each passed to the step that runs at that point.
     */
    public void onResume() {
        onPageResume();
    }

    public void onResumeFragments() {
        onResumeGoHome();
    }

    public void onRestart() {
        onStopLocationReport();
    }

    public void onSaveInstanceState(Bundle bundle) {
        onSaveState(bundle);
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onStopLocationReport() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10709909)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10709909);
            return;
        }
        LocationReporter.getInstance().resumeOrderPoll("Native");
    }

    public final void reportHomeLeave() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13901487)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13901487);
            return;
        }
        QcscAlitaManager.getInstance().reportCustomEvent("MV", "b_qcs_home_leave_mv", "c_xu4f2f0", null);
        QcscAlitaManager.getInstance().registerInitListener();
        AdTouchManager.getInstance().subscribeAds();
        LocationAdInterceptor.getInstance().enable();
    }

    public final void stopHomeInterceptors() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13426581)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13426581);
            return;
        }
        LocationAdInterceptor.getInstance().disable();
        AdTouchManager.getInstance().cancelSubscription();
        QcscAlitaManager.getInstance().shutdown();
    }

    public final void reportAlwaysFinishSetting() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4977144)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4977144);
            return;
        }
        try {
            // The value defaults to 0 if the setting is absent. Any failure, including a missing
            // activity, is reported and swallowed, because this check is diagnostic only.
            int isAlwaysFinish = Settings.Global.getInt(activityHost.getActivity().getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);
            QcscLogger.getInstance().log("ALWAYS_FINISH_ACTIVITIES", String.valueOf(isAlwaysFinish));
            if (needReportAlwaysFinish) {
                // A value of 1 means the developer option "don't keep activities" is on, and it is
                // reported as open. Every other value is reported as close.
                QcsIndicatorReporter.report(isAlwaysFinish == 1 ? "qcs_open_always_finish_activities" : "qcs_close_always_finish_activities", "1");
                needReportAlwaysFinish = false;
            }
        } catch (Exception e) {
            ErrorLogger.Instance.report(e, "com.meituan.android.qcsc.business.mainprocess.MainProcessDelegate", "com.meituan.android.qcsc.business.mainprocess.MainProcessDelegate.reportUserSettingIgnoreException()");
        }
    }

    public static void logPikeInitFailure(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, 7071872)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, 7071872);
            return;
        }
        // If the throwable has no message, the logged text ends in "null".
        Logan.w("Pike init fail:" + throwable.getMessage(), 3);
    }

    /**
     * 将needGoHome置为false
     */
    public final void resetGoHome() {
        this.needGoHome = false;
    }

    public void notifyPrimaryEvent(int event) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(event)}, this, changeQuickRedirect, 8680636)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(event)}, this, changeQuickRedirect, 8680636);
            return;
        }
        // A patched constructor may leave activityHost null, so event calls are dropped instead of
        // crashing.
        if (activityHost != null) {
            activityHost.setLoadingState(event);
        }
    }

    public void notifySecondaryEvent(int event) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(event)}, this, changeQuickRedirect, 10168202)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(event)}, this, changeQuickRedirect, 10168202);
            return;
        }
        if (activityHost != null) {
            activityHost.setPageState(event);
        }
    }

    /**
     * Passes a page state from a page to the host, the same way as notifyPrimaryEvent.
     */
    public void openPage(int pageId) {
        notifyPrimaryEvent(pageId);
    }

    /**
     * Passes a tab value (the bar colour) from a page to the host, the same way as
     * notifySecondaryEvent.
     */
    public void openTab(int tabId) {
        notifySecondaryEvent(tabId);
    }

    /**
     * Goes back to the home page.
     */
    public void returnToDefault() {
        if (this.activityHost instanceof Context) {
            PageStateController.navigateTo(BizInterfaces.getBizHost((Context) this.activityHost), PageStateFactory.home());
        }
    }

    public void onConfigurationChanged(Activity activity, Configuration configuration) {
        if (PatchProxy.isSupport(new Object[]{activity, configuration}, this, changeQuickRedirect, 983879)) {
            PatchProxy.accessDispatch(new Object[]{activity, configuration}, this, changeQuickRedirect, 983879);
            return;
        }
        ScreenChangeNotifier.getInstance().dispatchConfigChange(activity, configuration);
    }

}
