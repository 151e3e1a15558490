/*
 * Serves map-render HTTP requests by sending asynchronous GETs through a Retrofit client backed by
 * OkHttp, and reports each outcome to the HttpResponse the caller passed in. get splits the
 * request URI into a scheme-host-port base and a remainder. Whenever that base differs from the
 * current host, it rebuilds the Retrofit client and RenderService. It then records the call in
 * callMap under its HttpResponse and enqueues it. The enqueued callback reads the headers and the
 * whole body into memory, calls onResponse or onFailure, and drops the map entry, while cancel
 * uses the entry to stop a pending call. host and renderService are guarded by the instance lock,
 * and callMap by its own monitor.
 */
package com.meituan.mtmap.mtsdk.api.module.http;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.metrics.traffic.reflection.OkHttpTrafficHook;
import com.meituan.mtmap.mtsdk.api.provider.HttpResponse;
import com.meituan.mtmap.mtsdk.api.provider.HttpUtilProvider;
import com.meituan.mtmap.mtsdk.core.utils.LogUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RenderHttpManager implements HttpUtilProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Base URL that retrofit and renderService were built for; get compares each request's base
     * against it.
     */
    public String host;

    public Retrofit retrofit;

    /**
     * Always replaced together with retrofit inside setHost, so the service matches the current
     * host.
     */
    public RenderService renderService;

    /**
     * In-flight calls keyed by their HttpResponse; a second get with the same HttpResponse
     * replaces the earlier entry, and cancel can then only reach the newer call.
     */
    public Map<HttpResponse, Call> callMap;

    public RenderHttpManager() {
        Object[] args = new Object[0];
        // When PatchProxy reports a dispatch for this method, the call goes to it and the body
        // below is skipped; the same check opens the other methods.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a50a8682353c531c7ff2e93993ab1900",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a50a8682353c531c7ff2e93993ab1900");
            return;
        }
        host = "https://api-map.example";
        // callMap must exist before any get runs, so it is created here rather than lazily.
        callMap = new HashMap<>();
        setHost(host);
    }

    private void setHost(String host) {
        Object[] args = {host};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ef88029263885c61363eea89806a1f84",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ef88029263885c61363eea89806a1f84");
            return;
        }
        this.host = host;
        // Each rebuild creates a brand-new OkHttpClient through createCallFactory, so switching
        // hosts does not reuse the previous client.
        retrofit = new Retrofit.Builder().baseUrl(host).callFactory(createCallFactory()).build();
        renderService = retrofit.create(RenderService.class);
    }

    private RawCall.Factory createCallFactory() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "81cb8a5f8fcde60e99f839d1ceb29d95",
                4611686018427387904L)) {
            return (RawCall.Factory) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "81cb8a5f8fcde60e99f839d1ceb29d95");
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The traffic hook is applied to the builder before the logging interceptor is added and
        // the client is built.
        OkHttpTrafficHook.hook(builder);
        return OkHttp3CallFactory.create(builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Logs every outgoing URL and passes the request and response through unchanged.
                LogUtils2.log(request.url().toString());
                Response response = chain.proceed(request);
                return response;
            }
        }).build());
    }

    @Override
    public void get(Uri uri, Map<String, Object> queryMap, Map<String, Object> headers, HttpResponse httpResponse) {
        Object[] args = {uri, queryMap, headers, httpResponse};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "20d66c2aad9bfaceacbf8d029f64fccd",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "20d66c2aad9bfaceacbf8d029f64fccd");
            return;
        }
        String uriHost = uri.getScheme() + "://" + uri.getHost() + (uri.getPort() != -1 ? ":" + uri.getPort() : "");
        // Strips the base so only the path and query remain, which is resolved against the
        // Retrofit base URL.
        String url = uri.toString().replaceFirst(uriHost, "");
        Call<ResponseBody> mutableCall;
        // Holding the instance lock makes the host check, the rebuild and the service call one
        // step, so a concurrent get to another host cannot swap renderService in between.
        synchronized (this) {
            // Rebuild the Retrofit client when the request targets another host
            if (!TextUtils.equals(uriHost, host)) {
                setHost(uriHost);
            }

            mutableCall = renderService.get(url, queryMap, headers);
        }

        // When the service returns no call, nothing is recorded or enqueued, and httpResponse
        // receives no callback.
        if (null != mutableCall) {
            synchronized (callMap) {
                // The entry is stored before enqueue so that a cancel issued right after get finds
                // it, and the callback's remove cannot run before this put.
                callMap.put(httpResponse, mutableCall);
            }
            enqueue(mutableCall, httpResponse);
        }
    }

    @Override
    public void post(Uri uri, Map<String, Object> queryMap, Map<String, Object> headers, HttpResponse httpResponse) {
    }

    /**
     * Runs the call synchronously on the calling thread and reports through the same HttpResponse
     * callbacks as enqueue.
     */
    private void handleResponse(Call<ResponseBody> mutableCall, HttpResponse httpResponse) {
        Object[] args = {mutableCall, httpResponse};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "90eb3fa8fac8fc9f633dd37eb4708407",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "90eb3fa8fac8fc9f633dd37eb4708407");
            return;
        }
        try {
            com.sankuai.meituan.retrofit2.Response<ResponseBody> response = mutableCall.execute();
            List<Header> headers = response.headers();
            Map<String, Object> headerMap = new HashMap<>();
            StringBuilder bs = new StringBuilder();
            for (Header h : headers) {
                bs.append(String.format("%s: %s\n", h.getName(), h.getValue()));
                headerMap.put(h.getName(), h.getValue());
            }
            byte[] body = null;
            // The body is read only if the source reports bytes available at that moment;
            // otherwise onResponse receives a null body.
            if (response.body() != null && response.body().source().available() > 0) {
                InputStream inputStream = response.body().source();
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                body = outputStream.toByteArray();

                inputStream.close();
                outputStream.close();
            }
            // The status code is passed through as is, so non-2xx responses still arrive via
            // onResponse.
            httpResponse.onResponse(response.code(), headerMap, body);
            synchronized (callMap) {
                callMap.remove(httpResponse);
            }
        } catch (IOException e) {
            e.printStackTrace();
            httpResponse.onFailure(e);
            synchronized (callMap) {
                callMap.remove(httpResponse);
            }
        }
    }

    private void enqueue(Call<ResponseBody> mutableCall, HttpResponse httpResponse) {
        Object[] args = {mutableCall, httpResponse};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "aa0d509d86768a05a37aaf4e82a7e5ef",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "aa0d509d86768a05a37aaf4e82a7e5ef");
            return;
        }
        // Both callback paths remove the callMap entry after notifying httpResponse, which keeps
        // the map limited to pending calls.
        mutableCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, com.sankuai.meituan.retrofit2.Response<ResponseBody> response) {
                List<Header> headers = response.headers();
                Map<String, Object> headerMap = new HashMap<>();
                StringBuilder bs = new StringBuilder();
                // Headers go into a HashMap, so a repeated header name keeps only its last value.
                for (Header h : headers) {
                    bs.append(String.format("%s: %s\n", h.getName(), h.getValue()));
                    headerMap.put(h.getName(), h.getValue());
                }
                byte[] body = null;
                try {
                    // A response without a body reaches onResponse with a null byte array.
                    if (response.body() != null) {
                        InputStream inputStream = response.body().source();
                        try {
                            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                            byte[] buffer = new byte[1024];
                            int len = 0;
                            while ((len = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, len);
                            }
                            body = outputStream.toByteArray();

                            outputStream.close();
                        } finally {
                            // The finally block closes the source even when reading throws.
                            inputStream.close();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    httpResponse.onFailure(e);
                    synchronized (callMap) {
                        callMap.remove(httpResponse);
                    }
                    return;
                }

                httpResponse.onResponse(response.code(), headerMap, body);
                synchronized (callMap) {
                    callMap.remove(httpResponse);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The Throwable is wrapped in a new Exception with it as the cause.
                httpResponse.onFailure(new Exception(t));
                synchronized (callMap) {
                    callMap.remove(httpResponse);
                }
            }
        });
    }

    @Override
    public void cancel(HttpResponse httpResponse) {
        Object[] args = {httpResponse};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "760f04b1cd418b3545b862d15b11a8e0",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "760f04b1cd418b3545b862d15b11a8e0");
            return;
        }
        synchronized (callMap) {
            if (callMap.containsKey(httpResponse)) {
                Call call = callMap.get(httpResponse);
                if (null != call) {
                    call.cancel();
                }
            }
        }
    }
}
