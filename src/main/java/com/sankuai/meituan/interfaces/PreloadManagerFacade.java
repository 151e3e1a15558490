/*
 * Static entry point that forwards every preload call to one AnalyticsService: the custom instance
 * installed through setCustomInstance when one is set, otherwise a proxy built once at class load
 * that does nothing and returns default values. initManager looks up an implementation class by
 * name and calls its static init with an EventBus, ignoring any failure. Each forwarding method
 * resolves the service through getManager at call time, so installing or clearing the custom
 * instance takes effect on the next call. Every method except setCustomInstance first asks
 * PatchProxy whether a redirect applies and, if so, hands its arguments to accessDispatch instead
 * of running its own body.
 */
package com.sankuai.meituan.interfaces;

import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

/*
    PreloadManager Facade类。统一管理的入口
 */
public class PreloadManagerFacade {
    /**
     * The redirect consulted by every PatchProxy.isSupport call in this class; each method passes
     * it together with its own fixed number.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //自定义实现
    public static volatile AnalyticsService customInstance;
    //兜底实现，当未初始化或初始化失败时返回
    public static final AnalyticsService defaultInstance = createDefaultManager();

    /**
     * Returns a dynamic proxy implementing AnalyticsService whose handler ignores the arguments
     * and answers every call with a default chosen from the method's return type.
     */
    public static AnalyticsService createDefaultManager() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11510075)) {
            return (AnalyticsService) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11510075);
        }
        // The proxy class is defined in the interface's own class loader, so it can see
        // AnalyticsService.
        return (AnalyticsService) Proxy.newProxyInstance(
                AnalyticsService.class.getClassLoader(),
                new Class<?>[]{AnalyticsService.class},
                (InvocationHandler) (p, method, args) -> {
                    StringBuilder logMsg = new StringBuilder();
                    logMsg.append("PreloadManager未初始化，调用了方法: ");

                    logMsg.append(method.getName());


                    // 返回合理的默认值（根据方法返回类型）
                    Class<?> returnType = method.getReturnType();

                    // Only void, boolean, int and long get explicit values. Any other return type
                    // gets the final null, which a reference type such as getTracker's PreloadInfo
                    // receives as is, while for another primitive type such as double Proxy turns
                    // the null into a NullPointerException.
                    if (returnType == void.class) {
                        return null;
                    } else if (returnType == boolean.class) {
                        return false;
                    } else if (returnType == int.class) {
                        return 0;
                    } else if (returnType == long.class) {
                        return 0L;
                    }
                    return null;
                }
        );
    }

    /**
     * The implementation is found by name at run time, so this class compiles without it; init
     * must be a public static method taking an EventBus.
     */
    public static void initManager(EventBus bus) {
        if (PatchProxy.isSupport(new Object[]{bus}, null, changeQuickRedirect, 15282615)) {
            PatchProxy.accessDispatch(new Object[]{bus}, null, changeQuickRedirect, 15282615);
        } else {
            try {
                Class<?> clazz = Class.forName("com.sankuai.meituan.preload.impl.PreloadManagerImpl");
                Method method = clazz.getMethod("init", EventBus.class);
                // The null receiver works only because init is static. A missing class, a missing
                // method or an exception thrown inside init is caught below and ignored, so the
                // caller cannot tell whether setup happened.
                method.invoke(null, bus);
            } catch (Exception e) {
            }
        }
    }

    /* 获取PreloadManager实例 */
    public static AnalyticsService getManager() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2968206)) {
            return (AnalyticsService) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2968206);
        }
        // Reads the volatile field once into a local, so the null check and the returned value see
        // the same instance even if setCustomInstance runs concurrently.
        AnalyticsService instance = customInstance;
        return instance != null ? instance : defaultInstance;//兜底处理
    }

    /**
     * Returns getTracker's result for the bundle; while only the default proxy is in place that
     * result is null, so callers must handle null.
     */
    public static PreloadInfo getInfo(String bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, null, changeQuickRedirect, 9000156)) {
            return (PreloadInfo) PatchProxy.accessDispatch(new Object[]{bundle}, null, changeQuickRedirect, 9000156);
        }
        return getManager().getTracker(bundle);
    }

    /**
     * Passes all five arguments unchanged to logEventWithFields; with the default proxy the call
     * has no effect.
     */
    public static void preloadBundle(String bundle, String hid, String cid, String style, Map<String, String> extra) {
        if (PatchProxy.isSupport(new Object[]{bundle, hid, cid, style, extra}, null, changeQuickRedirect, 10776941)) {
            PatchProxy.accessDispatch(new Object[]{bundle, hid, cid, style, extra}, null, changeQuickRedirect, 10776941);
        } else {
            getManager().logEventWithFields(bundle, hid, cid, style, extra);
        }
    }

    /**
     * Passes bundle, flag and extra unchanged to logCustom.
     */
    public static void prefetch(String bundle, String flag, Map<String, String> extra) {
        if (PatchProxy.isSupport(new Object[]{bundle, flag, extra}, null, changeQuickRedirect, 5098030)) {
            PatchProxy.accessDispatch(new Object[]{bundle, flag, extra}, null, changeQuickRedirect, 5098030);
        } else {
            getManager().logCustom(bundle, flag, extra);
        }
    }

    /**
     * Passes the bundle and the extra map to logSimpleEvent.
     */
    public static void startPreload(@NonNull String bundle, Map<String, String> extra) {
        if (PatchProxy.isSupport(new Object[]{bundle, extra}, null, changeQuickRedirect, 12725585)) {
            PatchProxy.accessDispatch(new Object[]{bundle, extra}, null, changeQuickRedirect, 12725585);
        } else {
            getManager().logSimpleEvent(bundle, extra);
        }
    }

    public static void setupPreload(String bundle, String hid, String cid, boolean hit, Map<String, String> extra) {
        // For PatchProxy the boolean is boxed as a Byte, 1 for true and 0 for false; the normal
        // path passes the plain boolean to logStatus.
        if (PatchProxy.isSupport(new Object[]{bundle, hid, cid, new Byte(hit ? (byte) 1 : (byte) 0), extra}, null, changeQuickRedirect, 644337)) {
            PatchProxy.accessDispatch(new Object[]{bundle, hid, cid, new Byte(hit ? (byte) 1 : (byte) 0), extra}, null, changeQuickRedirect, 644337);
        } else {
            getManager().logStatus(bundle, hid, cid, hit, extra);
        }
    }

    public static void preloadWithFlag(@NonNull String eventName, boolean isEnabled, Map<String, String> props) {
        // isEnabled uses the same Byte encoding as in setupPreload, so false is handed over as
        // Byte 0.
        if (PatchProxy.isSupport(new Object[]{eventName, new Byte(isEnabled ? (byte) 1 : (byte) 0), props}, null, changeQuickRedirect, 14331716)) {
            PatchProxy.accessDispatch(new Object[]{eventName, new Byte(isEnabled ? (byte) 1 : (byte) 0), props}, null, changeQuickRedirect, 14331716);
        } else {
            getManager().logBooleanEvent(eventName, isEnabled, props);
        }
    }

    /**
     * Forwards the page and flag to setSessionTag.
     */
    public static void cancelTask(PreloadResource page, String flag) {
        if (PatchProxy.isSupport(new Object[]{page, flag}, null, changeQuickRedirect, 6798686)) {
            PatchProxy.accessDispatch(new Object[]{page, flag}, null, changeQuickRedirect, 6798686);
        } else {
            getManager().setSessionTag(page, flag);
        }
    }

    /**
     * Forwards the page and pageName to setPageName.
     */
    public static void unregisterTask(PreloadResource page, String pageName) {
        if (PatchProxy.isSupport(new Object[]{page, pageName}, null, changeQuickRedirect, 2039393)) {
            PatchProxy.accessDispatch(new Object[]{page, pageName}, null, changeQuickRedirect, 2039393);
        } else {
            getManager().setPageName(page, pageName);
        }
    }

    /**
     * Forwards the page to endSession.
     */
    public static void removeTask(PreloadResource page) {
        if (PatchProxy.isSupport(new Object[]{page}, null, changeQuickRedirect, 12313640)) {
            PatchProxy.accessDispatch(new Object[]{page}, null, changeQuickRedirect, 12313640);
        } else {
            getManager().endSession(page);
        }
    }

    public static void registerReceiver(PreloadResource page, IntentFilter filter) {
        if (PatchProxy.isSupport(new Object[]{page, filter}, null, changeQuickRedirect, 1681079)) {
            PatchProxy.accessDispatch(new Object[]{page, filter}, null, changeQuickRedirect, 1681079);
        } else {
            getManager().registerReceiver(page, filter);
        }
    }

    /**
     * Forwards the page and biz to setSessionName.
     */
    public static void unregisterReceiver(PreloadResource page, String biz) {
        if (PatchProxy.isSupport(new Object[]{page, biz}, null, changeQuickRedirect, 353954)) {
            PatchProxy.accessDispatch(new Object[]{page, biz}, null, changeQuickRedirect, 353954);
        } else {
            getManager().setSessionName(page, biz);
        }
    }

    /**
     * Forwards the page to startSession.
     */
    public static void cacheTask(PreloadResource page) {
        if (PatchProxy.isSupport(new Object[]{page}, null, changeQuickRedirect, 5191495)) {
            PatchProxy.accessDispatch(new Object[]{page}, null, changeQuickRedirect, 5191495);
        } else {
            getManager().startSession(page);
        }
    }

    /**
     * Forwards the page to unregisterSession.
     */
    public static void stopTask(PreloadResource page) {
        if (PatchProxy.isSupport(new Object[]{page}, null, changeQuickRedirect, 7619288)) {
            PatchProxy.accessDispatch(new Object[]{page}, null, changeQuickRedirect, 7619288);
        } else {
            getManager().unregisterSession(page);
        }
    }

    public static void pauseTask(PreloadResource page) {
        if (PatchProxy.isSupport(new Object[]{page}, null, changeQuickRedirect, 3653861)) {
            PatchProxy.accessDispatch(new Object[]{page}, null, changeQuickRedirect, 3653861);
        } else {
            getManager().pauseSession(page);
        }
    }

    public static void resumeTask(PreloadResource page) {
        if (PatchProxy.isSupport(new Object[]{page}, null, changeQuickRedirect, 7523548)) {
            PatchProxy.accessDispatch(new Object[]{page}, null, changeQuickRedirect, 7523548);
        } else {
            getManager().resumeSession(page);
        }
    }

    /**
     * Forwards the page to attachSession.
     */
    public static void ignoreTask(PreloadResource page) {
        if (PatchProxy.isSupport(new Object[]{page}, null, changeQuickRedirect, 15098379)) {
            PatchProxy.accessDispatch(new Object[]{page}, null, changeQuickRedirect, 15098379);
        } else {
            getManager().attachSession(page);
        }
    }

    /**
     * Has no PatchProxy check. Passing null brings back the do-nothing default on the next
     * getManager call, and a non-null value replaces any earlier custom instance.
     */
    public static void setCustomInstance(AnalyticsService custom) {
        customInstance = custom;
    }

    /**
     * Hands the spec and the optional listener to requestData; the default proxy never calls the
     * listener.
     */
    public static void dispatchSpec(@NonNull PreloadSpec spec, @Nullable LogListener listener) {
        if (PatchProxy.isSupport(new Object[]{spec, listener}, null, changeQuickRedirect, 10224375)) {
            PatchProxy.accessDispatch(new Object[]{spec, listener}, null, changeQuickRedirect, 10224375);
        } else {
            getManager().requestData(spec, listener);
        }
    }

    /**
     * Passes all six arguments, in order, to sendRequest; the nullable targetingConfig and
     * callback are forwarded as given.
     */
    public static void preloadWithCallback(@NonNull String traceId,
                                           @NonNull String eventKey,
                                           @NonNull Map<String, Object> dataMap,
                                           @NonNull PreloadTrigger trigger,
                                           @Nullable TargetingConfig targetingConfig,
                                           @Nullable LogListener callback) {
        if (PatchProxy.isSupport(new Object[]{traceId, eventKey, dataMap, trigger, targetingConfig, callback}, null, changeQuickRedirect, 6229876)) {
            PatchProxy.accessDispatch(new Object[]{traceId, eventKey, dataMap, trigger, targetingConfig, callback}, null, changeQuickRedirect, 6229876);
        } else {
            getManager().sendRequest(traceId, eventKey, dataMap, trigger, targetingConfig, callback);
        }
    }

    /**
     * Unlike the other forwarders this is an instance method, so it passes this rather than null
     * to PatchProxy and needs a PreloadManagerFacade object; it forwards bundle and info to
     * putTracker.
     */
    public void addInfo(String bundle, PreloadInfo info) {
        if (PatchProxy.isSupport(new Object[]{bundle, info}, this, changeQuickRedirect, 1693615)) {
            PatchProxy.accessDispatch(new Object[]{bundle, info}, this, changeQuickRedirect, 1693615);
        } else {
            getManager().putTracker(bundle, info);
        }
    }

    /**
     * Forwards requestKey and the map, which may be null, unchanged to logEvent.
     */
    public static void updateParams(@NonNull String requestKey, @Nullable Map<String, Object> newParams) {
        if (PatchProxy.isSupport(new Object[]{requestKey, newParams}, null, changeQuickRedirect, 14429377)) {
            PatchProxy.accessDispatch(new Object[]{requestKey, newParams}, null, changeQuickRedirect, 14429377);
        } else {
            getManager().logEvent(requestKey, newParams);
        }
    }
}
