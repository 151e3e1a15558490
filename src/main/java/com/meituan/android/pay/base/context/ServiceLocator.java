/*
 * Hands out the app info, environment info and storage provider services. Each getter builds a
 * default implementation and passes it to resolveOrDefault, which always looks up under the key
 * "test". A registered implementation from ServiceRegistry is used only when PayUtils reports a
 * test environment and the registry returns non-null; otherwise the default is returned. Static
 * helpers also expose the application context, the Application and the package name, all taken
 * from PayConfig.
 */
package com.meituan.android.pay.base.context;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.utils.PayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ServiceLocator {

    public static ChangeQuickRedirect changeQuickRedirect;

    @NonNull
    public static PayAppInfo getAppInfo() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8632704)) {
            return (PayAppInfo) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8632704);
        }
        // A new PayAppInfoImpl is allocated on each unpatched call, even when a registered service
        // ends up replacing it.
        return resolveOrDefault(PayAppInfo.class, new PayAppInfoImpl());
    }

    @NonNull
    public static PayEnvInfo getEnvInfo() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11243506)) {
            return (PayEnvInfo) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11243506);
        }
        return resolveOrDefault(PayEnvInfo.class, new PayEnvInfoImpl());
    }

    @NonNull
    public static PayStorageProvider getStorageProvider() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8804165)) {
            return (PayStorageProvider) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8804165);
        }
        return resolveOrDefault(PayStorageProvider.class, new PayStorageProviderImpl());
    }

    public static <T> T resolveOrDefault(Class<T> serviceClass, T defaultService) {
        if (PatchProxy.isSupport(new Object[]{serviceClass, defaultService}, null, changeQuickRedirect, 15418541)) {
            return (T) PatchProxy.accessDispatch(new Object[]{serviceClass, defaultService}, null, changeQuickRedirect, 15418541);
        }
        // The lookup key is fixed here. Callers needing another registry key must call
        // resolveService directly.
        return resolveService("test", serviceClass, defaultService);
    }

    // Uses the implementation registered under the given key when the loader is enabled, else the default.
    public static <T> T resolveService(String env, Class<T> serviceClass, T defaultService) {
        if (PatchProxy.isSupport(new Object[]{env, serviceClass, defaultService}, null, changeQuickRedirect, 12069595)) {
            return (T) PatchProxy.accessDispatch(new Object[]{env, serviceClass, defaultService}, null, changeQuickRedirect, 12069595);
        }
        // Stays null outside a test environment, so the default is returned there.
        Object service = null;
        if (isLoaderEnabled()) {
            service = com.meituan.android.pay.base.utils.serviceloader.ServiceRegistry.getCachedService(serviceClass, env);
        }
        // The registry result is cast to T without a runtime type check. A wrong registered type
        // would only fail with ClassCastException where the caller uses it.
        return service != null ? (T) service : defaultService;
    }

    public static boolean isLoaderEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4096002)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4096002);
        }
        // Ties service lookup entirely to the test-environment flag from PayUtils.
        return PayUtils.isTestEnvironment();
    }

    public static Context getContext() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9485659)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9485659);
        }
        // The same context PayStorageProviderImpl uses to open stores, so storage calls depend on
        // PayConfig having been given one.
        return PayConfig.getInstance().getApplicationContext();
    }

    public static Application getApplication() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8681581)) {
            return (Application) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8681581);
        }
        // Assumes PayConfig's application context is an Application instance. Any other Context
        // type makes this cast throw ClassCastException.
        return (Application) PayConfig.getInstance().getApplicationContext();
    }

    public static String getPackageName2() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3294752)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3294752);
        }
        // Returns the same package name as PayAppInfoImpl.getPackageName unless either method is
        // patched, since both read it from PayConfig's application context.
        return getContext().getPackageName();
    }
}
