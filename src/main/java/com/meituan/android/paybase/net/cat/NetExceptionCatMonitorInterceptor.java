/*
 * Reports a request only when the rest of the OkHttp chain throws. Path, scheme code and request
 * size are taken before proceeding. The exception is mapped to a code by NetErrorCodeUtils, the
 * report goes through PayConfig's dppv, and the exception is rethrown. Successful responses pass
 * back unchanged and unreported.
 */
package com.meituan.android.paybase.net.cat;

import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络异常接口情况监控拦截器
 *
 */
public class NetExceptionCatMonitorInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, 16430043)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, 16430043);
        }
        Request request = chain.request();
        String url = request.url().encodedPath();
        int schemeCode = CatMonitorUtils.schemeCode(request.url().scheme());
        int resultCode = 0;
        int reqSize = CatMonitorUtils.requestSize(request);
        int respSize = 0;
        // Neither elapsed nor respSize is updated, so a failure report carries 0 for both.
        int elapsed = 0;
        long startTime = System.currentTimeMillis();
        try {
            Response response = chain.proceed(request);
            return response;
        } catch (Exception e) {
            PayLogger.error("Ok3NetExceptionCatMonitorInterceptor_intercept", e.getMessage());
            resultCode = NetErrorCodeUtils.getErrorCode(e);
            PayConfig.getInstance().dppv(startTime, url, 0, schemeCode, resultCode, reqSize, respSize, elapsed, "");
            // Rethrowing e fits the IOException signature because the try block can throw only
            // IOException or unchecked exceptions.
            throw e;
        }
    }

}
