/*
 * Builds and sends one prefetch HTTP request and hands the result to a PrefetchEntry callback.
 * startRequest gathers tokens, common parameters and optional business parameters into a request
 * description. A registered RequestPrefetchExecutor may adjust that description, and when none is
 * registered it is used unchanged. sendRequest then issues the network call and completes a
 * Future2, whose completion handler turns the response into a FetchTokenResponse. The in-flight
 * ClientCall sits in a field guarded by the instance lock so cancel can abort it, and pagePath and
 * url are overwritten on every startRequest.
 */
package com.meituan.msc.modules.engine.requestPrefetch;

import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.meituan.msc.common.report.DurationReporter;
import com.meituan.msc.common.report.ReportEvent;
import com.meituan.msc.common.support.java.util.concurrent.Future2;
import com.meituan.msc.common.support.java.util.function.BiAction;
import com.meituan.msc.common.utils.ThrowableUtils;
import com.meituan.msc.extern.AuthTokenProvider;
import com.meituan.msc.extern.HttpCallFactoryHolder;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.jse.bridge.ConversionUtil;
import com.meituan.msc.modules.api.network.FetchTokenResponse;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.util.perf.PerfTracer2;
import com.sankuai.meituan.retrofit2.BaseCallbackSupertype;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ClientCall;
import com.sankuai.meituan.retrofit2.FormBody;
import com.sankuai.meituan.retrofit2.MediaType;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyFactory;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.b0;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RequestPrefetchManager {
    public static final String SERVICE_URL_FORMAT = "https://app-service.example/%s/%s/service";
    public ClientCall call;
    public String pagePath;
    public String url;

    /**
     * Marks the callback REQUESTING first and then prepares the request. The network result
     * arrives later through the future, so the method can return before the request ends.
     * info.prefetchConfig and info.appUpdateInfo must be non-null, while metrics may be null and
     * isAsync is only used as a report tag.
     */
    public void startRequest(final RequestPrefetchInfo info, final PrefetchEntry.Callback prefetchCallback,
                             final PrefetchMetrics metrics, final boolean isAsync) {
        prefetchCallback.setState(PrefetchEntry.State.REQUESTING);
        final String appId = info.appId;

        ReporterLogger.w("RequestPrefetchManager", "start request:", appId);
        final DurationReporter reportBuilder = prefetchCallback.getReporter();
        final PrefetchConfig prefetchConfig = info.prefetchConfig;
        pagePath = prefetchConfig.pagePath;
        url = prefetchConfig.url;
        final String method = prefetchConfig.getMethod();
        final String path = info.path;
        final String query = info.query;
        String urlWithQuery = prefetchConfig.url;
        // These headers travel with the request description: the timeout header carries
        // prefetchConfig.timeout as text, and Referer is formatted from appId and version.
        final com.meituan.msc.lib.interfaces.requestprefetch.RequestPrefetchResponse.Builder resAB = new com.meituan.msc.lib.interfaces.requestprefetch.RequestPrefetchResponse.Builder()
                .addHeader("retrofit-mt-request-timeout", String.valueOf(prefetchConfig.timeout))
                .addHeader("Referer", String.format(SERVICE_URL_FORMAT, appId, info.version));

        // token goes into the parameters, while the logged-in user's token is also sent as header
        // t, but only when it is non-empty.
        String token = resolveToken(info);
        String userToken = getUserToken();
        if (!TextUtils.isEmpty(userToken)) {
            resAB.addHeader("t", userToken);
        }
        // The timestamp is taken once here, before the business providers run, so it records
        // preparation time rather than send time.
        Map<String, String> params = buildRequestParams(token, info, metrics, System.currentTimeMillis());

        com.meituan.msc.lib.interfaces.BusinessParamsProvider service = findBusinessService(appId);
        Map<String, String> bodyParams = null, urlParams = null;
        // Without a registered provider both maps stay null, so buildUrl and the POST branch below
        // use only the common parameters.
        if (service != null) {
            PerfTracer2.instance().begin("request_prefetch_getBusinessBodyParams");
            bodyParams = service.getBodyParams(method, path, query, urlWithQuery);
            PerfTracer2.instance().end("request_prefetch_getBusinessBodyParams");

            PerfTracer2.instance().begin("request_prefetch_getBusinessURlParams");
            urlParams = service.getUrlParams(method, path, query, urlWithQuery);
            PerfTracer2.instance().end("request_prefetch_getBusinessURlParams");
        }
        // For GET this also merges urlParams into params, so afterwards params holds every key
        // that went into the query string.
        final String requestUrl = buildUrl(urlWithQuery, method, params, urlParams);

        resAB.url(requestUrl).method(method);
        // Only POST sets a body here. It holds the common parameters plus the business body
        // parameters, with business values replacing same-named common ones, and it is serialized
        // as a JSON object.
        if (TextUtils.equals("POST", method)) {
            if (bodyParams != null && bodyParams.size() > 0) {
                params.putAll(bodyParams);
            }
            resAB.body(ConversionUtil.getGson().toJsonTree(params));
        }
        final com.meituan.msc.lib.interfaces.requestprefetch.RequestPrefetchResponse res = resAB.build();

        // The future joins the two asynchronous stages. An executor error or a network failure
        // completes it exceptionally, a network response completes it normally, and whenComplete
        // below reacts to either outcome.
        final Future2<Response<ResponseBody>> future = new Future2<>();
        final com.meituan.msc.lib.interfaces.requestprefetch.RequestPrefetchExecutor.RequestPrefetchListener listener =
                new com.meituan.msc.lib.interfaces.requestprefetch.RequestPrefetchExecutor.RequestPrefetchListener() {
                    @NonNull
                    @Override
                    public com.meituan.msc.lib.interfaces.requestprefetch.RequestPrefetchResponse getResponse() {
                        return res;
                    }

                    @NonNull
                    @Override
                    public com.meituan.msc.lib.interfaces.requestprefetch.RequestPrefetchInfo getRequest() {
                        return info;
                    }

                    @Override
                    public void onSuccess(com.meituan.msc.lib.interfaces.requestprefetch.RequestPrefetchResponse response) {
                        PerfTracer2.instance().end("request_prefetch_prepare");
                        PerfTracer2.instance().begin("request_prefetch_network");
                        // locationType is null without metrics, "cache" when metrics.enabled is
                        // true, and "network" otherwise.
                        String locationType = metrics != null ? (metrics.enabled ? "cache" : "network") : null;
                        ReportEvent reportEvent = reportBuilder.markEnd("msc.duration.request.prefetch.prepare");
                        if (metrics != null && metrics.timestamp > 0) {
                            reportEvent = reportEvent.tag("readCacheLocationTimeSinceCacheSaved", metrics.timestamp);
                        }
                        if (metrics != null && !metrics.enabled && metrics.cached) {
                            // 过期数据
                            reportEvent = reportEvent.tag("hasCacheButExpired", Boolean.TRUE);
                        }
                        reportEvent.tag("pagePath", prefetchConfig.pagePath)
                                .tag("url", prefetchConfig.url)
                                .tag("isAsync", isAsync)
                                .tag("locationType", locationType)
                                .durationSince("msc.duration.request.prefetch.total")
                                .report();

                        // The request is built from the response argument, which may differ from
                        // res when an executor supplied its own.
                        sendRequest(response, info, prefetchConfig, future, reportBuilder);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        future.completeExceptionally(throwable);
                    }
                };
        // With no executor registered, the prepared description is passed straight to onSuccess on
        // this thread.
        com.meituan.msc.lib.interfaces.requestprefetch.RequestPrefetchExecutor executor = findPrefetchService(appId);
        if (executor != null) {
            executor.execute(listener);
        } else {
            listener.onSuccess(res);
        }
        future.whenComplete(new BiAction<Response<ResponseBody>, Throwable>() {
            @Override
            public void accept(Response<ResponseBody> response, Throwable throwable) {
                if (throwable != null) {
                    // The call is cleared in both branches, so a later cancel finds nothing to
                    // abort once the request has settled.
                    setCall(null);
                    prefetchCallback.onFailure(ThrowableUtils.getDetailedMessage(throwable), path, requestUrl);
                } else {
                    setCall(null);
                    FetchTokenResponse fetchTokenResponse = new FetchTokenResponse();
                    // Falls back to errorBody when body is null. If both are null, fetchedData
                    // stays unset and success is still reported.
                    ResponseBody responseBody = (response.body() != null) ? response.body() : response.errorBody();

                    if (responseBody != null) {
                        PerfTracer2.begin("request_prefetch_convert_bin_to_string");
                        fetchTokenResponse.fetchedData = responseBody.string();
                        PerfTracer2.end("request_prefetch_convert_bin_to_string");
                    }
                    // Records the configured URL, not requestUrl with its appended parameters.
                    fetchTokenResponse.url = urlWithQuery;
                    fetchTokenResponse.timeStamp = System.currentTimeMillis();
                    if (!TextUtils.isEmpty(info.path)) {
                        fetchTokenResponse.path = info.path;
                    }
                    if (!TextUtils.isEmpty(info.query)) {
                        fetchTokenResponse.query = info.query;
                    }
                    fetchTokenResponse.scene = info.scene;
                    prefetchCallback.onSuccess(fetchTokenResponse, info);
                }
            }
        });
    }

    public final void sendRequest(final com.meituan.msc.lib.interfaces.requestprefetch.RequestPrefetchResponse response,
                                  final RequestPrefetchInfo info,
                                  final PrefetchConfig config,
                                  final Future2<Response<ResponseBody>> future,
                                  final DurationReporter reportBuilder) {
        // Request duration is measured from here to onResponse. A failure ends the network trace
        // span but reports no request duration.
        reportBuilder.markStart("msc.duration.request.prefetch.request");
        boolean enableSHARK = config.enableShark;
        // enableShark selects the call factory, and its inverse selects the base interceptor list
        // in buildInterceptors.
        RawCall.RawCallFactory callFactory = HttpCallFactoryHolder.getCallFactory(enableSHARK);
        Request request = buildRequest(response, config);
        ClientCall call = new ClientCall(callFactory, buildInterceptors(enableSHARK, info, config)).bind(request);
        call.enqueue(new BaseCallbackSupertype<ResponseBody>() {
            @Override
            public void onFailure(Call call, Throwable t) {
                PerfTracer2.instance().end("request_prefetch_network");
                future.completeExceptionally(t);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                PerfTracer2.instance().end("request_prefetch_network");
                reportBuilder.markEnd("msc.duration.request.prefetch.request")
                        .tag("pagePath", config.pagePath)
                        .tag("url", config.url)
                        .withDuration()
                        .report();
                future.complete(response);
            }
        });
        // The call is stored only after enqueue, so cancel can reach it while it is in flight.
        this.setCall(call);
    }

    /**
     * Returns the first executor registered under this appId key, or null when the registry
     * returns null or an empty list.
     */
    public static com.meituan.msc.lib.interfaces.requestprefetch.RequestPrefetchExecutor findPrefetchService(String appId) {
        List<com.meituan.msc.lib.interfaces.requestprefetch.RequestPrefetchExecutor> services =
                ServiceRegistry.loadServices(com.meituan.msc.lib.interfaces.requestprefetch.RequestPrefetchExecutor.class, appId);
        if (services != null && services.size() > 0) {
            return services.get(0);
        }
        return null;
    }

    /**
     * Uses the same first-match lookup as findPrefetchService, here for the business parameter
     * provider.
     */
    public static com.meituan.msc.lib.interfaces.BusinessParamsProvider findBusinessService(String appId) {
        List<com.meituan.msc.lib.interfaces.BusinessParamsProvider> services =
                ServiceRegistry.loadServices(com.meituan.msc.lib.interfaces.BusinessParamsProvider.class, appId);
        if (services != null && services.size() > 0) {
            return services.get(0);
        }
        return null;
    }

    /**
     * Prefers the app token that NetworkApi holds for the app's update info. Only when that is
     * empty does it fall back to the logged-in user's token. It can still return null or empty,
     * and buildRequestParams then omits the token key.
     */
    public static String resolveToken(RequestPrefetchInfo info) {
        String token = com.meituan.msc.modules.api.network.NetworkApi.getAppToken(info.appUpdateInfo.getAppId());
        if (TextUtils.isEmpty(token)) {
            AuthTokenProvider mscUserCenter = MSCEnvHelper.getMSCUserCenter();
            if (mscUserCenter != null && mscUserCenter.isLoggedIn()) {
                token = mscUserCenter.getToken();
            }
        }
        return token;
    }

    /**
     * Builds a new mutable map of common parameters. Empty token, path and query are left out, and
     * scene is always present. cityId is added only when a city controller exists, and when
     * metrics is given, its minRate and maxRate fill longitude and latitude.
     */
    public static Map<String, String> buildRequestParams(String token, RequestPrefetchInfo info, PrefetchMetrics metrics, long time) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("appid", info.appId);
        params.put("version", info.version);
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        params.put("timestamp", String.valueOf(time));
        params.put("appVersion", MSCEnvHelper.getEnvInfo().getAppVersionName());
        params.put("appName", MSCEnvHelper.getEnvInfo().getAppName());
        if (!TextUtils.isEmpty(info.path)) {
            params.put("path", info.path);
        }
        if (!TextUtils.isEmpty(info.query)) {
            params.put("query", info.query);
        }
        params.put("scene", String.valueOf(info.scene));
        params.put("uuid", MSCEnvHelper.getEnvInfo().getUUID());
        params.put("os", "android");
        params.put("osVersion", Build.VERSION.RELEASE);
        if (MSCEnvHelper.getCityController() != null) {
            params.put("cityId", String.valueOf(MSCEnvHelper.getCityController().getCityId()));
        }
        if (metrics != null) {
            params.put("longitude", String.valueOf(metrics.minRate));
            params.put("latitude", String.valueOf(metrics.maxRate));
        }
        // keyMap renames keys: with keyMap {appid: app_id}, the entry appid=wx1 becomes
        // app_id=wx1, and unmapped keys are copied unchanged. If an alias equals another existing
        // key, whichever entry the HashMap iterates later wins.
        Map<String, String> keyMap = info.prefetchConfig.keyMap;
        if (keyMap != null) {
            Map<String, String> results = new HashMap<>();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String entryKey = entry.getKey();
                String aliasKey = keyMap.get(entryKey);
                if (aliasKey != null) {
                    results.put(aliasKey, entry.getValue());
                } else {
                    results.put(entry.getKey(), entry.getValue());
                }
            }
            params = results;
        }
        return params;
    }

    /**
     * For GET the URL carries params merged with urlParams, where urlParams override same-named
     * common keys, and params itself is modified in place. Other methods carry only urlParams.
     * With no urlParams, a non-GET url comes back unchanged.
     */
    public static String buildUrl(String url, String method, Map<String, String> params, Map<String, String> urlParams) {
        if (TextUtils.equals(method, "GET")) {
            if (urlParams != null && urlParams.size() > 0) {
                params.putAll(urlParams);
            }
            return appendQueryParams(url, params);
        } else if (urlParams != null && urlParams.size() > 0) {
            return appendQueryParams(url, urlParams);
        }
        return url;
    }

    /**
     * Copies URL, method and headers from the description and encodes its body according to
     * config.contentType. A null body gives a request without one.
     */
    public static Request buildRequest(com.meituan.msc.lib.interfaces.requestprefetch.RequestPrefetchResponse response, PrefetchConfig config) {
        Request.Builder builder = new Request.Builder();
        builder.url(response.getUrl());
        builder.method(response.getMethod());
        builder.body(buildRequestBody(response.getBody(), config.contentType));
        builder.addColorTags(config.colorTags);
        Map<String, String> header = response.getHeaders();
        if (header != null && !header.isEmpty()) {
            for (Map.Entry<String, String> value : header.entrySet()) {
                builder.header(value.getKey(), value.getValue());
            }
        }
        return builder.build();
    }

    /**
     * Takes the interceptor list for the inverted SHARK flag and appends the signing interceptors
     * chosen by enableSecuritySign and enableSecuritySiua. The appending adds to the list that
     * getInterceptors returned.
     */
    public static List<b0> buildInterceptors(boolean enableSHARK, RequestPrefetchInfo info, PrefetchConfig config) {
        List<b0> interceptors = HttpCallFactoryHolder.getInterceptors(!enableSHARK);
        List<b0> securityInterceptors = HttpCallFactoryHolder.createInterceptorList(
                config.enableSecuritySign, config.enableSecuritySiua);
        interceptors.addAll(securityInterceptors);
        return interceptors;
    }

    /**
     * Returns the empty string rather than null when there is no user center or nobody is logged
     * in.
     */
    public static String getUserToken() {
        AuthTokenProvider mscUserCenter = MSCEnvHelper.getMSCUserCenter();
        if (mscUserCenter != null && mscUserCenter.isLoggedIn()) {
            return mscUserCenter.getToken();
        }
        return "";
    }

    /**
     * Form encoding applies only when contentType matches case-insensitively and the body is a
     * JSON object. Anything else, including a form content type with a JSON array, is sent as
     * application/json text.
     */
    public static RequestBody buildRequestBody(JsonElement requestData, String contentType) {
        if (requestData == null) {
            return null;
        }
        if ("application/x-www-form-urlencoded".equalsIgnoreCase(contentType) && requestData.isJsonObject()) {
            FormBody.Builder formBody = new FormBody.Builder();
            for (java.util.Map.Entry<String, JsonElement> entry : requestData.getAsJsonObject().entrySet()) {
                JsonElement element = entry.getValue();
                // JSON null members are dropped instead of being sent as empty fields.
                if (element == null || element.isJsonNull()) {
                    continue;
                }
                String elementStringValue;
                // Primitives use getAsString, so a string value is sent without JSON quotes:
                // "id":"7" becomes id=7. Nested objects and arrays are sent as their JSON text.
                if (element.isJsonPrimitive()) {
                    elementStringValue = element.getAsString();
                } else {
                    elementStringValue = element.toString();
                }
                formBody.add(entry.getKey(), elementStringValue);
            }
            return formBody.build();
        }
        //常用的json方式
        String bodyStr = requestData.toString();
        return RequestBodyFactory.create(MediaType.parse("application/json"), bodyStr, null);
    }

    /**
     * Appends each param whose name is absent or has an empty value in the URL's existing query,
     * so existing non-empty values win. Example: url a?x=1 with params {x:2, y:3} gives a?x=1&y=3.
     * A key already present with an empty value gets a second occurrence, and appended keys follow
     * HashMap iteration order.
     */
    public static String appendQueryParams(String url, Map<String, String> params) {
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        Set<String> queryParameterNames = uri.getQueryParameterNames();//获取url中原有的query
        Map<String, String> map = new HashMap<>();
        for (String key : queryParameterNames) {
            map.put(key, uri.getQueryParameter(key));
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            //添加query参数的时候如果原来的url中已经有同名的query，则需要相应的判断下，避免重复添加
            String key = entry.getKey();
            String value = map.get(key);
            if (TextUtils.isEmpty(value)) {//原url中没有同名的key才可以添加
                builder.appendQueryParameter(key, entry.getValue());
            }
        }
        return builder.build().toString();
    }

    /**
     * Synchronized together with cancel, so a cancel racing with completion sees either the live
     * call or null.
     */
    public final synchronized void setCall(ClientCall call) {
        this.call = call;
    }

    /**
     * Does nothing when no call is stored or when the stored call is already canceled.
     */
    public synchronized void cancel() {
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }
}
