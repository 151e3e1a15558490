/*
 * Maps a service interface's class name to a table of service keys and implementation class names,
 * and creates instances of those implementations on request. registerServices fills serviceConfigs
 * eagerly inside initialize; when RouterOptimizeConfig.isServiceLoaderOptimizeEnabled is true,
 * fallbackServices, a ConfigCache, instead fills one interface at a time from
 * getServiceImplementations. getServiceEntries calls initialize, picks the source and optionally
 * narrows to one key, and loadServices instantiates each class through InstanceFactory, sending
 * failures to reportError and the ErrorCallback given to setup. Asynchronous variants share one
 * lazily created executor.
 */
package com.sankuai.meituan.serviceloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.router.config.RouterOptimizeConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/**
 * Holds all registry state in static fields, so a process shares one table, one executor, one
 * context and one error listener. Most methods begin with the same guard: they pack their
 * arguments into an Object array and ask PatchProxy.isSupport with changeQuickRedirect; when it
 * answers true, the method returns whatever PatchProxy.accessDispatch gives and skips its own body
 * entirely, including any null checks, initialization or reporting that body would have done.
 */
public class ServiceRegistry {

    /**
     * Final ConfigCache built when the class loads; it is the lookup source whenever the optimize
     * switch is on. Reads through get fill it on demand, while its put, remove, putAll and clear
     * leave its contents unchanged, so through the Map write methods it cannot be altered and it
     * only grows as interfaces are looked up.
     */
    public static final Map<String, Map<String, String>> fallbackServices = new ConfigCache();

    /**
     * Created by the first runAsync call and reused for every later task; runAsync holds the class
     * lock while it checks and creates it, so concurrent first calls do not each build one.
     */
    public static ExecutorService executor;
    /**
     * Eager table used when the optimize switch is off: interface class name to a map from service
     * key to implementation class name. registerServices replaces it, and initialize stores an
     * immutable empty map here if it is still null afterwards. Each method in this class that
     * reads it calls initialize() first, and since initialize is synchronized those readers wait
     * until registerServices has finished, even though registerServices publishes the outer map
     * before filling it.
     */
    public static volatile Map<String, Map<String, String>> serviceConfigs;
    // 已下线的实现类，key是实现类名
    public static volatile Map<String, Object> disabledImpls; // preloaded disable service
    /**
     * Set by initialize after its first run, even when loading failed, and never reset in this
     * class; volatile so isInitialized on another thread sees the value without taking the class
     * lock.
     */
    public static volatile boolean initialized = false;
    /**
     * Application context stored by initContext; getClassLoader prefers its class loader and falls
     * back to the loader of ServiceRegistry while this is still null.
     */
    public static Context appContext;
    /**
     * Read by the PatchProxy guard at the top of the ServiceRegistry methods; nothing in this
     * class assigns it, so its value comes from outside.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receiver used by notifyError. setup only overwrites it with a non-null callback, so passing
     * null to setup keeps any listener set by an earlier call rather than clearing it.
     */
    public static ErrorCallback errorListener;

    /**
     * 同步接口，可能会阻塞
     *
     * @see ServiceMap
     * @see InstanceFactory#createInstance(ClassLoader, String, Object[])
     */
    @Deprecated
    public static <T> List<T> loadServices(Class<T> service, String serviceKey, Object... args) {
        // The varargs array goes in as a single element, so the guard sees three entries however
        // many constructor arguments the caller passed.
        Object[] objArr = {service, serviceKey, args};
        // Copying the static field into a local makes isSupport and accessDispatch receive the
        // same reference even if the field is reassigned between the two calls.
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A patched call returns the dispatch result cast to List and skips the null check,
        // sampling, instantiation and error reporting below.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4950916)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4950916);
        }
        // A null interface yields the shared immutable empty list rather than an exception, and
        // nothing is sampled, reported or initialized for it.
        if (service == null) {
            return Collections.emptyList();
        }
        // The interface's binary name is the lookup key, so a nested interface is found under
        // Outer$Inner. With a null or zero-length serviceKey this holds every key of the
        // interface; otherwise at most the one matching entry.
        Map<String, String> services = getServiceEntries(service.getName(), serviceKey);

        // Sampling runs before the emptiness check, so lookups that find nothing are reported too,
        // with a count of 0. Example: looking up ICashier with no serviceKey reports 10, one per
        // registered key; the same lookup with a key that is not registered reports 0.
        if (RouterOptimizeConfig.shouldSampleServiceLoader(service.getName())) {
            // A fresh map per event; serviceKey may be null here, which HashMap accepts as a
            // value.
            Map<String, Object> attributes = new HashMap<>();
            attributes.put("interfaceName", service.getName());
            attributes.put("key", serviceKey);
            // services.size() is an int and widens to the long count parameter; the count is the
            // number of table entries found, not the number of instances that will be created.
            RouterOptimizeConfig.reportEvent(services.size(), "serviceloader.load", attributes);

        }

        if (services.isEmpty()) {
            return Collections.emptyList();
        }

