/*
 * Picks the transport call factory and assembles the lists of FirstFrameFilter entries for the
 * retrofit layer, all held in static state shared by every caller. A host may inject its own
 * factory and network service through setNetworkComponents. selectCallFactory and getCallFactory
 * then prefer that injected factory and otherwise fall back to one of two lazily built
 * OkHttp-backed factories. selectCallFactory lets overrideFlag, when set, decide whether the
 * injected factory is used. Extra entries added through addInterceptor accumulate and are appended
 * by buildInterceptors.
 */
package com.meituan.msi.util;

import android.content.Context;

import com.meituan.msi.api.network.NetworkService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.b0;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Retrofit CallFactory 与拦截器管理器。
 *
 * <ul>
 *   <li>默认情况下使用懒加载创建的 CallFactory；</li>
 *   <li>若调用 {@link #setNetworkComponents(com.sankuai.meituan.retrofit2.raw.TransportCall.Factory, NetworkService)}
 *       注入自定义实现，则可优先使用自定义 CallFactory；</li>
 *   <li>是否使用自定义 CallFactory 可通过 {@link #setOverrideFlag(Boolean)} 覆盖。</li>
 * </ul>
 */
public class RetrofitClientManager {

    /**
     * Every patched method copies this into a local; when PatchProxy.isSupport reports true for
     * that method's numeric id, the method returns PatchProxy.accessDispatch's result and its own
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built at most once by getDefaultCallFactory from the intercepted client; volatile so the
     * double-checked lock publishes a fully built instance, and isDefaultCallFactory compares
     * against it by identity.
     */
    public static volatile com.sankuai.meituan.retrofit2.raw.TransportCall.Factory defaultCallFactory;

    /**
     * Written only by setNetworkComponents, where null clears it; readers copy it into a local
     * first so a concurrent reset between the null check and the return cannot hand back null.
     */
    public static com.sankuai.meituan.retrofit2.raw.TransportCall.Factory customCallFactory;

    public static NetworkService networkService;

    /**
     * Three states: null defers to the caller's enableRetrofitUpgrade, while TRUE or FALSE forces
     * the choice in selectCallFactory regardless of that argument.
     */
    public static Boolean overrideFlag;

    /**
     * Fallback for getCallFactory, built from the legacy client rather than the intercepted one
     * and locked on the same class monitor as defaultCallFactory.
     */
    public static volatile com.sankuai.meituan.retrofit2.raw.TransportCall.Factory cachedCallFactory;

    /**
     * Grows with each addInterceptor call; duplicates are kept and nothing in this class removes
     * entries.
     */
    public static final List<b0> extraInterceptors = new ArrayList<>();

    public static com.sankuai.meituan.retrofit2.raw.TransportCall.Factory selectCallFactory(boolean enableRetrofitUpgrade) {
        // The boolean travels to the dispatcher boxed as a Byte, 1 for true and 0 for false.
        Object[] args = {new Byte(enableRetrofitUpgrade ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = RetrofitClientManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6637514)) {
            return (com.sankuai.meituan.retrofit2.raw.TransportCall.Factory) PatchProxy.accessDispatch(args, null, changeQuickRedirect,
                    6637514);
        }
        final Boolean override = overrideFlag;
        // Example: override null with enableRetrofitUpgrade true gives useCustom true; override
        // FALSE with the same argument gives false and goes straight to the default factory.
        boolean useCustom = override != null ? override : enableRetrofitUpgrade;
        if (useCustom) {
            com.sankuai.meituan.retrofit2.raw.TransportCall.Factory custom = customCallFactory;
            // An absent injected factory falls through to the default factory even when useCustom
            // is true.
            if (custom != null) {
                return custom;
            }
        }
        return getDefaultCallFactory();
    }

    public static List<b0> buildInterceptors(boolean enableRetrofitUpgrade) {
        Object[] args = {new Byte(enableRetrofitUpgrade ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = RetrofitClientManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 13502117)) {
            return (List) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 13502117);
        }
        List<b0> interceptors = FirstFrameFilter.InterceptorFactory.create(enableRetrofitUpgrade);
        // Extra entries go after the FirstFrameFilter.InterceptorFactory ones, so they run in that
        // later position.
        interceptors.addAll(extraInterceptors);
        return interceptors;
    }

    /**
     * 获取默认 CallFactory：
     * 单例实现，首次获取时创建 CallFactory，后续直接返回单例
     * @return 默认的 CallFactory
     */
    public static com.sankuai.meituan.retrofit2.raw.TransportCall.Factory getDefaultCallFactory() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RetrofitClientManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 2035831)) {
            return (com.sankuai.meituan.retrofit2.raw.TransportCall.Factory) PatchProxy.accessDispatch(args, null, changeQuickRedirect,
                    2035831);
        }
        // Unlocked check first so later calls skip synchronization; the second check inside the
        // lock stops two racing threads from both creating a factory.
        if (defaultCallFactory == null) {
            synchronized (RetrofitClientManager.class) {
                if (defaultCallFactory == null) {
                    defaultCallFactory = com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttpCallFactory.create(
                            HttpClientManager.getInstance().getInterceptedClient());
                }
            }
        }
        return defaultCallFactory;
    }

    /**
     * 优先返回注入的自定义 CallFactory，否则返回后备 CallFactory
     */
    public static com.sankuai.meituan.retrofit2.raw.TransportCall.Factory getCallFactory() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RetrofitClientManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 9076136)) {
            return (com.sankuai.meituan.retrofit2.raw.TransportCall.Factory) PatchProxy.accessDispatch(args, null, changeQuickRedirect,
                    9076136);
        }
        // Unlike selectCallFactory this ignores overrideFlag, and when nothing is injected it
        // returns the legacy-client fallback, not defaultCallFactory.
        com.sankuai.meituan.retrofit2.raw.TransportCall.Factory factory = customCallFactory;
        if (factory != null) {
            return factory;
        }
        return getFallbackCallFactory();
    }

    public static com.sankuai.meituan.retrofit2.raw.TransportCall.Factory getFallbackCallFactory() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RetrofitClientManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 16069676)) {
            return (com.sankuai.meituan.retrofit2.raw.TransportCall.Factory) PatchProxy.accessDispatch(args, null, changeQuickRedirect,
                    16069676);
        }
        // Same double-checked pattern as getDefaultCallFactory, so the fallback is also created at
        // most once.
        if (cachedCallFactory == null) {
            synchronized (RetrofitClientManager.class) {
                if (cachedCallFactory == null) {
                    cachedCallFactory = com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttpCallFactory.create(
                            HttpClientManager.getInstance().getLegacyClient());
                }
            }
        }
        return cachedCallFactory;
    }

    /**
     * 允许注入自定义的 CallFactory 与 网络服务 实现。
     *
     * @param callFactory 自定义 CallFactory（可为空）
     * @param networkService 自定义 网络服务 实现（可为空）
     */
    public static void setNetworkComponents(com.sankuai.meituan.retrofit2.raw.TransportCall.Factory callFactory,
                                            NetworkService networkService) {
        // Both values are replaced together, so passing null for either clears what was injected
        // before.
        customCallFactory = callFactory;
        RetrofitClientManager.networkService = networkService;
    }

    /**
     * The host's call factory in the form the retrofit layer hands it over; its calls are taken
     * as they are when they are already raw calls of the transport ({@code d}).
     */
    public static void setNetworkComponents(final RawCall.Factory callFactory, NetworkService networkService) {
        // Null or an already-transport factory needs no adapting; the cast of null is legal and
        // clears the injected factory.
        if (callFactory == null || callFactory instanceof com.sankuai.meituan.retrofit2.raw.TransportCall.Factory) {
            setNetworkComponents((com.sankuai.meituan.retrofit2.raw.TransportCall.Factory) callFactory, networkService);
            return;
        }
        // For each request the host factory is asked for a call, and a call that is already a
        // transport call is returned unchanged.
        setNetworkComponents(request -> {
            final RawCall call = callFactory.get(request);
            if (call instanceof com.sankuai.meituan.retrofit2.raw.TransportCall) {
                return (com.sankuai.meituan.retrofit2.raw.TransportCall) call;
            }
            // Other calls are wrapped so execute and cancel are forwarded to the host call;
            // exceptions from execute pass through.
            return new com.sankuai.meituan.retrofit2.raw.TransportCall() {
                @Override
                public RawResponse execute() throws IOException {
                    return call.execute();
                }

                @Override
                public void cancel() {
                    call.cancel();
                }
            };
        }, networkService);
    }

    /**
     * 追加自定义拦截器，会附加在 {@link #buildInterceptors(boolean)} 返回的列表末尾。
     *
     * @param interceptor 自定义拦截器
     */
    public static void addInterceptor(b0 interceptor) {
        Object[] args = {interceptor};
        ChangeQuickRedirect changeQuickRedirect = RetrofitClientManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 4054649)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 4054649);
            return;
        }
        // No null check is made here, and adding the same entry twice appends it twice.
        extraInterceptors.add(interceptor);
    }

    /**
     * 获取通过 {@link #setNetworkComponents} 注入的网络服务 实现。
     *
     * @return 自定义 网络服务 实现，若未注入则返回 {@code null}
     */
    public static NetworkService getNetworkService() {
        return networkService;
    }

    public static boolean isDefaultCallFactory(com.sankuai.meituan.retrofit2.raw.TransportCall.Factory callFactory) {
        Object[] args = {callFactory};
        ChangeQuickRedirect changeQuickRedirect = RetrofitClientManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14036803)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14036803);
        }
        // Null never matches, even before the default factory exists; a factory from
        // getFallbackCallFactory or an injected one returns false because only identity is
        // compared.
        return callFactory != null && callFactory == defaultCallFactory;
    }

    /**
     * 设置是否使用自定义 CallFactory 的覆盖开关。
     *
     * @param flag 非 null 时覆盖 {@link #selectCallFactory(boolean)} 的入参，null 表示使用入参
     */
    public static void setOverrideFlag(Boolean flag) {
        overrideFlag = flag;
    }

    public static List<b0> getBaseInterceptors() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RetrofitClientManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 15447926)) {
            return (List) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 15447926);
        }
        // A fresh list is built on each call, holding a single BlockingInterceptor and ignoring
        // extraInterceptors.
        List<b0> interceptors = new ArrayList<>();
        interceptors.add(new FirstFrameFilter.BlockingInterceptor());
        return interceptors;
    }

    public static List<b0> createInterceptors(Context context,
                                              boolean firstFrameSaveEnabled,
                                              boolean firstFrameBlockingEnabled) {
        Object[] args = {context, new Byte(firstFrameSaveEnabled ? (byte) 1 : (byte) 0),
                new Byte(firstFrameBlockingEnabled ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = RetrofitClientManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 2166928)) {
            return (List) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 2166928);
        }
        List<b0> interceptors = new ArrayList<>();
        // When FirstFrameFilter.isEnabled is false the list stays empty whatever the flags; with
        // it enabled and both flags true the result is SaveInterceptor then BlockingInterceptor,
        // in that order.
        if (FirstFrameFilter.isEnabled()) {
            if (firstFrameSaveEnabled) {
                interceptors.add(new FirstFrameFilter.SaveInterceptor(context));
            }
            if (firstFrameBlockingEnabled) {
                interceptors.add(new FirstFrameFilter.BlockingInterceptor());
            }
        }
        return interceptors;
    }
}
