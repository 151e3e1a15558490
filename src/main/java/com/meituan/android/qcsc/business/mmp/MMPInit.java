/*
 * Ties a set of business modules to the create and destroy of an MMP page. mmpHomeCreate reads
 * query parameters from the launch URL and tags the session with the mina name. In the Meituan app
 * it also runs a global init class by reflection. It then registers event handlers, an H5
 * broadcast receiver, Pike, location, settings and user managers, and a state machine. mmpDestroy
 * tears most of these down again. The static fields h5Receiver and mmpStateMachine carry state
 * from create to destroy, and a marker in shared storage flags a create or destroy that ran
 * without its partner.
 */
package com.meituan.android.qcsc.business.mmp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.dianping.networklog.Logan;
import com.dianping.titans.utils.StorageUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.qcsc.business.basebizmodule.security.notifydialog.SecurityNotifyController;
import com.meituan.android.qcsc.business.bizmodule.lbs.init.LocationReportManager;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationEngine;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationreporter.LocationReporter;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationreporter.PikeReporter;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.MapStrategy;
import com.meituan.android.qcsc.business.bizmodule.lbs.mrnlocation.MrnLocationLifecycleListener;
import com.meituan.android.qcsc.business.common.AppInfoProvider;
import com.meituan.android.qcsc.business.common.ServiceManager;
import com.meituan.android.qcsc.business.config.DynamicSettingManager;
import com.meituan.android.qcsc.business.config.UserManager;
import com.meituan.android.qcsc.business.mainprocess.state.MrnStateMachine;
import com.meituan.android.qcsc.business.mmp.model.MmpExtra;
import com.meituan.android.qcsc.business.monitor.QcsIndicatorReporter;
import com.meituan.android.qcsc.business.order.OrderCenter;
import com.meituan.android.qcsc.business.order.enterprise.EnterpriseManager;
import com.meituan.android.qcsc.business.transaction.driverinfo.repo.DriverInfoStore;
import com.meituan.android.qcsc.business.util.CommonUtils;
import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.android.qcsc.business.util.ToastHelper;
import com.meituan.android.qcsc.business.ws.pike.WsPikeHolder;
import com.meituan.android.qcsc.log.QcscLogger;
import com.meituan.android.qcsc.share.ShareManager;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.msi.MsiFacade;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * qcsc mmp初始化类
 */
public final class MMPInit {
    public static final String TAG = "MMPInit";
    // 参数字段名
    public static final String MINA_NAME_KEY = "mina_name";
    /**
     * Key under which mmpHomeCreate stores the whole launch URL in the parsed parameter map;
     * because it is written after parsing, it replaces any query parameter that is also named
     * "url".
     */
    public static final String URL_KEY = "url";
    /**
     * Shared-storage key for the lifecycle marker: monitorInitCreateLifecycle writes "onCreate"
     * under it, and monitorInitDestroyLifecycle reads it and then clears it.
     */
    public static final String LIFECYCLE_KEY = "qcsc_monitor_lifecycle";
    /**
     * Source name passed to MsiFacade.publishEvent for every broadcast that H5ToMmpReceiver
     * forwards.
     */
    public static final String APP_SOURCE = "qcsc";

