/*
 * Keeps a static name-to-router table and offers static entry points to start, restore and close
 * routing. open builds a fresh DefaultRouter with a short generated id and binds the caller's
 * callback to that id on the activity's proxy. It then runs onCreate followed by onRelease and
 * hands back the id. restore and close later look the router up by that id through findRouter.
 * Every entry point except findRouterByActivity first reports its name to RouteMonitor.
 */
package com.meituan.android.payrouter.router;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.payrouter.constants.RouterConstants;
import com.meituan.android.paybase.payrouter.RouterActivityProxy;
import com.meituan.android.paybase.payrouter.callback.RouterCallback;
import com.meituan.android.paybase.utils.PayUtils;
import com.meituan.android.payrouter.utils.RouteMonitor;

import java.util.HashMap;
import java.util.Map;

public class RouterManager {
    /**
     * Shared by all callers as a plain HashMap. Registering again under the same name replaces the
     * earlier router, and only unregister removes entries.
     */
    public static final Map<String, BaseRouter> routes = new HashMap<>();


    public static String open(@RouterConstants.RouterType String routerType, RouterRequestData requestData, final PayBaseActivity baseActivity, final RouterCallback routerCallback) {
        RouteMonitor.reportRoute("RouterManagerOld", "open");
        BaseRouter router = new DefaultRouter(PayUtils.generateShortUuid());
        RouterActivityProxy activityProxy = RouterActivityProxy.forActivity(baseActivity);
        // The callback is bound under the router's own id before onCreate runs, so it is already
        // in place for anything onCreate triggers.
        activityProxy.setRouterCallback(router.getRouterUniqueId(), routerCallback);
        router.onCreate(activityProxy, new RouterData(routerType, requestData), false);

        // onRelease runs immediately after onCreate, in the same call, before the id is returned.
        router.onRelease();

        return router.getRouterUniqueId();
    }

    public static void restore(String rid, final PayBaseActivity baseActivity, final RouterCallback routerCallback, final Bundle originInstance) {
        RouteMonitor.reportRoute("RouterManagerOld", "restore");
        // If no router is registered under rid, findRouter returns null and nothing is restored;
        // close checks for null the same way.
        BaseRouter router = findRouter(rid);
        if (router != null) {
            router.startRouting(baseActivity, routerCallback, originInstance);
        }
    }

    public static void close(String routerUniqueId) {
        RouteMonitor.reportRoute("RouterManagerOld", "close");
        BaseRouter router = findRouter(routerUniqueId);
        if (router != null) {
            router.onDestroy();
        }
    }

    public static void register(String routeName, BaseRouter router) {
        RouteMonitor.reportRoute("RouterManagerOld", "register");
        // Empty or null names and null routers are dropped without any error.
        if (!TextUtils.isEmpty(routeName) && router != null) {
            routes.put(routeName, router);
        }
    }

    public static void unregister(String routeName) {
        RouteMonitor.reportRoute("RouterManagerOld", "unregister");
        routes.remove(routeName);
    }

    public static BaseRouter findRouter(String routeName) {
        RouteMonitor.reportRoute("RouterManagerOld", "get");
        return routes.get(routeName);
    }

    public static BaseRouter findRouterByActivity(Activity activity) {
        // The key is the unique id the activity proxy holds for this activity. Unlike findRouter,
        // this lookup sends no monitor report.
        return routes.get(RouterActivityProxy.getUniqueId(activity));
    }
}
