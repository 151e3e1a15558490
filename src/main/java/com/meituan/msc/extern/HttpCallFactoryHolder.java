/*
 * Holds process-wide static state for building network calls: a caller-set default TransportCall
 * factory, two lazily created OkHttp-backed factories (one built from HttpClientProvider's main
 * client, one from its fallback client), an optional override flag and a shared list of added
 * interceptors. getCallFactory picks the default factory when the effective flag is true and one
 * is set, and otherwise the main OkHttp factory. getDefaultCallFactory instead falls back to the
 * fallback-client factory. Interceptor lists are built as new lists on each call. Every method
 * except the final three setters and getters first asks PatchProxy whether changeQuickRedirect
 * handles the call, and if so returns the dispatched result instead of running its body.
 */
package com.meituan.msc.extern;

import com.meituan.msc.common.utils.HttpClientProvider;
import com.meituan.msc.common.utils.MSCInterceptorHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.b0;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于存储网络请求使用的CallFactory及拦截器
 */
public class HttpCallFactoryHolder {
    /**
     * Consulted through PatchProxy.isSupport at the start of most methods; a supported call skips
     * the method body entirely.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static com.sankuai.meituan.retrofit2.raw.TransportCall.Factory defaultCallFactory;
    /**
     * Volatile so the double-checked locking in getOkHttpCallFactory hands other threads a fully
     * built factory.
     */
    public static volatile com.sankuai.meituan.retrofit2.raw.TransportCall.Factory okHttpCallFactory;
    public static volatile com.sankuai.meituan.retrofit2.raw.TransportCall.Factory fallbackCallFactory;
    public static List<b0> interceptors = new ArrayList<>();
    /**
     * Three states: null means no override, while TRUE or FALSE replaces the useDefault argument
     * in getCallFactory.
     */
    public static Boolean useDefaultFlag;
    // useDefaultFlag, when set, overrides the useDefault argument
    public static com.sankuai.meituan.retrofit2.raw.TransportCall.Factory getCallFactory(boolean useDefault) {
        // The boolean is passed to PatchProxy boxed as a Byte, 1 for true and 0 for false.
        Object[] params = {new Byte(useDefault ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Example: with useDefaultFlag FALSE and useDefault true, the OkHttp factory is returned
        // even if a default is set. With useDefaultFlag null, useDefault true and no default set,
        // the OkHttp factory is returned too.
        com.sankuai.meituan.retrofit2.raw.TransportCall.Factory rawCallFactory = PatchProxy.isSupport(params, null, redirect, 14338636) ?
                (com.sankuai.meituan.retrofit2.raw.TransportCall.Factory) PatchProxy.accessDispatch(params, null, redirect, 14338636)
                : (useDefaultFlag != null ? useDefaultFlag : useDefault) && defaultCallFactory != null ? defaultCallFactory :
                    getOkHttpCallFactory();
        return rawCallFactory;
    }

    public static List<b0> getInterceptors(boolean withCommonInterceptors) {
        Object[] params = {new Byte(withCommonInterceptors ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 5995311)) {
            return (List) PatchProxy.accessDispatch(params, null, redirect, 5995311);
        }
        // The MSC interceptors come first and the ones registered through addInterceptor are
        // appended after them, so list order puts added interceptors last.
        List<b0> mscInterceptors = MSCInterceptorHelper.Factory.create(withCommonInterceptors);
        mscInterceptors.addAll(interceptors);
        return mscInterceptors;
    }

    public static com.sankuai.meituan.retrofit2.raw.TransportCall.Factory getOkHttpCallFactory() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 11429437)) {
            return (com.sankuai.meituan.retrofit2.raw.TransportCall.Factory) PatchProxy.accessDispatch(params, null, redirect, 11429437);
        }
        // Reads the volatile field once, so the common already-created path takes no lock.
        com.sankuai.meituan.retrofit2.raw.TransportCall.Factory rawCallFactory = okHttpCallFactory;
        if (rawCallFactory == null) {
            synchronized (HttpCallFactoryHolder.class) {
                // Re-reads under the class lock so two threads that both saw null create only one
                // factory.
                rawCallFactory = okHttpCallFactory;
                if (rawCallFactory == null) {
                    okHttpCallFactory = com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttpCallFactory.create(HttpClientProvider.getInstance().getClient());
                    rawCallFactory = okHttpCallFactory;
                }
            }
        }
        return rawCallFactory;
    }


    public static com.sankuai.meituan.retrofit2.raw.TransportCall.Factory getDefaultCallFactory() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 8824992)) {
            return (com.sankuai.meituan.retrofit2.raw.TransportCall.Factory) PatchProxy.accessDispatch(params, null, redirect, 8824992);
        }
        // Unlike getCallFactory, a missing default leads to the fallback-client factory, not the
        // main OkHttp one.
        com.sankuai.meituan.retrofit2.raw.TransportCall.Factory rawCallFactory = defaultCallFactory;
        if (rawCallFactory != null) {
            return rawCallFactory;
        }
        return getFallbackCallFactory();
    }

    public static com.sankuai.meituan.retrofit2.raw.TransportCall.Factory getFallbackCallFactory() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 10369979)) {
            return (com.sankuai.meituan.retrofit2.raw.TransportCall.Factory) PatchProxy.accessDispatch(params, null, redirect, 10369979);
        }
        com.sankuai.meituan.retrofit2.raw.TransportCall.Factory rawCallFactory = fallbackCallFactory;
        if (rawCallFactory == null) {
            synchronized (HttpCallFactoryHolder.class) {
                // Same double-checked pattern as getOkHttpCallFactory, sharing the class lock, but
                // built from getFallbackClient.
                rawCallFactory = fallbackCallFactory;
                if (rawCallFactory == null) {
                    fallbackCallFactory = com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttpCallFactory.create(HttpClientProvider.getInstance().getFallbackClient());
                    rawCallFactory = fallbackCallFactory;
                }
            }
        }
        return rawCallFactory;
    }

    public static List<b0> createInterceptors() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 4219734)) {
            return (List) PatchProxy.accessDispatch(params, null, redirect, 4219734);
        }
        List<b0> arrayList = new ArrayList<>();
        // Adds both interceptors unconditionally, without the isInterceptorEnabled check that
        // createInterceptorList applies.
        arrayList.add(new MSCInterceptorHelper.ContextInterceptor(MSCEnvHelper.getContext()));
        arrayList.add(new MSCInterceptorHelper.DefaultValueAppender());
        return arrayList;
    }

    /**
     * 创建ArrayList用于RequestCreators构建RetroService
     *
     * @param withContextInterceptor
     * @param withDefaultValueAppender
     */
    public static List<b0> createInterceptorList(boolean withContextInterceptor, boolean withDefaultValueAppender) {
        Object[] params = {new Byte(withContextInterceptor ? (byte) 1 : (byte) 0), new Byte(withDefaultValueAppender ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 9315888)) {
            return (List) PatchProxy.accessDispatch(params, null, redirect, 9315888);
        }
        List<b0> arrayList = new ArrayList<>();
        // When interceptors are disabled, an empty list is returned whatever the two flags say.
        if (MSCInterceptorHelper.isInterceptorEnabled()) {
            if (withContextInterceptor) {
                arrayList.add(new MSCInterceptorHelper.ContextInterceptor(MSCEnvHelper.getContext()));
            }
            if (withDefaultValueAppender) {
                arrayList.add(new MSCInterceptorHelper.DefaultValueAppender());
            }
        }
        return arrayList;
    }


    public static void addInterceptor(b0 interceptor) {
        Object[] params = {interceptor};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 3537332)) {
            PatchProxy.accessDispatch(params, null, redirect, 3537332);
        } else {
            // No duplicate check: adding the same interceptor twice makes getInterceptors include
            // it twice.
            interceptors.add(interceptor);
        }
    }

    /**
     * 获取当前设置的CallFactory
     *
     * @return 当前设置的CallFactory，未设置时为null
     */
    public static com.sankuai.meituan.retrofit2.raw.TransportCall.Factory getCurrentCallFactory() {
        // Returns the raw field with no fallback, so it is null until setDefaultCallFactory stores
        // a factory, unlike getDefaultCallFactory.
        return defaultCallFactory;
    }

    public static void setUseDefault(Boolean useDefault) {
        // Passing null removes the override, so getCallFactory goes back to honouring its
        // argument.
        useDefaultFlag = useDefault;
    }

    /**
     * 设置默认的CallFactory
     *
     * @param rawCallFactory
     */
    public static void setDefaultCallFactory(com.sankuai.meituan.retrofit2.raw.TransportCall.Factory rawCallFactory) {
        // Read by getCallFactory, getDefaultCallFactory and getCurrentCallFactory. Setting null
        // makes the first two fall back to the OkHttp or fallback factories.
        defaultCallFactory = rawCallFactory;
    }
}
