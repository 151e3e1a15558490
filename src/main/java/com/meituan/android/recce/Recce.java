/*
 * Process-wide static entry point for the Recce runtime. init stores the host's AppEnvProvider and
 * a weak reference to the Context once, then runs every DevToolsInitializer and ReccePlugin that
 * ServiceRegistry finds and starts the AB-test config fetch. Static getters relay host values from
 * the provider, with a fixed message when none was set. Page changes pass through setCurrentPage,
 * which notifies BundleChangeListeners only when the page really differs. View manager providers
 * are kept in a static package list and custom APIs are handed to the bridge manager.
 */
package com.meituan.android.recce;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.meituan.android.recce.abtest.RecceABTestHornManager;
import com.meituan.android.recce.bridge.BridgeManager2;
import com.meituan.android.recce.bridge.CustomApi;
import com.meituan.android.recce.bridge.CustomApiProvider;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.dev.DevToolsInitializer;
import com.meituan.android.recce.reporter.RecceReporter;
import com.meituan.android.recce.views.base.rn.pkg.ReccePackage;
import com.meituan.android.recce.views.base.rn.viewmanager.RecceViewManager;
import com.meituan.android.recce.views.base.rn.viewmanager.RecceViewManagerProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Recce {
    public static final String PAY_URL = "https://pay.example";
    public static final String VERSION = "1.26.0.8";
    /**
     * Patch redirect checked through PatchProxy at the start of many methods; when isSupport
     * reports it, accessDispatch handles the call and the method body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Weak, so this static does not keep the Context alive; getContext and getUserAgent must
     * handle it being unset or cleared.
     */
    public static WeakReference<Context> appContext;
    /**
     * Listeners for page changes; addListener keeps this list free of duplicates.
     */
    public static final List<BundleChangeListener> listeners;
    public static RecceReporter reporter;
    public static AppEnvProvider envProvider;
    /**
     * Filled by registerViewManagerProvider and returned as is by getPackages, so holders of the
     * returned list see later additions.
     */
    public static final List<ReccePackage> packages;
    /**
     * Set only at the end of a successful init; volatile so other threads see the new value.
     */
    public static volatile boolean initialized;
    /**
     * Cached by getUserAgent once built, so the WebView lookup happens at most once per successful
     * build.
     */
    public static String userAgent;

    /**
     * Page last passed to setCurrentPage; null until one is set.
     */
    @Nullable
    public static String currentPage;

    /**
     * Called with the new page name each time setCurrentPage changes currentPage.
     */
    public interface BundleChangeListener {
        void onChanged(String page);
    }

    static {
        packages = new ArrayList();
        initialized = false;
        listeners = new ArrayList();
    }

    @Nullable
    public static String getCurrentPage() {
        return currentPage;
    }

    public static void setCurrentPage(String page) {
        if (!PatchProxy.isSupport(new Object[]{page}, null, changeQuickRedirect, 9851678)) {
            // TextUtils.equals treats two nulls as equal, so repeating the current page, null
            // included, notifies nobody; e.g. "a" then "a" notifies once.
            if (!TextUtils.equals(page, currentPage)) {
                currentPage = page;
                notifyListeners(page);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{page}, null, changeQuickRedirect, 9851678);
    }

    /**
     * Adding the same listener twice has no effect, so it is called once per page change.
     */
    public static void addListener(BundleChangeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, 7218435)) {
            PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, 7218435);
        } else if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removing a listener that was never added leaves the list unchanged.
     */
    public static void removeListener(BundleChangeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, 10886332)) {
            PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, 10886332);
        } else {
            listeners.remove(listener);
        }
    }

    /**
     * setCurrentPage calls this after updating currentPage, so a listener that calls
     * getCurrentPage already sees the new page.
     */
    public static void notifyListeners(String page) {
        if (PatchProxy.isSupport(new Object[]{page}, null, changeQuickRedirect, 6843471)) {
            PatchProxy.accessDispatch(new Object[]{page}, null, changeQuickRedirect, 6843471);
            return;
        }
        // Iterate over a copy so listeners may unregister themselves while being notified
        List<BundleChangeListener> list = new ArrayList<>(listeners);
        for (BundleChangeListener listener : list) {
            listener.onChanged(page);
        }
    }

    public static Context getContext() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2772969)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2772969);
        }
        // Returns null both before init and after the referenced Context has been collected.
        if (appContext == null || appContext.get() == null) {
            return null;
        }
        return appContext.get();
    }

    /**
     * Built on the first call that has a live Context and no cached value; before init, or once
     * the Context is gone with nothing cached, this returns null.
     */
    public static String getUserAgent() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2138527)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2138527);
        }
        Context context = appContext != null ? appContext.get() : null;
        if (TextUtils.isEmpty(userAgent) && context != null) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context) + "  Recce/" + VERSION;
            } catch (Throwable th) {
                // If the default agent cannot be read, only the version tag is used and cached, so
                // the failing lookup is not retried.
                userAgent = "Recce/" + VERSION;
            }
        }
        return userAgent;
    }

    /**
     * Only the first successful call takes effect; later calls, even with another context or
     * provider, are ignored. initialized is set last, so if any step throws, the flag stays false
     * and the next call runs every step again.
     */
    public static synchronized void init(Context context, AppEnvProvider provider) {
        synchronized (Recce.class) {
            if (PatchProxy.isSupport(new Object[]{context, provider}, null, changeQuickRedirect, 15247541)) {
                PatchProxy.accessDispatch(new Object[]{context, provider}, null, changeQuickRedirect, 15247541);
            } else if (!initialized) {
                envProvider = provider;
                appContext = new WeakReference<>(context);
                // Dev tools start before plugins, and both before the AB-test fetch; plugins get
                // the context passed here, not the weak copy.
                initDevTools();
                initPlugins(context);
                RecceABTestHornManager.getInstance().fetchConfig(context);
                initialized = true;
            }
        }
    }

    public static void initDevTools() {
        if (!PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11521412)) {
            // Runs every DevToolsInitializer that ServiceRegistry returns; if none is found,
            // nothing runs.
            for (DevToolsInitializer devToolsInitializer : ServiceRegistry.loadServices(DevToolsInitializer.class, null)) {
                devToolsInitializer.init();
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11521412);
    }

    public static void initPlugins(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 5247126)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 5247126);
            return;
        }
        // Each discovered plugin's init runs in the order ServiceRegistry returns them.
        List<ReccePlugin> reccePlugins = ServiceRegistry.loadServices(ReccePlugin.class, null);
        for (ReccePlugin reccePlugin : reccePlugins) {
            reccePlugin.init(context);
        }
    }

    public static RecceReporter getReporter() {
        return reporter;
    }

    /**
     * Stored with no check; getReporter returns null until this is called.
     */
    public static void setReporter(RecceReporter mReporter) {
        reporter = mReporter;
    }

    public static String getAppId() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15642677)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15642677);
        }
        // Before init sets a provider, this and the other env getters return the literal text
        // "AppEnvProvider is null" instead of null, so a null check will not catch the unset case.
        if (envProvider != null) {
            return envProvider.getAppId();
        }
        return "AppEnvProvider is null";
    }

    public static String getAppName() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7743988)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7743988);
        }
        if (envProvider != null) {
            return envProvider.getAppName();
        }
        return "AppEnvProvider is null";
    }

    public static String getAppVersion() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5066190)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5066190);
        }
        if (envProvider != null) {
            return envProvider.getAppVersion();
        }
        return "AppEnvProvider is null";
    }

    public static String getUserId() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9469818)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9469818);
        }
        if (envProvider != null) {
            return envProvider.getUserId();
        }
        return "AppEnvProvider is null";
    }

    public static String getUuid() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4720580)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4720580);
        }
        if (envProvider != null) {
            return envProvider.getUuid();
        }
        return "AppEnvProvider is null";
    }

    public static String getChannel() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9983698)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9983698);
        }
        if (envProvider != null) {
            return envProvider.getChannel();
        }
        return "AppEnvProvider is null";
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getSdkVersion() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6258321)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6258321);
        }
        return VERSION;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static AppEnvProvider getEnvProvider() {
        return envProvider;
    }

    public static List<ReccePackage> getPackages() {
        return packages;
    }

    /**
     * Hands the provider straight to BridgeManager2.registerCustomApiProvider.
     */
    public static void registerApi(CustomApiProvider customApiProvider) {
        if (PatchProxy.isSupport(new Object[]{customApiProvider}, null, changeQuickRedirect, 2065946)) {
            PatchProxy.accessDispatch(new Object[]{customApiProvider}, null, changeQuickRedirect, 2065946);
        } else {
            BridgeManager2.registerCustomApiProvider(customApiProvider);
        }
    }

    /**
     * Wraps a non-null provider in a ReccePackage appended to packages; null is ignored. The
     * wrapper asks the provider for its view managers each time registerViewManagers runs and
     * returns null for custom APIs.
     */
    public static void registerViewManagerProvider(final RecceViewManagerProvider provider) {
        if (PatchProxy.isSupport(new Object[]{provider}, null, changeQuickRedirect, 8072080)) {
            PatchProxy.accessDispatch(new Object[]{provider}, null, changeQuickRedirect, 8072080);
        } else if (provider != null) {
            packages.add(new ReccePackage() {
                @Override
                @NonNull
                public List<RecceViewManager> registerViewManagers(@NonNull RecceContext context) {
                    return provider.getViewManagers();
                }

                @Override
                public Map<String, CustomApi> getCustomApis() {
                    return null;
                }
            });
        }
    }
}
