/*
 * Gathers shared request parameters and headers for API requests from providers that are looked up
 * by key through the service registry. For each requested key, collectCommonParams finds a
 * provider, merges its params and headers into two string maps, and converts non-string values to
 * JSON with a shared Gson. A provider is cached in a static concurrent map after its first
 * successful lookup. A sampled metric is reported when no provider exists for a key.
 * getCommonParams and getCommonHeaders both run the full collection and each returns one half of
 * the pair.
 */
package com.meituan.msi.request;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.log.MsiLogger;
import com.meituan.msi.util.MsiConfigManager;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CommonParamsHelper {
    public static volatile CommonParamsHelper instance;
    // 缓存
    public static final Map<String, CommonParamProvider> serviceCache = new ConcurrentHashMap<>();

    public static final Gson gson = new Gson();

    /**
     * 获取单例实例
     */
    public static CommonParamsHelper getInstance() {
        // Double-checked locking: the volatile field makes a fully constructed instance visible to
        // other threads, and the second null check inside the lock stops two racing threads from
        // each creating one.
        if (instance == null) {
            synchronized (CommonParamsHelper.class) {
                if (instance == null) {
                    instance = new CommonParamsHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Strings are returned as-is so they are not JSON-quoted, so abc stays abc. Other values go
     * through Gson, so the number 5 becomes "5" and a map becomes a JSON object string.
     */
    public static String stringify(@NonNull Object obj) {
        if (obj instanceof String) {
            return (String) obj;
        }
        return gson.toJson(obj);
    }

    /**
     * 项目无对应的commonParams key实现,记录日志警告
     */
    public static void reportMissingCommonParam(ApiRequest apiRequest, String key) {
        // Clamps the configured sample rate to the range 0 to 1. A rate of 1.5 becomes 1, so every
        // miss is reported, and -0.2 becomes 0, so none are. The clamped rate is also passed along
        // with the metric.
        float ratioFloat = Math.max(0.0f, Math.min(1.0f, MsiConfigManager.getConfig().noCommonParamKeyReportSampleRate));
        if (Math.random() < ratioFloat) {
            Map<String, Object> tags = new HashMap<>();
            tags.put("commonParamKey", key);
            MsiLogger.reportMetric(tags, apiRequest,
                    "msi.api.noCommParams", 1, ratioFloat);
        }
    }

    /**
     * 获取公共header
     * @return    公共header
     */
    public Map<String, String> getCommonHeaders(List<String> keys, ApiRequest apiRequest) {
        // A null or empty key list returns a new mutable map without touching any provider.
        if (keys == null || keys.isEmpty()) {
            return new HashMap<>();
        }
        // Both maps are built, so each provider's getParams runs here even though only the headers
        // are returned.
        Pair<Map<String, String>, Map<String, String>> result = collectCommonParams(keys, apiRequest);
        return result.second;
    }

    /**
     * 获取公共Params
     * @return    公共param
     */
    public Map<String, String> getCommonParams(List<String> keys, ApiRequest apiRequest) {
        // Same short-circuit as for headers: nothing is looked up for a null or empty key list.
        if (keys == null || keys.isEmpty()) {
            return new HashMap<>();
        }
        Pair<Map<String, String>, Map<String, String>> result = collectCommonParams(keys, apiRequest);
        return result.first;
    }

    public final Pair<Map<String, String>, Map<String, String>> collectCommonParams(List<String> keys, ApiRequest apiRequest) {
        Map<String, String> commonParams = new HashMap<>();
        Map<String, String> commonHeaders = new HashMap<>();
        Pair<Map<String, String>, Map<String, String>> result = new Pair<>(commonParams, commonHeaders);

        // Keys are handled in list order. A later provider overwrites an earlier entry with the
        // same name, because put replaces it. A duplicated key reuses the cached provider and
        // merges its entries again.
        for (String key : keys) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            CommonParamProvider provider = findProvider(key);
            if(provider == null){
                reportMissingCommonParam(apiRequest,key);
                continue;
            }

            Map<String, Object> params = provider.getParams();
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    // Entries with a null key or value are skipped, which keeps stringify from
                    // receiving null.
                    if (entry.getKey() == null || entry.getValue() == null) {
                        continue;
                    }
                    commonParams.put(entry.getKey(), stringify(entry.getValue()));
                }
            }

            Map<String, Object> headers = provider.getHeaders();
            if (headers != null && !headers.isEmpty()) {
                for (Map.Entry<String, Object> entry : headers.entrySet()) {
                    if (entry.getKey() == null || entry.getValue() == null) {
                        continue;
                    }
                    commonHeaders.put(entry.getKey(), stringify(entry.getValue()));
                }
            }
        }
        return result;
    }

    /**
     * 获取 CommonParamProvider 实现类
     */
    public final CommonParamProvider findProvider(String type) {

        // Only non-null providers are ever cached, so a hit always returns one. A key with no
        // provider is not cached, so the registry is queried again on every call for it.
        if (serviceCache.containsKey(type)) {
            return serviceCache.get(type);
        }

        List<CommonParamProvider> providers = ServiceRegistry.loadServices(CommonParamProvider.class, type);
        if (providers == null || providers.isEmpty()) {
            return null;
        }

        // When several providers are registered for one key, only the first in the returned list
        // is used.
        CommonParamProvider provider = providers.get(0);
        if (provider != null) {
            serviceCache.put(type, provider);
        }

        return provider;
    }

}
