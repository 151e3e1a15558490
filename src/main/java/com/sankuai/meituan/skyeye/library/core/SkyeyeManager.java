/*
 * Static entry point that wires the monitoring library into an app and tracks which page is in
 * front. init() stores the application, config and product name, and it creates a PageTracker
 * unless the package is com.sankuai.meituan. It then registers that tracker for activity
 * callbacks, starts Horn and MonitorExecutor, marks the library initialized, and asks RuleManager
 * to flush cached reports once rules are ready. reportEvent() and reportData() forward to a single
 * monitor that is created on first use. PageTracker keeps the current page in static fields
 * updated on each activity create and resume, and page name lookups may replace that name with one
 * from a provider registered under it.
 */
package com.sankuai.meituan.skyeye.library.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.Lifecycle.LifecycleDispatcher;

import java.util.HashMap;
import java.util.Map;

/**
 * 业务数据统计上报入口类
 */
public final class SkyeyeManager {
    public static final String LOG_TAG = "Bussiness-Monitor";

    public static ChangeQuickRedirect changeQuickRedirect;
    public static Application application;
    /**
     * Returned by getConfig(). init() stores whatever it receives here, including null.
     */
    public static AccountInfoProvider config;
    public static PageTracker pageTracker;
    /**
     * The second argument of init() overwrites this default.
     */
    public static String productName = "skyeye_product_android";
    public static boolean debugEnabled = false;
    /**
     * Volatile, so a thread calling isInitialized() sees the write made near the end of init()
     * together with the setup done before it.
     */
    public static volatile boolean initialized = false;
    /**
     * Maps a page name to the provider that PageTracker.resolvePageName() consults for that page.
     */
    public static HashMap<String, PageNameProvider> pageNameProviders = new HashMap<>();

