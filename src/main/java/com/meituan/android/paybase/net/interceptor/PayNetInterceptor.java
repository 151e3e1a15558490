package com.meituan.android.paybase.net.interceptor;

import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.b0;
import com.sankuai.meituan.retrofit2.raw.InterceptorResponse;

import java.io.IOException;

/**
 * Sends a payment request through the common payment pipeline, marked with the payment headers.
 */
public class PayNetInterceptor implements b0 {

    @Override
    public InterceptorResponse intercept(b0.a chain) throws IOException {
        Request request = chain.request();
        return chain.a(request.newBuilder()
                .header(PayBaseInterceptor.HEADER_PAY_SDK, PayBaseInterceptor.PAY_SDK_VALUE)
                .build());
    }
}
