/*
 * Sends one prefetch request per call to request. The config's method, timeout and switches go
 * into an MSINetRequestParam. Its query, header and data templates are then resolved against the
 * providers in that order, and the result is sent to msi's portal. The listener hears onFinish,
 * then onRequest, then onResponseHeader, then onSuccess or onFail, and a parse failure ends the
 * sequence right after onFinish.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.msc.lib.interfaces.prefetch.PrefetchProvider;
import com.meituan.msc.lib.interfaces.prefetch.PrefetchURLConfig;
import com.meituan.msc.modules.engine.dataprefetch.msi.MSIApiRequest;
import com.meituan.msc.modules.engine.dataprefetch.msi.MSINetRequestParam;
import com.meituan.msc.modules.msi.MSIManagerModule;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.ResultCallback;
import com.meituan.msi.bean.ApiResponse2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends an app's data prefetch requests through the engine's msi portal: a url config's query,
 * header and data values are filled from the value providers ({@link PrefetchParamResolver}), then
 * the request goes to msi's "request" API, whose answer's data is the prefetched data.
 */
public class DataPrefetchManager {
    /**
     * One shared Gson serves parseJson, turning resolved data values into trees and writing the
     * invoke call.
     */
    public static final Gson GSON = new Gson();
    public static final String REQUEST_API = "request";

    public final MSIManagerModule msiManagerModule;

    public DataPrefetchManager(MSIManagerModule msiManagerModule) {
        this.msiManagerModule = msiManagerModule;
    }

    public static <T> T parseJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /**
     * The listener hears the config read (onFinish), the values filled (onRequest), the request's
     * url, then its answer; a required value that no provider has fails it with
     * {@link PrefetchReporter#CODE_PARSE}, a failed request with {@link PrefetchReporter#CODE_NETWORK}.
     * The shared config's part, its location, is already in the providers.
     */
    public void request(String url, PrefetchURLConfig config, DataPrefetchConfig.SharedConfigs sharedConfigs,
                        List<PrefetchProvider> providers, final NetRequestListener listener) {
        MSINetRequestParam param = new MSINetRequestParam();
        // A null or empty method leaves the param's own default; each later field is set the same
        // way, only when the config gives it.
        if (!TextUtils.isEmpty(config.method)) {
            param.method = config.method;
        }
        if (config.timeout != null) {
            // The config's timeout is narrowed to int for the param.
            param.timeout = config.timeout.intValue();
        }
        if (config.enableShark != null) {
            param.enableShark = config.enableShark;
        }
        if (config.enableSecuritySign != null) {
            param.mtSecuritySign = config.enableSecuritySign;
        }
        if (config.enableSecuritySiua != null) {
            param.mtSecuritySiua = config.enableSecuritySiua;
        }
        // onFinish comes before any template is resolved, so it fires even when resolving fails
        // below.
        listener.onFinish();
        try {
            // appendQueryParameter adds after any query the url already has, e.g. a url ending
            // "?x=1" plus key y valued "2" becomes "?x=1&y=2".
            Uri.Builder uri = Uri.parse(url).buildUpon();
            if (config.query != null) {
                for (Map.Entry<String, String> entry : config.query.entrySet()) {
                    String value = PrefetchParamResolver.parseTemplateToString(entry.getValue(), providers, config);
                    // A template resolving to null leaves its key out rather than sending an empty
                    // value; headers and data below follow the same rule.
                    if (value != null) {
                        uri.appendQueryParameter(entry.getKey(), value);
                    }
                }
            }
            param.url = uri.build().toString();
            if (config.header != null) {
                // A fresh header map is made only when the config has headers; otherwise the
                // param's header is not touched.
                param.header = new HashMap<>();
                for (Map.Entry<String, String> entry : config.header.entrySet()) {
                    String value = PrefetchParamResolver.parseTemplateToString(entry.getValue(), providers, config);
                    if (value != null) {
                        param.header.put(entry.getKey(), value);
                    }
                }
            }
            if (config.data != null) {
                JsonObject data = new JsonObject();
                for (Map.Entry<String, JsonElement> entry : config.data.entrySet()) {
                    JsonElement element = entry.getValue();
                    // Only string primitives are templates; numbers, booleans, objects and arrays
                    // are copied unchanged.
                    if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
                        Object value = PrefetchParamResolver.parseTemplate(element.getAsString(), providers, config);
                        if (value != null) {
                            // toJsonTree keeps the resolved value's JSON type, so a resolved
                            // number is sent as a number, not as text.
                            data.add(entry.getKey(), GSON.toJsonTree(value));
                        }
                    } else {
                        data.add(entry.getKey(), element);
                    }
                }
                param.data = data;
            }
        } catch (ParamParseException e) {
            // A ParamParseException from any template stops the request here, so nothing is sent
            // and onRequest is never heard.
            listener.onFail(PrefetchReporter.CODE_PARSE, e.getMessage());
            return;
        }
        listener.onRequest(param);
        MSIApiRequest request = MSIApiRequest.create(REQUEST_API, ApiPortal.DEFAULT_SCOPE, param);
        // The callback id is known as soon as the request object exists, so the listener hears it
        // before the call is made.
        listener.onResponseHeader(request.callbackId, param.url);
        msiManagerModule.getApiPortal().asyncInvoke(new ApiResponse2.ApiResponseBuilder().setInvokeData(GSON.toJson(request))
                .setStartTime(System.currentTimeMillis()).build(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JsonElement data = new JsonParser().parse(result).getAsJsonObject().get("data");
                // A missing or non-object data field gives the listener an empty object instead of
                // null.
                listener.onSuccess(data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject());
            }

            @Override
            public void onFail(String errorResult) {
                JsonElement message = new JsonParser().parse(errorResult).getAsJsonObject().get("errMsg");
                // The error's errMsg is passed on when present; otherwise the raw error text is.
                listener.onFail(PrefetchReporter.CODE_NETWORK, message != null ? message.getAsString() : errorResult);
            }
        });
    }
}
