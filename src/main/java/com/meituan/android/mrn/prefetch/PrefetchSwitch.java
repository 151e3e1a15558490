package com.meituan.android.mrn.prefetch;

import android.net.Uri;
import android.text.TextUtils;

import com.dianping.jscore.JSExecutor;
import com.dianping.jscore.JSRuntimeException;
import com.dianping.prenetwork.PrefetchUtils;
import com.meituan.android.mrn.config.horn.MRNDataPrefetchConfig;
import com.meituan.android.mrn.container.ComponentInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The rule helpers of the MRN prefetch engine: lists, templates ("${URL=>id}", hook and MSI
 * values) resolved with the prefetch network's resolver, JS expressions run on the prefetch JS
 * thread, request keys and the fields left out when a request is compared.
 */
public class PrefetchSwitch {

    /** The MSI API answers of the current rule, by hook key ("MSI.getLocation"). */
    public static final Map<String, Object> msiValues = new ConcurrentHashMap<>();

    /**
     * Whether a routed page's data is prefetched on its route by the engine's navigation hook
     * (the Horn switch enablePrefetchOnRoute), instead of by its uri; the same for every component.
     */
    public static boolean isEnabled(ComponentInfo componentInfo) {
        return MRNDataPrefetchConfig.instance.isEnablePrefetchOnRoute();
    }

    /** A value a JS expression gave: text, a number (a Double), a boolean, or nothing. */
    public static class JsValue {

        public enum ValueType {
            TYPE_NULL, TYPE_STRING, TYPE_NUMBER, TYPE_BOOLEAN
        }

        public final ValueType type;
        public final Object value;

        public JsValue(ValueType type, Object value) {
            this.type = type;
            this.value = value;
        }

        /** Runs js; its result text read as a number or a boolean when it is one, else kept as text. */
        public static JsValue fromExecResult(JSExecutor executor, String js, String name) throws JSRuntimeException {
            String result = executor.execJS(js, name);
            if (result == null) {
                return new JsValue(ValueType.TYPE_NULL, null);
            }
            if ("true".equals(result) || "false".equals(result)) {
                return new JsValue(ValueType.TYPE_BOOLEAN, Boolean.valueOf(result));
            }
            try {
                Double number = Double.valueOf(result);
                if (result.matches("-?\\d+") && !result.equals(String.valueOf(number.longValue()))) {
                    return new JsValue(ValueType.TYPE_STRING, result);
                }
                return new JsValue(ValueType.TYPE_NUMBER, number);
            } catch (NumberFormatException e) {
                return new JsValue(ValueType.TYPE_STRING, result);
            }
        }
    }

    /** "a, b" as [a, b]; empty text gives an empty list. */
    public static List<String> parseList(String value) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(value)) {
            return list;
        }
        for (String item : value.split(",")) {
            if (!TextUtils.isEmpty(item.trim())) {
                list.add(item.trim());
            }
        }
        return list;
    }

    public static void setMsiValue(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            msiValues.remove(key);
        } else {
            msiValues.put(key, value);
        }
    }

    /** The hook's values with the MSI answers next to them, for the template resolver. */
    private static JSONObject withMsiValues(JSONObject hook) {
        JSONObject values = new JSONObject();
        try {
            if (hook != null) {
                for (java.util.Iterator<String> keys = hook.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    values.put(key, hook.opt(key));
                }
            }
            for (Map.Entry<String, Object> entry : msiValues.entrySet()) {
                values.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException ignored) {
        }
        return values;
    }

    /** The request with its templates resolved, as maps and lists. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> buildRequestMap(JSONObject requestJson, Uri uri, JSONObject hook, String bundleName) {
        return requestJson == null ? null : (Map<String, Object>) PrefetchUtils.resolveValue(requestJson, uri, withMsiValues(hook));
    }

    /** A value (a JSON tree) with its templates resolved: objects become maps, arrays lists. */
    public static Object evaluateHook(Object value, Uri uri, JSONObject hook, String bundleName) {
        return value == null ? null : PrefetchUtils.resolveValue(value, uri, withMsiValues(hook));
    }

    /** No condition, or one that resolves to a true value. */
    public static boolean checkCondition(String condition, Uri uri, JSONObject hook, String bundleName) {
        return TextUtils.isEmpty(condition) || PrefetchUtils.evaluateCondition(condition, uri, withMsiValues(hook));
    }

    /** Resolves the request's baseURL and url in place. */
    public static void applyParams(JSONObject request, Uri uri, JSONObject hook, String bundleName) {
        if (request != null) {
            PrefetchUtils.resolveUrlFields(request, uri, withMsiValues(hook));
        }
    }

    /** The cache key of a request: its baseURL and url, and the extra key after "__". */
    public static String buildKey(JSONObject request, String extraKey) {
        return request == null ? null : PrefetchUtils.getRequestKey(request, extraKey);
    }

    /** Marks (true) the fields of the request that are templates: they are left out when requests are compared. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> toFilterMap(JSONObject request) {
        Object filter = request == null ? null : PrefetchUtils.detectTemplate(request, false);
        return filter instanceof Map ? (Map<String, Object>) filter : null;
    }

    /** Drops from map the fields that filterMap marks. */
    public static void applyFilter(Map<String, Object> map, Map<String, Object> filterMap) {
        PrefetchUtils.pruneEmpty(map, filterMap);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> copyMap(Map<String, Object> map) {
        return map == null ? null : (Map<String, Object>) PrefetchUtils.copyMap(map);
    }

    public static JSONObject toJsonObject(Map<String, Object> map) {
        return PrefetchUtils.toJsonObject(map);
    }

    /** Runs a JS expression of a rule on the prefetch JS thread; null when it gave nothing in time. */
    public static JsValue evaluateValue(String expression, Uri uri, String bundleName) {
        if (TextUtils.isEmpty(expression)) {
            return null;
        }
        return PrefetchJsExecutor.getInstance().execPrefetch(expression, uri, bundleName);
    }

    /** A VAR entry's script, run like any rule expression. */
    public static JsValue parseVariable(String script, Uri uri, JSONObject hook, String bundleName) {
        return evaluateValue(script, uri, bundleName);
    }

    public static void putValue(JSONObject target, String key, JsValue value) {
        try {
            target.put(key, value == null || value.value == null ? JSONObject.NULL : value.value);
        } catch (JSONException ignored) {
        }
    }

    /** The value as text (a whole number without ".0"); nothing gives null. */
    public static String toStringValue(JsValue value) {
        if (value == null || value.value == null) {
            return null;
        }
        if (value.value instanceof Double && ((Double) value.value) == Math.rint((Double) value.value)) {
            return String.valueOf(((Double) value.value).longValue());
        }
        return String.valueOf(value.value);
    }

    /** The app id the reports go under. */
    public static String getPlatformCode() {
        return PrefetchUtils.getAppId();
    }

    public static String getAppId() {
        return PrefetchUtils.getAppId();
    }

    public static String getAppVersion() {
        return PrefetchUtils.getVersionName();
    }
}
