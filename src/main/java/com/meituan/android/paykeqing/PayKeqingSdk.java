/*
 * Holds process-wide SDK state, the application context, config provider and debug flag, in one
 * instance created by SdkHolder, and exposes it through static methods. init stores the context
 * and provider once, then runs setupSdk, which may turn on debug mode and Horn debugging, loads
 * KQHornManager and gives LoginStateListener to the provider. It then adds listeners that switch
 * GlobalFlag on in the foreground and off in the background. Getters read the instance directly,
 * so before init they return null and getHostPackageName outside debug mode throws.
 */
package com.meituan.android.paykeqing;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.paykeqing.horn.KQHornManager;
import com.meituan.android.paykeqing.utils.GlobalFlag;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PayKeqingSdk {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String MEITUAN_PACKAGE = "com.sankuai.meituan";

    public static void init(Context context, PayConfigProvider configProvider) {
        if(PatchProxy.isSupport(new Object[]{context,configProvider},null,changeQuickRedirect,4994715)){
            PatchProxy.accessDispatch(new Object[]{context,configProvider},null,changeQuickRedirect,4994715);
            return;
        }
        // Only the first call with valid arguments initializes the SDK
        boolean flag = context != null && configProvider != null
                && getInstance().appContext == null && getInstance().configProvider == null;
        if (flag) {
            // Only the application context is kept, so no activity passed in is held for the life
            // of the process.
            getInstance().appContext = context.getApplicationContext();
            getInstance().configProvider = configProvider;
            // Runs after both fields are set because setupSdk reads the provider and context.
            setupSdk();
            com.meituan.android.common.metricx.helpers.AppForegroundState.getInstance().addBackgroundListener(MetricxBackgroundListener.getInstance());
            com.meituan.android.common.metricx.helpers.AppForegroundState.getInstance().addForegroundListener(MetricxForegroundListener.getInstance());
        }
    }

    public PayKeqingSdk() {
    }

    public Context appContext;
    public PayConfigProvider configProvider;

    /**
     * False until enableDebugMode sets it; nothing here resets it.
     */
    public boolean debugEnabled;

    /**
     * Turns on debug mode and Horn debugging for kq_project_config when PayUtils reports a test
     * environment or the provider's channel equals a fixed value; TextUtils.equals treats a null
     * channel as no match.
     */
    public static void setupDebugHorn() {
        if(PatchProxy.isSupport(new Object[0],null,changeQuickRedirect,1800834)){
            PatchProxy.accessDispatch(new Object[0],null,changeQuickRedirect,1800834);
            return;
        }
        if (com.meituan.android.paybase.utils.PayUtils.isTestEnvironment() || TextUtils.equals("meituaninternaltest", PayKeqingSdk.getConfigProvider().getChannel())) {
            enableDebugMode();
            Horn.debug(PayKeqingSdk.getContext(), "kq_project_config", true);
        }
    }

    public static void setupSdk() {
        if(PatchProxy.isSupport(new Object[0],null,changeQuickRedirect,15338397)){
            PatchProxy.accessDispatch(new Object[0],null,changeQuickRedirect,15338397);
            return;
        }
        setupDebugHorn();
        KQHornManager.load();
        getInstance().configProvider.handleLoginObserver(LoginStateListener.getInstance());
    }

    /**
     * Host-supplied values; KqManager.init reads getPaySDKVersion, setupDebugHorn reads
     * getChannel, and setupSdk passes LoginStateListener to handleLoginObserver.
     */
    public interface PayConfigProvider {

        String getPaySDKVersion();

        String getAppName();

        String getAppVersionName();

        String getChannel();

        String getPlatform();

        String getCityId();

        String getUuid();

        String getOsVersion();

        String getUserId();

        String getUserToken();

        void handleLoginObserver(LoginObserver observer);
    }

    public static PayConfigProvider getConfigProvider() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3936)) {
            return (PayConfigProvider) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3936);
        }
        return getInstance().configProvider;
    }

    public static Context getContext() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10907585)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10907585);
        }
        return getInstance().appContext;
    }

    public static boolean isDebugEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4892415)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4892415);
        }
        return getInstance().debugEnabled;
    }

    public static void disableLogging() {
        if(PatchProxy.isSupport(new Object[0],null,changeQuickRedirect,2476334)){
            PatchProxy.accessDispatch(new Object[0],null,changeQuickRedirect,2476334);
            return;
        }
        GlobalFlag.setEnabled(false);
    }

    public static void enableLogging() {
        if(PatchProxy.isSupport(new Object[0],null,changeQuickRedirect,15990372)){
            PatchProxy.accessDispatch(new Object[0],null,changeQuickRedirect,15990372);
            return;
        }
        GlobalFlag.setEnabled(true);
    }

    /**
     * isLogin is not used, so logging in or out both reload KQHornManager; the redirect check
     * boxes the flag as a Byte, 1 for true and 0 for false.
     */
    public static void refreshOnLogin(boolean isLogin) {
        if(PatchProxy.isSupport(new Object[]{new Byte(isLogin?(byte)1:(byte)0)},null,changeQuickRedirect,3979429)){
            PatchProxy.accessDispatch(new Object[]{new Byte(isLogin?(byte)1:(byte)0)},null,changeQuickRedirect,3979429);
            return;
        }
        KQHornManager.load();
    }

    public static void enableDebugMode() {
        if(PatchProxy.isSupport(new Object[0],null,changeQuickRedirect,11814237)){
            PatchProxy.accessDispatch(new Object[0],null,changeQuickRedirect,11814237);
            return;
        }
        getInstance().debugEnabled = true;
    }

    public static String getHostPackageName() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 12281815)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 12281815);
        }
        // In debug mode returns MEITUAN_PACKAGE whatever the real package is; otherwise the
        // context's package name, which needs init to have run.
        return isDebugEnabled() ? MEITUAN_PACKAGE : getContext().getPackageName();
    }

    /**
     * SdkHolder builds INSTANCE when its class is first loaded, which the JVM does once, so every
     * static method here shares one object although the constructor is public.
     */
    public static PayKeqingSdk getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7301946)) {
            return (PayKeqingSdk) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7301946);
        }
        return SdkHolder.get();
    }

    public static class SdkHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static PayKeqingSdk get() {
            return INSTANCE;
        }

        public static final PayKeqingSdk INSTANCE = new PayKeqingSdk();
    }

    public interface LoginObserver {
        void onLoginStateChanged(boolean isLogin);
    }
}
