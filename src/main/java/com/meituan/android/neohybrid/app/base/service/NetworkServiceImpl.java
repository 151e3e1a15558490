/*
 * Sends HTTP requests for a hybrid container through two Retrofit clients built once in the
 * constructor from the app config's host and call factory. Results reach the caller only while the
 * requesting container is still alive. The public entry points resolve the URL against the
 * configured host, wrap the call in a NetworkRequest2, and then pick GET, form POST or JSON POST;
 * the JSON object given as headers becomes the header map sent with the call. Every request
 * reports a start metric when it is created, then one succ or fail metric with the elapsed time
 * through the bridge service.
 */
package com.meituan.android.neohybrid.app.base.service;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.meituan.android.neohybrid.app.base.network.DocPrefetchCookieInterceptor;
import com.meituan.android.neohybrid.app.base.network.NbParamsInterceptor;
import com.meituan.android.neohybrid.app.base.network.TimeoutInterceptor;
import com.meituan.android.neohybrid.app.base.network.TraceHeaderInterceptor;
import com.meituan.android.neohybrid.framework.NeoSdk;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.services.NetworkService;
import com.meituan.android.neohybrid.protocol.utils.CollectionUtils;
import com.meituan.android.neohybrid.protocol.utils.ProtocolUtils;
import com.meituan.android.singleton.CallFactorySingleton;
import com.sankuai.meituan.retrofit2.BaseCallbackSupertype;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ChainInterceptor;
import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.HeaderEntry;
import com.sankuai.meituan.retrofit2.b0;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;
import com.sankuai.meituan.retrofit2.raw.RawCall.RawCallFactory;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


/**
 * 使用retrofit完成网络请求
 */
public class NetworkServiceImpl implements NetworkService {
    public static final String TAG = "NetworkServiceImpl";
    /**
     * Client used by both POST paths; its list holds the app-configured entries first, followed by
     * the timeout, trace and NB-params ones, in that order.
     */
    public Retrofit retrofit;
    /**
     * Client used only by runGet; it shares the host, call factory and Gson converter with the
     * primary one but has its own single-entry list.
     */
    public Retrofit secondaryRetrofit;

