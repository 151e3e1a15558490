/*
 * Serves prefetched HTTP results to a WebView and starts those prefetches for a page. init must
 * run first: it creates the single-thread executor and sets up WebSchemeConfigManager, which holds
 * the per-page configs. prefetchForUrl looks up the configs for a page URL and fills in each
 * request's method body, default headers and base URL. It then queues one
 * PrefetchManager.addPrefetchModel call per config on the executor. Later, interceptRequest turns
 * a WebView request into JSON and asks PrefetchManager for a matching result, and buildResponse
 * turns that result into a WebResourceResponse.
 */
package com.dianping.prenetwork.web;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.dianping.prenetwork.PrefetchLogger;
import com.dianping.prenetwork.PrefetchManager;
import com.dianping.prenetwork.PrefetchModel;
import com.dianping.prenetwork.PrefetchStorage;
import com.dianping.titansadapter.TitansWebManager;
import com.sankuai.android.jarvis.Jarvis;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebPrefetchInterceptor {
    public ExecutorService executor;

    public static WebPrefetchInterceptor instance;

    /**
     * Lazy singleton; the lock on the class keeps two threads from each creating an instance.
     */
    public static synchronized WebPrefetchInterceptor getInstance() {
        if (instance == null) {
            instance = new WebPrefetchInterceptor();
        }
        return instance;
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        try {
            JSONObject response;
            JSONObject requestJson = WebRequestUtils.toRequestJson(request);
            if(requestJson == null) {
                return null;
            }
            PrefetchModel model = PrefetchManager.getInstance().fetchForWeb("request", requestJson);
            if (model != null && model.result != null) {
                response = model.result;
                return buildResponse(response);
            }
        } catch (JSONException e) {
            PrefetchLogger.logThrowable(e);
        }
        return null;
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse buildResponse(JSONObject response) {
        if (response != null) {
            try {
                JSONObject data = response.optJSONObject("data");
                // Nothing is served if data or headers is missing.
                JSONObject headers = data == null ? null : data.optJSONObject("headers");
                if (headers == null) {
                    return null;
                }
                Iterator keys = headers.keys();
                Map<String, String> headerMap = new HashMap<>();
                String contentType = "";
                String contentEncoding = "";
                String responseBody = "";
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    String value = headers.getString(key);
                    headerMap.put(key, value);

                    // The header name match ignores case. The charset is taken only when a ";"
                    // parameter is present. For "application/json; charset=utf-8", the type is
                    // "application/json" and the encoding is "utf-8". A bare "text/html" gives
                    // the type and leaves the encoding empty.
                    if ("Content-Type".equalsIgnoreCase(key)) {
                        String[] vs = value.split(";");
                        contentType = vs.length > 0 ? vs[0].trim() : "";
                        if (vs.length > 1 && vs[1] != null) {
                            String[] vs2 = vs[1].split("=");
                            if (vs2.length > 1) {
                                contentEncoding = vs2[1];
                            }
                        }
                    }
                }
                // For a JSON type the body must be a JSON object; any other value of data.data
                // leaves the body empty, and nothing is served.
                if ("application/json".equalsIgnoreCase(contentType)) {
                    JSONObject body = data.optJSONObject("data");
                    if (body != null) {
                        responseBody = body.toString();
                    }
                } else {
                    // getString throws when data.data is absent; the catch below then makes the
                    // method return null.
                    responseBody = data.getString("data");
                }

                // An empty body is never served, so the caller gets null.
                if (!TextUtils.isEmpty(responseBody)) {
                    // The reason phrase is fixed at "OK", and a missing status gives 0 through
                    // optInt. The body bytes use the platform default charset; contentEncoding is
                    // only passed on as the declared encoding.
                    WebResourceResponse webResourceResponse = new WebResourceResponse(contentType, contentEncoding, data.optInt("status"), "OK", headerMap, new ByteArrayInputStream(responseBody.getBytes()));
                    PrefetchLogger.logWarning("PreNetwork success, return webResourceResponse");
                    return webResourceResponse;
                }
            } catch (JSONException e) {
                PrefetchLogger.logThrowable(e);
            }
        }
        return null;
    }

    /**
     * 同步方法
     */
    public synchronized void init(Context context, PrefetchStorage storage) {
        if (instance == null) {
            instance = new WebPrefetchInterceptor();
        }
        // A single thread runs queued prefetches one at a time, in the order prefetchForUrl
        // submits them. The executor is set only here, so prefetchForUrl needs init to have run.
        executor = Jarvis.newSingleThreadExecutor("web_network_prefetch");
        // Loads cached configs from storage and registers the Horn listener that refreshes them.
        WebSchemeConfigManager.getInstance().init(context, storage);
    }

    /**
     * Copies every entry of param2, then adds an entry of param1 only if no param2 key matches it
     * ignoring case. For example, param1 {Cookie:"*{a}", Accept:"*{}"} merged with param2
     * {accept:"text/html"} gives {accept:"text/html", Cookie:"*{a}"}. Values are read with
     * getString, so a key with a null value makes it throw.
     */
    public final JSONObject mergeHeaders(JSONObject param1, JSONObject param2) throws JSONException {
        Iterator keys = param1.keys();
        Set<String> keySet = new HashSet<>();
        JSONObject result = new JSONObject();
        Iterator keys2 = param2.keys();
        while (keys2.hasNext()) {
            String key = (String) keys2.next();
            result.put(key, param2.getString(key));
            keySet.add(key.toLowerCase());
        }
        while (keys.hasNext()) {
            String key = (String) keys.next();
            if (!keySet.contains(key.toLowerCase())) {
                result.put(key, param1.getString(key));
            }
        }
        return result;
    }

    /**
     * 序列化参数
     * 触发请求。
     */
    public synchronized void prefetchForUrl(final String urlString) {
        // 本地匹配
        final Long startTime = System.currentTimeMillis();
        // startTime is taken before the config lookup, so the time passed to addPrefetchModel
        // includes the matching work.
        final PrefetchManager manager = PrefetchManager.getInstance();
        final String pageUrl = WebRequestUtils.simplifyUrl(urlString);
        Uri uri = Uri.parse(urlString);
        // When the page URL carries preNetworkKey, that value identifies the prefetch; otherwise
        // the simplified page URL does.
        final String requestKey = uri.getQueryParameter("preNetworkKey");
        try {
            JSONArray configArray = WebSchemeConfigManager.getInstance().getConfigsForUrl(urlString);
            if (configArray != null) {
                for (int i = 0; i < configArray.length(); i++) {
                    final JSONObject config = configArray.getJSONObject(i);
                    if (config != null) {
                        final JSONObject params = config.optJSONObject("params");
                        // For POST, the request parameters move to "data"; for example
                        // {method:"POST", params:{id:1}} becomes {method:"POST", data:{id:1}}.
                        if ("POST".equalsIgnoreCase(params.optString("method"))) {
                            params.put("data", params.optJSONObject("params"));
                            params.remove("params");
                        }

                        // A malformed pageUrl throws MalformedURLException, an IOException. The
                        // catch below then ends the whole loop: configs already submitted stay
                        // queued, and later ones are skipped.
                        URL url = new URL(pageUrl);
                        String cookie = CookieManager.getInstance().getCookie(url.toString());
                        JSONObject headers = new JSONObject();
                        // Each default header value is wrapped as "*{…}"; Accept is sent as "*{}".
                        headers.put("Cookie", "*{" + cookie + "}");
                        // Origin keeps only the protocol and host, so the port and path of the
                        // page are dropped.
                        headers.put("Origin", "*{" + url.getProtocol() + "://" + url.getHost() + "}");
                        headers.put("User-Agent", "*{" + TitansWebManager.ua() + "}");
                        headers.put("Referer", "*{" + pageUrl + "}");
                        headers.put("Accept", "*{}");
                        JSONObject headers2 = params.optJSONObject("headers");
                        if (headers2 != null) {
                            // Headers from the config replace defaults of the same name regardless
                            // of case.
                            headers = mergeHeaders(headers, headers2);
                        }
                        params.put("headers", headers);
                        String baseURL = params.optString("baseURL");
                        if (!TextUtils.isEmpty(baseURL)) {
                            // Strips every trailing slash, so a base URL ending in "//" loses
                            // both.
                            while (baseURL.endsWith("/")) {
                                baseURL = baseURL.substring(0, baseURL.length() - 1);
                            }
                        }
                        // baseURL and url are always written, as "" when the config lacks them,
                        // because optString returns "" for a missing key.
                        params.put("baseURL", baseURL);
                        params.put("url", params.optString("url"));
                        // Submission returns at once; addPrefetchModel runs later on the executor
                        // thread with the final values captured here.
                        executor.submit(new Runnable() {
                            @Override
                            public void run() {
                                manager.addPrefetchModel(config, params, urlString, "h5", TextUtils.isEmpty(requestKey) ? pageUrl : requestKey, config.optString("component"), startTime);
                            }
                        });
                    }
                }
            }
        } catch (JSONException | IOException e) {
            PrefetchLogger.logThrowable(e);
        }
    }
}
