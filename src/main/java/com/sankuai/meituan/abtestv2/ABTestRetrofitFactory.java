/*
 * Builds the Retrofit instances for A/B test requests and chooses the transport call factory they
 * use. createRetrofit asks getCallFactory for a factory. getCallFactory prefers the nvnetwork
 * singleton when ABTestHornConfig.isEnableShark() is on, otherwise the caller's factory, and
 * otherwise a shared URL-connection factory created lazily by getDefaultCallFactory. The Gson
 * converter wraps the given Gson, or a default one when none is given.
 */
package com.sankuai.meituan.abtestv2;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.abtestv2.utils.ABTestHornConfig;
import com.sankuai.meituan.abtestv2.utils.ABTestLogger;
import com.sankuai.meituan.retrofit2.Retrofit;

public class ABTestRetrofitFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile makes the double-checked locking in getDefaultCallFactory publish a fully built
     * factory to other threads.
     */
    public static volatile com.sankuai.meituan.retrofit2.raw.TransportCall.Factory defaultCallFactory;

    public static com.sankuai.meituan.retrofit2.raw.TransportCall.Factory getDefaultCallFactory() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 916563)) {
            return (com.sankuai.meituan.retrofit2.raw.TransportCall.Factory) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 916563);
        }
        // The second null check inside the lock means that when two threads race, only one factory
        // is created and both return it.
        if (defaultCallFactory == null) {
            synchronized (ABTestRetrofitFactory.class) {
                if (defaultCallFactory == null) {
                    defaultCallFactory = com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory.create();
                }
            }
        }
        return defaultCallFactory;
    }

    public static com.sankuai.meituan.retrofit2.raw.TransportCall.Factory getCallFactory(com.sankuai.meituan.retrofit2.raw.TransportCall.Factory rawCallFactory) {
        if (PatchProxy.isSupport(new Object[]{rawCallFactory}, (Object) null, changeQuickRedirect, 3332012)) {
            return (com.sankuai.meituan.retrofit2.raw.TransportCall.Factory) PatchProxy.accessDispatch(new Object[]{rawCallFactory}, (Object) null, changeQuickRedirect, 3332012);
        }
        // The switch state is logged on every call, before it is read again for the decision.
        ABTestLogger.log("ABTestRetrofitFactory", "ABTestRetrofitFactory - getFactory: isEnableShark - " + ABTestHornConfig.isEnableShark());
        // When the switch is on it takes priority over the argument, so even a non-null
        // rawCallFactory is ignored.
        if (ABTestHornConfig.isEnableShark()) {
            return com.meituan.android.singleton.RawCallFactorySingleton.getInstance("nvnetwork");
        }
        if (rawCallFactory == null) {
            return getDefaultCallFactory();
        }
        return rawCallFactory;
    }

    /**
     * ABTestClient relies on the declared NullPointerException; its constructor catches it and
     * throws a new one with the same message.
     */
    public static Retrofit createRetrofit(com.sankuai.meituan.retrofit2.raw.TransportCall.Factory rawCallFactory, String baseUrl, Gson gson) throws NullPointerException {
        if (PatchProxy.isSupport(new Object[]{rawCallFactory, baseUrl, gson}, (Object) null, changeQuickRedirect, 3733654)) {
            return (Retrofit) PatchProxy.accessDispatch(new Object[]{rawCallFactory, baseUrl, gson}, (Object) null, changeQuickRedirect, 3733654);
        }
        Retrofit.Builder callFactory = new Retrofit.Builder().baseUrl(baseUrl).callFactory(getCallFactory(rawCallFactory));
        // A null gson selects GsonConverterFactory.create() with no arguments; ABTestClient always
        // passes null, so it gets that default converter.
        return callFactory.addConverterFactory(gson == null ? com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory.create()
                : com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory.create(gson)).build();
    }
}
