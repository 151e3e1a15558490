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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class ServiceRegistry {

    public static final Map<String, Map<String, String>> fallbackServices = new ConfigCache(null);

    public static ExecutorService executor;
    public static volatile Map<String, Map<String, String>> serviceConfigs;
    public static volatile Map<String, Object> disabledImpls; // preloaded disable service
    public static volatile boolean initialized;
    public static Context appContext;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static ErrorCallback errorListener;

    /**
     * 同步接口，可能会阻塞
     *
     * @see ServiceMap
     * @see InstanceFactory#createInstance(ClassLoader, String, Object[])
     */
    @Deprecated
    public static <T> List<T> loadServices(Class<T> service, String serviceKey, Object... args) {
        Object[] objArr = {service, serviceKey, args};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a redirect is installed for this method, the call is sent there and the body below
        // is skipped. Every method in this class starts this way.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4950916)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4950916);
        }
        if (service == null) {
            return Collections.emptyList();
        }
        Map<String, String> services = getServiceEntries(service.getName(), serviceKey);

        // The sampled event records how many entries were found, including zero, before the early
        // return for an empty result.
        if (RouterOptimizeConfig.shouldSampleServiceLoader(service.getName())) {
            Map<String, Object> attributes = new HashMap<>();
            attributes.put("interfaceName", service.getName());
            attributes.put("key", serviceKey);
            RouterOptimizeConfig.reportEvent(services.size(), "serviceloader.load", attributes);

        }

        if (services.isEmpty()) {
            return Collections.emptyList();
        }

        ArrayList<T> list = new ArrayList<>(services.size());
        ClassLoader loader = getClassLoader();
        for (Map.Entry<String, String> entry : services.entrySet()) {
            String className = entry.getValue();
            // Entries with an empty class name are skipped without reporting an error. Only a
            // failed instantiation is reported.
            if (TextUtils.isEmpty(className)) {
                continue;
            }
            // The same args are passed to every implementation, so each must accept them. A null
            // instance is reported and skipped, so the list can be shorter than the map.
            Object instance = InstanceFactory.createInstance(loader, className, args);
            if (instance == null) {
                Exception error = new Exception(
                        "serviceloader fail to create instance for key="
                                + entry.getKey() + " className=" + className);
                reportError(error, service.getName(), entry.getKey());
                continue;
            }
            list.add((T) instance);
        }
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
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1216924)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1216924);
            return;
        }
        // new Handler() binds to the calling thread's looper, so that thread must have one. This
        // check fails early instead of failing inside the Handler constructor.
        if (Looper.myLooper() == null) {
            throw new RuntimeException("Thread lacks looper!");
        }
        final Handler handler = new Handler();
        runAsync(new Runnable() {
            @Override
            public void run() {
                // The load runs on the single service_loader thread. Only the result is posted
                // back, so the callback runs on the thread that made the call.
                final List<T> list = loadServices(service, serviceKey, args);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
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
        initialize();
        if (RouterOptimizeConfig.isServiceLoaderOptimizeEnabled()) {
            // In this mode the shared fallbackServices map itself is returned, not a copy.
            return fallbackServices;
        } else {
            Map<String, Map<String, String>> allServices = new HashMap<>();
            if (serviceConfigs == null || serviceConfigs.isEmpty()) {
                return allServices;
            }
            for (Map.Entry<String, Map<String, String>> entry : serviceConfigs.entrySet()) {
                // Each inner map is copied, so changes the caller makes do not reach
                // serviceConfigs. A null inner map becomes an empty one.
                Map<String, String> service = new HashMap<>();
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
        // A null callback keeps any listener set earlier instead of clearing it.
        if (errorCallback != null) {
            errorListener = errorCallback;
        }
        // The context is stored before initialize(), so the class loader used during loading comes
        // from the application context.
        initContext(context);
        RouterOptimizeConfig.cacheAppContext(context);
        initialize();
    }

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
                // This runs on the same single thread as the async loads, so it finishes before
                // any load that is queued after it.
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
        if (clazz == null) {
            return null;
        }
        Map<String, String> serviceEntries = getServiceEntries(clazz.getName(), alias);

        // An empty lookup gives null here, not an empty ServiceMap, as the javadoc says.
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
        initialize();
        Map<String, String> services;

        if (RouterOptimizeConfig.isServiceLoaderOptimizeEnabled()) {
            services = fallbackServices.get(className);
        } else {
            // initialize() always leaves serviceConfigs non-null, so this get cannot hit a null
            // map.
            services = serviceConfigs.get(className);
        }

        if (services == null || services.isEmpty()) {
            return Collections.emptyMap();
        }

        // An empty key returns the whole key-to-class map for the interface. A key with no class,
        // or an empty class name, gives an empty map rather than null.
        if (TextUtils.isEmpty(serviceKey)) {
            return services;
        } else {
            String className2 = services.get(serviceKey);
            if (TextUtils.isEmpty(className2)) {
                return Collections.emptyMap();
            } else {
                // A single-entry map keeps the same key-to-class shape as the full lookup, so
                // callers handle both cases the same way.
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
        // The check is inverted here: the body runs only when no redirect handles the call, and
        // the dispatch at the end is the redirected path.
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1774602)) {
            if (service == null) {
                return;
            }
            initialize();
            // Locking on the interface's Class object lets different interfaces be marked at the
            // same time, while marks for the same interface run one at a time.
            synchronized (service) {
                Map<String, String> services;

                if (RouterOptimizeConfig.isServiceLoaderOptimizeEnabled()) {
                    services = fallbackServices.get(service.getName());
                } else {
                    services = serviceConfigs.get(service.getName());
                }

                if (services == null || services.size() == 0) {
                    return;
                }
                String impl = services.get(serviceName);
                if (TextUtils.isEmpty(impl)) {
                    return;
                }
                // The implementation class name is the key; the value only shows that the name is
                // present.
                disabledImpls.put(impl, Void.class);
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1774602);
    }

    public static void runAsync(Runnable runnable) {
        Object[] objArr = {runnable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5009018)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5009018);
            return;
        }
        // The executor is created lazily here and is never shut down. Tasks run one after another
        // in the order they were submitted.
        if (executor == null) {
            // 单线程执行，同一时间这里只会有一个任务在运行
            executor = Jarvis.newSingleThreadExecutor("service_loader");
        }
        executor.submit(runnable);
    }

    public static void reportError(Throwable ex, String className, String key) {
        Object[] objArr = {ex, className, key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5561174)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5561174);
            return;
        }
        notifyError(ex);
        // The listener is always notified. The event is reported only when the optimize switch is
        // on.
        if (RouterOptimizeConfig.isServiceLoaderOptimizeEnabled()) {
            Map<String, Object> attributes = new HashMap<>();
            // Both the class name and the throwable are sent, so the error can be grouped by type
            // and still keep its details.
            attributes.put("errorName", ex.getClass().getName());
            attributes.put("error", ex);
            attributes.put("className", className);
            attributes.put("key", key);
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
        // The field is read once into a local, so a concurrent change cannot make it null between
        // the check and the call.
        ErrorCallback listener = errorListener;
        if (listener != null) {
            listener.onError(ex);
        }
    }

    public static synchronized void initialize() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8903988)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8903988);
            return;
        }
        // Every public lookup calls this, and the method is synchronized, so the first caller does
        // the load and the rest block until it finishes.
        if (initialized) {
            return;
        }
        try {
            // With the optimize switch on, lookups read fallbackServices instead, so the
            // registered configs are not loaded at all.
            if (!RouterOptimizeConfig.isServiceLoaderOptimizeEnabled()) {
                registerServices();
            }
            initDisabledImpls();
        } catch (Throwable t) {
            reportError(new RuntimeException("ServiceLoader fail to load meta info.", t), null, null);
        }
        if (serviceConfigs == null) {
            // Whatever failed above, this leaves serviceConfigs non-null, so later lookups can
            // call get() on it without a null check.
            serviceConfigs = Collections.emptyMap();
        }
        if (disabledImpls == null) {
            disabledImpls = Collections.emptyMap();
        }
        // The flag is set even when loading threw, so a failed load is reported once and is not
        // retried on later calls.
        initialized = true;
    }

    public static ClassLoader getClassLoader() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4426100)) {
            return (ClassLoader) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4426100);
        }
        Context context = appContext;
        // Until a context is set, classes load through this class's own loader.
        return context == null ? ServiceRegistry.class.getClassLoader() : context.getClassLoader();
    }

    public static void initContext(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3164752)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3164752);
        } else if (context != null && context.getApplicationContext() != null) {
            appContext = context.getApplicationContext();
            RouterOptimizeConfig.cacheAppContext(context);
        }
    }

    public interface ListCallback<T> {
        void onLoaded(List<T> list);
    }

    public interface ErrorCallback {
        void onError(Throwable t);
    }

    public static Map getServices(String key) {
        return getImplementations(key);
    }

}
