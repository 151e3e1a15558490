/*
 * Builds the Retrofit client for a network layer whose subclasses supply the base URL and the Gson
 * instance. create() combines these with an RxJava call adapter, a Gson converter and the shared
 * call factory looked up under "oknv". A PatchProxy check at its start can return a dispatched
 * result instead.
 */
package com.sankuai.waimai.alita.platform.network;

import com.google.gson.Gson;
import com.meituan.android.singleton.CallFactorySingleton;
import com.meituan.android.singleton.Lazy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

public abstract class NetworkRetrofitProvider extends Lazy<Retrofit> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract String getBaseUrl();

    public abstract Gson getGson();

    @Override
    public Retrofit create() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The numeric id selects this method in PatchProxy; when it is supported, the dispatched
        // result is returned and the builder below never runs.
        if (PatchProxy.isSupport(args, this, redirect, 7305667)) {
            return (Retrofit) PatchProxy.accessDispatch(args, this, redirect, 7305667);
        }
        String baseUrl = getBaseUrl();
        return new Retrofit.Builder().baseUrl(baseUrl).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create(getGson())).callFactory(CallFactorySingleton.getInstance("oknv")).build();
    }
}
