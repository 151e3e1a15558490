/*
 * Supplies the settings RetrofitFactory needs to build a client: the open host as base URL, the
 * raw call factory held by ProviderRegistry, a Gson converter and a single JsonHeaderInterceptor.
 * Each getter first checks PatchProxy and, if a replacement is registered, returns its result
 * instead.
 */
package com.meituan.qcs.c.android.app.user;

import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.business.provider.ProviderRegistry;
import com.meituan.android.qcsc.network.factory.RetrofitFactory;
import com.meituan.qcs.android.utils.Constants2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.ChainInterceptor;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.Arrays;
import java.util.List;

public class UserNetworkFactory extends RetrofitFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getBaseUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16002560)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16002560);
        }
        // Read from Constants2.OpenHostConfig on each call rather than stored in this factory.
        return Constants2.OpenHostConfig.getOpenHost();
    }

    @Override
    public RawCall.RawCallFactory getCallFactory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8884317)) {
            return (RawCall.RawCallFactory) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8884317);
        }
        // The call factory is the one registered in ProviderRegistry, so this client shares it
        // with other code that uses the registry.
        return ProviderRegistry.getInstance().getRawResponse();
    }

    @Override
    public Converter.Factory getConverterFactory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11768940)) {
            return (Converter.Factory) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11768940);
        }
        // Uses the shared Gson from GsonHelper, so JSON is parsed with the same settings as
        // elsewhere in the app.
        return GsonConverterFactory.create(GsonHelper.getGson());
    }

    @Override
    public List<ChainInterceptor> getInterceptors() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6737075)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6737075);
        }
        // Arrays.asList returns a fixed-size list, so a caller that tries to add another
        // interceptor gets UnsupportedOperationException.
        return Arrays.<ChainInterceptor>asList(new JsonHeaderInterceptor());
    }
}
