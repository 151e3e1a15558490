/*
 * Configures a Retrofit factory with a fixed base URL, an XChannel transport call factory built
 * from the inherited appContext field, no interceptor list, and a protobuf converter for request
 * and response bodies.
 */
package com.meituan.android.qcsc.business.ws;

import com.meituan.android.qcsc.network.factory.RetrofitFactory;
import com.sankuai.meituan.retrofit2.b0;
import com.sankuai.meituan.retrofit2.converter.protobuf.ProtoConverterFactory;

import java.util.List;

public class WsRetrofitConfig extends RetrofitFactory {
    private static final String BASE_URL = "https://api.service.example";

    @Override
    public String getBaseUrl() {
        return BASE_URL;
    }


    @Override
    public com.sankuai.meituan.retrofit2.raw.TransportCall.Factory getCallFactory() {
        return com.sankuai.meituan.retrofit2.callfactory.xchannel.XChannelCallFactories.create(appContext);
    }

    @Override
    public List<b0> getInterceptors() {
        return null;
    }

    @Override
    public com.sankuai.meituan.retrofit2.Converter.Factory getConverterFactory() {
        // Bodies are converted as protobuf messages, so service methods built from this factory
        // need protobuf types.
        return ProtoConverterFactory.create();
    }
}
