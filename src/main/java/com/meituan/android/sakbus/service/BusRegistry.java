/*
 * Keeps a process-wide registry that hands out random ids for bus services loaded through
 * ServiceRegistry, remembers each id's business name and scene, and routes calls to the service
 * behind an id. registerBiz or registerService allocate an id and store its context. dispatch,
 * invoke, queryResult, subscribe and destroy then look the service up by that id through the
 * getInstance() singleton. unregister drops the id, records it in removedIds so it is never handed
 * out again, and discards its attribute storage. Services implementing BusDispatcher receive calls
 * directly; others are called by reflection on a declared method named in the InvocationContext.
 */
package com.meituan.android.sakbus.service;

import android.text.TextUtils;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.meituan.android.sakbus.utils.HashUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 总线服务注册表
 */
public class BusRegistry {
    /**
     * When PatchProxy.isSupport reports a replacement for a method, each guarded method below
     * forwards its arguments to PatchProxy.accessDispatch and returns that result instead of
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Live services keyed by the random id from allocateId, not by the service name passed to
     * registerService.
     */
    public ConcurrentHashMap<String, BusService> services;
    /**
     * Ids that have been unregistered; allocateId skips them and dispatch ignores calls to them,
     * so a stale id held by a caller cannot reach a newer service.
     */
    public Set<String> removedIds;
    /**
     * Per-id business context built by registerService from (bizName, bizScene); only ids that
     * allocateId actually returned get an entry.
     */
    public ConcurrentHashMap<String, KeyValuePair> contexts;
    /**
     * Per-id attribute maps, created lazily by putAttribute and dropped by clearStorage;
     * putAttribute accepts any id string, not only registered ones.
     */
    public ConcurrentHashMap<String, ConcurrentHashMap<String, Object>> storage;

