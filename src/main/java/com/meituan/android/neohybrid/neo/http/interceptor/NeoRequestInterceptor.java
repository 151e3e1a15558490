package com.meituan.android.neohybrid.neo.http.interceptor;

import com.meituan.android.neohybrid.exception.NeoException;
import com.meituan.android.neohybrid.neo.http.NeoHttpHelper;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.b0;
import com.sankuai.meituan.retrofit2.raw.InterceptorResponse;

import java.io.IOException;

/**
 * Marks the container's requests so the server can tell them from native ones.
 */
public class NeoRequestInterceptor extends AbstractNeoInterceptor {
    public static final String HEADER_CONTAINER = "neo_container";

    @Override
    public InterceptorResponse interceptRequest(b0.a chain) throws IOException, NeoException {
        Request request = chain.request();
        if (NeoHttpHelper.shouldBypass(request)) {
            return chain.a(request);
        }
        return chain.a(request.newBuilder().header(HEADER_CONTAINER, "1").build());
    }
}
