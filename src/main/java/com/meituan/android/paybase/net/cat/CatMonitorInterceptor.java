/*
 * Times each request through the rest of the OkHttp chain and reads the whole response body into
 * memory. It then reports host plus path, scheme code, request and response sizes, elapsed
 * milliseconds and a result code through PayConfig's dppv. The sizes and result code come from
 * CatMonitorUtils; if deriving them throws, the result code becomes ERROR_FALLBACK and the report
 * still goes out. Reading the body consumes it, so the caller gets a copy of the response holding
 * a new body made from the same bytes.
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
import okhttp3.ResponseBody;

public class CatMonitorInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, 16697647)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, 16697647);
        }
        Request request = chain.request();
        long startTime = System.currentTimeMillis();
        String url = "";
        int schemeCode = 0;
        int reqSize = 0;
        int respSize = 0;
        int elapsed = 0;
        int resultCode = 0;

        // An exception thrown here propagates before any report is made.
        Response response = chain.proceed(request);

        // get elapsed
        elapsed = (int) (System.currentTimeMillis() - startTime);

        // get results
        byte[] bodyStr = response.body().bytes();
        try {

            // Only host plus encoded path, so scheme, port and query are dropped: host h with path
            // /p/q gives h/p/q.
            url = request.url().host() + request.url().encodedPath();
            schemeCode = CatMonitorUtils.schemeCode(request.url().scheme());
            reqSize = CatMonitorUtils.requestSize(request);
            respSize = CatMonitorUtils.responseSize(response, bodyStr);
            resultCode = CatMonitorUtils.resultCode(response, bodyStr, elapsed);
        } catch (Exception e) {
            PayLogger.error("Ok3CatMonitorInterceptor_intercept", e.getMessage());
            // Fields assigned before the exception keep their values in the report.
            resultCode = CatMonitorUtils.ERROR_FALLBACK;
        }
        // build new response
        Response newResponse = response.newBuilder().body(ResponseBody.create(response.body().contentType(), bodyStr)).build();
        // dppv
        PayConfig.getInstance().dppv(startTime, url, 0, schemeCode, resultCode, reqSize, respSize, elapsed, "");
        return newResponse;
    }
}
