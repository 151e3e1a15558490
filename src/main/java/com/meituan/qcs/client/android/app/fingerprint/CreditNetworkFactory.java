/*
 * Supplies the credit service's Retrofit setup: each override answers one piece of client
 * configuration. The base URL is chosen by the current environment, interceptors are copied from
 * the default interceptor provider, the transport comes from the provider registry, and bodies are
 * converted with the shared Gson instance.
 */
package com.meituan.qcs.client.android.app.fingerprint;

import com.meituan.android.qcsc.basesdk.env.Environment;
import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.business.network.interceptor.InterceptorFactory;
import com.meituan.android.qcsc.business.network.interceptor.InterceptorProvider;
import com.meituan.android.qcsc.business.provider.ProviderRegistry;
import com.meituan.android.qcsc.network.factory.RetrofitFactory;
import com.sankuai.meituan.retrofit2.b0;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.raw.TransportCall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CreditNetworkFactory extends RetrofitFactory {
    @Override
    public String getBaseUrl() {
        // Non-production environments use the test gateway
        if (Environment.getCurrent() == Environment.DEV || Environment.getCurrent() == Environment.TEST || Environment.getCurrent() == Environment.STAGE) {
            return "http://credit-gateway.test.example/";
        }
        // Any environment other than the three listed, including production, gets the HTTPS host.
        return "https://credit-access.example/";
    }

    @Override
    public List<b0> getInterceptors() {
        InterceptorFactory interceptorFactory = InterceptorFactory.getDefault();
        InterceptorProvider interceptorProvider = interceptorFactory.getProvider();

        if (interceptorProvider != null) {
            // The provider's interceptors are copied into a new list, so later changes to the
            // returned list do not touch the provider's collection; appContext is inherited from
            // RetrofitFactory.
            return new ArrayList<b0>(interceptorProvider.getInterceptors(appContext));
        }

        // With no provider registered, an empty immutable list is returned instead of null, so
        // adding to it would throw UnsupportedOperationException.
        return Collections.emptyList();
    }

    @Override
    public TransportCall.Factory getCallFactory() {
        // The registry singleton's result is passed through unchanged.
        return ProviderRegistry.getInstance().getRawResponse();
    }

    @Override
    public Converter.Factory getConverterFactory() {
        // Conversion uses GsonHelper's configured Gson rather than a default one.
        return GsonConverterFactory.create(GsonHelper.getGson());
    }
}