    public BusRegistry() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9070261)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9070261);
            return;
        }
        services = new ConcurrentHashMap<>();
        // newSetFromMap gives a set backed by a concurrent map, so adds and contains checks from
        // several threads need no lock.
        removedIds = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
        contexts = new ConcurrentHashMap<>();
        storage = new ConcurrentHashMap<>();
    }

    public void clearStorage(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, 9965771)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, 9965771);
            return;
        }
        // Removing the map first and then clearing it means code that kept a reference from
        // getStorage also sees it emptied.
        ConcurrentHashMap<String, Object> remove = storage.remove(str);
        if (remove != null) {
            remove.clear();
        }
    }

    public void unregister(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, 1023198)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, 1023198);
            return;
        }
        if (TextUtils.isEmpty(str)) {
            return;
        }
        BusService busService = services.get(str);
        // Only an id that still has a service is marked removed; clearStorage below runs in either
        // case, so attributes stored under an unknown id are dropped too.
        if (busService != null) {
            services.remove(str);
            removedIds.add(str);
            contexts.remove(str);
        }
        clearStorage(str);
    }

    public final String allocateId(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, 224368)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, 224368);
        }
        // str is the service name passed to ServiceRegistry; only the first loaded instance is
        // used, and null comes back if none is found.
        List list = ServiceRegistry.loadServices(BusService.class, str);
        String str2 = null;
        if (list == null || list.isEmpty()) {
            return null;
        }
        BusService busService = (BusService) list.get(0);
        if (busService == null) {
            return null;
        }
        // try a bounded number of random ids that are neither in use nor previously removed
        int size = 10 + removedIds.size() + services.size();
        // Example: with 3 removed ids and 2 live services the loop tries at most 15 ids; if every
        // one collides, str2 stays null, nothing is stored and null is returned.
        for (int i = 1; i <= size; i++) {
            String randomId = HashUtils.randomId();
            if (!removedIds.contains(randomId)) {
                if (services.get(randomId) == null) {
                    str2 = randomId;
                    break;
                }
            }
        }
        // Only a found id is registered, so services never gains an empty key.
        if (!TextUtils.isEmpty(str2)) {
            services.put(str2, busService);
        }
        return str2;
    }

    /**
     * Returns the KeyValuePair stored by registerService, or null for an empty id, an id that was
     * never successfully registered, or one removed by unregister.
     */
    public KeyValuePair getContext(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, 1255812)) {
            return (KeyValuePair) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, 1255812);
        } else if (TextUtils.isEmpty(str)) {
            return null;
        } else {
            return contexts.get(str);
        }
    }

    public BusService getService(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, 1045880)) {
            return (BusService) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, 1045880);
        } else if (TextUtils.isEmpty(str)) {
            return null;
        } else {
            return services.get(str);
        }
    }

    /**
     * Looks up key str2 in the attribute map of id str and casts it to cls. Returns null when the
     * id is empty, the map or key is missing, or cls is null; cls.cast throws ClassCastException
     * when the stored value is of another type.
     */
    public <T> T getAttribute(Class<T> cls, String str, String str2) {
        Object obj;
        if (PatchProxy.isSupport(new Object[]{cls, str, str2}, this, changeQuickRedirect, 3490964)) {
            return (T) PatchProxy.accessDispatch(new Object[]{cls, str, str2}, this, changeQuickRedirect, 3490964);
        } else if (TextUtils.isEmpty(str)) {
            return null;
        } else {
            ConcurrentHashMap<String, Object> concurrentHashMap = storage.get(str);
            if (concurrentHashMap != null) {
                obj = concurrentHashMap.get(str2);
            } else {
                obj = null;
            }
            if (cls != null) {
                return cls.cast(obj);
            }
            return null;
        }
    }

    /**
     * Untyped variant of getAttribute; unlike it, an empty id is looked up like any other key.
     */
    public Object peekAttribute(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, this, changeQuickRedirect, 627495)) {
            return PatchProxy.accessDispatch(new Object[]{str, str2}, this, changeQuickRedirect, 627495);
        }
        ConcurrentHashMap<String, Object> concurrentHashMap = storage.get(str);
        if (concurrentHashMap != null) {
            return concurrentHashMap.get(str2);
        }
        return null;
    }

    /**
     * Routes an asynchronous call. Errors go through busCallback.onError with source "router": 500
     * for a missing context, empty service id or null argument, and 404 for a missing service or
     * method.
     */
    public void dispatch(InvocationContext invocationContext, Object[] objArr, BusCallback busCallback) {
        if (PatchProxy.isSupport(new Object[]{invocationContext, objArr, busCallback}, this, changeQuickRedirect, 11769274)) {
            PatchProxy.accessDispatch(new Object[]{invocationContext, objArr, busCallback}, this, changeQuickRedirect, 11769274);
            return;
        }
        int i = 0;
        if (invocationContext == null) {
            busCallback.onError("router", "500", "busCallContext is null");
            return;
        }
        String serviceName = invocationContext.getServiceName();
        if (TextUtils.isEmpty(serviceName)) {
            busCallback.onError("router", "500", "serviceId is empty");
        } else if (!removedIds.contains(serviceName)) {
            BusService service = getInstance().getService(serviceName);
            if (service == null) {
                busCallback.onError("router", "404", "service not found");
            } else if (service instanceof BusDispatcher) {
                ((BusDispatcher) service).dispatch(invocationContext, objArr, busCallback);
            } else {
                // reflective call: the callback is passed as the last argument
                Class[] clsArr;
                Object[] objArr2;
                // Parameter types come from each argument's runtime class, plus a trailing
                // BusCallback. For example, arguments ("a", 5) look for (String, Integer,
                // BusCallback), which a method declared with an int parameter does not match.
                if (objArr == null || objArr.length <= 0) {
                    clsArr = new Class[1];
                    objArr2 = new Object[1];
                } else {
                    clsArr = new Class[(objArr.length + 1)];
                    objArr2 = new Object[(objArr.length + 1)];
                    while (i < objArr.length) {
                        // A null argument has no class to match, so the call fails with 500 before
                        // any reflection.
                        if (objArr[i] == null) {
                            busCallback.onError("router", "500", "argument is null");
                            return;
                        }
                        clsArr[i] = objArr[i].getClass();
                        objArr2[i] = objArr[i];
                        i++;
                    }
                }
                // The callback always takes the last slot; with no arguments both arrays have
                // length 1 and hold only it.
                clsArr[clsArr.length - 1] = BusCallback.class;
                objArr2[clsArr.length - 1] = busCallback;
                try {
                    // getDeclaredMethod searches only methods declared on the service's own class,
                    // not inherited ones; setAccessible lets private methods be called.
                    Method declaredMethod = service.getClass().getDeclaredMethod(invocationContext.getMethodName(), clsArr);
                    declaredMethod.setAccessible(true);
                    declaredMethod.invoke(service, objArr2);
                } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException unused) {
                    busCallback.onError("router", "404", "method not found");
                }
            }
        }
    }

    /**
     * Returns the ViewFactory a service exposes under name str2. A BusDispatcher answers directly;
     * otherwise a no-argument declared method named str2 is called reflectively. Returns null for
     * an unknown id or a reflection failure.
     */
    public ViewFactory<?> queryResult(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13683484)) {
            return (ViewFactory) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13683484);
        }
        BusService service = getInstance().getService(str);
        if (service == null) {
            return null;
        }
        if (service instanceof BusDispatcher) {
            return ((BusDispatcher) service).getViewFactory(str2);
        }
        try {
            Method declaredMethod = service.getClass().getDeclaredMethod(str2);
            declaredMethod.setAccessible(true);
            return (ViewFactory) declaredMethod.invoke(service);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException unused) {
            return null;
        }
    }

    /**
     * Hands hostContext to the service behind id str; unknown ids are ignored.
     */
    public void subscribe(String str, HostContext hostContext) {
        if (PatchProxy.isSupport(new Object[]{str, hostContext}, this, changeQuickRedirect, 1888976)) {
            PatchProxy.accessDispatch(new Object[]{str, hostContext}, this, changeQuickRedirect, 1888976);
            return;
        }
        BusService service = getInstance().getService(str);
        if (service != null) {
            service.attachHost(hostContext);
        }
    }

    /**
     * Calls release on the service but leaves its id in services, contexts and storage; only
     * unregister removes those.
     */
    public void destroy(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, 3364707)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, 3364707);
            return;
        }
        BusService service = getInstance().getService(str);
        if (service != null) {
            service.release();
        }
    }

    /**
     * Synchronous counterpart of dispatch: no callback is appended and the method's return value
     * is passed back. Null stands for an unknown id, a missing method or an exception inside it,
     * so it cannot be told apart from a method that returns null.
     */
    public Object invoke(InvocationContext invocationContext, Object[] objArr) {
        if (PatchProxy.isSupport(new Object[]{invocationContext, objArr}, this, changeQuickRedirect, 16630129)) {
            return PatchProxy.accessDispatch(new Object[]{invocationContext, objArr}, this, changeQuickRedirect, 16630129);
        }
        BusService service = getInstance().getService(invocationContext.getServiceName());
        if (service == null) {
            return null;
        }
        if (service instanceof BusDispatcher) {
            return ((BusDispatcher) service).invokeMethod(invocationContext, objArr);
        }
        // Types are taken from the runtime classes as in dispatch, so the same exact-match rule
        // applies.
        Class[] clsArr = new Class[objArr.length];
        for (int i = 0; i < objArr.length; i++) {
            clsArr[i] = objArr[i].getClass();
        }
        try {
            Method declaredMethod = service.getClass().getDeclaredMethod(invocationContext.getMethodName(), clsArr);
            declaredMethod.setAccessible(true);
            return declaredMethod.invoke(service, objArr);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException unused) {
            return null;
        }
    }

    /**
     * Removes one key; the per-id map stays in storage even when it becomes empty.
     */
    public void removeAttribute(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, this, changeQuickRedirect, 13904810)) {
            PatchProxy.accessDispatch(new Object[]{str, str2}, this, changeQuickRedirect, 13904810);
            return;
        }
        ConcurrentHashMap<String, Object> concurrentHashMap = storage.get(str);
        if (concurrentHashMap != null) {
            concurrentHashMap.remove(str2);
        }
    }

    public void putAttribute(String str, String str2, Object obj) {
        if (PatchProxy.isSupport(new Object[]{str, str2, obj}, this, changeQuickRedirect, 13582853)) {
            PatchProxy.accessDispatch(new Object[]{str, str2, obj}, this, changeQuickRedirect, 13582853);
        } else {
            ConcurrentHashMap<String, Object> concurrentHashMap = storage.get(str);
            if (concurrentHashMap == null) {
                // Two threads creating the first entry for the same id at once share the map that
                // putIfAbsent keeps.
                ConcurrentHashMap<String, Object> concurrentHashMap2 = new ConcurrentHashMap<>();
                concurrentHashMap = storage.putIfAbsent(str, concurrentHashMap2);
                if (concurrentHashMap == null) {
                    concurrentHashMap = concurrentHashMap2;
                }
            }
            concurrentHashMap.put(str2, obj);
        }
    }

    /**
     * Reads bizName and bizScene from the first map of readableArray and registers service str
     * under them. When the array is null or empty, or its first entry is null, both become
     * "default". Returns the new id or null.
     */
    public String registerBiz(String str, String str2, ReadableArray readableArray) {
        if (PatchProxy.isSupport(new Object[]{str, str2, readableArray}, this, changeQuickRedirect, 15101025)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str, str2, readableArray}, this, changeQuickRedirect, 15101025);
        } else if (TextUtils.isEmpty(str)) {
            return null;
        } else {
            String str3 = "default";
            ReadableMap map;
            String string;
            String str4;
            if (readableArray == null || readableArray.size() <= 0 || (map = readableArray.getMap(0)) == null) {
                str4 = str3;
                return registerService(str, str2, str4, str4);
            }
            // Only index 0 of the array is read; any further entries are ignored.
            String string2 = map.getString("bizName");
            string = map.getString("bizScene");
            str4 = string2;
            return registerService(str, str2, str4, string);
        }
    }

    /**
     * Allocates an id for the service named str and stores (str3, str4) as its context. Returns
     * null when str is empty or no id could be allocated; in that case no context is kept.
     */
    public String registerService(String str, String str2, String str3, String str4) {
        if (PatchProxy.isSupport(new Object[]{str, str2, str3, str4}, this, changeQuickRedirect, 1992030)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str, str2, str3, str4}, this, changeQuickRedirect, 1992030);
        } else if (TextUtils.isEmpty(str)) {
            return null;
        } else {
            KeyValuePair keyValuePair = new KeyValuePair(str3, str4);
            String allocateId = allocateId(str);
            if (!TextUtils.isEmpty(allocateId)) {
                contexts.put(allocateId, keyValuePair);
            }
            return allocateId;
        }
    }

    /**
     * The routing methods look services up through this shared instance rather than through this,
     * so a separately constructed BusRegistry still routes against the singleton's maps.
     */
    public static BusRegistry getInstance() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2297704) ? (BusRegistry) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2297704) : SingletonHolder.getInstance();
    }

    /**
     * Returns the live attribute map for id str, not a copy, so writes to it are seen by
     * getAttribute; it is null until putAttribute has stored something under that id.
     */
    public ConcurrentHashMap<String, Object> getStorage(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, 16123009)) {
            return (ConcurrentHashMap) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, 16123009);
        }
        return storage.get(str);
    }

    /**
     * Holder idiom: INSTANCE is built when this class is first initialized, which the JVM does
     * once and thread-safely on the first getInstance call.
     */
    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final BusRegistry INSTANCE = new BusRegistry();

        public static BusRegistry getInstance() {
            return INSTANCE;
        }
    }
}
