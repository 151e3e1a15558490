/*
 * Supplies the Retrofit setup hooks of RetrofitFactory from app-wide sources: interceptors from
 * the default InterceptorProvider, the base URL from ServerUtils, the raw call factory from
 * ProviderRegistry, and a Gson converter built on the shared GsonHelper instance.
 */
package com.meituan.android.qcsc.business.network.common;

import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.business.network.interceptor.InterceptorFactory;
import com.meituan.android.qcsc.business.network.interceptor.InterceptorProvider;
import com.meituan.android.qcsc.business.provider.ProviderRegistry;
import com.meituan.android.qcsc.business.util.ServerUtils;
import com.meituan.android.qcsc.network.converter.QcsGsonConverterFactory;
import com.meituan.android.qcsc.network.factory.RetrofitFactory;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.Collections;
import java.util.List;

public class DefaultRequestFactory extends RetrofitFactory {

    @Override
    public List<Interceptor> getInterceptors() {
        InterceptorProvider provider = InterceptorFactory.getDefault().getProvider();
        // With no provider registered, requests are built with no extra interceptors instead of
        // failing.
        if (provider != null) {
            // appContext is inherited from RetrofitFactory and is passed on so the provider can
            // build context-bound interceptors.
            return provider.getInterceptors(appContext);
        }
        return Collections.emptyList();
    }

    @Override
    public String getBaseUrl() {
        return ServerUtils.INSTANCE.getApiBaseUrl();
    }

    @Override
    public RawCall.Factory getCallFactory() {
        return ProviderRegistry.getInstance().getRawResponse();
    }

    @Override
    public Converter.Factory getConverterFactory() {
        return QcsGsonConverterFactory.create(GsonHelper.getGson());
    }
}