    /**
     * @link com.meituan.android.qcsc.cab.init.QcscInitGlobal
     */
    public static void checkInit() {
        // Like every method here, this first asks PatchProxy whether a redirect applies; if so,
        // the call and its arguments go to the dispatch and the body below is skipped.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14616957)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14616957);
            return;
        }
        Context context = ContextSingleton.getContext().getApplicationContext();
        // Outside the Meituan app, or when no application context exists, no global init runs.
        if (!CommonUtils.isMeituanApp() || context == null) {
            return;
        }
        try {
            // 动态加载init类
            Class<?> cls = Class.forName("com.meituan.android.qcsc.cab.init.QcscInitGlobal");
            // The target is a static method that takes a Context, so invoke below is given null as
            // its receiver.
            Method method = cls.getDeclaredMethod("exeInitTask", Context.class);
            method.invoke(null, context);
        } catch (Throwable throwable) {
            ErrorLogger.Instance.report(throwable, "com.meituan.android.qcsc.business.mmp.MMPInit",
                    "com.meituan.android.qcsc.business.mmp.MMPInit.checkInit()");
            // A missing class, a missing method or an exception thrown inside exeInitTask is
            // reported and then rethrown wrapped, so mmpHomeCreate stops at this point instead of
            // carrying on half initialised.
            throw new RuntimeException("init checkInit failed", throwable);
        }
    }

    public static void applyMinaName(Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{params}, null, changeQuickRedirect, 14549240)) {
            PatchProxy.accessDispatch(new Object[]{params}, null, changeQuickRedirect, 14549240);
            return;
        }

        Object objMina = params.get(MINA_NAME_KEY);
        // An absent or null entry becomes the empty string, and any other value is converted with
        // String.valueOf; for example an Integer 5 becomes "5".
        String minaName = objMina == null ? "" : String.valueOf(objMina);
        // An empty name is only logged; the tag is still set to "", which is the same value
        // mmpDestroy resets it to.
        if (TextUtils.isEmpty(minaName)) {
            QcscLogUtil.logLegacyWithValue("mmp", "no_mina_name", "minaName is null ");
        }
        CommonUtils.setCustomTag(minaName);
    }

    public static void startPike(Context context, Boolean loginState) {
        if (PatchProxy.isSupport(new Object[]{context, loginState}, null, changeQuickRedirect, 4099966)) {
            PatchProxy.accessDispatch(new Object[]{context, loginState}, null, changeQuickRedirect, 4099966);
            return;
        }
        // Pike is started only when the emitted state is true; a false emission does nothing in
        // this method.
        if (loginState) {
            WsPikeHolder.getInstance().start(context);
        }
    }

    public static void initCommonModule() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9412392)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9412392);
            return;
        }
        AppInfoProvider infoProvider = ServiceManager.getInstance().getProvider();
        if (infoProvider != null) {
            // Forwards onPause to the registered provider with the application context; with no
            // provider registered the call does nothing.
            infoProvider.onPause(ContextSingleton.getContext().getApplicationContext());
        }
    }

    /**
     * mmp打开新页面
     */
    public static void mmpHomeCreate(String url, String extraInfo) {
        if (PatchProxy.isSupport(new Object[]{url, extraInfo}, null, changeQuickRedirect, 5001248)) {
            PatchProxy.accessDispatch(new Object[]{url, extraInfo}, null, changeQuickRedirect, 5001248);
            return;
        }

        // 监控mmp构造开始
        monitorInitCreateLifecycle();
        // Always yields a mutable map, even for an empty or unparsable URL, so the put below is
        // safe.
        Map<String, Object> params = parseQuery(url);
        params.put(URL_KEY, url);
        applyMinaName(params);

        Context context = ContextSingleton.getContext().getApplicationContext();

        // checkInit checks isMeituanApp again itself, so this guard only saves the extra call.
        if (CommonUtils.isMeituanApp()) {
            checkInitWithParams(params);
        }

        MMPDataHandler.getInstance().registerEvents();
        registerH5Receiver(context, extraInfo);
        MapStrategy.getInstance().loadStrategyFromConfig(context);
        EnterpriseManager.getInstance().listenLoginEvents(context);
        // Each login-state emission goes to startPike, and any stream error goes to
        // logPikeInitFail instead of being thrown.
        WsPikeHolder.loginStateObservable()
                .subscribe(loginState -> startPike(context, loginState),
                        throwable -> logPikeInitFail(throwable));
        WsPikeHolder.getInstance().init(context);
        // Paired with allowPike in mmpDestroy, so Pike reporting stays suppressed for as long as
        // the MMP page lives.
        LocationReporter.getInstance().suppressPike();
        String rmsParam = null;
        // rmsParam stays null when the launch URL has no such query parameter, and that null is
        // then passed to handlePushData.
        Object rmsObj = params.get("rmsParam");
        if (rmsObj != null) {
            try {
                rmsParam = String.valueOf(rmsObj);
            } catch (Throwable throwable) {
                ErrorLogger.Instance.report(throwable, "com.meituan.android.qcsc.business.mmp.MMPInit",
                        "com.meituan.android.qcsc.business.mmp.MMPInit.mmpHomeCreate(java.lang.String,java.lang.String)");
            }
        }
        SecurityNotifyController.getInstance().showPending();
        SecurityNotifyController.getInstance().handlePushData(rmsParam, null);
        DynamicSettingManager.getInstance().init(context);
        UserManager.getInstance().init(context);
        ToastHelper.getInstance().setActivity(null);

        // Kept in a static field so that mmpDestroy can unregister its receiver and drop it.
        mmpStateMachine = new MrnStateMachine(context);
        mmpStateMachine.registerReceiver();

        AppInfoProvider infoProvider = ServiceManager.getInstance().getProvider();
        if (infoProvider != null) {
            // The provider receives onStart and then onResume, in that order, each with the
            // application context.
            infoProvider.onStart(context);
            infoProvider.onResume(context);
        }
    }

    /**
     * mmp销毁时
     */
    public static void mmpDestroy() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5619393)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5619393);
            return;
        }
        // The marker is checked before any teardown, so a destroy without a matching create is
        // logged even if a later step fails.
        monitorInitDestroyLifecycle();
        // Clears the tag that applyMinaName set during create.
        CommonUtils.setCustomTag("");
        Context context = ContextSingleton.getContext().getApplicationContext();
        AppInfoProvider infoProvider = ServiceManager.getInstance().getProvider();
        if (infoProvider != null) {
            infoProvider.onInit(context);
        }
        LocationReportManager.getInstance().destroy();
        ShareManager.getInstance().close();
        EnterpriseManager.getInstance().release();
        PikeReporter.pushPikeLocation();
        DriverInfoStore.getInstance().clearDriverInfo();
        OrderCenter.getInstance().clearAll();
        DynamicSettingManager.getInstance().stopListening();
        SecurityNotifyController.getInstance().destroy();
        ToastHelper.getInstance().clearActivity();

        LocationEngine.getSdk().stop();

        // Undoes the suppressPike call made in mmpHomeCreate.
        LocationReporter.getInstance().allowPike();
        MrnLocationLifecycleListener.getInstance().register();
        unregisterH5Receiver();
        MMPDataHandler.getInstance().unregisterEvents();
        // The null check lets destroy run without a prior create, or twice, without failing;
        // clearing the field keeps the second pass from unregistering again.
        if (mmpStateMachine != null) {
            mmpStateMachine.unregisterReceiver();
            mmpStateMachine = null;
        }
    }

    /**
     * 监控初始化生命周期
     */
    public static void monitorInitCreateLifecycle() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6750855)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6750855);
            return;
        }
        try {
            Context context = ContextSingleton.getContext().getApplicationContext();

            // 已有标记说明上次未正常退出
            String statusBean = StorageUtil.getSharedValue(context, LIFECYCLE_KEY);
            // An empty value means the last destroy cleared the marker. A leftover "onCreate"
            // means two creates ran with no destroy between them; for example, create, create logs
            // the abnormal case on the second call.
            if (TextUtils.isEmpty(statusBean)) {
                QcscLogUtil.logMessage("mmp", "init_lifecycle");
            } else {
                QcscLogUtil.logLegacyWithValue("mmp", "init_lifecycle", "mmp create 没有正常退出");
            }
            // Sets the marker that the matching destroy expects to find.
            StorageUtil.putSharedValue(context, LIFECYCLE_KEY, "onCreate", 1);

            Map<String, Object> tags = new HashMap<>();
            tags.put("preloadEnabled", true);
            // Stops the launch timer whose name depends on the host app, tagging the measurement
            // with preloadEnabled=true.
            if (CommonUtils.isMeituanApp()) {
                QcsIndicatorReporter.stopTimer("qcsc_mt_mmp_launch", tags);
            } else {
                QcsIndicatorReporter.stopTimer("qcsc_app_mmp_launch", tags);
            }
        } catch (Throwable throwable) {
            ErrorLogger.Instance.report(throwable, "com.meituan.android.qcsc.business.mmp.MMPInit",
                    "com.meituan.android.qcsc.business.mmp.MMPInit.monitorInitCreateLifecycle()");
        }
    }

    /**
     * 监控销毁生命周期
     * <p>
     * 状态标记不为onCreate时上报异常，之后清除标记
     */
    public static void monitorInitDestroyLifecycle() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10423481)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10423481);
            return;
        }
        try {
            Context context = ContextSingleton.getContext().getApplicationContext();
            String status = StorageUtil.getSharedValue(context, LIFECYCLE_KEY);
            // Only the exact value "onCreate" counts as a normal pairing; a null or empty marker,
            // as with a destroy that had no create, takes the abnormal branch.
            if (TextUtils.equals("onCreate", status)) {
                QcscLogUtil.logMessage("mmp", "init_lifecycle");
            } else {
                QcscLogUtil.logLegacyWithValue("mmp", "init_lifecycle", "mmp destroy 没有正常初始化");
            }
            // The marker is cleared on both branches, so the next create starts from an empty
            // value.
            StorageUtil.clearShareValue(context, LIFECYCLE_KEY);
        } catch (Throwable throwable) {
            ErrorLogger.Instance.report(throwable, "com.meituan.android.qcsc.business.mmp.MMPInit",
                    "com.meituan.android.qcsc.business.mmp.MMPInit.monitorInitDestroyLifecycle()");
        }
    }

    /**
     * 解析url中的query参数
     */
    public static Map<String, Object> parseQuery(String schemeUrl) {
        if (PatchProxy.isSupport(new Object[]{schemeUrl}, null, changeQuickRedirect, 8257903)) {
            return (Map<String, Object>)PatchProxy.accessDispatch(new Object[]{schemeUrl}, null, changeQuickRedirect, 8257903);
        }
        Map<String, Object> rst = new HashMap<>();
        // Returns an empty mutable map for a null or empty URL, because callers add entries to the
        // result.
        if (TextUtils.isEmpty(schemeUrl)) {
            return rst;
        }

        try {
            // scheme url内部传参方式为query
            Uri uri = Uri.parse(schemeUrl);
            if (uri == null) {
                return rst;
            }

            // For a non-hierarchical URI such as "mailto:a?x=1", Android throws
            // UnsupportedOperationException here; the catch reports it and the map comes back
            // empty.
            Set<String> names = uri.getQueryParameterNames();
            for (String s : names) {
                rst.put(s, uri.getQueryParameter(s));
            }
        } catch (Throwable throwable) {
            ErrorLogger.Instance.report(throwable, "com.meituan.android.qcsc.business.mmp.MMPInit",
                    "com.meituan.android.qcsc.business.mmp.MMPInit.parseQuery(java.lang.String)");
        }


        return rst;
    }

    /**
     * Turns app broadcasts whose actions were listed in the launch extras into MSI events with the
     * same action name, carrying the broadcast's "data" extra under "h5message".
     */
    public static class H5ToMmpReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        public final void logH5Message(String action, String data, String error) {
            if (PatchProxy.isSupport(new Object[]{action, data, error}, this, changeQuickRedirect, 3183081)) {
                PatchProxy.accessDispatch(new Object[]{action, data, error}, this, changeQuickRedirect, 3183081);
                return;
            }
            StringBuilder builder = new StringBuilder();
            // Builds one line in the form action=A|data=D|log=E and logs it under the receiver's
            // tag.
            builder.append("action").append("=").append(action).append("|");
            builder.append("data").append("=").append(data).append("|");
            builder.append("log").append("=").append(error);
            QcscLogger.getInstance().log("H5ToMmpReceiver", builder.toString());
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, 13396695)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, 13396695);
                return;
            }

            String act = intent.getAction();
            String data = intent.getStringExtra("data");
            // Broadcasts without an action are dropped, since the action becomes the event name.
            if (TextUtils.isEmpty(act)) {
                return;
            }

            if (data == null) {
                data = "";
            }

            JsonObject event = new JsonObject();
            try {
                // Empty data skips parsing and is published below as the string "".
                if (!TextUtils.isEmpty(data)) {
                    JsonElement jsonObject = new JsonParser().parse(data);

                    // A JSON object is published as a nested object and the method returns. Any
                    // other JSON, such as "[1]", is logged as not an object and falls through to
                    // be published as the raw string.
                    if (jsonObject.isJsonObject()) {
                        event.add("h5message", jsonObject.getAsJsonObject());
                        MsiFacade.publishEvent(act, APP_SOURCE, event);
                        return;
                    }
                    logH5Message(act, data, "data is not JsonObject");
                }
            } catch (Throwable throwable) {
                // A parse failure is reported and logged, but the event is still published below
                // with the raw data string.
                ErrorLogger.Instance.report(throwable, "com.meituan.android.qcsc.business.mmp.MMPInit$H5ToMmpReceiver",
                        "com.meituan.android.qcsc.business.mmp.MMPInit$H5ToMmpReceiver.onReceive(android.content.Context,android.content.Intent)");
                logH5Message(act, data, throwable.toString());
            }
            event.addProperty("h5message", data);
            MsiFacade.publishEvent(act, APP_SOURCE, event);
        }
    }

    /**
     * One receiver instance shared through create and destroy; it is created lazily on first
     * registration and set back to null when unregistered.
     */
    public static BroadcastReceiver h5Receiver;

    /**
     * 动态注册多个事件
     */
    public static void registerH5Receiver(Context context, String schemeUrl) {
        if (PatchProxy.isSupport(new Object[]{context, schemeUrl}, null, changeQuickRedirect, 1889529)) {
            PatchProxy.accessDispatch(new Object[]{context, schemeUrl}, null, changeQuickRedirect, 1889529);
            return;
        }
        // mmpHomeCreate passes its extraInfo argument here, and the listened actions come from
        // MmpExtra's h5actions.
        MmpExtra extra = MmpExtra.fromMmp(schemeUrl);
        // With no context, or no actions to listen for, nothing is registered and h5Receiver keeps
        // its previous value.
        if (context == null || extra.h5actions == null || extra.h5actions.isEmpty()) {
            return;
        }
        if (h5Receiver == null) {
            h5Receiver = new H5ToMmpReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        for (String action : extra.h5actions) {
            intentFilter.addAction(action);
        }
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, which stops it
        // receiving broadcasts sent by other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(h5Receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(h5Receiver, intentFilter);
        }
    }

    /**
     * 销毁广播
     */
    public static void unregisterH5Receiver() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3669997)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3669997);
            return;
        }
        // Unregisters through the application context, the same context mmpHomeCreate used to
        // register.
        Context context = ContextSingleton.getContext().getApplicationContext();
        if (context == null) {
            return;
        }
        if (h5Receiver != null) {
            context.unregisterReceiver(h5Receiver);
            h5Receiver = null;
        }
    }

    /**
     * Set by mmpHomeCreate and cleared by mmpDestroy after its receiver is unregistered.
     */
    public static MrnStateMachine mmpStateMachine;

    public static void checkInitWithParams(Map<String, Object> param) {
        if (PatchProxy.isSupport(new Object[]{param}, null, changeQuickRedirect, 9217327)) {
            PatchProxy.accessDispatch(new Object[]{param}, null, changeQuickRedirect, 9217327);
            return;
        }
        // Any failure in checkInit propagates as a RuntimeException to mmpHomeCreate.
        checkInit();
    }

    /**
     * Redirect that every static method of the outer class passes to PatchProxy.isSupport before
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void logPikeInitFail(Throwable error) {
        if (PatchProxy.isSupport(new Object[]{error}, null, changeQuickRedirect, 7657679)) {
            PatchProxy.accessDispatch(new Object[]{error}, null, changeQuickRedirect, 7657679);
            return;
        }
        // Only the throwable's message is logged; a null message shows up as the text "null"
        // because of string concatenation.
        Logan.w("Pike init fail:" + error.getMessage(), 3);
    }
}
