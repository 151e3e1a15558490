/*
 * Keeps, for each Context, a manager of live routers keyed by their trace string, and starts,
 * tears down, saves and restores them with the host's lifecycle. A route is a BaseRouter built
 * from RouterData: route subscribes the caller's listener on the manager's message bus under the
 * router's trace, then performRouter runs the router's onCreate, registers it and runs onStart. A
 * page reached by the route finds its router again through an ActivityRouterTrace read from the
 * intent. It posts results back on the bus under that trace. When a RouterResult arrives, the
 * subscription is dropped, the router is destroyed and the listener gets the result.
 */
package com.meituan.android.payrouter.remake.router.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meituan.android.pay.base.compat.AndroidVersion;
import com.meituan.android.pay.base.compat.BundleHelper;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.android.paybase.utils.SafeRunner;
import com.meituan.android.payrouter.remake.base.DestroyCallback;
import com.meituan.android.payrouter.remake.base.SaveStateCreateCallback;
import com.meituan.android.payrouter.remake.manager.ValueStore;
import com.meituan.android.payrouter.remake.modules.load.data.LoadResult;
import com.meituan.android.payrouter.remake.result.ResultListener2;
import com.meituan.android.payrouter.remake.result.RouterResult;
import com.meituan.android.payrouter.remake.router.BaseRouter;
import com.meituan.android.payrouter.remake.router.data.RouterData;
import com.meituan.android.payrouter.remake.router.impl.ErrorRouter;
import com.meituan.android.payrouter.utils.ProxyHelper;
import com.meituan.android.payrouter.utils.ValueCache;
import com.meituan.android.payrouter.utils.WeakValueCache;
import com.meituan.android.payrouter.utils.bus.EventBus;
import com.meituan.android.payrouter.utils.bus.Message;
import com.meituan.android.payrouter.utils.bus.MessageBus;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RouterManager implements SaveStateCreateCallback, DestroyCallback {
    /**
     * One manager per Context, built by the RouterManager(Context) constructor on first load;
     * getInstance and the RouterTrace lookups read from here.
     */
    public static final WeakValueCache<Context, RouterManager> instanceCache = WeakValueCache.weakForClass(RouterManager.class, RouterManager::new);
    /**
     * Bundle key for the list of saved traces; each router's own state sits beside it under its
     * trace as key.
     */
    public static final String tracesKey = "router_manager_router_traces";
    /**
     * Live routers by trace; an entry is added in performRouter and removed in destroyRouter.
     */
    public Map<String, BaseRouter> routers;
    /**
     * Held weakly so a cached manager does not keep its Context alive; getContext can therefore
     * return null.
     */
    public WeakReference<Context> contextRef;

    public RouterManager(Context context) {
        routers = new HashMap<>();
        contextRef = new WeakReference<>(context);
    }

    private boolean onBusMessage(ResultListener2 listener, MessageBus bus, Message message) {
        return handleBusMessage(bus, message, listener);
    }

    /**
     * Handles a message only when its content is a RouterResult and returns true; any other
     * content, or a null message, returns false.
     */
    public boolean handleBusMessage(MessageBus bus, Message message, ResultListener2 listener) {
        if (message == null) {
            return false;
        }
        String trace = message.trace();
        Parcelable content = message.getContent();
        if (content instanceof RouterResult) {
            // Unsubscribing first stops the listener from being called again for this trace.
            bus.unsubscribe(trace);
            // The router is removed and destroyed before the listener runs, so the listener no
            // longer sees it in routers.
            destroyRouter(findTrace(trace).getRouter());
            listener.onResult((RouterResult) content);
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // A null bundle is a fresh start with nothing to restore.
        if (bundle == null) {
            return;
        }
        // The bus state is restored before the routers are recreated and started.
        EventBus.getBus(this).onCreate(bundle);
        ArrayList<String> traces = bundle.getStringArrayList(tracesKey);
        if (CollectionUtils.isEmpty(traces)) {
            return;
        }
        for (String trace : traces) {
            // Rebuilt with null route data and the saved trace, so the restored router keeps its
            // old trace and existing lookups by that trace still match.
            BaseRouter router = new BaseRouter(getContext(), null, trace);
            Bundle routerBundle = bundle.getBundle(trace);
            // On Android 10 the nested bundle gets the context's class loader before the router
            // reads its saved state from it.
            if (AndroidVersion.isAndroid10()) {
                BundleHelper.setBundleClassLoader(getContext(), routerBundle);
            }
            // Unlike route, restore subscribes no listener here.
            performRouter(router, routerBundle);
        }
    }

    @Override
    public void onDestroy() {
        // destroyRouter removes entries from the map, so iterate over a copy
        for (BaseRouter router : new ArrayList<>(routers.values())) {
            destroyRouter(router);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // Each router's trace goes into the list and its state into its own bundle, so onCreate
        // can find both by trace.
        ArrayList<String> list = new ArrayList<>();
        for (Map.Entry<String, BaseRouter> entry : routers.entrySet()) {
            String trace = entry.getKey();
            list.add(trace);
            BaseRouter router = entry.getValue();
            saveRouterState(router, bundle);
        }
        bundle.putStringArrayList(tracesKey, list);
        // Bus state is saved along with the router states.
        EventBus.getBus(this).onSaveInstanceState(bundle);
    }

    public String route(RouterData data, ResultListener2 listener) {
        BaseRouter router = new BaseRouter(getContext(), data);
        // The listener is subscribed before the router starts, so a result dispatched while the
        // router is starting is not missed.
        subscribeResult(router.getTrace(), listener);
        performRouter(router, null);
        return router.getTrace();
    }

    public void performRouter(BaseRouter router, Bundle bundle) {
        if (router != null) {
            // Each lifecycle call runs through SafeRunner under its own tag, so a failing onCreate
            // still lets the router be registered and started.
            SafeRunner.runVoid(() -> callOnCreate(router, bundle)).runWithTag("RouterManager_performRouter_onCreate");
            // Registered before onStart, so a RouterTrace built during onStart can find this
            // router by its trace.
            routers.put(router.getTrace(), router);
            SafeRunner.runVoid(() -> router.onStart()).runWithTag("RouterManager_performRouter_onStart");
        }
    }

    public void destroyRouter(BaseRouter router) {
        if (router != null) {
            // Removed from the map before onDestroy, so a trace lookup made during teardown no
            // longer finds it.
            routers.remove(router.getTrace());
            SafeRunner.runVoid(() -> router.onDestroy()).runWithTag("RouterManager_performRouter_onDestroy");
        }
    }

    public static void callOnCreate(BaseRouter router, Bundle bundle) throws Throwable {
        router.onCreate(bundle);
    }

    /**
     * Does nothing if either argument is null; the router writes into a fresh bundle that is
     * stored under its trace.
     */
    public void saveRouterState(BaseRouter router, Bundle bundle) {
        if (router != null && bundle != null) {
            Bundle routerBundle = new Bundle();
            router.onSaveInstanceState(routerBundle);
            bundle.putBundle(router.getTrace(), routerBundle);
        }
    }

    public static RouterBuilder newBuilder(Context context) {
        return new RouterBuilder(context);
    }

    public static RouterManager getInstance(Context context) {
        // With a null context the result is a new, uncached manager over the application context,
        // so it shares no routers with any cached manager.
        return context != null ? instanceCache.load(context) : new RouterManager(PayConfig.getContext().getApplicationContext());
    }

    public static RouterTrace findTrace(String trace) {
        // The trace cache is given the RouterTrace constructor as its factory, so a lookup
        // resolves to the router found in the live managers, or to the error router.
        return (RouterTrace) RouterTrace.getCache().load(trace);
    }

    public static ActivityRouterTrace activityTrace(Activity activity) {
        return new ActivityRouterTrace(activity);
    }

    public static ActivityRouterTrace findActivityTrace(String trace) {
        return (ActivityRouterTrace) ActivityRouterTrace.getCache2().load(trace);
    }

    /**
     * Gathers a route name, business data and a result callback for the manager of the given
     * context; the setters return the builder so calls can be chained.
     */
    public static class RouterBuilder {
        public RouterManager manager;
        public String name;
        public String trace;
        public Bundle bundle;
        public ResultListener2 resultCallback;

        public RouterBuilder(Context context) {
            manager = RouterManager.getInstance(context);
            bundle = new Bundle();
        }

        /**
         * With async false it routes at once, using name and bundle, and returns the new trace;
         * with async true it starts nothing and only subscribes the callback to the trace set by
         * setTrace, so a null trace subscribes nothing and returns null.
         */
        public String start(boolean async) {
            if (!async) {
                return manager.route(RouterData.builder(name).withBusinessData(bundle).build(), resultCallback);
            } else {
                manager.subscribeResult(trace, resultCallback);
                return trace;
            }
        }

        public RouterBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public RouterBuilder setTrace(String trace) {
            this.trace = trace;
            return this;
        }

        public RouterBuilder setResultCallback(ResultListener2 callback) {
            this.resultCallback = callback;
            return this;
        }

        public RouterBuilder putParcelable(String key, Parcelable value) {
            bundle.putParcelable(key, value);
            return this;
        }

        public RouterBuilder putSerializable(String key, Serializable value) {
            bundle.putSerializable(key, value);
            return this;
        }
    }

    /**
     * Links a trace string to the manager and router that currently hold it.
     */
    public static class RouterTrace {
        public static final ValueCache<String, RouterTrace> traceCache = ValueCache.forClass(RouterTrace.class, RouterTrace::new);

        public RouterManager manager;
        public BaseRouter router;
        public String trace;

        /**
         * Searches every cached manager and takes the first one whose routers map holds this
         * trace.
         */
        public RouterTrace(String trace) {
            this.trace = trace;
            for (RouterManager manager : instanceCache.values()) {
                if (manager == null) {
                    continue;
                }
                BaseRouter router = manager.routers.get(trace);
                if (router != null) {
                    this.manager = manager;
                    this.router = router;
                    return;
                }
            }
            // no live manager holds this trace: fall back to the error router
            this.manager = RouterManager.getInstance(null);
            this.router = ErrorRouter.getInstance();
        }

        public static ValueCache getCache() {
            return traceCache;
        }

        public <T> ValueStore<T> getService(Class<T> className) {
            return router.getValueStore(className);
        }

        public BaseRouter getRouter() {
            return router;
        }

        public String getId() {
            return router.getId();
        }
    }

    public static class ActivityRouterTrace extends RouterTrace {
        public static final ValueCache<String, ActivityRouterTrace> traceCache2 = ValueCache.forClass(ActivityRouterTrace.class, ActivityRouterTrace::new);
        public static final String TRACE_KEY = "router_trace";

        /**
         * Takes the trace from the activity's launch intent; if reading it fails, the trace is
         * null.
         */
        public ActivityRouterTrace(Activity activity) {
            super(parseTrace(activity));
        }

        public static String parseTrace(Activity activity) {
            // SafeRunner turns any exception from reading the intent into the null default.
            return (String) SafeRunner.runOrDefault(() -> getTraceFromIntent(activity), null).runWithTag("RouterManager_parseTrace").getValue();
        }

        public static String getTraceFromIntent(Activity activity) throws Throwable {
            return activity.getIntent().getStringExtra(TRACE_KEY);
        }

        public ActivityRouterTrace(String trace) {
            super(trace);
        }

        public static ValueCache getCache2() {
            return traceCache2;
        }

        /**
         * Posts the result on the owning manager's bus under this trace, where handleBusMessage
         * delivers it to the listener subscribed by route or start; an empty trace posts nothing.
         */
        public void notifyResult(RouterResult result) {
            if (!TextUtils.isEmpty(trace)) {
                Message message = Message.make(trace, result);
                manager.getBus().dispatch(message);
            }
        }

        /**
         * The page is done with the route of this trace (the tag says which page): the router
         * leaves its manager and is destroyed. A trace that no live router holds is left alone.
         */
        public void clearTrace(String tag) {
            if (TextUtils.isEmpty(trace) || manager.routers.get(trace) != router) {
                return;
            }
            PayLogger.info("RouterManager_clearTrace|" + tag + "|" + trace);
            manager.destroyRouter(router);
        }

        /**
         * Like notifyResult, but posts a successful LoadResult carrying the tips text; an empty
         * trace posts nothing.
         */
        public void notifyLoadSuccess(String tips) {
            new StringBuilder().append("Notifier|notifyLoadSuccess|").append(tips);
            if (!TextUtils.isEmpty(trace)) {
                Message message = Message.make(trace, LoadResult.success(tips).build());
                manager.getBus().dispatch(message);
            }
        }
    }

    public MessageBus getBus() {
        return EventBus.getMessageBus(this);
    }

    public Context getContext() {
        return contextRef.get();
    }

    /**
     * Looks up the given service over all registered routers with last set to true.
     */
    public <T> T getService(Class<T> className) {
        return findService(className, true);
    }

    public static <T> T resolveService(Class<T> className, boolean last, BaseRouter router) {
        return router.getValueStore(className).resolveValue(last);
    }

    /**
     * Builds a proxy of the given type over the current routers, resolving each router's value
     * store with the same last flag.
     */
    public <T> T findService(final Class<T> className, final boolean last) {
        return ProxyHelper.proxyForMapped(className, routers.values(), last, router -> resolveService(className, last, router));
    }

    /**
     * Unlike findService, passes the routers to ProxyHelper without a per-router resolver.
     */
    public <T> T getServices(final Class<T> className, final boolean last) {
        return ProxyHelper.proxyForAll(className, routers.values(), last);
    }

    /**
     * A null trace subscribes nothing; otherwise the listener is wrapped so that only RouterResult
     * messages reach it.
     */
    public void subscribeResult(String trace, ResultListener2 listener) {
        if (trace != null) {
            getBus().subscribe(trace, (bus, message) -> onBusMessage(listener, bus, message));
        }
    }
}