    /**
     * 获取Skyeye实例
     *
     * @return ISkyeyeMonitor
     */
    public static ISkyeyeMonitor getMonitor() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10983945)) {
            return (ISkyeyeMonitor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10983945);
        }

        // Double-checked creation under the class lock, so concurrent first callers share one
        // instance. The field is volatile, so the unlocked first check sees a fully built monitor.
        if (monitor == null) {
            synchronized (SkyeyeManager.class) {
                if (monitor == null) {
                    monitor = new SkyeyeMonitorImpl();
                }
            }
        }
        return monitor;
    }

    /**
     * Reached by reportEvent() and reportData() only through getMonitor().
     */
    public static volatile ISkyeyeMonitor monitor;

    /**
     * 获取当前的pageName
     *
     * @return String
     */
    public static synchronized String getCurrentPage() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4478791)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4478791);
        }

        // No tracker exists if init() never ran or ran for the com.sankuai.meituan package. The
        // tracker's own fallback, the last resumed activity name, can also be null. Both cases
        // return NONE.
        if (pageTracker != null && pageTracker.getPageName() != null) {
            return pageTracker.getPageName();
        }
        return "NONE";
    }

    public static synchronized String resolvePageName(boolean shouldUsePageNameProvider) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(shouldUsePageNameProvider ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 15597398)) {
            return (String) PatchProxy.accessDispatch(new Object[]{Byte.valueOf(shouldUsePageNameProvider ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 15597398);
        }

        if (pageTracker != null && pageTracker.getPageName() != null) {
            // The null check above only asks whether any name is known. The tracker may then swap
            // in a provider's name and store it.
            return pageTracker.resolvePageName(shouldUsePageNameProvider);
        }
        return "NONE";
    }

    /**
     * 初始化
     */
    public static void init(Context context, String pageName, AccountInfoProvider config) {
        if (PatchProxy.isSupport(new Object[]{context, pageName, config}, null, changeQuickRedirect, 6101646)) {
            PatchProxy.accessDispatch(new Object[]{context, pageName, config}, null, changeQuickRedirect, 6101646);
            return;
        }

        if (context == null) {
            throw new IllegalStateException("context is null");
        }
        // The second argument is stored as the product name, replacing the default.
        productName = pageName;

        if (context instanceof Application) {
            application = (Application) context;
        } else {
            // Any other context is replaced by its application context, so the stored object is
            // the app-wide one rather than the caller's.
            application = (Application) context.getApplicationContext();
        }

        SkyeyeManager.config = config;
        // For the com.sankuai.meituan package no tracker is created here, so page lookups return
        // NONE and isArbiterLoading() returns false unless initPageTracker() is called.
        if (!TextUtils.equals("com.sankuai.meituan", context.getPackageName())) {
            initPageTracker();
        }
        // 监听页面生命周期回调
        if (pageTracker != null) {
            pageTracker.registerLifecycle(application);
        }
        // Horn starts and the executor runs before initialized becomes true, so once
        // isInitialized() returns true, both steps have already been done.
        Horn.init(context);
        MonitorExecutor.getInstance().startExecutor();
        initialized = true;

        // 当规则更新后，立刻上报缓存中的数据
        RuleManager.getInstance().setCallback(new RuleManager.RuleLoadCallback() {
            @Override
            public void onReady() {
                if (SkyeyeUtils.isMainApp()) {
                    ReportCacheManager.getInstance().flushCache();
                }
            }
        });
    }

    public static synchronized boolean isArbiterLoading() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13582333)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13582333);
        }

        // Without a tracker no activity callbacks are registered, so the answer is always false.
        if (pageTracker != null) {
            return pageTracker.isArbiterLoaded();
        }
        return false;
    }

    /**
     * 上报自定义信息
     */
    public static void reportEvent(String business, String module, String pageName, String type, Map data) {
        if (PatchProxy.isSupport(new Object[]{business, module, pageName, type, data}, null, changeQuickRedirect, 315495)) {
            PatchProxy.accessDispatch(new Object[]{business, module, pageName, type, data}, null, changeQuickRedirect, 315495);
            return;
        }

        // Arguments pass unchanged to the monitor, which getMonitor() creates on first use.
        getMonitor().b(business, module, pageName, type, data);
    }

    /**
     * 上报自定义信息(携带模板信息)
     */
    public static void reportData(String module, String type, String templateInfo, Map data) {
        if (PatchProxy.isSupport(new Object[]{module, type, templateInfo, data}, null, changeQuickRedirect, 8823095)) {
            PatchProxy.accessDispatch(new Object[]{module, type, templateInfo, data}, null, changeQuickRedirect, 8823095);
            return;
        }

        getMonitor().a(module, type, templateInfo, data);
    }

    /**
     * 给业务方提供注册pageName 提供者的方法
     */
    public static void registerPageNameProvider(String pageName, PageNameProvider provider) {
        if (PatchProxy.isSupport(new Object[]{pageName, provider}, null, changeQuickRedirect, 202050)) {
            PatchProxy.accessDispatch(new Object[]{pageName, provider}, null, changeQuickRedirect, 202050);
            return;
        }

        // Empty names and null providers are dropped. A second registration under the same name
        // replaces the first. Writes take the class lock that page name resolution also holds.
        if (!TextUtils.isEmpty(pageName) && null != provider) {
            synchronized (SkyeyeManager.class) {
                pageNameProviders.put(pageName, provider);
            }
        }
    }

    /**
     * 获取Activity name的反查Map
     */
    public static HashMap getPageNameProviders() {
        // Returns the live map itself rather than a copy, so providers registered later are
        // visible through it at once.
        return pageNameProviders;
    }

    public static boolean isDebug() {
        return debugEnabled;
    }

    public static Context getApplication() {
        return application;
    }

    public static AccountInfoProvider getConfig() {
        return config;
    }

    public static String getProductName() {
        return productName;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * 业务方提供pageName 的抽象
     */
    public interface PageNameProvider {

        /**
         * 提供预期上报的 pageName
         */
        String getPageName();

        /**
         * 返回true，表示使用业务方指定的pageName；否则使用系统的pageName
         */
        boolean shouldUsePageName();
    }

    public static void initPageTracker() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7638506)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7638506);
            return;
        }

        pageTracker = new PageTracker();
    }

    /**
     * 监听页面跳转
     */
    public static class PageTracker {
        /**
         * Static, so every PageTracker instance and the lifecycle callbacks share one current
         * name. An empty value means no activity has been recorded yet.
         */
        public static String pageName = "";
        /**
         * True while the most recently created or resumed activity is the arbiter loading
         * activity.
         */
        public static boolean arbiterLoaded = false;
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Example: pageName is A, and a provider registered under A returns true from
         * shouldUsePageName() and P from getPageName(). With the flag set, the call writes P into
         * the shared pageName and returns P. A later call without the flag also returns P, and a
         * later call with it looks up a provider under P. Without the flag or without such a
         * provider, it behaves like getPageName().
         */
        public String resolvePageName(boolean isProduceBecausePageChanged) {
            if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isProduceBecausePageChanged ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 3005783)) {
                return (String) PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isProduceBecausePageChanged ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 3005783);
            }

            if (isProduceBecausePageChanged) {
                // 业务方注册了该pageName的pageName提供者
                PageNameProvider pageNameProvider = (PageNameProvider) getPageNameProviders().get(pageName);
                // 是否使用业务方指定的pageName,前提是获取到业务方指定的提供者是非空的
                if (pageNameProvider != null && pageNameProvider.shouldUsePageName()) {
                    pageName = pageNameProvider.getPageName();
                }
            }
            // A provider that returns an empty name leads here, and the last resumed activity's
            // name is returned in its place.
            if (TextUtils.isEmpty(pageName)) {
                return LifecycleDispatcher.lastResumedActivityName;
            }
            return pageName;
        }

        public static String setPageName(String pageName) {
            PageTracker.pageName = pageName;
            return pageName;
        }

        public static boolean setArbiterLoaded(boolean arbiterLoaded) {
            PageTracker.arbiterLoaded = arbiterLoaded;
            return arbiterLoaded;
        }

        public String getPageName() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14855340)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14855340);
            }

            if (TextUtils.isEmpty(pageName)) {
                return LifecycleDispatcher.lastResumedActivityName;
            }
            return pageName;
        }

        public boolean isArbiterLoaded() {
            return arbiterLoaded;
        }

        public void registerLifecycle(Application application) {
            if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, 6652653)) {
                PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, 6652653);
                return;
            }

            // Both create and resume record the activity, so returning to an existing activity,
            // which only resumes, also updates the page name.
            application.registerActivityLifecycleCallbacks(new ActivityLifecycleListener() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // Any exception is caught and dropped, so it does not reach the lifecycle
                    // caller.
                    try {
                        // The arbiter loading activity sets only the flag and leaves pageName on
                        // the previous activity. Example: A resumes, giving name A and flag false.
                        // The arbiter activity is then created, leaving name A with flag true. B
                        // resumes next, giving name B and flag false.
                        if (!TextUtils.equals("com.sankuai.meituan.router.ArbiterLoadingActivity", activity.getClass().getName())) {
                            setPageName(activity.getClass().getName());
                            setArbiterLoaded(false);
                        } else {
                            setArbiterLoaded(true);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    try {
                        if (!TextUtils.equals("com.sankuai.meituan.router.ArbiterLoadingActivity", activity.getClass().getName())) {
                            setPageName(activity.getClass().getName());
                            setArbiterLoaded(false);
                        } else {
                            setArbiterLoaded(true);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Switches the console output that ReportDispatcher prints when isDebug() is true.
     */
    public static void setDebug(boolean enabled) {
        SkyeyeManager.debugEnabled = enabled;
    }
}