    public NetworkServiceImpl() {
        // The app config's call factory is used when present, and the named singleton is only a
        // fallback for a null result; both clients then share whichever factory was chosen.
        RawCallFactory rawCall = NeoSdk.getContext().getAppConfig().getCallFactory();
        if (rawCall == null) {
            rawCall = CallFactorySingleton.getInstance("oknv");
        }
        List<b0> interceptorList = new ArrayList<>();
        List<b0> chainInterceptors = NeoSdk.getContext().getAppConfig().getInterceptors();
        // App-supplied entries go first so they come before the built-in three; an empty or
        // missing list adds nothing.
        if (!CollectionUtils.isListEmpty(chainInterceptors)) {
            interceptorList.addAll(chainInterceptors);
        }
        interceptorList.add(new TimeoutInterceptor());
        interceptorList.add(new TraceHeaderInterceptor());
        interceptorList.add(new NbParamsInterceptor());
        // Both clients use the configured host as base URL, but every request passes an already
        // full URL through @Url.
        retrofit = new Retrofit.Builder()
                .baseUrl(NeoSdk.getContext().getAppConfig().getHost())
                .callFactory(rawCall)
                .addInterceptors(interceptorList)
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        List<b0> interceptorList2 = new ArrayList<>();
        interceptorList2.add(new DocPrefetchCookieInterceptor());
        secondaryRetrofit = new Retrofit.Builder()
                .baseUrl(NeoSdk.getContext().getAppConfig().getHost())
                .callFactory(rawCall)
                .addInterceptors(interceptorList2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * 根据context的生命周期来定是否回调
     */
    public class NetworkRequest2 {

        /**
         * Held weakly so a pending request does not keep a closed container reachable; checkActive
         * drops the result once it is gone.
         */
        public WeakReference<ContainerContext> contextRef;         //上下文
        public String url;                                         //请求地址
        public Map<String, Object> params;                         //request header
        public JsonObject body;                                    //Json格式参数
        public BaseCallbackSupertype<ResponseBody> callback;
        /**
         * Set in the constructor, so both the succ/fail duration metric and the duration header
         * measure from object creation, not from enqueue.
         */
        public long startTime;

        public NetworkRequest2(final ContainerContext context, final String url, @HeaderMap final JsonObject param, @Nullable final JsonObject body, final BaseCallbackSupertype<ResponseBody> callback) {

            startTime = System.currentTimeMillis();
            // Passing 0 as the start time makes reportStatus skip the duration metric, so the
            // start event carries only the path.
            reportStatusFor(NetworkServiceImpl.this, context, "start", url, 0);
            this.contextRef = new WeakReference<>(context);
            this.url = url;
            this.params = ProtocolUtils.jsonObjectToMap(param);
            // These entries go into the same map that is sent as the header map, so every request
            // carries the container's kernel type and user agent as headers; context must be
            // non-null here, which both entry points check.
            this.params.put("neo_kernel_type", context.getJsExecutor().getKernel());
            this.params.put("neo_user_agent", context.getJsExecutor().getUserAgent());
            this.body = body;
            this.callback = callback;
        }

        /**
         * True only when a callback exists, the container is still reachable, and either it has no
         * activity but its config is marked preload, or its activity is neither finishing nor
         * destroyed; when false, every result callback is dropped silently with no metric.
         */
        public final boolean checkActive() {
            return this.callback != null &&
                    contextRef != null &&
                    contextRef.get() != null &&
                    ((contextRef.get().getActivity() == null && contextRef.get().getConfigHost().getConfig().isPreload()) ||   //预加载Activity
                            (contextRef.get().getActivity() != null && !contextRef.get().getActivity().isFinishing() && !contextRef.get().getActivity().isDestroyed()));
        }

        public final void runPostForm() {
            // The JSON body is flattened to a map and sent as url-encoded form fields, while
            // params are sent as headers.
            Map<String, Object> formMap = ProtocolUtils.jsonObjectToMap(this.body);
            getRetrofit(NetworkServiceImpl.this).create(IRequestService.class).postForm(this.url, this.params, formMap).enqueue(new BaseCallbackSupertype<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A failure that arrives after the container closed is swallowed, so no fail
                    // metric is sent for it either.
                    if (checkActive()) {
                        reportStatusFor(NetworkServiceImpl.this, contextRef.get(), "fail", url, startTime);
                        callback.onFailure(call, t);
                    }
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (checkActive()) {
                        reportStatusFor(NetworkServiceImpl.this, contextRef.get(), "succ", url, startTime);
                        // The name is only an alias, so the duration header is added to the
                        // original response in place; its value is milliseconds since
                        // construction, for example created at 1000 and answered at 1420 gives
                        // "420".
                        Response<ResponseBody> newResponse = response;
                        ((List<HeaderEntry>) newResponse.headers()).add(new Header2("neo_network_duration", String.valueOf(System.currentTimeMillis() - startTime)));
                        callback.onResponse(call, newResponse);
                    }
                }
            });
        }

        public final void runPost() {
            // A null body is sent as the literal {} rather than as an empty body.
            JsonObject copyJson = this.body == null ? new JsonObject() : this.body;
            // Only the exact key Content-Type in params overrides the media type; a lowercase
            // content-type key leaves the JSON UTF-8 default in place while still being sent as a
            // header.
            RequestBody requestBody = RequestBodyBuilder.build(copyJson.toString().getBytes(), this.params.containsKey("Content-Type") ? String.valueOf(this.params.get("Content-Type")) : "application/json; charset=UTF-8");
            getRetrofit(NetworkServiceImpl.this).create(IRequestService.class).post(this.url, this.params, requestBody).enqueue(new BaseCallbackSupertype<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (checkActive()) {
                        reportStatusFor(NetworkServiceImpl.this, contextRef.get(), "fail", url, startTime);
                        callback.onFailure(call, t);
                    }
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (checkActive()) {
                        reportStatusFor(NetworkServiceImpl.this, contextRef.get(), "succ", url, startTime);
                        Response<ResponseBody> newResponse = response;
                        ((List<HeaderEntry>) newResponse.headers()).add(new Header2("neo_network_duration", String.valueOf(System.currentTimeMillis() - startTime)));
                        callback.onResponse(call, newResponse);
                    }
                }
            });
        }


        /**
         * The request is sent through the secondary Retrofit, which carries only the
         * document-prefetch cookie interceptor and none of the timeout, trace or NB-params
         * interceptors.
         */
        public final void runGet() {
            // GET carries no body, and params are sent only as headers.
            getSecondaryRetrofit(NetworkServiceImpl.this).create(IRequestService.class).get(this.url, this.params).enqueue(new BaseCallbackSupertype<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (checkActive()) {
                        reportStatusFor(NetworkServiceImpl.this, contextRef.get(), "fail", url, startTime);
                        // The callback is invoked even when the call is null.
                        callback.onFailure(call, t);
                    }
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (checkActive()) {
                        // Unlike the POST paths, this path checks call and response for null
                        // before it adds the duration header.
                        if (call != null && response != null) {
                            reportStatusFor(NetworkServiceImpl.this, contextRef.get(), "succ", url, startTime);
                            ((List<HeaderEntry>) response.headers()).add(new Header2("neo_network_duration", String.valueOf(System.currentTimeMillis() - startTime)));
                            callback.onResponse(call, response);
                        } else {
                            // A null call or response counts as failure, so the caller gets
                            // onFailure and only "fail" is reported for the request.
                            onFailure(call, new IOException(TAG + "call or response is null."));
                        }
                    }
                }
            });
        }

    }


    public interface IRequestService {

        @FormUrlEncoded
        @POST
        Call<ResponseBody> postForm(@Url String url, @HeaderMap Map<String, Object> param, @FieldMap Map<String, Object> formMap);

        @POST
        Call<ResponseBody> post(@Url String url, @HeaderMap Map<String, Object> param, @Body RequestBody requestBody);

        @GET
        Call<ResponseBody> get(@Url String url, @HeaderMap Map<String, Object> param);
    }

    /**
     * 根据context的生命周期来定是否回调
     *
     * @param context  上下文
     */
    @Override
    public void request(final ContainerContext context, final String url, @Nullable final JsonObject jsonObject, final BaseCallbackSupertype<ResponseBody> callback) {
        // A null context or an empty URL returns without any callback or metric, so the caller
        // never hears back.
        if (context != null && !TextUtils.isEmpty(url)) {
            String fullUrl = toFullUrl(url);
            // The JSON object passed here becomes the header map and the body is null, so any
            // query must already be part of the URL.
            new NetworkRequest2(context, fullUrl, jsonObject, null, callback).runGet();
        }
    }

    /**
     * 根据context的生命周期来定是否回调
     *
     * @param context  上下文中
     * @param url      请求地址
     * @param headers  request header
     * @param param    request param & body
     * @param callback 请求结果的回调
     */
    @Override
    public void requestWithHeaders(final ContainerContext context, final String url, @HeaderMap final JsonObject headers, @Nullable final JsonObject param, final BaseCallbackSupertype<ResponseBody> callback) {
        if (context != null && !TextUtils.isEmpty(url)) {
            String fullUrl = toFullUrl(url);
            NetworkRequest2 networkRequest = new NetworkRequest2(context, fullUrl, headers, param, callback);
            // The lowercase header name is checked first, then the exact Content-Type spelling;
            // any other capitalisation, or a value that is not a primitive, falls through to JSON
            // POST. Matching uses contains, so a value such as application/x-www-form-urlencoded;
            // charset=UTF-8 also selects the form path.
            if (headers != null && headers.has("content-type") && headers.get("content-type") instanceof JsonPrimitive
                    && headers.get("content-type").getAsString().contains("application/x-www-form-urlencoded")) {
                networkRequest.runPostForm();
            } else if (headers != null && headers.has("Content-Type") && headers.get("Content-Type") instanceof JsonPrimitive
                    && headers.get("Content-Type").getAsString().contains("application/x-www-form-urlencoded")) {
                networkRequest.runPostForm();
            } else {
                // Requests without a form content type, including those with no headers at all,
                // are sent as POST with a JSON body; this method never issues GET.
                networkRequest.runPost();
            }
        }
    }

    public static String toFullUrl(String originUrl) {
        // A relative path such as /api/list is joined to the configured host by plain
        // concatenation with no slash handling, so the host and path must agree on separators.
        String fullUrl = isAbsoluteUrl(originUrl) ? originUrl : NeoSdk.getContext().getAppConfig().getHost() + originUrl;
        return fullUrl;
    }

    /**
     * Absolute means the string parses as a URI with a non-empty host, so //cdn/x counts as
     * absolute, while unparseable strings, such as ones containing spaces, are treated as
     * relative.
     */
    public static boolean isAbsoluteUrl(String url) {
        try {
            URI u = new URI(url);
            String h = u.getHost();
            return h != null && !h.isEmpty();
        } catch (URISyntaxException e) {
            return false;
        }
    }

    public final void reportStatus(ContainerContext context, String status, String url, long startTime) {
        if (context == null) {
            return;
        }
        String event;
        // Any status other than the three known ones is reported as a failure event.
        switch (status) {
            case "start"://启动
                event = "neo_network_start";
                break;
            case "succ"://成功
                event = "neo_network_succ";
                break;
            case "fail"://失败
                event = "neo_network_fail";
                break;
            default:
                event = "neo_network_fail";
        }
        List<Float> metrics = new ArrayList<>();
        // Duration is recorded only when a start time was given: with startTime 1000 and now 1350,
        // metrics holds 350.0, while the start event passes 0 and sends an empty list.
        if (startTime > 0) {
            float duration = System.currentTimeMillis() - startTime;
            metrics.add(duration);
        }
        JsonObject data = new JsonObject();
        data.addProperty("path", url);
        NeoSdk.getContext().getServiceManager().getBridgeService().dispatchMetrics(context, event, data, metrics);
    }

    /**
     * These static helpers only read fields or forward calls for the inner class and add no logic.
     */
    public static Retrofit getRetrofit(NetworkServiceImpl networkService) {
        return networkService.retrofit;
    }

    public static String getTag() {
        return TAG;
    }

    public static Retrofit getSecondaryRetrofit(NetworkServiceImpl networkService) {
        return networkService.secondaryRetrofit;
    }

    /**
     * Forwards to reportStatus, which returns without reporting when the context is null.
     */
    public static void reportStatusFor(NetworkServiceImpl networkService, ContainerContext context, String status, String url, long startTime) {
        networkService.reportStatus(context, status, url, startTime);
    }
}
