package com.meituan.android.paybase.net.interceptor;

import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.b0;
import com.sankuai.meituan.retrofit2.raw.InterceptorResponse;

import java.io.IOException;

/**
 * Marks every payment request with the payment sdk header before passing it on.
 */
public class PayBaseInterceptor implements b0 {
    public static final String HEADER_PAY_SDK = "pay-sdk";
    public static final String PAY_SDK_VALUE = "android";

    @Override
    public InterceptorResponse intercept(b0.a chain) throws IOException {
        Request request = chain.request();
        return chain.a(request.newBuilder().addHeader(HEADER_PAY_SDK, PAY_SDK_VALUE).build());
    }
}