        // Capacity equals the number of entries, the most instances the loop can add; entries with
        // a blank class name or a failed creation leave the list shorter than this.
        ArrayList<T> list = new ArrayList<>(services.size());
        // Resolved once per call and used for every entry: the application context's loader if
        // initContext has stored one, else the loader that loaded ServiceRegistry.
        ClassLoader loader = getClassLoader();
        // The entries come from a HashMap or a one-entry singletonMap, and HashMap iteration order
        // is unspecified, so the order of the returned instances need not follow the order in
        // which keys were registered.
        for (Map.Entry<String, String> entry : services.entrySet()) {
            String className = entry.getValue();
            // Null or zero-length class names are skipped without any report. getServiceEntries
            // drops them only when a single serviceKey was asked for, so this check matters for
            // whole-interface lookups.
            if (TextUtils.isEmpty(className)) {
                continue;
            }
            // args is forwarded exactly as received, and is null when the call came through
            // loadServices(Class, String) or loadServicesWithArgs with a null array.
            Object instance = InstanceFactory.createInstance(loader, className, args);
            // A null from InstanceFactory counts as a failure. The Exception built here is never
            // thrown: it carries the key and class name to reportError together with the interface
            // name, and the loop moves to the next entry instead of aborting the whole load.
            if (instance == null) {
                Exception error = new Exception(
                        "serviceloader fail to create instance for key="
                                + entry.getKey() + " className=" + className);
                reportError(error, service.getName(), entry.getKey());
                continue;
            }
            // The cast to T is unchecked because of erasure, so a class registered under the wrong
            // interface is not rejected here; any ClassCastException appears later where the
            // caller uses the element as T.
            list.add((T) instance);
        }
        // The result is a mutable ArrayList, unlike the immutable empty lists returned by the
        // early exits above, so callers that modify the result must allow for both.
        return list;
    }

    /**
     * 异步接口，结果通过调用线程的 Handler 回调
     *
     * @see #loadServices(Class, String, Object...)
     */
    @Deprecated
    public static synchronized <T> void loadServicesAsync(
            final Class<T> service,
            final String serviceKey,
            final ListCallback<T> callback,
            final Object... args) {
        Object[] objArr = {service, serviceKey, callback, args};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // On a patched call the Looper check below is skipped as well, along with the scheduling.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1216924)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1216924);
            return;
        }
        // The result comes back through a Handler bound to the calling thread's Looper, so a
        // thread without one is rejected with a RuntimeException before any work is queued.
        if (Looper.myLooper() == null) {
            throw new RuntimeException("Thread lacks looper!");
        }
        // The no-argument Handler constructor binds to Looper.myLooper(), the Looper whose
        // presence was just checked.
        final Handler handler = new Handler();
        // The method's class lock is held only while the task is queued, not while it runs. The
        // lookup itself runs later on the executor thread and takes the class lock again inside
        // initialize, which getServiceEntries calls.
        runAsync(new Runnable() {
            @Override
            public void run() {
                // Runs the blocking lookup and instantiation off the caller's thread. Failures to
                // create instances are reported inside loadServices and do not reach the callback,
                // which simply receives a shorter list.
                final List<T> list = loadServices(service, serviceKey, args);
                // Posting hands the list back to the thread that called loadServicesAsync, so
                // onLoaded runs there; if that thread's Looper has quit, Handler.post does not
                // deliver the message and the callback does not run.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // callback is first dereferenced here, on the original thread, so a null
                        // callback fails there, after the lookup, rather than at the call site.
                        callback.onLoaded(list);
                    }
                });
            }
        });
    }

    /**
     * 得到所有services
     */
    public static Map<String, Map<String, String>> getAllServices() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5693302)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5693302);
        }
        // Makes sure serviceConfigs has been built, or set to an empty map, before it is read
        // below.
        initialize();
        // With the optimize switch on, the ConfigCache itself is returned, not a copy: its get
        // builds any interface's table on demand, while its size, keySet, values and entrySet
        // cover only interfaces already looked up through get.
        if (RouterOptimizeConfig.isServiceLoaderOptimizeEnabled()) {
            return fallbackServices;
        } else {
            // The copy is two levels deep: a new outer map and a new inner map per interface, so
            // callers can change the result without touching serviceConfigs.
            Map<String, Map<String, String>> allServices = new HashMap<>();
            // After initialize this field is not null in this class's own code, but the check also
            // covers an empty table; either way the caller gets a new mutable empty map.
            if (serviceConfigs == null || serviceConfigs.isEmpty()) {
                return allServices;
            }
            for (Map.Entry<String, Map<String, String>> entry : serviceConfigs.entrySet()) {
                Map<String, String> service = new HashMap<>();
                // A null inner map becomes an empty map under the same interface key instead of
                // being dropped, so every interface name in serviceConfigs appears in the result.
                if (entry.getValue() != null) {
                    service.putAll(entry.getValue());
                }
                allServices.put(entry.getKey(), service);
            }
            return allServices;
        }
    }

    /**
     * set up ServiceLoader with the context and error callback, then load meta info
     */
    public static void setup(Context context, ErrorCallback errorCallback) {
        Object[] objArr = {context, errorCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4803324)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4803324);
            return;
        }
        // Assigned before initialize, so a failure while loading the tables, which goes through
        // reportError and notifyError, already reaches this callback.
        if (errorCallback != null) {
            errorListener = errorCallback;
        }
        // Stores the application context so later instance creation uses its class loader; a null
        // context, or one whose application context is null, leaves appContext as it was.
        initContext(context);
        // Runs with the context as passed, whatever initContext decided, and before initialize, so
        // RouterOptimizeConfig has received it by the time initialize asks
        // isServiceLoaderOptimizeEnabled.
        RouterOptimizeConfig.cacheAppContext(context);
        // If another path already initialized the registry, this returns at once and the tables
        // are not rebuilt; the context stored above still takes effect because getClassLoader
        // reads appContext on every call.
        initialize();
    }

    /**
     * Queues setup on the shared executor and returns before it runs, so callers cannot assume the
     * registry is set up on return. A lookup made meanwhile calls initialize itself; the tables
     * are then built without the context, but loads after the queued setup finishes still use the
     * application's class loader. Errors during this setup reach errorCallback on the executor
     * thread.
     */
    public static void setupAsync(final Context context, final ErrorCallback errorCallback) {
        Object[] objArr = {context, errorCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13224966)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13224966);
            return;
        }
        runAsync(new Runnable() {
            @Override
            public void run() {
                setup(context, errorCallback);
            }
        });
    }

    /**
     * 获取服务对应的实现类映射
     *
     * @param clazz 要获取的服务
     * @param alias 服务别名，可为空
     * @return 没有对应实现时返回 null
     */
    public static <T> ServiceMap<T> getServiceMap(
            Class<T> clazz, String alias) {
        Object[] objArr = {clazz, alias};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13662122)) {
            return (ServiceMap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13662122);
        }
        // A null interface returns null, the same value as the no-implementation case, so callers
        // need only one null check.
        if (clazz == null) {
            return null;
        }
        // alias follows getServiceEntries: null or zero length means every key of the interface,
        // otherwise only that key, giving a map of at most one entry.
        Map<String, String> serviceEntries = getServiceEntries(clazz.getName(), alias);

        // An empty result yields null, not an empty ServiceMap. The class loader passed is the one
        // current at this call, so a context stored later by setup is not seen through this
        // argument.
        if (!serviceEntries.isEmpty())
            return new ServiceMap<T>(serviceEntries, alias, getClassLoader());
        else
            return null;
    }

    /**
     * 返回 serviceKey 与 className 的映射 Map
     *
     * @param className 接口的全限定名
     * @param serviceKey 业务分组
     * @return key为 serviceKey， value为 className
     */
    public static Map<String, String> getServiceEntries(String className, String serviceKey) {
        Object[] objArr = {className, serviceKey};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2082707)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2082707);
        }
        // Builds the tables on first use, so callers need not call setup first; without setup,
        // instance creation falls back to the loader of ServiceRegistry.
        initialize();
        Map<String, String> services;

        // Each call asks the switch again, so the table consulted is whichever it names at that
        // moment. If the switch is off here but was on when initialize ran, registerServices never
        // ran and serviceConfigs is the empty map installed by initialize, so nothing is found.
        if (RouterOptimizeConfig.isServiceLoaderOptimizeEnabled()) {
            // ConfigCache.get returns a new HashMap on every call, so this result can be handed to
            // callers without exposing the cache.
            services = fallbackServices.get(className);
        } else {
            // This is the inner map stored in serviceConfigs itself, not a copy; with no
            // serviceKey the same map goes back to the caller, so a caller that modifies it
            // modifies the registry's table.
            services = serviceConfigs.get(className);
        }

        // A missing interface and an interface with no keys both give the shared immutable empty
        // map.
        if (services == null || services.isEmpty()) {
            return Collections.emptyMap();
        }

        // TextUtils.isEmpty treats null and a zero-length string alike, so either one means every
        // key of the interface is returned.
        if (TextUtils.isEmpty(serviceKey)) {
            return services;
        } else {
            // Exact, case-sensitive key match, with no prefix or fallback lookup. Example: in the
            // ICashier table, serviceKey "weekpay" yields a one-entry map holding
            // WeekPayCashierAdapter, while "WeekPay" or "week" yields the empty map.
            String className2 = services.get(serviceKey);
            if (TextUtils.isEmpty(className2)) {
                return Collections.emptyMap();
            } else {
                // singletonMap is immutable and keeps the caller's key, so when creating the
                // instance fails, loadServices reports this same key.
                return Collections.singletonMap(serviceKey, className2);
            }
        }
    }

    /**
     * marks the implementation registered under the given key as disabled
     *
     * @param service     service class(interface)
     * @param serviceName service key
     */
    public static void markLoaded(Class<?> service, String serviceName) {
        Object[] objArr = {service, serviceName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The guard is inverted here: the unpatched body runs inside this if and returns, and the
        // dispatch after the block runs only when PatchProxy takes the call.
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1774602)) {
            // A null interface is ignored without any report.
            if (service == null) {
                return;
            }
            // Called before either table is read so that serviceConfigs and disabledImpls have
            // been set.
            initialize();
            // Locks on the interface's Class object, so concurrent calls for the same interface
            // run one at a time, while calls for different interfaces do not block each other.
            synchronized (service) {
                Map<String, String> services;

                // Uses the same switch as getServiceEntries, so the key is resolved against the
                // table a lookup would use at this moment.
                if (RouterOptimizeConfig.isServiceLoaderOptimizeEnabled()) {
                    services = fallbackServices.get(service.getName());
                } else {
                    services = serviceConfigs.get(service.getName());
                }

                // An unknown interface, or one with no keys, changes nothing.
                if (services == null || services.size() == 0) {
                    return;
                }
                // What gets recorded is the implementation class name, not the service key, so one
                // class registered under two interfaces ends up as a single entry.
                String impl = services.get(serviceName);
                // A null serviceName finds nothing in these HashMap-based tables and also returns
                // here.
                if (TextUtils.isEmpty(impl)) {
                    return;
                }
                // The map is used as a set: Void.class is only a marker value, and marking the
                // same class twice leaves one entry.
                disabledImpls.put(impl, Void.class);
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1774602);
    }

    public static synchronized void runAsync(Runnable runnable) {
        Object[] objArr = {runnable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5009018)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5009018);
            return;
        }
        // The check and the creation both run under the class lock this method holds, so
        // concurrent first calls create one executor between them.
        if (executor == null) {
            // 单线程执行，同一时间这里只会有一个任务在运行
            executor = Jarvis.newSingleThreadExecutor("service_loader");
        }
        // The Future returned by submit is discarded, so nothing here waits for the task or
        // observes an exception it throws.
        executor.submit(runnable);
    }

    public static void reportError(Throwable ex, String className, String key) {
        Object[] objArr = {ex, className, key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5561174)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5561174);
            return;
        }
        // The listener is told first, on the reporting thread, whatever the optimize switch says.
        notifyError(ex);
        // The structured event is sent only when the optimize switch is on; with it off, the
        // listener is the only place an error goes.
        if (RouterOptimizeConfig.isServiceLoaderOptimizeEnabled()) {
            Map<String, Object> attributes = new HashMap<>();
            // Example: for a failed creation in loadServices, errorName is java.lang.Exception,
            // className holds the interface name that was passed in rather than the implementation
            // class, and key is the service key; from initialize, errorName is
            // java.lang.RuntimeException and both className and key are null.
            attributes.put("errorName", ex.getClass().getName());
            attributes.put("error", ex);
            attributes.put("className", className);
            attributes.put("key", key);
            // The count is always 1, one event per reported error, unlike the sampling event in
            // loadServices whose count is the number of entries found.
            RouterOptimizeConfig.reportEvent(1L, "serviceloader.error", attributes);
        }
    }

    public static void notifyError(Throwable ex) {
        Object[] objArr = {ex};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11012617)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11012617);
            return;
        }
        // The field is read once into a local, so the null check and the call use the same
        // reference even if setup replaces the listener in between.
        ErrorCallback listener = errorListener;
        if (listener != null) {
            // An exception thrown by the listener is not caught here and propagates out of the
            // reporting method, ending loadServices' loop early if it was reporting a failed
            // creation.
            listener.onError(ex);
        }
    }

    /**
     * The class lock plus the initialized flag make every call after the first one return at once,
     * and concurrent calls wait for the first to finish, whether or not its loading succeeded.
     */
    public static synchronized void initialize() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8903988)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8903988);
            return;
        }
        if (initialized) {
            return;
        }
        try {
            // In optimize mode the eager table is not built at all; lookups then go to
            // ConfigCache, and serviceConfigs becomes the empty map below unless it was already
            // set.
            if (!RouterOptimizeConfig.isServiceLoaderOptimizeEnabled()) {
                registerServices();
            }
            // Runs in both modes, after registerServices when that runs, and starts disabledImpls
            // afresh.
            initDisabledImpls();
        } catch (Throwable t) {
            reportError(new RuntimeException("ServiceLoader fail to load meta info.", t), null, null);
        }
        // Ensures both fields are non-null once this method finishes; the replacement
        // Collections.emptyMap is immutable.
        if (serviceConfigs == null) {
            serviceConfigs = Collections.emptyMap();
        }
        if (disabledImpls == null) {
            disabledImpls = Collections.emptyMap();
        }
        // Set even after a failure, so a failed load is not retried. With the switch off, lookups
        // then find whatever registerServices had put before it failed, or nothing.
        initialized = true;
    }

    public static ClassLoader getClassLoader() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4426100)) {
            return (ClassLoader) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4426100);
        }
        Context context = appContext;
        // Read on each call rather than cached, so the loader changes as soon as initContext
        // stores a context.
        return context == null ? ServiceRegistry.class.getClassLoader() : context.getClassLoader();
    }

    public static void initContext(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3164752)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3164752);
        } else if (context != null && context.getApplicationContext() != null) {
            // Keeps the application context rather than the one passed in, so an Activity handed
            // to setup is not held by this static field.
            appContext = context.getApplicationContext();
            // Passes on the context as received, not the application context; when called from
            // setup, cacheAppContext receives it a second time right after this.
            RouterOptimizeConfig.cacheAppContext(context);
        }
    }

    /**
     * Raw-typed pass-through that ConfigCache.get uses to build a missing table; it adds no patch
     * guard or caching of its own.
     */
    public static Map getServices(String key) {
        return getServiceImplementations(key);
    }

    /**
     * Returns the implementation class names registered for the given service interface,
     * keyed by service name. Unknown interfaces yield an empty map.
     */
    public static Map<String, String> getServiceImplementations(String serviceInterface) {
        Object[] args = {serviceInterface};
        // The local named changeQuickRedirect shadows the static field with a copy, so both
        // PatchProxy calls below use that copy.
        ChangeQuickRedirect changeQuickRedirect = ServiceRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 9181057)) {
            return (Map) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 9181057);
        }
        // A fresh HashMap per call, so each caller, ConfigCache included, owns its result and sees
        // no other caller's changes.
        Map<String, String> map = new HashMap<>();
        // A switch on a String compares hashCode and then equals, so a case matches only the
        // exact, case-sensitive binary name; a null argument throws NullPointerException before
        // any case is tried.
        switch (serviceInterface) {
            // Keys are unique only within one interface: "prefetch" and "mrnprefetch" also appear
            // under IMRNListenerRegister further down, there mapped to PrefetchBundleListeners
            // classes instead of these interceptor classes.
            case "com.meituan.android.mrn.network.IMRNRequestModuleInterceptors":
                map.put("elinkToLog", "com.dianping.ELinkToLog.ELinkToLogMRNRequestInterceptors");
                map.put("mrn_image_prefetch", "com.meituan.android.mrn.prefetch.imageprefetch.ImagePrefetchInterceptors");
                map.put("mrnprefetch", "com.meituan.android.mrn.prefetch.interceptors.PrefetchRequestInterceptors");
                map.put("prefetch", "com.dianping.prenetwork.interceptors.PrefetchRequestInterceptors");
                break;
            // Each case fills only its own keys and ends with break; without a break, control
            // would fall into the next case and merge that interface's keys into this map.
            case "com.meituan.android.pay.base.config.Config":
                map.put("new_router_config", "com.meituan.android.cashier.newrouter.config.CashierRouterConfigImpl");
                map.put("pay_hybrid_business_invocation_config", "com.meituan.android.paycommon.lib.hybrid.remote.HybridBusinessInvocationRemoteConfigImpl");
                map.put("payment_service", "com.meituan.android.cashier.component.config.PayComponentConfigManager");
                break;
            // A single-key interface: a lookup with no serviceKey and one with serviceKey
            // "PayComponentInit" both produce a map with this one entry.
            case "com.meituan.android.pay.protocol.init.PayModuleInit":
                map.put("PayComponentInit", "com.meituan.android.cashier.component.PayComponentInit");
                break;
            case "com.sankuai.titans.protocol.jsbridge.IKnbWebBridgeDelegate":
                map.put("knb-web-bridge-delegate", "com.dianping.titans.js.jshandler.DelegateHandlerFactory");
                break;
            // Seven of these ten keys, such as "web_cashier", "oneclickpay" and "pay_defer_sign",
            // also appear under AbstractRouterAdapter with different classes, so the same
            // serviceKey picks a different implementation depending on the interface asked for.
            case "com.meituan.android.cashier.common.ICashier":
                map.put("hybrid_pre_guide_cashier", "com.meituan.android.cashier.preguide.PreGuideCashier");
                map.put("hybrid_preposed_mtcashier", "com.meituan.android.cashier.mtpay.HybridPrePosedMTCashierAdapter");
                map.put("hybrid_standard_cashier", "com.meituan.android.cashier.hybridwrapper.HybridStandardCashierAdapter");
                map.put("meituanpay_component", "com.meituan.android.cashier.mtpay.MeituanPayComponentCashierAdapter");
                map.put("native_standard_cashier", "com.meituan.android.cashier.NativeStandardCashierAdapter");
                // "oneclickpay" maps to three different classes across this switch:
                // OneClickCashier here, OneClickCashierProcess under CashierProcess and
                // OneClickCashierRouterAdapter under AbstractRouterAdapter.
                map.put("oneclickpay", "com.meituan.android.cashier.oneclick.OneClickCashier");
                map.put("pay_defer_sign", "com.meituan.android.cashier.preguide.PayDeferSignCashier");
                map.put("preorder_cashier", "com.meituan.android.cashier.preorder.CommonHalfPageCashierAdapter");
                map.put("web_cashier", "com.meituan.android.cashier.web.WebCashierAdapter");
                map.put("weekpay", "com.meituan.android.cashier.mtpay.WeekPayCashierAdapter");
                break;
            case "com.meituan.passport.api.CheckLogoutServiceProvider":
                map.put("passport.check.logout.service", "com.meituan.passport.moduleinterface.CheckLogoutServiceProviderImpl");
                break;
            // With no serviceKey, getServiceEntries returns all five keys and loadServices
            // attempts five instances, in HashMap order.
            case "com.sankuai.waimai.mach.ITagProcessor":
                map.put("countdown", "com.sankuai.waimai.mach.component.countdown.CountDownTagProcessor");
                map.put("indicator", "com.sankuai.waimai.mach.component.indicator.IndicatorTagProcessor");
                map.put("pay_bus_component", "com.meituan.android.sakbus.mach.BusMachComponentProcessor");
                map.put("scroller", "com.sankuai.waimai.mach.component.scroller.ScrollerTagProcessor");
                map.put("swiper", "com.sankuai.waimai.mach.component.swiper.SwiperTagProcessor");
                break;
            case "com.meituan.android.mrn.prefetch.elink.IELink":
                map.put("MRNPrefetcInsert", "com.dianping.ELinkToLog.InsertParams.MRNPrefetcInsert");
                break;
            case "com.meituan.android.paybase.moduleinterface.payment.PayActionListener":
                map.put("ThirdPayResultUtils", "com.meituan.android.paymentchannel.utils.ThirdPayResultUtils");
                break;
            case "com.meituan.msi.api.location.MsiLocationLoaderCreator":
                map.put("msi_location_loader_creator", "com.meituan.msi.location.MSILocationLoader");
                break;
            case "com.sankuai.meituan.location.core.collect.ICollectUtil":
                map.put("locate.collectUtil", "com.meituan.android.common.locate.CollectUtil");
                break;
            case "com.meituan.msc.modules.api.location.MSCLocationLoaderCreator":
                map.put("msc_location_loader_creator", "com.meituan.msc.modules.api.location.MSCLocationLoader");
                break;
            case "com.meituan.android.common.aidata.lightblue.ILightBlue":
                map.put("light_blue", "com.meituan.android.common.aidata.lightblue.LightBlueImpl");
                break;
            // Two keys; asking for either one alone gives a one-entry map, and asking for none
            // gives both.
            case "com.meituan.android.paybase.moduleinterface.payment.Payer":
                map.put("unionflashpay", "com.meituan.android.finthirdpayadapter.payer.UPFlashPayer");
                map.put("upsepay", "com.meituan.android.finthirdpayadapter.payer.UPSEPayer");
                break;
            // The key names here, such as "doc_prefetch", "loading" and "ui", recur under
            // NeoPlugin and NeoBridge, each time mapped to a different class for that interface.
            case "com.meituan.android.neohybrid.protocol.config.BasePluginConfig":
                map.put("doc_prefetch", "com.meituan.android.neohybrid.app.base.config.DocPrefetchConfig");
                map.put("exception", "com.meituan.android.neohybrid.protocol.config.ExceptionConfig");
                map.put("knb", "com.meituan.android.neohybrid.kernel.webview.config.KNBConfig");
                map.put("loading", "com.meituan.android.neohybrid.protocol.config.LoadingConfig");
                map.put("nsf", "com.meituan.android.neohybrid.protocol.config.NSFConfig");
                map.put("recce", "com.meituan.android.neohybrid.protocol.config.RecceConfig");
                map.put("ui", "com.meituan.android.neohybrid.protocol.config.UIConfig");
                break;
            case "com.dianping.prenetwork.interceptors.IPrefetchResponseProcessor":
                map.put("qcsc", "com.meituan.qcs.c.android.network.interceptor.PrefetchResponseProcessor");
                break;
            case "com.meituan.android.mercury.msc.adaptor.core.IMSCPreDownloadResultListener":
                map.put("MSCPreDownloadResultListener", "com.meituan.msc.modules.update.MSCPreDownloadResultListener");
                break;
            case "com.meituan.android.mrn.component.pageview.IMRNPageViewProvider":
                map.put("mrn_page_view_knb_provider", "com.meituan.android.mrn.knb.KNBPageViewProvider");
                map.put("mrn_page_view_mrn_provider", "com.meituan.android.mrn.component.MRNPageViewProvider");
                break;
            // A key in one case never answers a lookup for another interface; lookups always start
            // from the interface name.
            case "com.meituan.metrics.ResourceWatermark":
                map.put("resource_watermark", "com.meituan.metrics.common.ResourceWatermarkImpl");
                break;
            // The largest case after IMsiApi. Key text is opaque to the lookup: "MRN.request" and
            // "mrn.getStorage" differ in case, and both forms occur in this one table.
            case "com.dianping.titans.js.jshandler.BaseJsHandler":
                map.put("MRN.callNativeModules", "com.meituan.android.mrn.knb.CallNativeModuleJsHandler");
                map.put("MRN.closePage", "com.meituan.android.mrn.module.jshandler.pageRouter.PageCloseJsHandler");
                map.put("MRN.currentSNTPTimeInterval", "com.meituan.android.mrn.module.jshandler.SNTPTimeJsHandler");
                map.put("MRN.getABStrategy", "com.meituan.android.mrn.module.jshandler.ABTestStrategyJsHandler");
                map.put("MRN.getBundleInfo", "com.meituan.android.mrn.module.jshandler.MRNInfoJsHandler");
                map.put("MRN.listContainers", "com.meituan.android.mrn.module.jshandler.pageRouter.ListContainersHandler");
                map.put("MRN.lxTrack", "com.meituan.android.mrn.module.jshandler.StatisticsJsHandler");
                map.put("MRN.mapi", "com.meituan.android.mrn.module.jshandler.MapiRequestJsHandler");
                map.put("MRN.openPage", "com.meituan.android.mrn.module.jshandler.pageRouter.OpenUrlWithResultCustomHandler");
                map.put("MRN.preLoadByPageURL", "com.meituan.android.mrn.module.jshandler.MRNDeepPreLoadJsHandler");
                map.put("MRN.registerHorn", "com.meituan.android.mrn.module.jshandler.RegisterHornJsHandler");
                map.put("MRN.request", "com.meituan.android.mrn.module.jshandler.RequestJSHandler");
                map.put("MRN.switchPage", "com.meituan.android.mrn.module.jshandler.pageRouter.SwitchPageJsHandler");
                map.put("MRN.toast", "com.meituan.android.mrn.module.jshandler.MRNToastJsHandler");
                map.put("arcamera.startCardScanner", "com.meituan.android.edfu.cardscanner.JsHandler.CardScanJsHandler");
                map.put("getAccessibilityStatus", "com.dianping.titans.js.jshandler.GetAccessibilityStatusJsHandler");
                map.put("getOfflineBundle", "com.dianping.titans.offline.bridge.GetOfflineBundleJsHandler");
                map.put("isInstalledApp", "com.dianping.titans.js.jshandler.IsInstalledAppJsHandler");
                // The dots in keys such as "eh.open" carry no hierarchy; nothing in this class
                // splits a key, so asking for "eh" finds nothing.
                map.put("eh.open", "com.sankuai.ehcore.bridge.knb.EnhanceOpenJsHandler");
                map.put("eh.show", "com.sankuai.ehcore.bridge.knb.EnhanceShowJsHandler");
                map.put("eh.showSkeleton", "com.sankuai.ehcore.bridge.knb.EnhanceShowSkeletonJsHandler");
                map.put("eh.trans", "com.sankuai.ehcore.bridge.knb.EnhanceTransJsHandler");
                map.put("eh.transComplete", "com.sankuai.ehcore.bridge.knb.EnhanceTransCompleteJsHandler");
                map.put("getContactList", "com.dianping.titans.js.jshandler.GetContactListJsHandler");
                map.put("startRecord", "com.dianping.titans.js.jshandler.record.StartRecordJsHandler");
                map.put("stopRecord", "com.dianping.titans.js.jshandler.record.StopRecordJsHandler");
                map.put("downloadImage", "com.dianping.titansadapter.js.DownloadImageJsHandler");
                map.put("playVoice", "com.dianping.titansadapter.js.PlayVoiceJsHandler");
                // "location.getLocationFingerprint" is a prefix of the next key, yet the exact
                // lookup keeps the two apart, mapping each to its own handler.
                map.put("location.getLocationFingerprint", "com.meituan.android.common.locate.util.LocationFingerprintJsHandler");
                map.put("location.getLocationFingerprintWithGzip", "com.meituan.android.common.locate.util.LocationFingerprintWithGzipJsHandler");
                map.put("map.preloadMap", "com.meituan.msi.lib.map.api.knb.MapPreloadJSHandler");
                map.put("meituan.bindQQ", "com.meituan.passport.oauthlogin.jsbridge.QQBindJSHandler");
                map.put("meituan.bindWechat", "com.meituan.passport.oauthlogin.jsbridge.WechatBindJSHandler");
                map.put("meituan.changeUserWithDeleUser", "com.meituan.passport.changeuser.DeleteUserJSHandler");
                map.put("meituan.changeUserWithGetList", "com.meituan.passport.changeuser.GetUserListJSHandler");
                map.put("meituan.changeUserWithLogin", "com.meituan.passport.changeuser.UserLoginJSHandler");
                map.put("meituan.getLoginAuthTicket", "com.meituan.passport.jsbridge.GetAuthTicketJSHandler");
                map.put("meituan.getUIConfig", "com.meituan.passport.jsbridge.UIConfigJSHandler");
                map.put("meituan.loginByQQ", "com.meituan.passport.oauthlogin.jsbridge.QQLoginJSHandler");
                map.put("meituan.loginByWechat", "com.meituan.passport.oauthlogin.jsbridge.WechatLoginJSHandler");
                map.put("meituan.otherLoginType", "com.meituan.passport.otherlogintype.OtherTypeLoginJsHandler");
                map.put("meituan.showChinaOperatorLoginDialog", "com.meituan.passport.onekeylogin.jsbridge.ShowOperatorLoginDialog");
                map.put("linkbetter.stepRecord", "com.meituan.android.linkbetter.analysis.bridge.StepRecordHandler");
                map.put("meituan.updateUserInfo", "com.meituan.passport.jsbridge.UpdateUserInfo");
                map.put("meituan.wechatUpdateAvatar", "com.meituan.passport.oauthlogin.jsbridge.WechatUpdateAvatarHandler");
                map.put("meituan.uploadPortrait", "com.meituan.passport.jsbridge.uploadportrait.UploadPortraitJSHandler");
                // These lower-case "mrn." keys sit beside the upper-case "MRN." keys above; a
                // caller has to use the exact spelling registered.
                map.put("mrn.clearStorage", "com.meituan.android.mrn.module.jshandler.storage.MRNClearStorageJsHandler");
                map.put("mrn.getStorage", "com.meituan.android.mrn.module.jshandler.storage.MRNGetStorageJsHandler");
                map.put("mrn.setStorage", "com.meituan.android.mrn.module.jshandler.storage.MRNSetStorageJsHandler");
                map.put("pike.aggAuthenticate", "com.dianping.sdk.pike.knb.AuthAggClientJsHandler");
                map.put("pike.initAggClient", "com.dianping.sdk.pike.knb.InitAggClientJsHandler");
                map.put("pike.joinAggClient", "com.dianping.sdk.pike.knb.JoinAggClientJsHandler");
                map.put("pike.leaveAggClient", "com.dianping.sdk.pike.knb.LeaveAggClientJsHandler");
                map.put("pike.releaseAggClient", "com.dianping.sdk.pike.knb.ReleaseAggClientJsHandler");
                map.put("pike.sendAggMessage", "com.dianping.sdk.pike.knb.SendAggMessageJsHandler");
                map.put("privacy.getHistories", "com.meituan.android.privacy.histories.PrivacyHistoriesJsHandler");
                map.put("syncLog", "com.dianping.titans.js.jshandler.SyncLogJsHandler");
                map.put("qcsc.addCalendarEvent", "com.meituan.android.qcsc.business.common.knbextend.KNBCalendarAddJsHandler");
                map.put("qcsc.queryCalendarEvent", "com.meituan.android.qcsc.business.common.knbextend.KNBCalendarQueryJsHandler");
                map.put("qcsc.removeCalendarEvent", "com.meituan.android.qcsc.business.common.knbextend.KNBCalendarRemoveJsHandler");
                map.put("unregisterServiceWorker", "com.dianping.titans.offline.bridge.UnregisterServiceWorkerJsHandler");
                map.put("uuid.getoaid", "com.meituan.android.common.unionid.oneid.OaidJsHandler");
                map.put("yoda.getSensorData", "com.meituan.android.yoda.bridge.knb.GetSensorDataJsHandler");
                map.put("yoda.resizeDialogVerifySize", "com.meituan.android.yoda.bridge.knb.PopWindowResizeJsHandler");
                map.put("yoda.startPickSensorData", "com.meituan.android.yoda.bridge.knb.StartPickSensorDataJsHandler");
                map.put("yoda.stopPickSensorData", "com.meituan.android.yoda.bridge.knb.StopPickSensorDataJsHandler");
                map.put("yoda.useMobileNetRequest", "com.meituan.android.yoda.bridge.knb.UseMobileNetRequestJsHandler");
                map.put("yoda.yodaInfo", "com.meituan.android.yoda.bridge.knb.YodaInfoJsHandler");
                break;
            case "com.meituan.passport.standard.IMTInterceptorProvider":
                map.put("passport.mt.interceptor", "com.meituan.passport.standard.InterceptorProviderImpl");
                break;
            // A two-key interface; with no serviceKey, loadServices creates both classes.
            case "com.meituan.android.mrn.config.IMRNConfigProvider":
                map.put("rnstastics", "com.meituan.android.common.mrn.analytics.library.RNStasticsConfigProvider");
                map.put("qcsc", "com.sankuai.rn.qcsc.QcscMRNConfigProvider");
                break;
            case "com.meituan.android.mrn.config.AppEnvInfo":
                map.put("qcsc", "com.sankuai.rn.qcsc.QcscAppEnvInfo");
                break;
            // "net" is also a key under FFPProvider, mapped there to FFPProviderNetImpl; the
            // interface name decides which class "net" means.
            case "com.meituan.metrics.AbsNetReportProvider":
                map.put("net", "com.meituan.metrics.traffic.report.NetReportProviderImpl");
                break;
            case "com.meituan.android.neohybrid.neo.bridge.handler.NeoBridgeCustomizeInterface":
                map.put("pay_getBiometricsInfo", "com.meituan.android.pay.bridge.GetBiometricParamsBridge");
                map.put("pay_hybridMtpCashierTransferProcess", "com.meituan.android.pay.bridge.HybridMeituanPayBridge");
                map.put("pay_notifyHybridProcessResult", "com.meituan.android.hybridcashier.bridge.result.NotifyHybridProcessResultHandler");
                map.put("pay_syncCashierSessionInfo", "com.meituan.android.hybridcashier.bridge.SyncCashierSessionInfoHandler");
                map.put("pay_verifyBiometricInfo", "com.meituan.android.pay.bridge.VerifyBiometricInfoBridge");
                map.put("signPay_closePage", "com.meituan.android.pay.bridge.SignPayClosePageBridge");
                map.put("signPay_modal", "com.meituan.android.pay.bridge.SignPayModalBridge");
                map.put("signPay_signPayResult", "com.meituan.android.pay.bridge.SignPayResultBridge");
                break;
            case "com.sankuai.meituan.skyeye.library.core.ISkyeyeMonitor":
                map.put("skyeye", "com.sankuai.meituan.skyeye.library.core.SkyeyeMonitorImpl");
                break;
            case "com.meituan.android.payrouter.adapter.PayRouterAdapterInterface":
                map.put("router_adapter_type_hybrid_sign_pay_knb", "com.meituan.android.pay.signpay.KNBSignPayRouterAdapter");
                map.put("router_adapter_type_hybrid_sign_pay_neo", "com.meituan.android.pay.signpay.NeoSignPayRouterAdapter");
                map.put("router_adapter_type_native_sign_pay", "com.meituan.android.pay.signpay.NativeSignPayRouterAdapter");
                map.put("router_adapter_type_pay_result", "com.meituan.android.paycommon.lib.resultpage.PayResultRouterAdapter");
                break;
            case "com.meituan.android.cashier.process.CashierProcess":
                map.put("oneclickpay", "com.meituan.android.cashier.oneclick.OneClickCashierProcess");
                break;
            case "com.meituan.msc.modules.page.render.IRendererCreator":
                map.put("mp-native", "com.meituan.msc.render.rn.MPRendererCreator");
                break;
            case "com.meituan.android.mrn.shell.MRNReactPackageInterface":
                map.put("favorite", "com.meituan.android.pt.mtsuggestion.mrn.FavoriteReactPackage");
                map.put("mrnbox", "com.meituan.android.mrn.component.boxview.MRNBoxPackage");
                break;
            case "com.dianping.ELinkToLog.InsertParams.IInsertParams":
                map.put("insertRegionIdParams", "com.dianping.ELinkToLog.InsertParams.InsertRegionIdParams");
                break;
            // "kernel" appears again under ColorInterval$ColorIntervalManager with
            // ColorIntervalManagerImpl, another key reused across interfaces.
            case "com.sankuai.meituan.kernel.net.INetFactory":
                map.put("kernel", "com.sankuai.meituan.kernel.net.impl.INetFactoryImpl");
                break;
            // "hybrid_cashier" and "hybridcashier" differ only by the underscore and map to
            // different classes, HybridCashierAPI and HybridCashierInit, so callers must pass the
            // exact key.
            case "com.meituan.android.paycommon.lib.IInitSDK":
                map.put("Payment_service_init", "com.meituan.android.cashier.preorder.PaymentServiceInit");
                map.put("cashier", "com.meituan.android.cashier.common.CashierInit");
                map.put("hybridPrePosedMTCashier", "com.meituan.android.cashier.mtpay.HybridPrePosedMTCashierInit");
                map.put("hybrid_cashier", "com.meituan.android.hybridcashier.HybridCashierAPI");
                map.put("hybridcashier", "com.meituan.android.cashier.hybridwrapper.HybridCashierInit");
                map.put("meituan_pay", "com.meituan.android.pay.init.MeituanPayInit");
                map.put("one_click", "com.meituan.android.cashier.oneclick.hybrid.OneClickInit");
                map.put("standardCashier", "com.meituan.android.cashier.StandardCashierInit");
                break;
            case "com.meituan.metrics.CIPCacheProtocol":
                map.put("metrics_horn_cache_protocol", "com.meituan.CIPCacheProtocolImpl");
                break;
            case "com.meituan.android.payrouter.decision.RouterDecisionInterface":
                map.put("router_common_decision_type", "com.meituan.android.payrouter.decision.common.CommonDecisionModule");
                map.put("router_default_decision_type", "com.meituan.android.payrouter.decision.DefaultDecisionModule");
                map.put("router_result_decision_type", "com.meituan.android.paycommon.lib.resultpage.ResultDecisionModule");
                break;
            // Three keys; whole-interface lookups create all three, while keyed lookups create at
            // most one.
            case "com.meituan.android.mrn.IMRNPackageBuilder":
                map.put("payment", "com.meituan.android.cashier.preorder.mrn.PaymentPackageBuilder");
                map.put("prenetwork-module", "com.dianping.prenetwork.module.PrefetchPackageBuilder");
                map.put("sakbus", "com.meituan.android.sakbus.mrn.BusPackageBuilder");
                break;
            case "com.meituan.msc.common.lib.preload.IMSCPreloadBiz":
                map.put("mscPreloadBiz", "com.meituan.msc.modules.preload.MSCPreloadBizImpl");
                break;
            case "com.meituan.android.recce.ReccePlugin":
                map.put("PayPlugin", "com.meituan.android.recce.pay.ReccePayPlugin");
                map.put("RecceBridgePlugin", "com.meituan.android.recce.common.bridge.RecceBridgePlugin");
                map.put("RecceOfflinePlugin", "com.meituan.android.recce.offline.RecceOfflinePlugin");
                map.put("RecceSoPlugin", "com.meituan.android.recce.so.RecceSoPlugin");
                map.put("RecceStatisticsPlugin", "com.meituan.android.recce.statistics.RecceStatisticsPlugin");
                map.put("StatisticsPlugin", "com.meituan.android.recce.reporter.StatisticsPlugin");
                break;
            case "com.meituan.msi.component.IMsiComponent":
                map.put("MSICanvas", "com.meituan.msi.api.component.canvas.MsiNativeCanvas");
                map.put("MSIInput", "com.meituan.msi.api.component.input.Input");
                map.put("MSIMap", "com.meituan.msi.lib.map.api.MscNativeMapDelegate");
                map.put("MSINativeRenderRecommendView", "com.meituan.android.pt.mtsuggestion.msi.relatedsuggestion.NativeRenderRecommendView");
                map.put("MSITextArea", "com.meituan.msi.api.component.textaera.TextArea");
                map.put("msi_component_progress", "com.meituan.msc.mmpviews.msiviews.progress.Progress");
                map.put("msi_component_slider", "com.meituan.msc.mmpviews.msiviews.slider.MSISlider");
                break;
            // "doc_prefetch" is the only key here and also occurs under BasePluginConfig,
            // NeoPlugin and NeoBridge with other classes.
            case "com.meituan.android.neohybrid.protocol.helper.DocPrefetchHelper":
                map.put("doc_prefetch", "com.meituan.android.neohybrid.app.base.helper.DocPrefetchHelperImpl");
                break;
            case "com.meituan.android.paybase.moduleinterface.payment.UPPayAPI":
                map.put("UPPayHandle", "com.meituan.android.finthirdpayadapter.payer.UPPayHandle");
                break;
            case "com.sankuai.meituan.common.net.request.IRequestListener":
                map.put("mt_common_net_request_listener_service", "com.sankuai.meituan.kernel.net.controller.impl.RequestListenerImpl");
                break;
            case "com.meituan.android.payrouter.remake.modules.decision.DecisionTemplate":
                map.put("finance_cashier", "com.meituan.android.cashier.newrouter.remake.CashierDecision");
                break;
            case "com.meituan.msc.lib.interfaces.IMSCPageRouteListener":
                map.put("msc_page_route_listener", "com.meituan.metrics.lifecycle.MSCPageRouteManager");
                break;
            // The case string uses "$" because Class.getName() gives a nested interface's binary
            // name as Outer$Inner; a dotted spelling would never match getServiceEntries' lookup.
            case "com.sankuai.meituan.retrofit2.ext.ColorInterval$ColorIntervalManager":
                map.put("kernel", "com.sankuai.meituan.kernel.net.impl.ColorIntervalManagerImpl");
                break;
            case "com.meituan.passport.api.IPassportProvider":
                map.put("passport.status.debug", "com.meituan.passport.moduleinterface.PassportProviderImpl");
                break;
            // Keys such as "setTitle", "setTitleBar" and "setTitleBarAction" share prefixes but
            // resolve independently because each lookup needs the exact key.
            case "com.sankuai.titans.protocol.jsbridge.AbsJsHandler":
                map.put("addTitleBarElement", "com.sankuai.titans.jsbridges.base.uiextensions.AddTitleBarElementJsHandler");
                map.put("basic.webview.setHtmlTitle", "com.sankuai.titans.jsbridges.base.uiextensions.SetHtmlTitleJsHandler");
                map.put("checkVersion", "com.sankuai.titans.jsbridges.base.knb.CheckVersionJsHandler");
                map.put("closeWindow", "com.sankuai.titans.jsbridges.base.Interactions.CloseWindowJsHandler");
                map.put("dismissLoadingView", "com.sankuai.titans.jsbridges.base.uiextensions.DismissLoadingViewJsHandler");
                map.put("getPageState", "com.sankuai.titans.jsbridges.base.uiextensions.GetPageStateJsHandler");
                map.put("getSafeArea", "com.sankuai.titans.jsbridges.base.device.GetSafeAreaJsHandler");
                map.put("handleBackPressed", "com.sankuai.titans.jsbridges.base.uiextensions.HandleBackPressedJsHandler");
                map.put("postMessage", "com.sankuai.titans.jsbridges.base.knb.PostMessageJsHandler");
                map.put("publish", "com.sankuai.titans.jsbridges.base.Interactions.PublishJsHandler");
                map.put("ready", "com.sankuai.titans.jsbridges.base.Interactions.ReadyJsHandler");
                map.put("removeTitleBarElement", "com.sankuai.titans.jsbridges.base.uiextensions.RemoveTitleBarElementJsHandler");
                map.put("replaceTitleBarElement", "com.sankuai.titans.jsbridges.base.uiextensions.ReplaceTitleBarElementJsHandler");
                map.put("resetTitleBar", "com.sankuai.titans.jsbridges.base.uiextensions.ResetTitleBarJsHandler");
                map.put("setBackgroundColor", "com.sankuai.titans.jsbridges.base.uiextensions.SetBackgroundColorJsHandler");
                map.put("setImageTitle", "com.sankuai.titans.jsbridges.base.uiextensions.SetImageTitleJsHandler");
                map.put("setLLButton", "com.sankuai.titans.jsbridges.base.uiextensions.SetLLButtonJsHandler");
                map.put("setLRButton", "com.sankuai.titans.jsbridges.base.uiextensions.SetLRButtonJsHandler");
                map.put("setNavigationBar", "com.sankuai.titans.jsbridges.base.uiextensions.SetNavigationBarJsHandler");
                map.put("setNavigationBarHidden", "com.sankuai.titans.jsbridges.base.uiextensions.SetNavigationBarHiddenJsHandler");
                map.put("setRLButton", "com.sankuai.titans.jsbridges.base.uiextensions.SetRLButtonJsHandler");
                map.put("setRRButton", "com.sankuai.titans.jsbridges.base.uiextensions.SetRRButtonJsHandler");
                map.put("setSearchBar", "com.sankuai.titans.jsbridges.base.uiextensions.SetSearchBarJsHandler");
                map.put("setStatusBarStyle", "com.sankuai.titans.jsbridges.base.uiextensions.SetStatusBarStyleJsHandler");
                map.put("setTitle", "com.sankuai.titans.jsbridges.base.uiextensions.SetTitleJsHandler");
                map.put("setTitleBar", "com.sankuai.titans.jsbridges.base.uiextensions.SetTitleBarJsHandler");
                map.put("setTitleBarAction", "com.sankuai.titans.jsbridges.base.uiextensions.SetTitleBarActionJsHandler");
                map.put("subscribe", "com.sankuai.titans.jsbridges.base.Interactions.SubscribeJsHandler");
                map.put("unsubscribe", "com.sankuai.titans.jsbridges.base.Interactions.UnsubscribeJsHandler");
                break;
            case "com.meituan.passport.api.ReportExChangeLoginProvider":
                map.put("passport.exchange.report", "com.meituan.passport.moduleinterface.ReportExChangeLoginImpl");
                break;
            case "com.meituan.passport.api.OperatorLoginDialogProvider":
                map.put("passport.operatorlogin.dialog", "com.meituan.passport.onekeylogin.moduleinterface.OperatorLoginDialogProviderImpl");
                break;
            case "com.meituan.android.neohybrid.protocol.plugin.NeoPlugin":
                map.put("doc_prefetch", "com.meituan.android.neohybrid.app.base.plugin.DocPrefetchPlugin");
                map.put("exception", "com.meituan.android.neohybrid.app.base.plugin.ExceptionPlugin");
                map.put("knb", "com.meituan.android.neohybrid.kernel.webview.plugin.KNBPlugin");
                map.put("loading", "com.meituan.android.neohybrid.app.base.plugin.command.LoadingPlugin");
                map.put("nsf", "com.meituan.android.neohybrid.app.base.plugin.command.NSFPlugin");
                map.put("recce", "com.meituan.android.neohybrid.kernel.recce.ReccePlugin");
                map.put("statistic", "com.meituan.android.neohybrid.app.base.plugin.command.StatisticPlugin");
                map.put("ui", "com.meituan.android.neohybrid.app.base.plugin.command.UIPlugin");
                break;
            // Twelve keys; "network", "toast" and "lx" also appear under IMsiApi with other
            // classes.
            case "com.meituan.android.neohybrid.protocol.bridge.NeoBridge":
                map.put("decrypt", "com.meituan.android.neohybrid.app.base.bridge.command.DecryptBridgeCommand");
                map.put("doc_prefetch", "com.meituan.android.neohybrid.app.base.bridge.DocPrefetchBridge");
                map.put("encrypt", "com.meituan.android.neohybrid.app.base.bridge.command.EncryptBridgeCommand");
                map.put("loading", "com.meituan.android.neohybrid.app.base.bridge.command.LoadingBridgeCommand");
                map.put("lx", "com.meituan.android.neohybrid.app.base.bridge.command.LxBridgeCommand");
                map.put("network", "com.meituan.android.neohybrid.app.base.bridge.command.NetworkBridgeCommand");
                map.put("nsf", "com.meituan.android.neohybrid.app.base.bridge.command.NSFBridgeCommand");
                map.put("openHiddenWebView", "com.meituan.android.neohybrid.app.base.bridge.command.OpenHiddenWebViewBridgeCommand");
                map.put("openPage", "com.meituan.android.neohybrid.app.base.bridge.command.OpenPageBridgeCommand");
                map.put("raptor", "com.meituan.android.neohybrid.app.base.bridge.command.RaptorBridgeCommand");
                map.put("toast", "com.meituan.android.neohybrid.app.base.bridge.command.ToastBridgeCommand");
                map.put("ui", "com.meituan.android.neohybrid.app.base.bridge.command.UIBridgeCommand");
                break;
            case "com.meituan.metrics.JSRuntimeInfoProvider":
                map.put("MRNJSRuntimeInfoProvider", "com.meituan.android.mrn.module.jshandler.MRNJSRuntimeInfoProvider");
                map.put("MSCJSRuntimeInfoProvider", "com.meituan.msc.modules.service.MSCJSRuntimeInfoProvider");
                break;
            case "com.meituan.android.payrouter.decision.common.CommonDecideDataInterface":
                map.put("router_decision_data_sign_pay", "com.meituan.android.pay.signpay.SignPayRouterDecisionDataModule");
                break;
            case "com.meituan.metrics.FFPProvider":
                map.put("net", "com.meituan.metrics.traffic.report.FFPProviderNetImpl");
                break;
            case "com.meituan.msi.module.ApiModule":
                map.put("OnAppStatusChangeEvent", "com.meituan.msi.module.OnAppStatusChangeEvent");
                map.put("OnMsiNewNetworkChangedEvent", "com.meituan.msi.module.OnNetworkChangedEvent");
                map.put("onAudioVolumeStatusChangeEvent", "com.meituan.msi.module.OnAudioVolumeStatusChangeEvent");
                map.put("onScreenCapture", "com.meituan.msi.module.OnScreenCaptureEvent");
                map.put("onUserLoginStatusChange", "com.meituan.msi.user.OnUserLoginStatusChangeEvent");
                map.put("onWindowChanged", "com.meituan.msi.module.OnWindowInfoChangedEvent");
                break;
            case "com.meituan.metrics.MetricsChangeRelease":
                map.put("metrics_change_release", "com.meituan.MetricsChangeReleaseImpl");
                break;
            case "com.meituan.android.mrn.base.service.IMrnService":
                map.put("mrn.babel.report", "com.meituan.android.mrn.services.MrnBabelReportService");
                break;
            // A single entry whose key "loading" recurs under several other interfaces with
            // different classes.
            case "com.meituan.android.neohybrid.protocol.helper.NeoHelper":
                map.put("loading", "com.meituan.android.neohybrid.feature.helper.LoadingHelperImpl");
                break;
            case "com.meituan.passport.interfaces.OperatorProvider":
                map.put("passport.operatorlogin", "com.meituan.passport.onekeylogin.moduleinterface.OperatorModuleInterface");
                break;
            case "com.meituan.android.cipstorage.CIPSBusinessCleaner":
                map.put("aidata", "com.meituan.android.common.aidata.data.AIDataStorageCleaner");
                map.put("container", "com.meituan.android.mrn.monitor.MRNCIPSBusinessCleaner");
                map.put("logan", "com.dianping.networklog.LoganCIPSBusinessCleaner");
                break;
            // PayComponentProtocolImpl is registered both here under "GetRequestInfo" and under
            // PreloadAsync; each interface lists it with its own key.
            case "com.meituan.android.pay.protocol.cashier.component.GetRequestInfo":
                map.put("GetRequestInfo", "com.meituan.android.cashier.component.PayComponentProtocolImpl");
                break;
            case "com.sankuai.meituan.ipredownload.IPreDownloadDDD":
                map.put("ddd", "com.meituan.met.mercury.load.preload.DDLoaderPreload");
                break;
            case "com.meituan.msc.modules.manager.IMSCLibraryInterface":
                map.put("IMSCLibraryInterface", "com.meituan.msc.core.IMSCLibraryInterfaceImpl");
                break;
            case "com.meituan.android.neohybrid.framework.compat.MTAppAdapter":
                map.put("mt_app_adapter", "com.meituan.android.neohybrid.app.base.app.MTAppAdapterImpl");
                break;
            // Three keys; the same class names never appear under the other interfaces in this
            // switch, only some of the keys do.
            case "com.sankuai.meituan.ipredownload.IPreDownload":
                map.put("mrn", "com.meituan.android.mrn.update.MRNPreDownload");
                map.put("msc", "com.meituan.android.mercury.msc.adaptor.core.MSCAdaptorPreload");
                map.put("titansx", "com.dianping.titans.offline.predownload.OfflinePreDownload");
                break;
            case "com.dianping.mapi.msi.IMapiServiceProvider":
                map.put("common_mapi_service_provider", "com.sankuai.network.MTMapiServiceProviderImpl");
                break;
            case "com.meituan.msi.api.preload.IContainerPreloadBizProvider":
                map.put("msc", "com.meituan.msc.modules.api.msi.preload.MscPreloadProvider");
                break;
            case "com.meituan.android.neohybrid.protocol.kernel.WebCompat":
                map.put("recce", "com.meituan.android.neohybrid.kernel.recce.RecceWebCompatImpl");
                map.put("webview", "com.meituan.android.neohybrid.kernel.webview.KNBWebCompatImpl");
                break;
            // The key text and the class name need not match: "pay.selectBank" maps to
            // ICashierJSHandler and "pay.transferPopUpParams" to HybridCouponDialogJsHandler, so
            // only this table says which class a key means.
            case "com.meituan.android.paybase.moduleinterface.FinanceJsHandler":
                map.put("pay.bannerShow", "com.meituan.android.hybridcashier.bridge.CreditBannerShowJSHandler");
                map.put("pay.callMeituanPay", "com.meituan.android.pay.jshandler.OpenPayActivityJsHandler");
                map.put("pay.callThirdPay", "com.meituan.android.cashier.bridge.CallThirdPayJsHandler");
                map.put("pay.cashierAudioPlayer", "com.meituan.android.pay.common.bridge.CashierAudioPlayerJSHandler");
                map.put("pay.cashierAvailable", "com.meituan.android.cashier.common.CashierAvailableJsHandler");
                map.put("pay.cashierRepeatCount", "com.meituan.android.cashier.bridge.CashierRepeatCountJSHandler");
                map.put("pay.cashierSnapShot", "com.meituan.android.paycommon.lib.webview.jshandler.CashierScreenSnapShotJsHandler");
                map.put("pay.enterCertificateProcess", "com.meituan.android.pay.jshandler.CFCAJSHandler");
                map.put("pay.getMeituanPayParams", "com.meituan.android.pay.jshandler.GetMeituanPayParamsJSHandler");
                map.put("pay.getPayCommonParam", "com.meituan.android.pay.jshandler.GetPayCommonParamJSHandler");
                map.put("pay.getUpsePayType", "com.meituan.android.cashier.bridge.GetUpsePayTypeJsHandler");
                map.put("pay.hybridBusinessInvocation", "com.meituan.android.pay.common.bridge.HybridBusinessInvocationJSHandler");
                map.put("pay.hybridMeituanPay", "com.meituan.android.pay.jshandler.HybridSignPayJSHandler");
                map.put("pay.hybridMtpCashierTransferProcess", "com.meituan.android.pay.jshandler.HybridMeituanPayJSHandler");
                map.put("pay.hybridObtainInitParams", "com.meituan.android.pay.common.bridge.HybridObtainInitParamsJSHandler");
                map.put("pay.hybridRenderSuccess", "com.meituan.android.pay.common.bridge.HybridRenderSuccessJSHandler");
                map.put("pay.hybridResultCallback", "com.meituan.android.pay.common.bridge.HybridResultCallbackJSHandler");
                map.put("pay.identifyIdCard", "com.meituan.android.identifycardrecognizer.jshandler.IdCardOcrJSHandler");
                map.put("pay.identifyIdCardProcess", "com.meituan.android.identifycardrecognizer.jshandler.IdCardOcrProcessJSHandler");
                map.put("pay.nfcIdentify", "com.meituan.android.identifycardrecognizer.jshandler.NFCIdentifyJSHandler");
                map.put("pay.notifyBusinessLoadResult", "com.meituan.android.pay.common.bridge.NotifyBusinessLoadResultJSHandler");
                map.put("pay.notifyHybridProcessResult", "com.meituan.android.hybridcashier.bridge.result.NotifyHybridProcessResultJSHandler");
                map.put("pay.openAlipayNoPassword", "com.meituan.android.paymentchannel.bridge.OpenAlipayNoPassword");
                map.put("pay.openHalfPage", "com.meituan.android.paycommon.lib.webview.jshandler.OpenHalfPageJsHandler");
                map.put("pay.openOneClickPay", "com.meituan.android.cashier.oneclick.jshandler.OpenOneClickPayJsHandler");
                map.put("pay.openScanBankCardCamera", "com.meituan.android.ocr.OpenCameraJsHandler");
                map.put("pay.openWeixinNoPassword", "com.meituan.android.paymentchannel.bridge.OpenWechatNoPswJsHandler");
                map.put("pay.openWeixinScorePay", "com.meituan.android.paymentchannel.bridge.OpenWeixinScorePay");
                map.put("pay.screenshotControl", "com.meituan.android.paycommon.lib.webview.jshandler.ScreenshotControlJsHandler");
                map.put("pay.selectBank", "com.meituan.android.cashier.bridge.icashier.ICashierJSHandler");
                map.put("pay.setMeituanPayResult", "com.meituan.android.pay.jshandler.SetMeituanPayResultJSHandler");
                map.put("pay.showCouponDialog", "com.meituan.android.pay.jshandler.CouponDialogJsHandler");
                map.put("pay.startCashierProcess", "com.meituan.android.cashier.process.CashierProcessJSHandler");
                map.put("pay.startCertificate", "com.meituan.android.identifycardrecognizer.jshandler.StartCertificateJSHandler");
                map.put("pay.startOtherVerify", "com.meituan.android.pay.common.bridge.StartOtherVerifyJSHandler");
                map.put("pay.syncCashierSessionInfo", "com.meituan.android.hybridcashier.bridge.SyncCashierSessionInfoJSHandler");
                map.put("pay.transferPopUpParams", "com.meituan.android.paycommon.lib.webview.jshandler.HybridCouponDialogJsHandler");
                map.put("pay.verifyBiometricInfo", "com.meituan.android.pay.jshandler.BiologicalValidationJSHandler");
                break;
            // The largest case. Classes with the same simple name can sit under different keys:
            // "chooseLocation_default_impl" and "msi_ChooseLocationApi" both name a
            // ChooseLocationApi, from different packages, and the full class name is what gets
            // instantiated.
            case "com.meituan.msi.api.IMsiApi":
                map.put("AppAuthorizeSettingMsi", "com.meituan.msi.api.systeminfo.AppAuthorizeSetting");
                map.put("CipherApi", "com.meituan.msi.api.cipher.CipherApi");
                map.put("CreateBarcodeApi", "com.meituan.msi.api.image.createbarcode.CreateBarcodeApi");
                map.put("DiskInfoApi", "com.meituan.msi.api.system.DiskInfoApi");
                map.put("FileHashMsiDefault", "com.meituan.msi.api.file.FileHash");
                map.put("FileSystemManager", "com.meituan.msi.api.file.FileApi");
                map.put("IClearAppAllStorage", "com.meituan.msi.addapter.storage.IClearAppAllStorage");
                map.put("IFileApiInterface", "com.meituan.msi.api.file.IFileApi");
                map.put("IGetDiskInfo", "com.meituan.msi.api.diskinfo.IGetDiskInfo");
                map.put("IJumpToLauncher", "com.meituan.msi.api.jumptolauncher.IJumpToLauncher");
                map.put("IMSIFingerprintInterface", "com.meituan.msi.addapter.fingerprint.IMSIFingerprint");
                map.put("IMSIModal", "com.meituan.msi.api.dialog.IModalApi");
                map.put("IMsiABTestInterface", "com.meituan.msi.api.abtest.IMsiABTest");
                map.put("IMsiAddressInfoInterface", "com.meituan.msi.addapter.cityinfo.IMsiAddressInfo");
                map.put("IMsiCheckHostInterface", "com.meituan.msi.addapter.update.IMsiCheckHost");
                map.put("IMsiChooseAddressInterface", "com.meituan.msi.api.address.IMsiChooseAddress");
                map.put("IMsiChooseInvoiceTitleInterface", "com.meituan.msi.addapter.invoicetitle.IMsiChooseInvoiceTitle");
                map.put("IMsiGetCityInfoInterface", "com.meituan.msi.addapter.cityinfo.IMsiGetCityInfo");
                map.put("IMsiGetCityInfoSyncInterface", "com.meituan.msi.addapter.cityinfo.IMsiGetCityInfoSync");
                map.put("IMsiGetSelectedCityInfoInterface", "com.meituan.msi.addapter.cityinfo.IMsiGetSelectedCityInfo");
                map.put("IMsiGetWXAuthInfoInterface", "com.meituan.msi.adapter.wxauthinfo.IMsiGetWXAuthInfo");
                map.put("IMsiJumptolinkInterface", "com.meituan.msi.api.router.IJumpToLink");
                map.put("IMsiLocationApiInterface", "com.meituan.msi.api.location.IMsiLocationApi");
                map.put("IMsiMtLoginInterface", "com.meituan.msi.adapter.mtlogin.IMsiMtLogin");
                map.put("IMsiOpenLinkApi", "com.meituan.msi.api.schema.IOpenLinkApi");
                map.put("IMsiOpenLocationInterface", "com.meituan.msi.addapter.location.IMsiOpenLocation");
                map.put("IMsiOpenPOILocationInterface", "com.meituan.msi.addapter.poilocation.IMsiOpenPOILocation");
                map.put("IMsiPaymentCommissionInterface", "com.meituan.msi.addapter.payment.IMsiPaymentCommissionInterface");
                map.put("IMsiRequestPaymentInterface", "com.meituan.msi.addapter.payment.IMsiRequestPaymentInterface");
                map.put("IMsiScanCode", "com.meituan.msi.api.scancode.IMsiScanCode");
                map.put("IMsiScanImage", "com.meituan.msi.api.scanimage.IMsiScanImage");
                map.put("IMsiStartLocationUpdateInterface", "com.meituan.msi.api.location.IMsiStartLocationUpdate");
                map.put("IMsiUpdateHostInterface", "com.meituan.msi.addapter.update.IMsiUpdateHost");
                map.put("IRecordApi", "com.meituan.msi.api.record.IRecordApi");
                map.put("IShare", "com.meituan.msi.addapter.share.IShare");
                map.put("MSIWebRenderRecommendView", "com.meituan.android.pt.mtsuggestion.msi.relatedsuggestion.WebRenderRecommendView");
                map.put("MsiPreloadBizApi", "com.meituan.msi.api.preload.PreloadBizApi");
                map.put("MsiPrivateApi", "com.meituan.msi.api.msiprivate.MsiFeConfigApi");
                map.put("OpenDocumentApi", "com.meituan.msi.api.file.OpenDocumentApi");
                map.put("PageResult", "com.meituan.msi.api.result.PageResultApi");
                map.put("PathConvertApi", "com.meituan.msi.api.convert.PathConvertApi");
                map.put("Record", "com.meituan.msi.api.record.RecordApi");
                map.put("SendCatLogApi", "com.meituan.msi.api.report.SendCatLogApi");
                map.put("StorageOverrideApi", "com.meituan.msi.api.storage.StorageOverrideApi");
                map.put("abTest", "com.meituan.msi.api.abtest.IABTest");
                map.put("accelerometer", "com.meituan.msi.api.accelerometer.AccelerometerApi");
                map.put("accessibility", "com.meituan.msi.api.accessibility.AccessibilityApi");
                map.put("actionsheet", "com.meituan.msi.api.dialog.ActionSheetApi");
                map.put("addPhoneContact", "com.meituan.msi.api.contact.AddPhoneContactApi");
                map.put("addPinShortcutApi", "com.meituan.msi.api.shortcut.ShortcutApi");
                map.put("address", "com.meituan.msi.api.address.ChooseAddress");
                map.put("aggPike_msi", "com.meituan.msi.pike.aggPike.AggPikeApi");
                map.put("alita", "com.meituan.msi.api.Alita.AlitaApi");
                map.put("audio", "com.meituan.msi.api.audio.AudioApi");
                map.put("audioDevice", "com.meituan.msi.api.audio.AudioDeviceChangeApi");
                map.put("authorize", "com.meituan.msi.api.authorize.AuthorizeApi");
                map.put("batterOptimizations", "com.meituan.msi.api.batteryinfo.BatteryOptimizationsApi");
                map.put("batteryinfo", "com.meituan.msi.api.batteryinfo.GetBatteryInfoApi");
                map.put("blue", "com.meituan.android.common.aidata.msi.BlueMsiModule");
                map.put("blue_msi_api", "com.meituan.android.common.aidata.msi.BlueMsiApi");
                map.put("bluetooth", "com.meituan.msi.blelib.bluetooth.BluetoothApi");
                map.put("calendar", "com.meituan.msi.api.calendar.CalendarApi");
                map.put("canIUse", "com.meituan.msi.api.caniuse.CanIUseApi");
                map.put("cityInfo", "com.meituan.msi.api.cityinfo.GetCityInfo");
                map.put("captureScreen", "com.meituan.msi.api.capturescreen.CaptureScreenApi");
                map.put("chooseContact", "com.meituan.msi.api.contact.ChooseContactApi");
                // This ChooseLocationApi is the one in the api.location package; the one under
                // "msi_ChooseLocationApi" further down is a different class.
                map.put("chooseLocation_default_impl", "com.meituan.msi.api.location.ChooseLocationApi");
                map.put("clipboard", "com.meituan.msi.api.clipboard.ClipboardApi");
                map.put("compass", "com.meituan.msi.api.compass.CompassApi");
                map.put("component_canvas", "com.meituan.msi.api.component.canvas.MsiCanvasViewApi");
                map.put("component_recommend_bridge", "com.meituan.android.pt.mtsuggestion.msi.relatedsuggestion.RecommendViewApi");
                map.put("customSampling", "com.meituan.msi.api.report.CustomSamplingApi");
                map.put("devicemotion", "com.meituan.msi.api.devicemotion.DeviceMotionApi");
                map.put("download_new", "com.sankuai.meituan.kernel.net.msi.DownloadApi");
                map.put("fingerprintData", "com.meituan.msi.api.fingerprint.DeviceFingerprintDataApi");
                map.put("globalPike_msi", "com.meituan.msi.pike.globalPike.GlobalPikeApi");
                map.put("gyroscope", "com.meituan.msi.api.gyroscope.GyroscopeApi");
                map.put("headSet", "com.meituan.msi.api.audio.HeadsetApi");
                map.put("hornApi", "com.meituan.msi.api.horn.HornApi");
                map.put("image", "com.meituan.msi.api.image.ImageApi");
                map.put("isAppsInstalled", "com.meituan.msi.api.appsinstalled.IsAppsInstalledApi");
                map.put("jumptolink", "com.meituan.msi.api.router.RouterApi");
                map.put("loadFontFace", "com.meituan.msi.api.font.FontApi");
                map.put("location", "com.meituan.msi.api.location.LocationApi");
                map.put("logan", "com.meituan.msi.api.Logan.LoganAPI");
                map.put("lx", "com.meituan.lx.MsiLx");
                map.put("mapComponent", "com.meituan.msi.lib.map.api.BaseMapApi");
                map.put("mapi_base_biz_adaptor", "com.dianping.mapi.msi.MsiMapiSendRequest");
                map.put("media", "com.meituan.msi.api.video.MediaAPI");
                // "modal" is also the key for LoadingModalDialog under LoadingDialog; here it maps
                // to ModalApi.
                map.put("modal", "com.meituan.msi.api.dialog.ModalApi");
                map.put("mrn_msi_preDownload", "com.meituan.android.mrn.module.msi.api.predownload.MSIPreDownloadApi");
                map.put("mscAppPackageApi", "com.meituan.msc.modules.api.msi.api.AppPackageApi");
                map.put("mscEmbed", "com.meituan.msc.modules.api.msi.embed.MSCMsiEmbedApi");
                map.put("mscRouteMapping", "com.meituan.msc.modules.api.RouteMappingModule");
                map.put("msc_FileProtocolApi", "com.meituan.msc.modules.api.msi.api.FileApi");
                map.put("msc_appInfo", "com.meituan.msc.modules.api.msi.api.AppInfoApi");
                map.put("msc_background", "com.meituan.msc.modules.api.msi.api.BackgroundApi");
                map.put("msc_component_cover_image_view", "com.meituan.msc.modules.api.msi.components.CoverImageApi");
                map.put("msc_component_cover_scroll_view", "com.meituan.msc.modules.api.msi.components.CoverScrollViewApi");
                map.put("msc_component_cover_view", "com.meituan.msc.modules.api.msi.components.CoverTextViewApi");
                map.put("msc_component_web_view", "com.meituan.msc.modules.api.msi.webview.WebViewComponentApi");
                map.put("msc_initialCache", "com.meituan.msc.modules.api.msi.api.InitialCacheApi");
                map.put("msc_keyboardApi", "com.meituan.msc.modules.api.msi.api.KeyboardApi");
                map.put("msc_loadingViewApi", "com.meituan.msc.modules.api.msi.api.ui.LoadingViewApi");
                map.put("msc_menu_button", "com.meituan.msc.modules.api.MenuButton.MenuButtonApi");
                map.put("msc_miniprogram", "com.meituan.msc.modules.api.msi.navigation.MiniProgramApi");
                map.put("msc_navigation", "com.meituan.msc.modules.api.msi.navigation.NavigationApi");
                map.put("msc_navigation_bar", "com.meituan.msc.modules.api.msi.api.NavigationBarApi");
                map.put("msc_pageApi", "com.meituan.msc.modules.api.msi.api.BeforeUnloadApi");
                map.put("msc_pageScrollTo", "com.meituan.msc.modules.api.msi.api.ui.PageScrollApi");
                map.put("msc_preload", "com.meituan.msc.modules.api.msi.preload.PreloadApi");
                map.put("msc_pullDownRefresh", "com.meituan.msc.modules.api.msi.api.PullDownRefreshApi");
                map.put("msc_rendering_cache", "com.meituan.msc.render.rn.renderingcache.RenderingCacheApi");
                map.put("msc_reportBizTagsApi", "com.meituan.msc.modules.api.msi.api.ReportBizTagsApi");
                map.put("msc_requestPrefetch", "com.meituan.msc.modules.api.network.RequestPrefetchApi");
                map.put("msc_sharemenu", "com.meituan.msc.modules.api.msi.api.ShareMenuApi");
                map.put("msc_tabbar", "com.meituan.msc.modules.api.msi.tabbar.TabBarApi");
                map.put("msc_transition", "com.meituan.msc.modules.api.msi.api.TransitionApi");
                map.put("msc_updateManagerApi", "com.meituan.msc.modules.api.msi.api.UpdateManagerApi");
                map.put("msi-keyboard", "com.meituan.msi.api.keyboard.KeyboardApi");
                map.put("msiSendSMS", "com.meituan.msi.api.sendmessage.SendSMSApi");
                map.put("msi_AppStatusApi", "com.meituan.msi.api.appstatus.AppStatusApi");
                map.put("msi_ChooseInvoiceTitle", "com.meituan.msi.invoicetitle.ChooseInvoiceTitle");
                map.put("msi_ChooseLocationApi", "com.meituan.msi.mtlocation.ChooseLocationApi");
                map.put("msi_GetSelectedCityInfo", "com.meituan.msi.cityinfo.GetSelectedCityInfo");
                map.put("msi_IChooseLocation", "com.meituan.msi.addapter.location.IChooseLocation");
                map.put("msi_IGetCityById", "com.meituan.msi.addapter.city.IGetCityById");
                map.put("msi_IGetCityByIdSync", "com.meituan.msi.addapter.city.IGetCityByIdSync");
                map.put("msi_OpenLocationApi", "com.meituan.msi.mtlocation.OpenLocationApi");
                map.put("msi_OpenPOILocation", "com.meituan.msi.poilocation.OpenPOILocation");
                map.put("msi_IPickCity", "com.meituan.msi.addapter.pickcity.IPickCity");
                map.put("msi_MTScanCode", "com.meituan.msi.scancode.MTScanCode");
                map.put("msi_UpdateHost", "com.meituan.msi.updatehost.UpdateHost");
                map.put("msi_component_input", "com.meituan.msi.api.component.input.InputApi");
                map.put("msi_component_textArea", "com.meituan.msi.api.component.textaera.TextAreaApi");
                map.put("msi_cropImage", "com.meituan.msi.api.cropimage.ICropImage");
                map.put("msi_impl_default_swimlane_get_swimlane", "com.meituan.msi.api.impl.swimlane.GetSwimlaneApi");
                map.put("msi_interface_account_get_current_account_type", "com.meituan.msi.api.account.IGetCurrentAccountTypeApi");
                map.put("msi_interface_common_toast_api", "com.meituan.msi.api.toast.IToastApi");
                map.put("msi_interface_swimlane_get_swimlane", "com.meituan.msi.api.swimlane.IGetSwimlaneApi");
                map.put("msi_picker", "com.meituan.msi.api.component.picker.PickerApi");
                map.put("msi_process", "com.meituan.msi.api.process.ProcessApi");
                map.put("msi_publish_sub_event", "com.meituan.msi.api.event.PublishSubApi");
                map.put("msirequestpayment", "com.meituan.qcs.c.android.msc.api.payment.MtRequestPayment");
                map.put("mss-msi-api", "com.meituan.android.mss.msi.MssUploadMsiApi");
                map.put("mtGetLocationFingerprint", "com.meituan.msi.location.api.LocationFingerprintApi");
                map.put("msi_getCacheLocation", "com.meituan.msi.location.api.GetCacheLocation");
                map.put("mt_scanCode", "com.meituan.msi.api.scancode.IScanCode");
                map.put("mt_scanImage", "com.meituan.msi.api.scanimage.ScanImage");
                map.put("mtfingerprint", "com.meituan.qcs.c.android.msc.api.fingerprint.GetRiskControlFingerprint");
                // "network", "network.ip", "network.localip" and "network.status" are four
                // unrelated keys to the lookup, not a group reachable through "network".
                map.put("network", "com.meituan.msi.api.network.NetworkTypeApi");
                map.put("network.ip", "com.meituan.msi.api.network.GetIPAddressAPI");
                map.put("network.localip", "com.meituan.msi.api.network.GetLocalIPAddressAPI");
                map.put("network.status", "com.meituan.msi.api.network.GetNetworkStatusAPI");
                // This OpenLocationApi is in the api.location package, while the one under
                // "msi_OpenLocationApi" is in another package; the key alone selects between them.
                map.put("openLocation_default_impl", "com.meituan.msi.api.location.OpenLocationApi");
                map.put("openwxminiprogram", "com.meituan.msi.api.router.OpenWxMiniProgram");
                map.put("pay_pre_cashier_env_info", "com.meituan.android.cashier.bridge.MSIGetPayPreCashierEnvInfo");
                map.put("pay_wechat_pay_score", "com.meituan.android.paymentchannel.bridge.MSIOpenWechatPayScore");
                map.put("paymentcommissioncontract", "com.meituan.qcs.c.android.msc.api.payment.OpenPaymentCommissionContract");
                map.put("phoneCall", "com.meituan.msi.api.phonecall.MakePhoneCallApi");
                map.put("pike_msi", "com.meituan.msi.pike.pike.PikeApi");
                map.put("pipApi", "com.meituan.msi.api.pip.PipApi");
                map.put("qcsc_base_biz_adaptor", "com.meituan.android.qcsc.business.mmp.QCSCMsiExtendApi");
                map.put("report", "com.meituan.msi.api.report.ReportApi");
                map.put("reportMsi", "com.meituan.msi.api.report.ReportMSIMetricsApi");
                map.put("request_new", "com.sankuai.meituan.kernel.net.msi.RequestApi");
                map.put("schema", "com.meituan.msi.api.schema.OpenLinkApi");
                map.put("screen", "com.meituan.msi.api.screen.ScreenApi");
                map.put("setting", "com.meituan.msi.api.setting.SettingApi");
                map.put("share_default_impl", "com.meituan.msi.addapter.share.IMTShare");
                map.put("sharedStorage", "com.meituan.msi.api.sharedstorage.SharedStorageApi");
                map.put("shared_base_biz_adaptor", "com.meituan.msi.shared.base.pay.impl.PayBizAdaptorImpl");
                map.put("sniffer", "com.meituan.msi.api.sniffer.SnifferApi");
                map.put("sound", "com.meituan.msi.api.audio.SoundApi");
                map.put("sse_new", "com.sankuai.meituan.kernel.net.msi.SseApi");
                map.put("statusBar", "com.meituan.msi.api.systemui.statusbar.StatusBarApi");
                map.put("storage", "com.meituan.msi.api.storage.StorageApi");
                map.put("systemInfo", "com.meituan.msi.api.systeminfo.SystemInfoApi");
                map.put("time", "com.meituan.msi.api.time.TimeApi");
                map.put("toast", "com.meituan.msi.api.toast.ToastApi");
                map.put("upload_new", "com.sankuai.meituan.kernel.net.msi.UploadApi");
                map.put("user", "com.meituan.msi.adapter.mtlogin.IMtLogin");
                map.put("vibrate", "com.meituan.msi.api.vibrate.VibrateApi");
                map.put("video", "com.meituan.msi.api.video.VideoApi");
                map.put("webSocket_new", "com.sankuai.meituan.kernel.net.msi.WebSocketApi");
                map.put("wifi", "com.meituan.msi.api.wifi.WifiApi");
                map.put("wxAccount", "com.meituan.msi.api.wxauthinfo.IUnbindWxAccount");
                map.put("wxauthinfo", "com.meituan.msi.adapter.wxauthinfo.IGetWXAuthInfo");
                map.put("yoda", "com.meituan.msi.yoda.YodaAPI");
                break;
            // The same two keys as the interceptor case at the top of the switch, here mapped to
            // listener classes.
            case "com.meituan.android.mrn.event.IMRNListenerRegister":
                map.put("mrnprefetch", "com.meituan.android.mrn.prefetch.interceptors.PrefetchBundleListeners");
                map.put("prefetch", "com.dianping.prenetwork.interceptors.PrefetchBundleListeners");
                break;
            case "com.meituan.android.paybase.moduleinterface.KNBWebViewFragment":
                map.put("cashier.webview.fragment", "com.meituan.android.paymentchannel.webpay.CashierWebViewWithTitansFragment");
                break;
            case "com.meituan.android.sakbus.service.BusService":
                map.put("PaymentService", "com.meituan.android.cashier.preorder.PaymentService");
                break;
            case "com.meituan.android.paydebugkit.service.base.DebugInit":
                map.put("pay_debug", "com.meituan.android.paydebugkit.impl.hybrid.PayDebug");
                break;
            case "com.meituan.android.paydebugkit.service.base.DebugHandler":
                map.put("hybrid_config", "com.meituan.android.paydebugkit.impl.hybrid.HybridConfigHandler");
                break;
            // Another nested-interface name written with "$"; its one key is the plain string
            // "default", unrelated to the switch's default label.
            case "com.sankuai.meituan.retrofit2.ext.ColorInterval$ColorIntervalListener":
                map.put("default", "com.meituan.metrics.traffic.report.ColorIntervalListenerImpl");
                break;
            case "com.meituan.passport.interfaces.OAuthProvider":
                map.put("passport.oauthlogin", "com.meituan.passport.oauthlogin.moduleinterface.OAuthModuleInterface");
                break;
            case "com.meituan.android.paybase.password.verifypassword.OnPasswordInsertListener":
                map.put("onPasswordInsert", "com.meituan.android.pay.activity.ConfirmPasswordCallbackImpl");
                break;
            case "com.meituan.passport.standard.interfaces.IPassportOperationProvider":
                map.put("passport.operation.provider", "com.meituan.passport.interceptor.standard.PassportOperationProviderImpl");
                break;
            // Shares seven keys with ICashier but maps each to a router adapter class, so the
            // interface name decides which family is loaded.
            case "com.meituan.android.payrouter.remake.router.adapter.AbstractRouterAdapter":
                map.put("common_hybrid_cashier", "com.meituan.android.cashier.newrouter.CommonHybridRouterAdapter");
                map.put("hybrid_preposed_mtcashier", "com.meituan.android.cashier.mtpay.HybridPrePosedMTCashierRouterAdapter");
                map.put("hybrid_standard_cashier", "com.meituan.android.cashier.hybridwrapper.HybridStandardCashierRouterAdapter");
                map.put("meituanpay_component", "com.meituan.android.cashier.mtpay.MTPayComponentRouterAdapter");
                map.put("native_standard_cashier", "com.meituan.android.cashier.newrouter.NativeStandardCashierRouterAdapter");
                map.put("oneclickpay", "com.meituan.android.cashier.oneclick.OneClickCashierRouterAdapter");
                map.put("pay_container_cashier", "com.meituan.android.cashier.newrouter.PayContainerCashierRouterAdapter");
                map.put("pay_defer_sign", "com.meituan.android.cashier.newrouter.PayDeferSignHybridRouterCashier");
                map.put("web_cashier", "com.meituan.android.cashier.web.WebCashierRouterAdapter");
                break;
            case "com.sankuai.waimai.mach.disk_manager.IMTMachDiskManager":
                map.put("MTMachDiskManage", "com.sankuai.waimai.mach.disk_manager.MTMachDiskManager");
                break;
            case "com.meituan.android.mrn.module.MRNRequestInterceptor":
                map.put("qcsc", "com.meituan.android.qcsc.business.network.interceptor.mrn.QcscAppMrnInterceptor");
                break;
            case "com.meituan.android.pay.protocol.cashier.component.PreloadAsync":
                map.put("PreloadAsync", "com.meituan.android.cashier.component.PayComponentProtocolImpl");
                break;
            // Two keys; "modal" here and "modal" under IMsiApi resolve to different classes
            // because the lookups start from different interfaces.
            case "com.meituan.android.neohybrid.protocol.view.LoadingDialog":
                map.put("loading_default", "com.meituan.android.neohybrid.app.base.view.DefaultLoadingImpl");
                map.put("modal", "com.meituan.android.neohybrid.feature.view.LoadingModalDialog");
                break;
            case "com.meituan.android.paybase.moduleinterface.payment.OnGotUPPayResult":
                map.put("uppayMgeUtils", "com.meituan.android.finthirdpayadapter.utils.UPPayResultMgeUtils");
                break;
            case "com.sankuai.xm.integration.mediapreviewer.IMediaPreviewer":
                map.put("xm_media_previewer", "com.sankuai.xm.integration.mediapreviewer.MediaPreviewer");
                break;
            // Any interface not listed gets the empty map; ConfigCache still caches it, so later
            // lookups for that name do not run the switch again.
            default:
                break;
        }
        // The map is mutable; ConfigCache copies it again before handing it out, so the cached
        // copy stays as built here.
        return map;
    }

    /**
     * Builds the eager table used when the optimize switch is off; initialize calls it inside its
     * class lock. Another call replaces serviceConfigs with a new, freshly filled map rather than
     * adding to the old one, so any earlier map is left as it was.
     */
    public static void registerServices() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ServiceRegistry.changeQuickRedirect;
        // A hot patch, when present, replaces this method
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 11050223)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 11050223);
            return;
        }
        // The new outer map is published to the volatile field before it is filled; this class's
        // readers wait on initialize's lock, so they do not see it half built. HashMap rounds the
        // capacity 110 up to a 128-slot table.
        serviceConfigs = new HashMap<>(110);
        // Each interface gets its own inner map, sized so its entries fit without a resize:
        // capacity 2 gives a threshold of 1 (2 × 0.75, truncated), and one put stays within it.
        Map<String, String> services = new HashMap<>(2);
        services.put("insertRegionIdParams", "com.dianping.ELinkToLog.InsertParams.InsertRegionIdParams");
        serviceConfigs.put("com.dianping.ELinkToLog.InsertParams.IInsertParams", services);
        // services is reassigned to a new HashMap before each interface; reusing the previous map
        // would make every later interface share one merged table of keys.
        services = new HashMap<>(2);
        services.put("common_mapi_service_provider", "com.sankuai.network.MTMapiServiceProviderImpl");
        serviceConfigs.put("com.dianping.mapi.msi.IMapiServiceProvider", services);
        services = new HashMap<>(2);
        services.put("qcsc", "com.meituan.qcs.c.android.network.interceptor.PrefetchResponseProcessor");
        serviceConfigs.put("com.dianping.prenetwork.interceptors.IPrefetchResponseProcessor", services);
        // Capacity 70 becomes a 128-slot table with a threshold of 96, above the number of entries
        // put below.
        services = new HashMap<>(70);
        services.put("MRN.callNativeModules", "com.meituan.android.mrn.knb.CallNativeModuleJsHandler");
        services.put("MRN.closePage", "com.meituan.android.mrn.module.jshandler.pageRouter.PageCloseJsHandler");
        services.put("MRN.currentSNTPTimeInterval", "com.meituan.android.mrn.module.jshandler.SNTPTimeJsHandler");
        services.put("MRN.getABStrategy", "com.meituan.android.mrn.module.jshandler.ABTestStrategyJsHandler");
        services.put("MRN.getBundleInfo", "com.meituan.android.mrn.module.jshandler.MRNInfoJsHandler");
        services.put("MRN.listContainers", "com.meituan.android.mrn.module.jshandler.pageRouter.ListContainersHandler");
        services.put("MRN.lxTrack", "com.meituan.android.mrn.module.jshandler.StatisticsJsHandler");
        services.put("MRN.mapi", "com.meituan.android.mrn.module.jshandler.MapiRequestJsHandler");
        services.put("MRN.openPage", "com.meituan.android.mrn.module.jshandler.pageRouter.OpenUrlWithResultCustomHandler");
        services.put("MRN.preLoadByPageURL", "com.meituan.android.mrn.module.jshandler.MRNDeepPreLoadJsHandler");
        services.put("MRN.registerHorn", "com.meituan.android.mrn.module.jshandler.RegisterHornJsHandler");
        services.put("MRN.request", "com.meituan.android.mrn.module.jshandler.RequestJSHandler");
        services.put("MRN.switchPage", "com.meituan.android.mrn.module.jshandler.pageRouter.SwitchPageJsHandler");
        services.put("MRN.toast", "com.meituan.android.mrn.module.jshandler.MRNToastJsHandler");
        services.put("arcamera.startCardScanner", "com.meituan.android.edfu.cardscanner.JsHandler.CardScanJsHandler");
        services.put("getAccessibilityStatus", "com.dianping.titans.js.jshandler.GetAccessibilityStatusJsHandler");
        services.put("getOfflineBundle", "com.dianping.titans.offline.bridge.GetOfflineBundleJsHandler");
        services.put("isInstalledApp", "com.dianping.titans.js.jshandler.IsInstalledAppJsHandler");
        services.put("eh.open", "com.sankuai.ehcore.bridge.knb.EnhanceOpenJsHandler");
        services.put("eh.show", "com.sankuai.ehcore.bridge.knb.EnhanceShowJsHandler");
        services.put("eh.showSkeleton", "com.sankuai.ehcore.bridge.knb.EnhanceShowSkeletonJsHandler");
        services.put("eh.trans", "com.sankuai.ehcore.bridge.knb.EnhanceTransJsHandler");
        services.put("eh.transComplete", "com.sankuai.ehcore.bridge.knb.EnhanceTransCompleteJsHandler");
        services.put("getContactList", "com.dianping.titans.js.jshandler.GetContactListJsHandler");
        services.put("startRecord", "com.dianping.titans.js.jshandler.record.StartRecordJsHandler");
        services.put("stopRecord", "com.dianping.titans.js.jshandler.record.StopRecordJsHandler");
        services.put("downloadImage", "com.dianping.titansadapter.js.DownloadImageJsHandler");
        services.put("playVoice", "com.dianping.titansadapter.js.PlayVoiceJsHandler");
        services.put("location.getLocationFingerprint", "com.meituan.android.common.locate.util.LocationFingerprintJsHandler");
        services.put("location.getLocationFingerprintWithGzip", "com.meituan.android.common.locate.util.LocationFingerprintWithGzipJsHandler");
        services.put("map.preloadMap", "com.meituan.msi.lib.map.api.knb.MapPreloadJSHandler");
        services.put("meituan.bindQQ", "com.meituan.passport.oauthlogin.jsbridge.QQBindJSHandler");
        services.put("meituan.bindWechat", "com.meituan.passport.oauthlogin.jsbridge.WechatBindJSHandler");
        services.put("meituan.changeUserWithDeleUser", "com.meituan.passport.changeuser.DeleteUserJSHandler");
        services.put("meituan.changeUserWithGetList", "com.meituan.passport.changeuser.GetUserListJSHandler");
        services.put("meituan.changeUserWithLogin", "com.meituan.passport.changeuser.UserLoginJSHandler");
        services.put("meituan.getLoginAuthTicket", "com.meituan.passport.jsbridge.GetAuthTicketJSHandler");
        services.put("meituan.getUIConfig", "com.meituan.passport.jsbridge.UIConfigJSHandler");
        services.put("meituan.loginByQQ", "com.meituan.passport.oauthlogin.jsbridge.QQLoginJSHandler");
        services.put("meituan.loginByWechat", "com.meituan.passport.oauthlogin.jsbridge.WechatLoginJSHandler");
        services.put("meituan.otherLoginType", "com.meituan.passport.otherlogintype.OtherTypeLoginJsHandler");
        services.put("meituan.showChinaOperatorLoginDialog", "com.meituan.passport.onekeylogin.jsbridge.ShowOperatorLoginDialog");
        services.put("meituan.updateUserInfo", "com.meituan.passport.jsbridge.UpdateUserInfo");
        services.put("meituan.wechatUpdateAvatar", "com.meituan.passport.oauthlogin.jsbridge.WechatUpdateAvatarHandler");
        services.put("meituan.uploadPortrait", "com.meituan.passport.jsbridge.uploadportrait.UploadPortraitJSHandler");
        services.put("linkbetter.stepRecord", "com.meituan.android.linkbetter.analysis.bridge.StepRecordHandler");
        services.put("mrn.clearStorage", "com.meituan.android.mrn.module.jshandler.storage.MRNClearStorageJsHandler");
        services.put("mrn.getStorage", "com.meituan.android.mrn.module.jshandler.storage.MRNGetStorageJsHandler");
        services.put("mrn.setStorage", "com.meituan.android.mrn.module.jshandler.storage.MRNSetStorageJsHandler");
        services.put("pike.aggAuthenticate", "com.dianping.sdk.pike.knb.AuthAggClientJsHandler");
        services.put("pike.initAggClient", "com.dianping.sdk.pike.knb.InitAggClientJsHandler");
        services.put("pike.joinAggClient", "com.dianping.sdk.pike.knb.JoinAggClientJsHandler");
        services.put("pike.leaveAggClient", "com.dianping.sdk.pike.knb.LeaveAggClientJsHandler");
        services.put("pike.releaseAggClient", "com.dianping.sdk.pike.knb.ReleaseAggClientJsHandler");
        services.put("pike.sendAggMessage", "com.dianping.sdk.pike.knb.SendAggMessageJsHandler");
        services.put("privacy.getHistories", "com.meituan.android.privacy.histories.PrivacyHistoriesJsHandler");
        services.put("syncLog", "com.dianping.titans.js.jshandler.SyncLogJsHandler");
        services.put("qcsc.addCalendarEvent", "com.meituan.android.qcsc.business.common.knbextend.KNBCalendarAddJsHandler");
        services.put("qcsc.queryCalendarEvent", "com.meituan.android.qcsc.business.common.knbextend.KNBCalendarQueryJsHandler");
        services.put("qcsc.removeCalendarEvent", "com.meituan.android.qcsc.business.common.knbextend.KNBCalendarRemoveJsHandler");
        services.put("unregisterServiceWorker", "com.dianping.titans.offline.bridge.UnregisterServiceWorkerJsHandler");
        services.put("uuid.getoaid", "com.meituan.android.common.unionid.oneid.OaidJsHandler");
        services.put("yoda.getSensorData", "com.meituan.android.yoda.bridge.knb.GetSensorDataJsHandler");
        services.put("yoda.resizeDialogVerifySize", "com.meituan.android.yoda.bridge.knb.PopWindowResizeJsHandler");
        services.put("yoda.startPickSensorData", "com.meituan.android.yoda.bridge.knb.StartPickSensorDataJsHandler");
        services.put("yoda.stopPickSensorData", "com.meituan.android.yoda.bridge.knb.StopPickSensorDataJsHandler");
        services.put("yoda.useMobileNetRequest", "com.meituan.android.yoda.bridge.knb.UseMobileNetRequestJsHandler");
        services.put("yoda.yodaInfo", "com.meituan.android.yoda.bridge.knb.YodaInfoJsHandler");
        // The inner map is filed under the interface's binary name; a misspelled name would store
        // a table that no Class.getName() lookup reaches.
        serviceConfigs.put("com.dianping.titans.js.jshandler.BaseJsHandler", services);
        // Capacity 14 rounds up to 16 slots with a threshold of 12, enough for the ten keys below
        // without a resize.
        services = new HashMap<>(14);
        services.put("hybrid_pre_guide_cashier", "com.meituan.android.cashier.preguide.PreGuideCashier");
        services.put("hybrid_preposed_mtcashier", "com.meituan.android.cashier.mtpay.HybridPrePosedMTCashierAdapter");
        services.put("hybrid_standard_cashier", "com.meituan.android.cashier.hybridwrapper.HybridStandardCashierAdapter");
        services.put("meituanpay_component", "com.meituan.android.cashier.mtpay.MeituanPayComponentCashierAdapter");
        services.put("native_standard_cashier", "com.meituan.android.cashier.NativeStandardCashierAdapter");
        services.put("oneclickpay", "com.meituan.android.cashier.oneclick.OneClickCashier");
        services.put("pay_defer_sign", "com.meituan.android.cashier.preguide.PayDeferSignCashier");
        services.put("preorder_cashier", "com.meituan.android.cashier.preorder.CommonHalfPageCashierAdapter");
        services.put("web_cashier", "com.meituan.android.cashier.web.WebCashierAdapter");
        services.put("weekpay", "com.meituan.android.cashier.mtpay.WeekPayCashierAdapter");
        // If an interface name were put twice, the later map would replace the earlier one whole;
        // its keys would not be merged.
        serviceConfigs.put("com.meituan.android.cashier.common.ICashier", services);
        services = new HashMap<>(2);
        // "oneclickpay" here names a process class; the same key under ICashier above names a
        // cashier class, since tables are separate per interface.
        services.put("oneclickpay", "com.meituan.android.cashier.oneclick.OneClickCashierProcess");
        serviceConfigs.put("com.meituan.android.cashier.process.CashierProcess", services);
        services = new HashMap<>(5);
        services.put("aidata", "com.meituan.android.common.aidata.data.AIDataStorageCleaner");
        services.put("container", "com.meituan.android.mrn.monitor.MRNCIPSBusinessCleaner");
        services.put("logan", "com.dianping.networklog.LoganCIPSBusinessCleaner");
        // Three keys under capacity 5, which rounds to 8 slots with a threshold of 6.
        serviceConfigs.put("com.meituan.android.cipstorage.CIPSBusinessCleaner", services);
        services = new HashMap<>(2);
        services.put("light_blue", "com.meituan.android.common.aidata.lightblue.LightBlueImpl");
        serviceConfigs.put("com.meituan.android.common.aidata.lightblue.ILightBlue", services);
        services = new HashMap<>(2);
        services.put("MSCPreDownloadResultListener", "com.meituan.msc.modules.update.MSCPreDownloadResultListener");
        serviceConfigs.put("com.meituan.android.mercury.msc.adaptor.core.IMSCPreDownloadResultListener", services);
        services = new HashMap<>(5);
        services.put("payment", "com.meituan.android.cashier.preorder.mrn.PaymentPackageBuilder");
        services.put("prenetwork-module", "com.dianping.prenetwork.module.PrefetchPackageBuilder");
        services.put("sakbus", "com.meituan.android.sakbus.mrn.BusPackageBuilder");
        serviceConfigs.put("com.meituan.android.mrn.IMRNPackageBuilder", services);
        services = new HashMap<>(2);
        services.put("mrn.babel.report", "com.meituan.android.mrn.services.MrnBabelReportService");
        serviceConfigs.put("com.meituan.android.mrn.base.service.IMrnService", services);
        services = new HashMap<>(3);
        services.put("mrn_page_view_knb_provider", "com.meituan.android.mrn.knb.KNBPageViewProvider");
        services.put("mrn_page_view_mrn_provider", "com.meituan.android.mrn.component.MRNPageViewProvider");
        serviceConfigs.put("com.meituan.android.mrn.component.pageview.IMRNPageViewProvider", services);
        services = new HashMap<>(2);
        services.put("rnstastics", "com.meituan.android.common.mrn.analytics.library.RNStasticsConfigProvider");
        services.put("qcsc", "com.sankuai.rn.qcsc.QcscMRNConfigProvider");
        serviceConfigs.put("com.meituan.android.mrn.config.IMRNConfigProvider", services);
        services = new HashMap<>(2);
        services.put("qcsc", "com.sankuai.rn.qcsc.QcscAppEnvInfo");
        serviceConfigs.put("com.meituan.android.mrn.config.AppEnvInfo", services);
        services = new HashMap<>(3);
        services.put("mrnprefetch", "com.meituan.android.mrn.prefetch.interceptors.PrefetchBundleListeners");
        services.put("prefetch", "com.dianping.prenetwork.interceptors.PrefetchBundleListeners");
        serviceConfigs.put("com.meituan.android.mrn.event.IMRNListenerRegister", services);
        services = new HashMap<>(2);
        services.put("qcsc", "com.meituan.android.qcsc.business.network.interceptor.mrn.QcscAppMrnInterceptor");
        serviceConfigs.put("com.meituan.android.mrn.module.MRNRequestInterceptor", services);
        // "prefetch" and "mrnprefetch" reappear here with interceptor classes, after the listener
        // classes for the same keys just above.
        services = new HashMap<>(6);
        services.put("elinkToLog", "com.dianping.ELinkToLog.ELinkToLogMRNRequestInterceptors");
        services.put("mrn_image_prefetch", "com.meituan.android.mrn.prefetch.imageprefetch.ImagePrefetchInterceptors");
        services.put("mrnprefetch", "com.meituan.android.mrn.prefetch.interceptors.PrefetchRequestInterceptors");
        services.put("prefetch", "com.dianping.prenetwork.interceptors.PrefetchRequestInterceptors");
        serviceConfigs.put("com.meituan.android.mrn.network.IMRNRequestModuleInterceptors", services);
        services = new HashMap<>(2);
        services.put("MRNPrefetcInsert", "com.dianping.ELinkToLog.InsertParams.MRNPrefetcInsert");
        serviceConfigs.put("com.meituan.android.mrn.prefetch.elink.IELink", services);
        services = new HashMap<>(3);
        services.put("favorite", "com.meituan.android.pt.mtsuggestion.mrn.FavoriteReactPackage");
        services.put("mrnbox", "com.meituan.android.mrn.component.boxview.MRNBoxPackage");
        serviceConfigs.put("com.meituan.android.mrn.shell.MRNReactPackageInterface", services);
        services = new HashMap<>(2);
        services.put("mt_app_adapter", "com.meituan.android.neohybrid.app.base.app.MTAppAdapterImpl");
        serviceConfigs.put("com.meituan.android.neohybrid.framework.compat.MTAppAdapter", services);
        // Capacity 11 rounds to 16 slots with a threshold of 12, covering the eight keys below.
        services = new HashMap<>(11);
        services.put("pay_getBiometricsInfo", "com.meituan.android.pay.bridge.GetBiometricParamsBridge");
        services.put("pay_hybridMtpCashierTransferProcess", "com.meituan.android.pay.bridge.HybridMeituanPayBridge");
        services.put("pay_notifyHybridProcessResult", "com.meituan.android.hybridcashier.bridge.result.NotifyHybridProcessResultHandler");
        services.put("pay_syncCashierSessionInfo", "com.meituan.android.hybridcashier.bridge.SyncCashierSessionInfoHandler");
        services.put("pay_verifyBiometricInfo", "com.meituan.android.pay.bridge.VerifyBiometricInfoBridge");
        services.put("signPay_closePage", "com.meituan.android.pay.bridge.SignPayClosePageBridge");
        services.put("signPay_modal", "com.meituan.android.pay.bridge.SignPayModalBridge");
        services.put("signPay_signPayResult", "com.meituan.android.pay.bridge.SignPayResultBridge");
        serviceConfigs.put("com.meituan.android.neohybrid.neo.bridge.handler.NeoBridgeCustomizeInterface", services);
        services = new HashMap<>(17);
        services.put("decrypt", "com.meituan.android.neohybrid.app.base.bridge.command.DecryptBridgeCommand");
        // "doc_prefetch" here and under BasePluginConfig, DocPrefetchHelper and NeoPlugin names
        // four different classes.
        services.put("doc_prefetch", "com.meituan.android.neohybrid.app.base.bridge.DocPrefetchBridge");
        services.put("encrypt", "com.meituan.android.neohybrid.app.base.bridge.command.EncryptBridgeCommand");
        services.put("loading", "com.meituan.android.neohybrid.app.base.bridge.command.LoadingBridgeCommand");
        services.put("lx", "com.meituan.android.neohybrid.app.base.bridge.command.LxBridgeCommand");
        services.put("network", "com.meituan.android.neohybrid.app.base.bridge.command.NetworkBridgeCommand");
        services.put("nsf", "com.meituan.android.neohybrid.app.base.bridge.command.NSFBridgeCommand");
        services.put("openHiddenWebView", "com.meituan.android.neohybrid.app.base.bridge.command.OpenHiddenWebViewBridgeCommand");
        services.put("openPage", "com.meituan.android.neohybrid.app.base.bridge.command.OpenPageBridgeCommand");
        services.put("raptor", "com.meituan.android.neohybrid.app.base.bridge.command.RaptorBridgeCommand");
        services.put("toast", "com.meituan.android.neohybrid.app.base.bridge.command.ToastBridgeCommand");
        services.put("ui", "com.meituan.android.neohybrid.app.base.bridge.command.UIBridgeCommand");
        serviceConfigs.put("com.meituan.android.neohybrid.protocol.bridge.NeoBridge", services);
        services = new HashMap<>(10);
        services.put("doc_prefetch", "com.meituan.android.neohybrid.app.base.config.DocPrefetchConfig");
        services.put("exception", "com.meituan.android.neohybrid.protocol.config.ExceptionConfig");
        services.put("knb", "com.meituan.android.neohybrid.kernel.webview.config.KNBConfig");
        services.put("loading", "com.meituan.android.neohybrid.protocol.config.LoadingConfig");
        services.put("nsf", "com.meituan.android.neohybrid.protocol.config.NSFConfig");
        services.put("recce", "com.meituan.android.neohybrid.protocol.config.RecceConfig");
        services.put("ui", "com.meituan.android.neohybrid.protocol.config.UIConfig");
        serviceConfigs.put("com.meituan.android.neohybrid.protocol.config.BasePluginConfig", services);
        services = new HashMap<>(2);
        services.put("doc_prefetch", "com.meituan.android.neohybrid.app.base.helper.DocPrefetchHelperImpl");
        serviceConfigs.put("com.meituan.android.neohybrid.protocol.helper.DocPrefetchHelper", services);
        services = new HashMap<>(2);
        services.put("loading", "com.meituan.android.neohybrid.feature.helper.LoadingHelperImpl");
        serviceConfigs.put("com.meituan.android.neohybrid.protocol.helper.NeoHelper", services);
        services = new HashMap<>(3);
        services.put("recce", "com.meituan.android.neohybrid.kernel.recce.RecceWebCompatImpl");
        services.put("webview", "com.meituan.android.neohybrid.kernel.webview.KNBWebCompatImpl");
        serviceConfigs.put("com.meituan.android.neohybrid.protocol.kernel.WebCompat", services);
        services = new HashMap<>(11);
        services.put("doc_prefetch", "com.meituan.android.neohybrid.app.base.plugin.DocPrefetchPlugin");
        services.put("exception", "com.meituan.android.neohybrid.app.base.plugin.ExceptionPlugin");
        services.put("knb", "com.meituan.android.neohybrid.kernel.webview.plugin.KNBPlugin");
        services.put("loading", "com.meituan.android.neohybrid.app.base.plugin.command.LoadingPlugin");
        services.put("nsf", "com.meituan.android.neohybrid.app.base.plugin.command.NSFPlugin");
        services.put("recce", "com.meituan.android.neohybrid.kernel.recce.ReccePlugin");
        services.put("statistic", "com.meituan.android.neohybrid.app.base.plugin.command.StatisticPlugin");
        services.put("ui", "com.meituan.android.neohybrid.app.base.plugin.command.UIPlugin");
        serviceConfigs.put("com.meituan.android.neohybrid.protocol.plugin.NeoPlugin", services);
        services = new HashMap<>(3);
        services.put("loading_default", "com.meituan.android.neohybrid.app.base.view.DefaultLoadingImpl");
        services.put("modal", "com.meituan.android.neohybrid.feature.view.LoadingModalDialog");
        serviceConfigs.put("com.meituan.android.neohybrid.protocol.view.LoadingDialog", services);
        services = new HashMap<>(5);
        services.put("new_router_config", "com.meituan.android.cashier.newrouter.config.CashierRouterConfigImpl");
        services.put("pay_hybrid_business_invocation_config", "com.meituan.android.paycommon.lib.hybrid.remote.HybridBusinessInvocationRemoteConfigImpl");
        services.put("payment_service", "com.meituan.android.cashier.component.config.PayComponentConfigManager");
        serviceConfigs.put("com.meituan.android.pay.base.config.Config", services);
        // PayComponentProtocolImpl is filed here and under PreloadAsync just below, each with its
        // own key.
        services = new HashMap<>(2);
        services.put("GetRequestInfo", "com.meituan.android.cashier.component.PayComponentProtocolImpl");
        serviceConfigs.put("com.meituan.android.pay.protocol.cashier.component.GetRequestInfo", services);
        services = new HashMap<>(2);
        services.put("PreloadAsync", "com.meituan.android.cashier.component.PayComponentProtocolImpl");
        serviceConfigs.put("com.meituan.android.pay.protocol.cashier.component.PreloadAsync", services);
        services = new HashMap<>(2);
        services.put("PayComponentInit", "com.meituan.android.cashier.component.PayComponentInit");
        serviceConfigs.put("com.meituan.android.pay.protocol.init.PayModuleInit", services);
        // Capacity 50 rounds to 64 slots with a threshold of 48, above the 38 keys put below.
        services = new HashMap<>(50);
        services.put("pay.bannerShow", "com.meituan.android.hybridcashier.bridge.CreditBannerShowJSHandler");
        services.put("pay.callMeituanPay", "com.meituan.android.pay.jshandler.OpenPayActivityJsHandler");
        services.put("pay.callThirdPay", "com.meituan.android.cashier.bridge.CallThirdPayJsHandler");
        services.put("pay.cashierAudioPlayer", "com.meituan.android.pay.common.bridge.CashierAudioPlayerJSHandler");
        services.put("pay.cashierAvailable", "com.meituan.android.cashier.common.CashierAvailableJsHandler");
        services.put("pay.cashierRepeatCount", "com.meituan.android.cashier.bridge.CashierRepeatCountJSHandler");
        services.put("pay.cashierSnapShot", "com.meituan.android.paycommon.lib.webview.jshandler.CashierScreenSnapShotJsHandler");
        services.put("pay.enterCertificateProcess", "com.meituan.android.pay.jshandler.CFCAJSHandler");
        services.put("pay.getMeituanPayParams", "com.meituan.android.pay.jshandler.GetMeituanPayParamsJSHandler");
        services.put("pay.getPayCommonParam", "com.meituan.android.pay.jshandler.GetPayCommonParamJSHandler");
        services.put("pay.getUpsePayType", "com.meituan.android.cashier.bridge.GetUpsePayTypeJsHandler");
        services.put("pay.hybridBusinessInvocation", "com.meituan.android.pay.common.bridge.HybridBusinessInvocationJSHandler");
        services.put("pay.hybridMeituanPay", "com.meituan.android.pay.jshandler.HybridSignPayJSHandler");
        services.put("pay.hybridMtpCashierTransferProcess", "com.meituan.android.pay.jshandler.HybridMeituanPayJSHandler");
        services.put("pay.hybridObtainInitParams", "com.meituan.android.pay.common.bridge.HybridObtainInitParamsJSHandler");
        services.put("pay.hybridRenderSuccess", "com.meituan.android.pay.common.bridge.HybridRenderSuccessJSHandler");
        services.put("pay.hybridResultCallback", "com.meituan.android.pay.common.bridge.HybridResultCallbackJSHandler");
        services.put("pay.identifyIdCard", "com.meituan.android.identifycardrecognizer.jshandler.IdCardOcrJSHandler");
        services.put("pay.identifyIdCardProcess", "com.meituan.android.identifycardrecognizer.jshandler.IdCardOcrProcessJSHandler");
        services.put("pay.nfcIdentify", "com.meituan.android.identifycardrecognizer.jshandler.NFCIdentifyJSHandler");
        services.put("pay.notifyBusinessLoadResult", "com.meituan.android.pay.common.bridge.NotifyBusinessLoadResultJSHandler");
        services.put("pay.notifyHybridProcessResult", "com.meituan.android.hybridcashier.bridge.result.NotifyHybridProcessResultJSHandler");
        services.put("pay.openAlipayNoPassword", "com.meituan.android.paymentchannel.bridge.OpenAlipayNoPassword");
        services.put("pay.openHalfPage", "com.meituan.android.paycommon.lib.webview.jshandler.OpenHalfPageJsHandler");
        services.put("pay.openOneClickPay", "com.meituan.android.cashier.oneclick.jshandler.OpenOneClickPayJsHandler");
        services.put("pay.openScanBankCardCamera", "com.meituan.android.ocr.OpenCameraJsHandler");
        services.put("pay.openWeixinNoPassword", "com.meituan.android.paymentchannel.bridge.OpenWechatNoPswJsHandler");
        services.put("pay.openWeixinScorePay", "com.meituan.android.paymentchannel.bridge.OpenWeixinScorePay");
        services.put("pay.screenshotControl", "com.meituan.android.paycommon.lib.webview.jshandler.ScreenshotControlJsHandler");
        services.put("pay.selectBank", "com.meituan.android.cashier.bridge.icashier.ICashierJSHandler");
        services.put("pay.setMeituanPayResult", "com.meituan.android.pay.jshandler.SetMeituanPayResultJSHandler");
        services.put("pay.showCouponDialog", "com.meituan.android.pay.jshandler.CouponDialogJsHandler");
        services.put("pay.startCashierProcess", "com.meituan.android.cashier.process.CashierProcessJSHandler");
        services.put("pay.startCertificate", "com.meituan.android.identifycardrecognizer.jshandler.StartCertificateJSHandler");
        services.put("pay.startOtherVerify", "com.meituan.android.pay.common.bridge.StartOtherVerifyJSHandler");
        services.put("pay.syncCashierSessionInfo", "com.meituan.android.hybridcashier.bridge.SyncCashierSessionInfoJSHandler");
        services.put("pay.transferPopUpParams", "com.meituan.android.paycommon.lib.webview.jshandler.HybridCouponDialogJsHandler");
        services.put("pay.verifyBiometricInfo", "com.meituan.android.pay.jshandler.BiologicalValidationJSHandler");
        serviceConfigs.put("com.meituan.android.paybase.moduleinterface.FinanceJsHandler", services);
        services = new HashMap<>(2);
        services.put("cashier.webview.fragment", "com.meituan.android.paymentchannel.webpay.CashierWebViewWithTitansFragment");
        serviceConfigs.put("com.meituan.android.paybase.moduleinterface.KNBWebViewFragment", services);
        services = new HashMap<>(2);
        services.put("uppayMgeUtils", "com.meituan.android.finthirdpayadapter.utils.UPPayResultMgeUtils");
        serviceConfigs.put("com.meituan.android.paybase.moduleinterface.payment.OnGotUPPayResult", services);
        services = new HashMap<>(2);
        services.put("ThirdPayResultUtils", "com.meituan.android.paymentchannel.utils.ThirdPayResultUtils");
        serviceConfigs.put("com.meituan.android.paybase.moduleinterface.payment.PayActionListener", services);
        services = new HashMap<>(3);
        services.put("unionflashpay", "com.meituan.android.finthirdpayadapter.payer.UPFlashPayer");
        services.put("upsepay", "com.meituan.android.finthirdpayadapter.payer.UPSEPayer");
        serviceConfigs.put("com.meituan.android.paybase.moduleinterface.payment.Payer", services);
        services = new HashMap<>(2);
        services.put("UPPayHandle", "com.meituan.android.finthirdpayadapter.payer.UPPayHandle");
        serviceConfigs.put("com.meituan.android.paybase.moduleinterface.payment.UPPayAPI", services);
        services = new HashMap<>(2);
        services.put("onPasswordInsert", "com.meituan.android.pay.activity.ConfirmPasswordCallbackImpl");
        serviceConfigs.put("com.meituan.android.paybase.password.verifypassword.OnPasswordInsertListener", services);
        // "hybrid_cashier" and "hybridcashier" below are separate keys mapped to separate classes.
        services = new HashMap<>(11);
        services.put("Payment_service_init", "com.meituan.android.cashier.preorder.PaymentServiceInit");
        services.put("cashier", "com.meituan.android.cashier.common.CashierInit");
        services.put("hybridPrePosedMTCashier", "com.meituan.android.cashier.mtpay.HybridPrePosedMTCashierInit");
        services.put("hybrid_cashier", "com.meituan.android.hybridcashier.HybridCashierAPI");
        services.put("hybridcashier", "com.meituan.android.cashier.hybridwrapper.HybridCashierInit");
        services.put("meituan_pay", "com.meituan.android.pay.init.MeituanPayInit");
        services.put("one_click", "com.meituan.android.cashier.oneclick.hybrid.OneClickInit");
        services.put("standardCashier", "com.meituan.android.cashier.StandardCashierInit");
        serviceConfigs.put("com.meituan.android.paycommon.lib.IInitSDK", services);
        services = new HashMap<>(6);
        services.put("router_adapter_type_hybrid_sign_pay_knb", "com.meituan.android.pay.signpay.KNBSignPayRouterAdapter");
        services.put("router_adapter_type_hybrid_sign_pay_neo", "com.meituan.android.pay.signpay.NeoSignPayRouterAdapter");
        services.put("router_adapter_type_native_sign_pay", "com.meituan.android.pay.signpay.NativeSignPayRouterAdapter");
        services.put("router_adapter_type_pay_result", "com.meituan.android.paycommon.lib.resultpage.PayResultRouterAdapter");
        serviceConfigs.put("com.meituan.android.payrouter.adapter.PayRouterAdapterInterface", services);
        services = new HashMap<>(5);
        services.put("router_common_decision_type", "com.meituan.android.payrouter.decision.common.CommonDecisionModule");
        services.put("router_default_decision_type", "com.meituan.android.payrouter.decision.DefaultDecisionModule");
        services.put("router_result_decision_type", "com.meituan.android.paycommon.lib.resultpage.ResultDecisionModule");
        serviceConfigs.put("com.meituan.android.payrouter.decision.RouterDecisionInterface", services);
        services = new HashMap<>(2);
        services.put("router_decision_data_sign_pay", "com.meituan.android.pay.signpay.SignPayRouterDecisionDataModule");
        serviceConfigs.put("com.meituan.android.payrouter.decision.common.CommonDecideDataInterface", services);
        services = new HashMap<>(2);
        services.put("finance_cashier", "com.meituan.android.cashier.newrouter.remake.CashierDecision");
        serviceConfigs.put("com.meituan.android.payrouter.remake.modules.decision.DecisionTemplate", services);
        // Capacity 13 rounds to 16 slots with a threshold of 12, covering the nine keys below.
        services = new HashMap<>(13);
        services.put("common_hybrid_cashier", "com.meituan.android.cashier.newrouter.CommonHybridRouterAdapter");
        services.put("hybrid_preposed_mtcashier", "com.meituan.android.cashier.mtpay.HybridPrePosedMTCashierRouterAdapter");
        services.put("hybrid_standard_cashier", "com.meituan.android.cashier.hybridwrapper.HybridStandardCashierRouterAdapter");
        services.put("meituanpay_component", "com.meituan.android.cashier.mtpay.MTPayComponentRouterAdapter");
        services.put("native_standard_cashier", "com.meituan.android.cashier.newrouter.NativeStandardCashierRouterAdapter");
        services.put("oneclickpay", "com.meituan.android.cashier.oneclick.OneClickCashierRouterAdapter");
        services.put("pay_container_cashier", "com.meituan.android.cashier.newrouter.PayContainerCashierRouterAdapter");
        services.put("pay_defer_sign", "com.meituan.android.cashier.newrouter.PayDeferSignHybridRouterCashier");
        services.put("web_cashier", "com.meituan.android.cashier.web.WebCashierRouterAdapter");
        serviceConfigs.put("com.meituan.android.payrouter.remake.router.adapter.AbstractRouterAdapter", services);
        services = new HashMap<>(9);
        services.put("PayPlugin", "com.meituan.android.recce.pay.ReccePayPlugin");
        services.put("RecceBridgePlugin", "com.meituan.android.recce.common.bridge.RecceBridgePlugin");
        services.put("RecceOfflinePlugin", "com.meituan.android.recce.offline.RecceOfflinePlugin");
        services.put("RecceSoPlugin", "com.meituan.android.recce.so.RecceSoPlugin");
        services.put("RecceStatisticsPlugin", "com.meituan.android.recce.statistics.RecceStatisticsPlugin");
        services.put("StatisticsPlugin", "com.meituan.android.recce.reporter.StatisticsPlugin");
        serviceConfigs.put("com.meituan.android.recce.ReccePlugin", services);
        services = new HashMap<>(2);
        services.put("PaymentService", "com.meituan.android.cashier.preorder.PaymentService");
        serviceConfigs.put("com.meituan.android.sakbus.service.BusService", services);
        services = new HashMap<>(2);
        services.put("pay_debug", "com.meituan.android.paydebugkit.impl.hybrid.PayDebug");
        serviceConfigs.put("com.meituan.android.paydebugkit.service.base.DebugInit", services);
        services = new HashMap<>(2);
        services.put("hybrid_config", "com.meituan.android.paydebugkit.impl.hybrid.HybridConfigHandler");
        serviceConfigs.put("com.meituan.android.paydebugkit.service.base.DebugHandler", services);
        services = new HashMap<>(2);
        services.put("net", "com.meituan.metrics.traffic.report.NetReportProviderImpl");
        serviceConfigs.put("com.meituan.metrics.AbsNetReportProvider", services);
        services = new HashMap<>(2);
        services.put("metrics_horn_cache_protocol", "com.meituan.CIPCacheProtocolImpl");
        serviceConfigs.put("com.meituan.metrics.CIPCacheProtocol", services);
        services = new HashMap<>(2);
        services.put("net", "com.meituan.metrics.traffic.report.FFPProviderNetImpl");
        serviceConfigs.put("com.meituan.metrics.FFPProvider", services);
        services = new HashMap<>(3);
        services.put("MRNJSRuntimeInfoProvider", "com.meituan.android.mrn.module.jshandler.MRNJSRuntimeInfoProvider");
        services.put("MSCJSRuntimeInfoProvider", "com.meituan.msc.modules.service.MSCJSRuntimeInfoProvider");
        serviceConfigs.put("com.meituan.metrics.JSRuntimeInfoProvider", services);
        services = new HashMap<>(2);
        services.put("metrics_change_release", "com.meituan.MetricsChangeReleaseImpl");
        serviceConfigs.put("com.meituan.metrics.MetricsChangeRelease", services);
        services = new HashMap<>(2);
        services.put("resource_watermark", "com.meituan.metrics.common.ResourceWatermarkImpl");
        serviceConfigs.put("com.meituan.metrics.ResourceWatermark", services);
        services = new HashMap<>(2);
        services.put("mscPreloadBiz", "com.meituan.msc.modules.preload.MSCPreloadBizImpl");
        serviceConfigs.put("com.meituan.msc.common.lib.preload.IMSCPreloadBiz", services);
        services = new HashMap<>(2);
        services.put("msc_page_route_listener", "com.meituan.metrics.lifecycle.MSCPageRouteManager");
        serviceConfigs.put("com.meituan.msc.lib.interfaces.IMSCPageRouteListener", services);
        services = new HashMap<>(2);
        services.put("msc_location_loader_creator", "com.meituan.msc.modules.api.location.MSCLocationLoader");
        serviceConfigs.put("com.meituan.msc.modules.api.location.MSCLocationLoaderCreator", services);
        services = new HashMap<>(2);
        services.put("IMSCLibraryInterface", "com.meituan.msc.core.IMSCLibraryInterfaceImpl");
        serviceConfigs.put("com.meituan.msc.modules.manager.IMSCLibraryInterface", services);
        services = new HashMap<>(2);
        services.put("mp-native", "com.meituan.msc.render.rn.MPRendererCreator");
        serviceConfigs.put("com.meituan.msc.modules.page.render.IRendererCreator", services);
        // Capacity 238 rounds to 256 slots with a threshold of 192, just above the 189 keys put
        // below, the largest inner map in this method.
        services = new HashMap<>(238);
        services.put("AppAuthorizeSettingMsi", "com.meituan.msi.api.systeminfo.AppAuthorizeSetting");
        services.put("CipherApi", "com.meituan.msi.api.cipher.CipherApi");
        services.put("CreateBarcodeApi", "com.meituan.msi.api.image.createbarcode.CreateBarcodeApi");
        services.put("DiskInfoApi", "com.meituan.msi.api.system.DiskInfoApi");
        services.put("FileHashMsiDefault", "com.meituan.msi.api.file.FileHash");
        services.put("FileSystemManager", "com.meituan.msi.api.file.FileApi");
        services.put("IClearAppAllStorage", "com.meituan.msi.addapter.storage.IClearAppAllStorage");
        services.put("IFileApiInterface", "com.meituan.msi.api.file.IFileApi");
        services.put("IGetDiskInfo", "com.meituan.msi.api.diskinfo.IGetDiskInfo");
        services.put("IJumpToLauncher", "com.meituan.msi.api.jumptolauncher.IJumpToLauncher");
        services.put("IMSIFingerprintInterface", "com.meituan.msi.addapter.fingerprint.IMSIFingerprint");
        services.put("IMSIModal", "com.meituan.msi.api.dialog.IModalApi");
        services.put("IMsiABTestInterface", "com.meituan.msi.api.abtest.IMsiABTest");
        services.put("IMsiAddressInfoInterface", "com.meituan.msi.addapter.cityinfo.IMsiAddressInfo");
        services.put("IMsiCheckHostInterface", "com.meituan.msi.addapter.update.IMsiCheckHost");
        services.put("IMsiChooseAddressInterface", "com.meituan.msi.api.address.IMsiChooseAddress");
        services.put("IMsiChooseInvoiceTitleInterface", "com.meituan.msi.addapter.invoicetitle.IMsiChooseInvoiceTitle");
        services.put("IMsiGetCityInfoInterface", "com.meituan.msi.addapter.cityinfo.IMsiGetCityInfo");
        services.put("IMsiGetCityInfoSyncInterface", "com.meituan.msi.addapter.cityinfo.IMsiGetCityInfoSync");
        services.put("IMsiGetSelectedCityInfoInterface", "com.meituan.msi.addapter.cityinfo.IMsiGetSelectedCityInfo");
        services.put("IMsiGetWXAuthInfoInterface", "com.meituan.msi.adapter.wxauthinfo.IMsiGetWXAuthInfo");
        services.put("IMsiJumptolinkInterface", "com.meituan.msi.api.router.IJumpToLink");
        services.put("IMsiLocationApiInterface", "com.meituan.msi.api.location.IMsiLocationApi");
        services.put("IMsiMtLoginInterface", "com.meituan.msi.adapter.mtlogin.IMsiMtLogin");
        services.put("IMsiOpenLinkApi", "com.meituan.msi.api.schema.IOpenLinkApi");
        services.put("IMsiOpenLocationInterface", "com.meituan.msi.addapter.location.IMsiOpenLocation");
        services.put("IMsiOpenPOILocationInterface", "com.meituan.msi.addapter.poilocation.IMsiOpenPOILocation");
        services.put("IMsiPaymentCommissionInterface", "com.meituan.msi.addapter.payment.IMsiPaymentCommissionInterface");
        services.put("IMsiRequestPaymentInterface", "com.meituan.msi.addapter.payment.IMsiRequestPaymentInterface");
        services.put("IMsiScanCode", "com.meituan.msi.api.scancode.IMsiScanCode");
        services.put("IMsiScanImage", "com.meituan.msi.api.scanimage.IMsiScanImage");
        services.put("IMsiStartLocationUpdateInterface", "com.meituan.msi.api.location.IMsiStartLocationUpdate");
        services.put("IMsiUpdateHostInterface", "com.meituan.msi.addapter.update.IMsiUpdateHost");
        services.put("IRecordApi", "com.meituan.msi.api.record.IRecordApi");
        services.put("IShare", "com.meituan.msi.addapter.share.IShare");
        services.put("MSIWebRenderRecommendView", "com.meituan.android.pt.mtsuggestion.msi.relatedsuggestion.WebRenderRecommendView");
        services.put("MsiPreloadBizApi", "com.meituan.msi.api.preload.PreloadBizApi");
        services.put("MsiPrivateApi", "com.meituan.msi.api.msiprivate.MsiFeConfigApi");
        services.put("OpenDocumentApi", "com.meituan.msi.api.file.OpenDocumentApi");
        services.put("PageResult", "com.meituan.msi.api.result.PageResultApi");
        services.put("PathConvertApi", "com.meituan.msi.api.convert.PathConvertApi");
        services.put("Record", "com.meituan.msi.api.record.RecordApi");
        services.put("SendCatLogApi", "com.meituan.msi.api.report.SendCatLogApi");
        services.put("StorageOverrideApi", "com.meituan.msi.api.storage.StorageOverrideApi");
        services.put("abTest", "com.meituan.msi.api.abtest.IABTest");
        services.put("accelerometer", "com.meituan.msi.api.accelerometer.AccelerometerApi");
        services.put("accessibility", "com.meituan.msi.api.accessibility.AccessibilityApi");
        services.put("actionsheet", "com.meituan.msi.api.dialog.ActionSheetApi");
        services.put("addPhoneContact", "com.meituan.msi.api.contact.AddPhoneContactApi");
        services.put("addPinShortcutApi", "com.meituan.msi.api.shortcut.ShortcutApi");
        services.put("address", "com.meituan.msi.api.address.ChooseAddress");
        services.put("aggPike_msi", "com.meituan.msi.pike.aggPike.AggPikeApi");
        services.put("alita", "com.meituan.msi.api.Alita.AlitaApi");
        services.put("audio", "com.meituan.msi.api.audio.AudioApi");
        services.put("audioDevice", "com.meituan.msi.api.audio.AudioDeviceChangeApi");
        services.put("authorize", "com.meituan.msi.api.authorize.AuthorizeApi");
        services.put("batterOptimizations", "com.meituan.msi.api.batteryinfo.BatteryOptimizationsApi");
        services.put("batteryinfo", "com.meituan.msi.api.batteryinfo.GetBatteryInfoApi");
        services.put("blue", "com.meituan.android.common.aidata.msi.BlueMsiModule");
        services.put("blue_msi_api", "com.meituan.android.common.aidata.msi.BlueMsiApi");
        services.put("bluetooth", "com.meituan.msi.blelib.bluetooth.BluetoothApi");
        services.put("calendar", "com.meituan.msi.api.calendar.CalendarApi");
        services.put("canIUse", "com.meituan.msi.api.caniuse.CanIUseApi");
        services.put("cityInfo", "com.meituan.msi.api.cityinfo.GetCityInfo");
        services.put("captureScreen", "com.meituan.msi.api.capturescreen.CaptureScreenApi");
        services.put("chooseContact", "com.meituan.msi.api.contact.ChooseContactApi");
        // The api.location ChooseLocationApi; "msi_ChooseLocationApi" below names the mtlocation
        // class with the same simple name.
        services.put("chooseLocation_default_impl", "com.meituan.msi.api.location.ChooseLocationApi");
        services.put("clipboard", "com.meituan.msi.api.clipboard.ClipboardApi");
        services.put("compass", "com.meituan.msi.api.compass.CompassApi");
        services.put("component_canvas", "com.meituan.msi.api.component.canvas.MsiCanvasViewApi");
        services.put("component_recommend_bridge", "com.meituan.android.pt.mtsuggestion.msi.relatedsuggestion.RecommendViewApi");
        services.put("customSampling", "com.meituan.msi.api.report.CustomSamplingApi");
        services.put("devicemotion", "com.meituan.msi.api.devicemotion.DeviceMotionApi");
        services.put("download_new", "com.sankuai.meituan.kernel.net.msi.DownloadApi");
        services.put("fingerprintData", "com.meituan.msi.api.fingerprint.DeviceFingerprintDataApi");
        services.put("globalPike_msi", "com.meituan.msi.pike.globalPike.GlobalPikeApi");
        services.put("gyroscope", "com.meituan.msi.api.gyroscope.GyroscopeApi");
        services.put("headSet", "com.meituan.msi.api.audio.HeadsetApi");
        services.put("hornApi", "com.meituan.msi.api.horn.HornApi");
        services.put("image", "com.meituan.msi.api.image.ImageApi");
        services.put("isAppsInstalled", "com.meituan.msi.api.appsinstalled.IsAppsInstalledApi");
        services.put("jumptolink", "com.meituan.msi.api.router.RouterApi");
        services.put("loadFontFace", "com.meituan.msi.api.font.FontApi");
        services.put("location", "com.meituan.msi.api.location.LocationApi");
        services.put("logan", "com.meituan.msi.api.Logan.LoganAPI");
        services.put("lx", "com.meituan.lx.MsiLx");
        services.put("mapComponent", "com.meituan.msi.lib.map.api.BaseMapApi");
        services.put("mapi_base_biz_adaptor", "com.dianping.mapi.msi.MsiMapiSendRequest");
        services.put("media", "com.meituan.msi.api.video.MediaAPI");
        services.put("modal", "com.meituan.msi.api.dialog.ModalApi");
        services.put("mrn_msi_preDownload", "com.meituan.android.mrn.module.msi.api.predownload.MSIPreDownloadApi");
        services.put("mscAppPackageApi", "com.meituan.msc.modules.api.msi.api.AppPackageApi");
        services.put("mscEmbed", "com.meituan.msc.modules.api.msi.embed.MSCMsiEmbedApi");
        services.put("mscRouteMapping", "com.meituan.msc.modules.api.RouteMappingModule");
        services.put("msc_FileProtocolApi", "com.meituan.msc.modules.api.msi.api.FileApi");
        services.put("msc_appInfo", "com.meituan.msc.modules.api.msi.api.AppInfoApi");
        services.put("msc_background", "com.meituan.msc.modules.api.msi.api.BackgroundApi");
        services.put("msc_component_cover_image_view", "com.meituan.msc.modules.api.msi.components.CoverImageApi");
        services.put("msc_component_cover_scroll_view", "com.meituan.msc.modules.api.msi.components.CoverScrollViewApi");
        services.put("msc_component_cover_view", "com.meituan.msc.modules.api.msi.components.CoverTextViewApi");
        services.put("msc_component_web_view", "com.meituan.msc.modules.api.msi.webview.WebViewComponentApi");
        services.put("msc_initialCache", "com.meituan.msc.modules.api.msi.api.InitialCacheApi");
        services.put("msc_keyboardApi", "com.meituan.msc.modules.api.msi.api.KeyboardApi");
        services.put("msc_loadingViewApi", "com.meituan.msc.modules.api.msi.api.ui.LoadingViewApi");
        services.put("msc_menu_button", "com.meituan.msc.modules.api.MenuButton.MenuButtonApi");
        services.put("msc_miniprogram", "com.meituan.msc.modules.api.msi.navigation.MiniProgramApi");
        services.put("msc_navigation", "com.meituan.msc.modules.api.msi.navigation.NavigationApi");
        services.put("msc_navigation_bar", "com.meituan.msc.modules.api.msi.api.NavigationBarApi");
        services.put("msc_pageApi", "com.meituan.msc.modules.api.msi.api.BeforeUnloadApi");
        services.put("msc_pageScrollTo", "com.meituan.msc.modules.api.msi.api.ui.PageScrollApi");
        services.put("msc_preload", "com.meituan.msc.modules.api.msi.preload.PreloadApi");
        services.put("msc_pullDownRefresh", "com.meituan.msc.modules.api.msi.api.PullDownRefreshApi");
        services.put("msc_rendering_cache", "com.meituan.msc.render.rn.renderingcache.RenderingCacheApi");
        services.put("msc_reportBizTagsApi", "com.meituan.msc.modules.api.msi.api.ReportBizTagsApi");
        services.put("msc_requestPrefetch", "com.meituan.msc.modules.api.network.RequestPrefetchApi");
        services.put("msc_sharemenu", "com.meituan.msc.modules.api.msi.api.ShareMenuApi");
        services.put("msc_tabbar", "com.meituan.msc.modules.api.msi.tabbar.TabBarApi");
        services.put("msc_transition", "com.meituan.msc.modules.api.msi.api.TransitionApi");
        services.put("msc_updateManagerApi", "com.meituan.msc.modules.api.msi.api.UpdateManagerApi");
        services.put("msi-keyboard", "com.meituan.msi.api.keyboard.KeyboardApi");
        services.put("msiSendSMS", "com.meituan.msi.api.sendmessage.SendSMSApi");
        services.put("msi_AppStatusApi", "com.meituan.msi.api.appstatus.AppStatusApi");
        services.put("msi_ChooseInvoiceTitle", "com.meituan.msi.invoicetitle.ChooseInvoiceTitle");
        services.put("msi_ChooseLocationApi", "com.meituan.msi.mtlocation.ChooseLocationApi");
        services.put("msi_GetSelectedCityInfo", "com.meituan.msi.cityinfo.GetSelectedCityInfo");
        services.put("msi_IChooseLocation", "com.meituan.msi.addapter.location.IChooseLocation");
        services.put("msi_IGetCityById", "com.meituan.msi.addapter.city.IGetCityById");
        services.put("msi_IGetCityByIdSync", "com.meituan.msi.addapter.city.IGetCityByIdSync");
        services.put("msi_OpenLocationApi", "com.meituan.msi.mtlocation.OpenLocationApi");
        services.put("msi_OpenPOILocation", "com.meituan.msi.poilocation.OpenPOILocation");
        services.put("msi_IPickCity", "com.meituan.msi.addapter.pickcity.IPickCity");
        services.put("msi_MTScanCode", "com.meituan.msi.scancode.MTScanCode");
        services.put("msi_UpdateHost", "com.meituan.msi.updatehost.UpdateHost");
        services.put("msi_component_input", "com.meituan.msi.api.component.input.InputApi");
        services.put("msi_component_textArea", "com.meituan.msi.api.component.textaera.TextAreaApi");
        services.put("msi_cropImage", "com.meituan.msi.api.cropimage.ICropImage");
        services.put("msi_impl_default_swimlane_get_swimlane", "com.meituan.msi.api.impl.swimlane.GetSwimlaneApi");
        services.put("msi_interface_account_get_current_account_type", "com.meituan.msi.api.account.IGetCurrentAccountTypeApi");
        services.put("msi_interface_common_toast_api", "com.meituan.msi.api.toast.IToastApi");
        services.put("msi_interface_swimlane_get_swimlane", "com.meituan.msi.api.swimlane.IGetSwimlaneApi");
        services.put("msi_picker", "com.meituan.msi.api.component.picker.PickerApi");
        services.put("msi_process", "com.meituan.msi.api.process.ProcessApi");
        services.put("msi_publish_sub_event", "com.meituan.msi.api.event.PublishSubApi");
        services.put("msirequestpayment", "com.meituan.qcs.c.android.msc.api.payment.MtRequestPayment");
        services.put("mss-msi-api", "com.meituan.android.mss.msi.MssUploadMsiApi");
        services.put("mtGetLocationFingerprint", "com.meituan.msi.location.api.LocationFingerprintApi");
        services.put("msi_getCacheLocation", "com.meituan.msi.location.api.GetCacheLocation");
        services.put("mt_scanCode", "com.meituan.msi.api.scancode.IScanCode");
        services.put("mt_scanImage", "com.meituan.msi.api.scanimage.ScanImage");
        services.put("mtfingerprint", "com.meituan.qcs.c.android.msc.api.fingerprint.GetRiskControlFingerprint");
        // The first of four separate "network" keys; the lookup does not group them.
        services.put("network", "com.meituan.msi.api.network.NetworkTypeApi");
        services.put("network.ip", "com.meituan.msi.api.network.GetIPAddressAPI");
        services.put("network.localip", "com.meituan.msi.api.network.GetLocalIPAddressAPI");
        services.put("network.status", "com.meituan.msi.api.network.GetNetworkStatusAPI");
        services.put("openLocation_default_impl", "com.meituan.msi.api.location.OpenLocationApi");
        services.put("openwxminiprogram", "com.meituan.msi.api.router.OpenWxMiniProgram");
        services.put("pay_pre_cashier_env_info", "com.meituan.android.cashier.bridge.MSIGetPayPreCashierEnvInfo");
        services.put("pay_wechat_pay_score", "com.meituan.android.paymentchannel.bridge.MSIOpenWechatPayScore");
        services.put("paymentcommissioncontract", "com.meituan.qcs.c.android.msc.api.payment.OpenPaymentCommissionContract");
        services.put("phoneCall", "com.meituan.msi.api.phonecall.MakePhoneCallApi");
        services.put("pike_msi", "com.meituan.msi.pike.pike.PikeApi");
        services.put("pipApi", "com.meituan.msi.api.pip.PipApi");
        services.put("qcsc_base_biz_adaptor", "com.meituan.android.qcsc.business.mmp.QCSCMsiExtendApi");
        services.put("report", "com.meituan.msi.api.report.ReportApi");
        services.put("reportMsi", "com.meituan.msi.api.report.ReportMSIMetricsApi");
        services.put("request_new", "com.sankuai.meituan.kernel.net.msi.RequestApi");
        services.put("schema", "com.meituan.msi.api.schema.OpenLinkApi");
        services.put("screen", "com.meituan.msi.api.screen.ScreenApi");
        services.put("setting", "com.meituan.msi.api.setting.SettingApi");
        services.put("share_default_impl", "com.meituan.msi.addapter.share.IMTShare");
        services.put("sharedStorage", "com.meituan.msi.api.sharedstorage.SharedStorageApi");
        services.put("shared_base_biz_adaptor", "com.meituan.msi.shared.base.pay.impl.PayBizAdaptorImpl");
        services.put("sniffer", "com.meituan.msi.api.sniffer.SnifferApi");
        services.put("sound", "com.meituan.msi.api.audio.SoundApi");
        services.put("sse_new", "com.sankuai.meituan.kernel.net.msi.SseApi");
        services.put("statusBar", "com.meituan.msi.api.systemui.statusbar.StatusBarApi");
        services.put("storage", "com.meituan.msi.api.storage.StorageApi");
        services.put("systemInfo", "com.meituan.msi.api.systeminfo.SystemInfoApi");
        services.put("time", "com.meituan.msi.api.time.TimeApi");
        services.put("toast", "com.meituan.msi.api.toast.ToastApi");
        services.put("upload_new", "com.sankuai.meituan.kernel.net.msi.UploadApi");
        services.put("user", "com.meituan.msi.adapter.mtlogin.IMtLogin");
        services.put("vibrate", "com.meituan.msi.api.vibrate.VibrateApi");
        services.put("video", "com.meituan.msi.api.video.VideoApi");
        services.put("webSocket_new", "com.sankuai.meituan.kernel.net.msi.WebSocketApi");
        services.put("wifi", "com.meituan.msi.api.wifi.WifiApi");
        services.put("wxAccount", "com.meituan.msi.api.wxauthinfo.IUnbindWxAccount");
        services.put("wxauthinfo", "com.meituan.msi.adapter.wxauthinfo.IGetWXAuthInfo");
        services.put("yoda", "com.meituan.msi.yoda.YodaAPI");
        // Filed under the binary name that Class.getName() returns for that interface, like every
        // other put into serviceConfigs.
        serviceConfigs.put("com.meituan.msi.api.IMsiApi", services);
        services = new HashMap<>(2);
        services.put("msi_location_loader_creator", "com.meituan.msi.location.MSILocationLoader");
        serviceConfigs.put("com.meituan.msi.api.location.MsiLocationLoaderCreator", services);
        services = new HashMap<>(2);
        services.put("msc", "com.meituan.msc.modules.api.msi.preload.MscPreloadProvider");
        serviceConfigs.put("com.meituan.msi.api.preload.IContainerPreloadBizProvider", services);
        services = new HashMap<>(10);
        services.put("MSICanvas", "com.meituan.msi.api.component.canvas.MsiNativeCanvas");
        services.put("MSIInput", "com.meituan.msi.api.component.input.Input");
        services.put("MSIMap", "com.meituan.msi.lib.map.api.MscNativeMapDelegate");
        services.put("MSINativeRenderRecommendView", "com.meituan.android.pt.mtsuggestion.msi.relatedsuggestion.NativeRenderRecommendView");
        services.put("MSITextArea", "com.meituan.msi.api.component.textaera.TextArea");
        services.put("msi_component_progress", "com.meituan.msc.mmpviews.msiviews.progress.Progress");
        services.put("msi_component_slider", "com.meituan.msc.mmpviews.msiviews.slider.MSISlider");
        serviceConfigs.put("com.meituan.msi.component.IMsiComponent", services);
        services = new HashMap<>(9);
        services.put("OnAppStatusChangeEvent", "com.meituan.msi.module.OnAppStatusChangeEvent");
        services.put("OnMsiNewNetworkChangedEvent", "com.meituan.msi.module.OnNetworkChangedEvent");
        services.put("onAudioVolumeStatusChangeEvent", "com.meituan.msi.module.OnAudioVolumeStatusChangeEvent");
        services.put("onScreenCapture", "com.meituan.msi.module.OnScreenCaptureEvent");
        services.put("onUserLoginStatusChange", "com.meituan.msi.user.OnUserLoginStatusChangeEvent");
        services.put("onWindowChanged", "com.meituan.msi.module.OnWindowInfoChangedEvent");
        serviceConfigs.put("com.meituan.msi.module.ApiModule", services);
        services = new HashMap<>(2);
        services.put("passport.check.logout.service", "com.meituan.passport.moduleinterface.CheckLogoutServiceProviderImpl");
        serviceConfigs.put("com.meituan.passport.api.CheckLogoutServiceProvider", services);
        services = new HashMap<>(2);
        services.put("passport.status.debug", "com.meituan.passport.moduleinterface.PassportProviderImpl");
        serviceConfigs.put("com.meituan.passport.api.IPassportProvider", services);
        services = new HashMap<>(2);
        services.put("passport.operatorlogin.dialog", "com.meituan.passport.onekeylogin.moduleinterface.OperatorLoginDialogProviderImpl");
        serviceConfigs.put("com.meituan.passport.api.OperatorLoginDialogProvider", services);
        services = new HashMap<>(2);
        services.put("passport.exchange.report", "com.meituan.passport.moduleinterface.ReportExChangeLoginImpl");
        serviceConfigs.put("com.meituan.passport.api.ReportExChangeLoginProvider", services);
        services = new HashMap<>(2);
        services.put("passport.oauthlogin", "com.meituan.passport.oauthlogin.moduleinterface.OAuthModuleInterface");
        serviceConfigs.put("com.meituan.passport.interfaces.OAuthProvider", services);
        services = new HashMap<>(2);
        services.put("passport.operatorlogin", "com.meituan.passport.onekeylogin.moduleinterface.OperatorModuleInterface");
        serviceConfigs.put("com.meituan.passport.interfaces.OperatorProvider", services);
        services = new HashMap<>(2);
        services.put("passport.mt.interceptor", "com.meituan.passport.standard.InterceptorProviderImpl");
        serviceConfigs.put("com.meituan.passport.standard.IMTInterceptorProvider", services);
        services = new HashMap<>(2);
        services.put("passport.operation.provider", "com.meituan.passport.interceptor.standard.PassportOperationProviderImpl");
        serviceConfigs.put("com.meituan.passport.standard.interfaces.IPassportOperationProvider", services);
        services = new HashMap<>(2);
        services.put("mt_common_net_request_listener_service", "com.sankuai.meituan.kernel.net.controller.impl.RequestListenerImpl");
        serviceConfigs.put("com.sankuai.meituan.common.net.request.IRequestListener", services);
        services = new HashMap<>(5);
        services.put("mrn", "com.meituan.android.mrn.update.MRNPreDownload");
        services.put("msc", "com.meituan.android.mercury.msc.adaptor.core.MSCAdaptorPreload");
        services.put("titansx", "com.dianping.titans.offline.predownload.OfflinePreDownload");
        serviceConfigs.put("com.sankuai.meituan.ipredownload.IPreDownload", services);
        services = new HashMap<>(2);
        services.put("ddd", "com.meituan.met.mercury.load.preload.DDLoaderPreload");
        serviceConfigs.put("com.sankuai.meituan.ipredownload.IPreDownloadDDD", services);
        services = new HashMap<>(2);
        services.put("kernel", "com.sankuai.meituan.kernel.net.impl.INetFactoryImpl");
        serviceConfigs.put("com.sankuai.meituan.kernel.net.INetFactory", services);
        services = new HashMap<>(2);
        services.put("locate.collectUtil", "com.meituan.android.common.locate.CollectUtil");
        serviceConfigs.put("com.sankuai.meituan.location.core.collect.ICollectUtil", services);
        services = new HashMap<>(2);
        services.put("default", "com.meituan.metrics.traffic.report.ColorIntervalListenerImpl");
        // The "$" form matches Class.getName() for a nested interface.
        serviceConfigs.put("com.sankuai.meituan.retrofit2.ext.ColorInterval$ColorIntervalListener", services);
        services = new HashMap<>(2);
        services.put("kernel", "com.sankuai.meituan.kernel.net.impl.ColorIntervalManagerImpl");
        serviceConfigs.put("com.sankuai.meituan.retrofit2.ext.ColorInterval$ColorIntervalManager", services);
        services = new HashMap<>(2);
        services.put("skyeye", "com.sankuai.meituan.skyeye.library.core.SkyeyeMonitorImpl");
        serviceConfigs.put("com.sankuai.meituan.skyeye.library.core.ISkyeyeMonitor", services);
        // Capacity 39 rounds to 64 slots with a threshold of 48, above the 29 keys below.
        services = new HashMap<>(39);
        services.put("addTitleBarElement", "com.sankuai.titans.jsbridges.base.uiextensions.AddTitleBarElementJsHandler");
        services.put("basic.webview.setHtmlTitle", "com.sankuai.titans.jsbridges.base.uiextensions.SetHtmlTitleJsHandler");
        services.put("checkVersion", "com.sankuai.titans.jsbridges.base.knb.CheckVersionJsHandler");
        services.put("closeWindow", "com.sankuai.titans.jsbridges.base.Interactions.CloseWindowJsHandler");
        services.put("dismissLoadingView", "com.sankuai.titans.jsbridges.base.uiextensions.DismissLoadingViewJsHandler");
        services.put("getPageState", "com.sankuai.titans.jsbridges.base.uiextensions.GetPageStateJsHandler");
        services.put("getSafeArea", "com.sankuai.titans.jsbridges.base.device.GetSafeAreaJsHandler");
        services.put("handleBackPressed", "com.sankuai.titans.jsbridges.base.uiextensions.HandleBackPressedJsHandler");
        services.put("postMessage", "com.sankuai.titans.jsbridges.base.knb.PostMessageJsHandler");
        services.put("publish", "com.sankuai.titans.jsbridges.base.Interactions.PublishJsHandler");
        services.put("ready", "com.sankuai.titans.jsbridges.base.Interactions.ReadyJsHandler");
        services.put("removeTitleBarElement", "com.sankuai.titans.jsbridges.base.uiextensions.RemoveTitleBarElementJsHandler");
        services.put("replaceTitleBarElement", "com.sankuai.titans.jsbridges.base.uiextensions.ReplaceTitleBarElementJsHandler");
        services.put("resetTitleBar", "com.sankuai.titans.jsbridges.base.uiextensions.ResetTitleBarJsHandler");
        services.put("setBackgroundColor", "com.sankuai.titans.jsbridges.base.uiextensions.SetBackgroundColorJsHandler");
        services.put("setImageTitle", "com.sankuai.titans.jsbridges.base.uiextensions.SetImageTitleJsHandler");
        services.put("setLLButton", "com.sankuai.titans.jsbridges.base.uiextensions.SetLLButtonJsHandler");
        services.put("setLRButton", "com.sankuai.titans.jsbridges.base.uiextensions.SetLRButtonJsHandler");
        services.put("setNavigationBar", "com.sankuai.titans.jsbridges.base.uiextensions.SetNavigationBarJsHandler");
        services.put("setNavigationBarHidden", "com.sankuai.titans.jsbridges.base.uiextensions.SetNavigationBarHiddenJsHandler");
        services.put("setRLButton", "com.sankuai.titans.jsbridges.base.uiextensions.SetRLButtonJsHandler");
        services.put("setRRButton", "com.sankuai.titans.jsbridges.base.uiextensions.SetRRButtonJsHandler");
        services.put("setSearchBar", "com.sankuai.titans.jsbridges.base.uiextensions.SetSearchBarJsHandler");
        services.put("setStatusBarStyle", "com.sankuai.titans.jsbridges.base.uiextensions.SetStatusBarStyleJsHandler");
        services.put("setTitle", "com.sankuai.titans.jsbridges.base.uiextensions.SetTitleJsHandler");
        services.put("setTitleBar", "com.sankuai.titans.jsbridges.base.uiextensions.SetTitleBarJsHandler");
        services.put("setTitleBarAction", "com.sankuai.titans.jsbridges.base.uiextensions.SetTitleBarActionJsHandler");
        services.put("subscribe", "com.sankuai.titans.jsbridges.base.Interactions.SubscribeJsHandler");
        services.put("unsubscribe", "com.sankuai.titans.jsbridges.base.Interactions.UnsubscribeJsHandler");
        serviceConfigs.put("com.sankuai.titans.protocol.jsbridge.AbsJsHandler", services);
        services = new HashMap<>(2);
        services.put("knb-web-bridge-delegate", "com.dianping.titans.js.jshandler.DelegateHandlerFactory");
        serviceConfigs.put("com.sankuai.titans.protocol.jsbridge.IKnbWebBridgeDelegate", services);
        services = new HashMap<>(2);
        services.put("xm_media_previewer", "com.sankuai.xm.integration.mediapreviewer.MediaPreviewer");
        serviceConfigs.put("com.sankuai.xm.integration.mediapreviewer.IMediaPreviewer", services);
        services = new HashMap<>(7);
        services.put("countdown", "com.sankuai.waimai.mach.component.countdown.CountDownTagProcessor");
        services.put("indicator", "com.sankuai.waimai.mach.component.indicator.IndicatorTagProcessor");
        services.put("pay_bus_component", "com.meituan.android.sakbus.mach.BusMachComponentProcessor");
        services.put("scroller", "com.sankuai.waimai.mach.component.scroller.ScrollerTagProcessor");
        services.put("swiper", "com.sankuai.waimai.mach.component.swiper.SwiperTagProcessor");
        serviceConfigs.put("com.sankuai.waimai.mach.ITagProcessor", services);
        services = new HashMap<>(2);
        services.put("MTMachDiskManage", "com.sankuai.waimai.mach.disk_manager.MTMachDiskManager");
        // Last table; after this returns, initialize goes on to initDisabledImpls and then marks
        // the registry initialized.
        serviceConfigs.put("com.sankuai.waimai.mach.disk_manager.IMTMachDiskManager", services);
    }

    /**
     * Fills disabledImpls with a fixed set of implementation class names, replacing the whole map
     * and so dropping anything markLoaded had added before; initialize calls it in both modes.
     */
    public static void initDisabledImpls() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7456399)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7456399);
            return;
        }
        // A ConcurrentHashMap because markLoaded adds to it under a per-interface lock, so calls
        // for two different interfaces can write at the same time.
        disabledImpls = new ConcurrentHashMap<>(13);
        // Keys are implementation class names, the values of the tables rather than service keys;
        // this class is registered under ColorInterval$ColorIntervalListener with key "default".
        disabledImpls.put("com.meituan.metrics.traffic.report.ColorIntervalListenerImpl", Void.class);
        disabledImpls.put("com.meituan.android.common.aidata.lightblue.LightBlueImpl", Void.class);
        // This class is registered under INetFactory with key "kernel".
        disabledImpls.put("com.sankuai.meituan.kernel.net.impl.INetFactoryImpl", Void.class);
        disabledImpls.put("com.sankuai.waimai.mach.disk_manager.MTMachDiskManager", Void.class);
        disabledImpls.put("com.meituan.android.neohybrid.app.base.app.MTAppAdapterImpl", Void.class);
        disabledImpls.put("com.meituan.metrics.traffic.report.FFPProviderNetImpl", Void.class);
        disabledImpls.put("com.meituan.metrics.traffic.report.NetReportProviderImpl", Void.class);
        disabledImpls.put("com.meituan.msc.modules.service.MSCJSRuntimeInfoProvider", Void.class);
        disabledImpls.put("com.sankuai.meituan.kernel.net.impl.ColorIntervalManagerImpl", Void.class);
    }

    /**
     * 是否已经初始化
     *
     * @return true说明初始化过了
     */
    public static boolean isInitialized() {
        // True after the first initialize finishes, including one whose loading failed, so it does
        // not tell whether any service can be found.
        return initialized;
    }

    /**
     * 加载提供的服务实现类
     *
     * @param serviceInterface 服务接口
     * @param group            服务所属名分组
     * @param <T>              接口类型
     * @return 接口的实现类（可能有多个）
     */
    public static <T> List<T> loadServices(Class<T> serviceInterface, String group) {
        if (PatchProxy.isSupport(new Object[]{serviceInterface, group}, null, changeQuickRedirect, 1588820)) {
            // The cast to List<T> is unchecked, like the element cast in loadServices.
            return (List<T>) PatchProxy.accessDispatch(new Object[]{serviceInterface, group}, null, changeQuickRedirect, 1588820);
        }
        // Passes a null args array on, so InstanceFactory.createInstance receives null rather than
        // an empty array.
        return loadServicesWithArgs(serviceInterface, group, null);
    }

    /**
     * Java prefers the fixed-arity loadServices(Class, String) over the varargs overload, so this
     * goes through loadServicesWithArgs with null args.
     */
    public static <T> List<T> load(Class<T> service, String serviceKey) {
        return loadServices(service, serviceKey);
    }

    /**
     * Three arguments whose last is an Object[] resolve to the varargs loadServices with the array
     * passed as the varargs array itself, not wrapped in another array; a null array stays null.
     */
    public static <T> List<T> loadServicesWithArgs(Class<T> serviceInterface, String group, Object[] args) {
        return loadServices(serviceInterface, group, args);
    }

    /**
     * 回调，加载到service时回调
     *
     * @param <T> 接口
     */
    public interface ListCallback<T> {
        /**
         * Called on the thread that called loadServicesAsync, with the list of instances that
         * could be created, which may be empty.
         */
        void onLoaded(List<T> list);
    }

    /**
     * 异常回调
     */
    public interface ErrorCallback {
        /**
         * Called synchronously from notifyError on whichever thread hit the error, which is the
         * executor thread for loadServicesAsync and setupAsync.
         */
        void onError(Throwable e);
    }

    /**
     * A Map facade that gains entries only through get: a miss builds the interface's table from
     * getServices, stores it in a ConcurrentHashMap and returns a copy. put, remove, putAll and
     * clear leave the contents unchanged.
     */
    public static class ConfigCache implements Map<String, Map<String, String>> {
        /**
         * The nested class has its own field; the outer class's changeQuickRedirect is not
         * consulted by these methods.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Backing store from interface name to its built table; public, so code outside the class
         * can reach it directly.
         */
        public Map<String, Map<String, String>> cache;

        public ConfigCache() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8812796)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8812796);
            } else {
                // If PatchProxy takes the constructor, cache is not assigned here.
                cache = new ConcurrentHashMap<>();
            }
        }

        @Override
        public int size() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9670103)) {
                return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9670103);
            }
            // Counts only interfaces looked up so far, not every interface
            // getServiceImplementations knows.
            return cache.size();
        }

        @Override
        public boolean isEmpty() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12849643)) {
                return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12849643);
            }
            // True until the first get, since nothing else in this class adds entries.
            return cache.isEmpty();
        }

        @Override
        public boolean containsKey(Object key) {
            if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 4913921)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 4913921);
            }
            // Tells whether the name has been looked up yet, not whether it has implementations;
            // ConcurrentHashMap throws NullPointerException for a null key.
            return cache.containsKey(key);
        }

        @Override
        public boolean containsValue(Object value) {
            if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, 6359102)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, 6359102);
            }
            // Compares inner maps by equals against the cached tables.
            return cache.containsValue(value);
        }

        @Override
        public Map<String, String> get(Object key) {
            if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 6993361)) {
                return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 6993361);
            }
            // A null key throws NullPointerException in ConcurrentHashMap.get; a non-String key
            // that misses throws ClassCastException at the cast below.
            Map<String, String> configMap = cache.get(key);
            // Two threads missing on the same key may both build the table; both come from the
            // same switch, and the later put replaces the earlier one.
            if (configMap == null) {
                configMap = getServices((String) key);
                // Tables for unknown interfaces are cached too, as empty maps, so the miss is not
                // repeated for that name.
                cache.put((String) key, configMap);
            }
            // Each call allocates a new map, so results are equal in content but never the same
            // object, and changes to one do not reach the cache.
            return new HashMap<>(configMap); // 返回副本
        }

        @Override
        public Map<String, String> put(String key, Map<String, String> value) {
            if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 13677066)) {
                return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 13677066);
            }
            // Stores nothing: key and value are dropped, and an empty immutable map is returned as
            // the previous value even when the key is cached.
            return Collections.emptyMap();
        }

        @Override
        public Map<String, String> remove(Object key) {
            if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 14472143)) {
                return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 14472143);
            }
            // Cached tables cannot be evicted this way; the empty map comes back whatever the key.
            return Collections.emptyMap();
        }

        /**
         * Does nothing, so bulk copies into this map are discarded.
         */
        @Override
        public void putAll(Map<? extends String, ? extends Map<String, String>> m) {
        }

        /**
         * Does nothing; every table built so far stays cached.
         */
        @Override
        public void clear() {
        }

        @Override
        public Set<String> keySet() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11610113)) {
                return (Set<String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11610113);
            }
            // A live key view of the backing map that lists only interfaces looked up so far;
            // removing through it does drop cached tables, unlike remove.
            return cache.keySet();
        }

        @Override
        public Collection<Map<String, String>> values() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8307785)) {
                return (Collection<Map<String, String>>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8307785);
            }
            // A live view of the cached tables themselves, not copies as get returns, so changing
            // one of these inner maps changes what later get calls copy.
            return cache.values();
        }

        @Override
        public Set<Entry<String, Map<String, String>>> entrySet() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6953539)) {
                return (Set<Entry<String, Map<String, String>>>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6953539);
            }
            // Entries expose the stored tables directly, as values does, and cover only interfaces
            // already requested through get.
            return cache.entrySet();
        }
    }
}
