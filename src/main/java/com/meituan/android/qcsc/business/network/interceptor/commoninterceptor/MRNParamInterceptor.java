/*
 * Adds an lx-nt header with the value 10 to every request and passes the rebuilt request to
 * chain.a. Unlike ComParamInterceptor, a failure while adding the header is only logged and
 * reported. The request is still built from the builder and passed on, possibly without the
 * header.
 */
package com.meituan.android.qcsc.business.network.interceptor.commoninterceptor;

import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;

import java.io.IOException;

public class MRNParamInterceptor implements Interceptor {
    public static final String LX_NT_HEADER = "lx-nt";
    public static final String LX_NT_VALUE = "10";

    @Override
    public com.sankuai.meituan.retrofit2.raw.InterceptorResponse intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Request.Builder requestBuilder = request.newBuilder();
        try {
            // Any exception from here is caught and not rethrown, so header problems never stop
            // the request.
            addLxNtHeader(requestBuilder);
        } catch (Exception ex) {
            ErrorLogger.Instance.report(ex, "com.meituan.android.qcsc.business.network.interceptor.commoninterceptor.MRNParamInterceptor", "com.meituan.android.qcsc.business.network.interceptor.commoninterceptor.MRNParamInterceptor.intercept(com.sankuai.meituan.retrofit2.Interceptor$Chain)");
            QcscLogUtil.reportError("network", "add_headers_error", "\u6dfb\u52a0\u8bf7\u6c42header\u51fa\u9519", ex.getMessage());
        }

        return chain.a(requestBuilder.build());
    }

    public final void addLxNtHeader(Request.Builder requestBuilder) {
        requestBuilder.addHeader(LX_NT_HEADER, LX_NT_VALUE);
    }
}
