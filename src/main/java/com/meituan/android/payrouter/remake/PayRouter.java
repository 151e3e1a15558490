/*
 * PayRouter holds global router state. init stores the host once, loads the registry services,
 * clears the config and registers the lifecycle hook singleton with the application.
 * getApplication reads the stored host, so it and init's own registration steps need init to have
 * set host first. isEnabled is true only in a test environment. The lifecycle hook's callbacks are
 * all empty.
 */
package com.meituan.android.payrouter.remake;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.meituan.android.paybase.utils.PayUtils;
import com.meituan.android.payrouter.remake.config.RouterConfig;
import com.meituan.android.payrouter.remake.router.manager.RouterRegistry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PayRouter {

    /**
     * Null until init; the first non-repeated init sets it and later calls never replace it.
     */
    public static RouterHost host = null;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static synchronized void init(RouterHost routerHost) {
        Object[] objArray = { routerHost };
        ChangeQuickRedirect changeQuickRedirect = PayRouter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArray, (Object) null, changeQuickRedirect, 202945)) {
            PatchProxy.accessDispatch(objArray, (Object) null, changeQuickRedirect, 202945);
            return;
        }
        // Later init calls return here, even with a different host. The method is synchronized, so
        // two threads cannot both pass this check.
        if (host != null) {
            return;
        }
        // Must be set before the getApplication calls below, which read host.
        host = routerHost;
        RouterRegistry.loadServices();
        RouterConfig.clearConfig();
        // Unregistering first means the singleton is never listed twice with the application, so
        // each lifecycle event would reach it at most once.
        getApplication().unregisterActivityLifecycleCallbacks(ActivityLifecycleHook.getInstance());
        getApplication().registerActivityLifecycleCallbacks(ActivityLifecycleHook.getInstance());
    }

    public static Application getApplication() {
        Object[] objArray = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PayRouter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArray, (Object) null, changeQuickRedirect, 14743417)) {
            return (Application) PatchProxy.accessDispatch(objArray, (Object) null, changeQuickRedirect, 14743417);
        }
        // Throws NullPointerException when called before init, and assumes the application context
        // is an Application.
        return (Application) host.getContext().getApplicationContext();
    }

    public static boolean isEnabled() {
        Object[] objArray = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PayRouter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArray, (Object) null, changeQuickRedirect, 7725574)) {
            return (Boolean) PatchProxy.accessDispatch(objArray, (Object) null, changeQuickRedirect, 7725574);
        }
        return PayUtils.isTestEnvironment();
    }

    /**
     * Supplied by the app to init; its context is the source of the Application used for callback
     * registration.
     */
    public interface RouterHost {
        /**
         * get user id
         * @return user id
         */
        String getUserId();

        /**
         * get Android context
         * @return context
         */
        Context getContext();
    }

    public static class ActivityLifecycleHook implements Application.ActivityLifecycleCallbacks {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Returns the single instance held by InstanceHolder, which the JVM creates when that
         * holder class is first initialized.
         */
        public static ActivityLifecycleHook getInstance() {
            Object[] objArray = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = ActivityLifecycleHook.changeQuickRedirect;
            if (PatchProxy.isSupport(objArray, (Object) null, changeQuickRedirect, 2557137)) {
                return (ActivityLifecycleHook) PatchProxy.accessDispatch(objArray, (Object) null, changeQuickRedirect, 2557137);
            }
            return InstanceHolder.getInstance();
        }

        public ActivityLifecycleHook() {
        }

        /**
         * All lifecycle callbacks are empty, so registration currently has no effect on activity
         * events.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        public static class InstanceHolder {
            /**
             * Created once when InstanceHolder is initialized; every getInstance call returns this
             * same object.
             */
            public static final ActivityLifecycleHook INSTANCE = new ActivityLifecycleHook();
            public static ChangeQuickRedirect changeQuickRedirect;

            public static ActivityLifecycleHook getInstance() {
                return INSTANCE;
            }
        }
    }
}
