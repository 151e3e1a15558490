/*
 * Static helpers that resolve prefetch templates against the current page. Templates look like
 * "${provider => func, fallback}". JSON configs are walked by resolveJsonTree or resolveJsonValue,
 * and each string goes to resolveTemplate. resolveTemplate splits the braces' content with
 * splitCandidates and returns the first non-null result of resolveExpression. resolveExpression
 * picks a source by prefix: a URL query parameter, custom provider data, a script run through
 * evaluateScript, or the 2-second cache in resolveWithCache, held in the static resultCache shared
 * by all callers. detectTemplate builds a marker tree with the same shape as a resolved tree, for
 * pruneEmpty to remove marked or empty fields; the rest are stream, JSON and page helpers.
 */
package com.dianping.prenetwork;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.prenetwork.interceptors.InterceptorRegistry;
import com.meituan.android.mrn.config.AppEnvInfo;
import com.meituan.android.mrn.container.ComponentInfo;
import com.meituan.android.mrn.utils.ActivityUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrefetchUtils {

    /**
     * Holds one resolved value and its absolute expiry in epoch milliseconds; resolveWithCache
     * treats an expired entry or an empty value as a miss.
     */
    public static class CacheEntry {
        public long expireTime;
        public String value;

        public CacheEntry(long expireTime, String value) {
            this.expireTime = expireTime;
            this.value = value;
        }
    }

    public static final String BASE_URL = "baseURL";
    public static final String URL_KEY = "url";
    /**
     * Separates the provider name on the left from the function id on the right; resolveExpression
     * skips exactly two characters past it, so its length must stay 2.
     */
    public static final String ARROW = "=>";
    public static final String KNB_PREFIX = "KNB";
    public static final String KNB_DOT_PREFIX = "KNB.";
    public static final String MC_PREFIX = "MC";
    public static final String MC_DOT_PREFIX = "MC.";
    public static final String URL_PREFIX = "URL";

    public static final String CUSTOM_PREFIX = "CUSTOM";

    public static final String JS_PREFIX = "JS";


    public static final String NULL_VALUE = "pn_null";
    public static final String UNDEFINED_VALUE = "pn_undefined";

    /**
     * Keyed by dispatcher, provider name, function id and, when present, the provider result JSON,
     * joined with "_"; resolveWithCache replaces a key's entry on every miss.
     */
    public static Map<String, CacheEntry> resultCache = new HashMap<>();

    /**
     * Case-insensitive: null, "" and the words "false", "null", "undefined", "empty" and "0" are
     * false, and anything else is true, so "FALSE" gives false while "no" gives true.
     */
    public static boolean isTruthy(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        String valueString = value.toLowerCase();
        return !"false".equals(valueString) && !"null".equals(valueString) && !"undefined".equals(valueString) && !"empty".equals(valueString) && !"0".equals(valueString);
    }

    /**
     * A template whose candidates all resolve to null yields null, which isTruthy turns into
     * false.
     */
    public static boolean evaluateCondition(String expression, Uri pageUrl, JSONObject providerResults) {
        String condition = resolveTemplate(expression, pageUrl, providerResults);
        return isTruthy(condition);
    }

    public static final String BUILT_IN_VAR = "GCPN_BUILT_IN_VAR";
    /**
     * Each "${...=>...}" inside the script is resolved first and replaced by
     * GCPN_BUILT_IN_VAR.var_i, its value stored under var_i. For example, "${URL=>id} + 1" runs as
     * "{GCPN_BUILT_IN_VAR.var_0 + 1}" with var_0 holding the id query parameter. Any exception is
     * logged and null is returned.
     */
    public static String evaluateScript(String script, Uri pageUrl, JSONObject providerResults) {
        String result = null;
        JSONObject jsonObject = new JSONObject();
        try {
            if (script.contains(ARROW)) {

                final Pattern pattern = Pattern.compile("\\$\\{.+?=>.*?\\}");
                Matcher matcher = pattern.matcher(script);
                int i = 0;
                while (matcher.find()) {
                    String group = matcher.group(0);
                    String variable = "var_" + i;
                    String replacement = String.format("%s.%s", BUILT_IN_VAR, variable);
                    // A null result is a removal in JSONObject.put, so var_i is then absent from
                    // the injected object.
                    jsonObject.put(variable, resolveTemplate(group, pageUrl, providerResults));
                    script = script.replace(group, replacement);
                    i++;
                }
            }
            script = String.format("{%s}", script);
            // The object must be injected before runPrefetch so that the rewritten references find
            // their values.
            PrefetchManager.getInstance().getDataHub().injectGlobalObject(BUILT_IN_VAR, jsonObject);
            result = PrefetchManager.getInstance().getDataHub().runPrefetch(script, pageUrl);
        } catch (Exception e) {
            PrefetchLogger.logThrowable(e);
        }
        return result;
    }

    /**递归从templateMap中找到值为true的元素，跟valueMap中对应，将valueMap中该元素删除*/
    @SuppressWarnings("unchecked")
    public static void pruneEmpty(Object valueMap, Object templateMap) {
        // Keys whose template entry is Boolean true are removed outright. Other keys recurse, then
        // are removed if the value has become null or an empty map. For example, value {b:{c:"x"}}
        // with template {b:{c:true}} loses c, then b. Values whose type differs from the
        // template's are left alone.
        if (templateMap == null) {
            return;
        }
        if (templateMap instanceof Map && valueMap instanceof Map) {
            Map<String, Object> value = (Map<String, Object>) valueMap;
            Map<String, Object> template = (Map<String, Object>) templateMap;
            for (String key : template.keySet()) {
                Object temp = template.get(key);
                Object val = value.get(key);
                if (temp instanceof Boolean && (Boolean) temp) {
                    value.remove(key);
                } else {
                    pruneEmpty(val, temp);
                    if (isEmptyValue(val)) {
                        value.remove(key);
                    }
                }
            }
        } else if (templateMap instanceof ArrayList && valueMap instanceof ArrayList) {
            Iterator<Object> temp = ((ArrayList<Object>) templateMap).iterator();
            Iterator<Object> val = ((ArrayList<Object>) valueMap).iterator();
            // Lists are paired by position and stop at the shorter one; removing through the
            // iterator keeps the next pair aligned to the original positions.
            while (temp.hasNext() && val.hasNext()) {
                Object t = temp.next();
                Object v = val.next();
                if (t instanceof Boolean && (Boolean) t) {
                    val.remove();
                } else {
                    pruneEmpty(v, t);
                    if (isEmptyValue(v)) {
                        val.remove();
                    }
                }
            }
        }
    }

    /**
     * Same as resolveJsonValue, except that keys at the top level are never lowercased.
     */
    public static Object resolveValue(Object val, Uri pageUrl, JSONObject providerResults) {
        return resolveJsonValue(val, pageUrl, false, providerResults);
    }

    /**
     * Converts JSONArray to List and JSONObject to HashMap, resolves strings through
     * resolveTemplate and turns other scalars into strings. Keys of an object found under a
     * "headers" key are lowercased: {"headers":{"X-Token":"${URL=>t}"}} becomes {headers:{x-token:
     * value of t}}. Null results are dropped from maps but kept as null in lists.
     */
    public static Object resolveJsonValue(Object val, Uri pageUrl, boolean isKeyHeaders, JSONObject providerResult) {
        if (val instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) val;
            List<Object> array = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                Object object = jsonArray.opt(i);
                Object resolved = resolveJsonValue(object, pageUrl, false, providerResult);
                array.add(resolved);
            }
            return array;
        } else if (val instanceof JSONObject) {
            JSONObject json = (JSONObject) val;
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object fieldValue = json.opt(key);
                boolean isHeaderKey = "headers".equals(key);
                Object resolvedValue = resolveJsonValue(fieldValue, pageUrl, isHeaderKey, providerResult);
                if (resolvedValue != null) {
                    if (!isKeyHeaders) {
                        map.put(key, resolvedValue);
                    } else {
                        // Two header keys that differ only in case collapse into one, and the one
                        // iterated later wins.
                        map.put(key.toLowerCase(), resolvedValue);
                    }
                }
            }
            return map;
        } else if (val instanceof String) {
            return resolveTemplate((String) val, pageUrl, providerResult);
        } else {
            // number/boolean
            return val.toString();
        }
    }

    /**
     * Like resolveJsonValue but keeps key case and returns null for a null input instead of
     * calling toString on it.
     */
    public static Object resolveJsonTree(Object val, Uri pageUrl, JSONObject providerResults) {
        if (val instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) val;
            List<Object> array = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                Object object = jsonArray.opt(i);
                Object resolved = resolveJsonTree(object, pageUrl, providerResults);
                array.add(resolved);
            }
            return array;
        } else if (val instanceof JSONObject) {
            JSONObject json = (JSONObject) val;
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object fieldValue = json.opt(key);
                Object resolvedValue = resolveJsonTree(fieldValue, pageUrl, providerResults);
                if (resolvedValue != null) {
                    map.put(key, resolvedValue);
                }
            }
            return map;
        } else if (val instanceof String) {
            return resolveTemplate((String) val, pageUrl, providerResults);
        }
        // number/boolean or empty
        return val != null ? val.toString() : null;
    }

    /**
     * Builds a marker tree shaped like the resolved value: strings containing both "*" and "{"
     * become TRUE and other scalars give null. In lists null becomes false so positions match the
     * value list; in maps such keys are omitted. Header keys are lowercased as in
     * resolveJsonValue, so the two trees line up for pruneEmpty. A "${...}" string without "*" is
     * not marked.
     */
    public static Object detectTemplate(Object val, boolean isKeyHeaders) {
        if (val instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) val;
            List<Object> array = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                Object object = jsonArray.opt(i);
                Object resolved = detectTemplate(object, false);
                if (resolved == null) {
                    array.add(false);
                } else {
                    array.add(resolved);
                }
            }
            return array;
        } else if (val instanceof JSONObject) {
            JSONObject json = (JSONObject) val;
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object fieldValue = json.opt(key);
                boolean isHeaderKey = "headers".equals(key);
                Object resolvedValue = detectTemplate(fieldValue, isHeaderKey);
                if (resolvedValue != null) {
                    if (!isKeyHeaders) {
                        map.put(key, resolvedValue);
                    } else {
                        map.put(key.toLowerCase(), resolvedValue);
                    }
                }
            }
            return map;
        } else if (val instanceof String) {
            String value = (String) val;
            boolean b = value.contains("*") && value.contains("{");
            if (b) {
                return Boolean.TRUE;
            }
        }
        return null;
    }

    /**
     * Returns an empty string when no environment info is available.
     */
    public static String getAppId() {
        AppEnvInfo AppEnvInfo = com.meituan.android.mrn.config.AppInfo.getAppEnvInfo();
        return AppEnvInfo != null ? String.valueOf(AppEnvInfo.getAppId()) : "";
    }

    public static String getVersionName() {
        AppEnvInfo AppEnvInfo = com.meituan.android.mrn.config.AppInfo.getAppEnvInfo();
        return AppEnvInfo != null ? AppEnvInfo.getVersionName() : "";
    }

    /**
     * Splits at the first "=>": the trimmed left side is the provider name and the trimmed right
     * side the function id. The provider result is looked up under the whole left side, so
     * "KNB.user" rather than "user". Prefixes are tested in order URL, CUSTOM, JS. A URL
     * expression without a page URL falls through to resolveWithCache. A candidate without "=>" is
     * returned unchanged as a literal fallback, e.g. "0".
     */
    public static String resolveExpression(String expression, Uri pageUrl, JSONObject providerResults) {
        if (expression.contains(ARROW)) {
            String funcId = expression.substring(expression.indexOf(ARROW) + 2).trim();
            String providerName = expression.substring(0, expression.indexOf(ARROW)).trim();
            JSONObject providerResult = null;
            if (!(providerResults == null || TextUtils.isEmpty(providerName))) {
                providerResult = providerResults.optJSONObject(providerName);
            }

            if (expression.startsWith(URL_PREFIX) && pageUrl != null) {
                // A missing query parameter gives null, which lets resolveTemplate move on to the
                // next candidate.
                expression = pageUrl.getQueryParameter(funcId);
            } else if (expression.startsWith(CUSTOM_PREFIX)) {
                expression = PrefetchManager.getInstance().getProviderData(funcId);
            } else if (expression.startsWith(JS_PREFIX)) {
                expression = evaluateScript(funcId, pageUrl, providerResults);
            } else {
                expression = resolveWithCache(expression, providerName, funcId, providerResult, pageUrl);
            }
        }
        return expression;
    }

    /**
     * 解析表达式值
     */
    public static String resolveWithCache(String expression, String providerName, String funcId, JSONObject providerResult, Uri pageUrl) {
        String dispatcher;
        // For "KNB." and "MC." the provider name is taken again from between the prefix and "=>".
        // Any other expression needs a provider name and is dispatched to InterceptorRegistry
        // under the marker "-1".
        if (expression.startsWith(KNB_DOT_PREFIX)) {
            dispatcher = KNB_DOT_PREFIX;
            providerName = expression.substring(expression.indexOf(KNB_DOT_PREFIX) + KNB_DOT_PREFIX.length(), expression.indexOf(ARROW)).trim();
        } else if (expression.startsWith(MC_DOT_PREFIX)) {
            dispatcher = MC_DOT_PREFIX;
            providerName = expression.substring(expression.indexOf(MC_DOT_PREFIX) + MC_DOT_PREFIX.length(), expression.indexOf(ARROW)).trim();
        } else {
            if (TextUtils.isEmpty(providerName)) {
                return null;
            }
            dispatcher = "-1";
        }
        // For example, "KNB.user=>name" with no provider result uses the key "KNB._user_name".
        String cacheKey = dispatcher + "_" + providerName + "_" + funcId;
        if (providerResult != null) {
            // The provider result is part of the key, so the same function called with different
            // inputs is cached separately.
            cacheKey += "_" + providerResult.toString();
        }
        CacheEntry cache = resultCache.get(cacheKey);
        if (cache != null && cache.expireTime > System.currentTimeMillis() && !TextUtils.isEmpty(cache.value)) {
            return cache.value;
        }
        resultCache.remove(cacheKey);
        String string = null;
        if (dispatcher.equals(MC_DOT_PREFIX)) {
            string = PrefetchManager.getInstance().getProviderMeta(providerName, funcId);
        } else if (dispatcher.equals(KNB_DOT_PREFIX)) {
            string = PrefetchManager.getInstance().parseProviderValue(providerName, funcId, providerResult);
        } else {
            string = InterceptorRegistry.instance.dispatch(providerName, funcId, pageUrl);
        }
        // Every fetched value is stored for 2000 ms: a value fetched at t is served until t+2000.
        // A null or empty value is stored too, but is never returned as a hit.
        CacheEntry newCache = new CacheEntry(System.currentTimeMillis() + 2000, string);
        resultCache.put(cacheKey, newCache);
        return string;
    }

    public static String getRequestKey(JSONObject object, String suffix) {
        // Missing fields count as empty through optString. For example, baseURL "api", url "/list"
        // and suffix "p" give "api/list__p"; an empty suffix adds nothing.
        String key = object.optString(BASE_URL) + object.optString(URL_KEY) + (TextUtils.isEmpty(suffix) ? "" : "__" + suffix);
        return PrefetchManager.getInstance().applyDebugSwitch(key);
    }

    public static String resolveTemplate(String rule, Uri pageUrl, JSONObject providerResults) {
        // Only rules that start with "$" or "*" and contain both braces are templates; any other
        // string is returned as is. The text between the first "{" and the last "}" is split into
        // candidates, tried left to right. For example, "${URL=>id, CUSTOM=>id, 0}" gives the
        // query id, else the custom data, else "0". An empty candidate resolves to "", which is
        // not null and so wins.
        if ((rule.startsWith("$") || rule.startsWith("*")) && rule.contains("{") && rule.contains("}")) {
            // $|{expression}
            // expressions separated by ,

            String s = rule.substring(rule.indexOf("{") + 1, rule.lastIndexOf("}"));
            List<String> expressions = splitCandidates(s);
            for (String expression: expressions) {
                expression = expression.trim();
                String value = resolveExpression(expression, pageUrl, providerResults);
                if (value != null) {
                    return value;
                }
            }
            return null;
        }
        return rule;
    }

    /**
     * 解析url、baseUrl
     * @return object
     */
    public static JSONObject resolveUrlFields(JSONObject object, Uri pageUrl, JSONObject pageData) {
        // Changes the given object in place; a template that resolves to null makes put remove
        // that key.
        try {
            if (object.has(BASE_URL)) {
                String baseURL = resolveTemplate(object.optString(BASE_URL), pageUrl, pageData);
                baseURL = PrefetchManager.getInstance().applyDebugSwitch(baseURL);
                object.put(BASE_URL, baseURL);
            }

            if (object.has(URL_KEY)) {
                String url = resolveTemplate(object.optString(URL_KEY), pageUrl, pageData);
                url = PrefetchManager.getInstance().applyDebugSwitch(url);
                object.put(URL_KEY, url);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * comma splitting; a JS expression is kept whole
     *
     * @param value input string
     * @return split strings
     */
    public static List<String> splitCandidates(String value) {
        // A value that starts with "JS", then optional spaces and "=>", is kept whole because
        // scripts may contain commas; a JS candidate after a comma is still split. The limit -1
        // keeps empty pieces: "a,,b," gives ["a", "", "b", ""].
        List<String> result = new ArrayList<>();
        if (TextUtils.isEmpty(value)) {
            return result;
        }
        value = value.trim();
        // 处理JS表达式含逗号的情况
        if (value.startsWith(JS_PREFIX) && value.substring(2).trim().startsWith(ARROW)) {
            result.add(value);
            return result;
        }
        String[] split = value.split(",", -1);
        for (String s : split) {
            result.add(s.trim());
        }
        return result;
    }

    public static String readStreamToString(InputStream in) {
        if (in == null) {
            return null;
        }
        BufferedInputStream bis = null;
        ByteArrayOutputStream bao = null;
        try {
            bao = new ByteArrayOutputStream();
            bis = new BufferedInputStream(in);
            // Reads to the end in 4096-byte chunks; toString decodes the bytes with the platform
            // default charset.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = bis.read(buffer)) != -1) {
                bao.write(buffer, 0, len);
            }
            bao.flush();
            String ret = bao.toString();
            return ret;
        } catch (Throwable e) {
            PrefetchLogger.logThrowable(e);
        } finally {
            // Closing the buffered wrapper also closes the caller's stream.
            closeQuietly(bis);
            closeQuietly(bao);
        }
        // This is reached only after an error, and returns null so that partial content is
        // never handed back.
        return null;
    }

    /**
     * A null is ignored and an IOException is swallowed; unchecked exceptions from close still
     * propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    public static Object toMap(Object value) {
        // Returns the detectTemplate marker map for the value, not its resolved contents.
        return (Map) detectTemplate(value, false);
    }

    public static String resolveString(String value, Uri pageUrl) {
        // With no provider results, every provider expression is resolved with a null provider
        // result.
        return resolveTemplate(value, pageUrl, null);
    }

    public static boolean isEmptyValue(Object value) {
        // Only null and an empty Map count as empty, so an empty list or an empty string is kept
        // by pruneEmpty.
        return value == null || ((value instanceof Map && ((Map<?, ?>) value).size() == 0));
    }

    public static JSONObject toJsonObject(Map<String, Object> map) {
        try {
            // Converts through Gson JSON text; any failure is logged and null is returned.
            String s = PrefetchManager.getInstance().getGson().toJson(map);
            return new JSONObject(s);
        } catch (Exception e) {
            PrefetchLogger.logThrowable(e);
            return null;
        }
    }

    public static Map copyMap(Map map) {
        try {
            // Deep-copies through Gson JSON text; parsing into Map.class turns numbers into
            // Double.
            String s = PrefetchManager.getInstance().getGson().toJson(map);
            return PrefetchManager.getInstance().getGson().fromJson(s, Map.class);
        } catch (Exception e) {
            PrefetchLogger.logThrowable(e);
            return null;
        }
    }

    /**
     * 识别是否是杜拉的页面
     */
    public static boolean isDoraemonPage(ComponentInfo componentInfo) {
        // True when the activity's intent data contains "doraemon?" or the component's class name
        // contains "MCCommonFragment"; false for a null component.
        if (componentInfo != null) {
            Activity activity = ActivityUtils.getActivity(componentInfo);
            if (activity != null && activity.getIntent() != null && activity.getIntent().getData() != null && activity.getIntent().getData().toString().contains("doraemon?")) {
                return true;
            }
            if (componentInfo.getClass().getName().contains("MCCommonFragment")) {
                return true;
            }
        }
        return false;
    }
}
