/*
 * Resolves dynamic parameter templates for MRN pages. A `${...}` expression is split on commas
 * into sources that are tried in order: MSI API results through an MSIHandler, URL query
 * parameters, entries of a base data map, or a literal default; the first non-null value wins. MSI
 * handlers are looked up by bundle name through MRNBundleFetcher. A handler can run API hooks, or
 * a single API call whose data is optionally narrowed by a key. Two helpers walk dotted paths
 * through org.json and Gson trees, and every member is static with no shared state.
 */
package com.meituan.android.mrn.dynamicparam;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.facebook.react.common.MapBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.msi.MRNApiHookNode;
import com.meituan.android.mrn.msi.JsonUtils;
import com.meituan.android.mrn.msi.MSIHandler;
import com.meituan.android.mrn.msi.MSIResult;
import com.meituan.android.mrn.network.MRNBundleFetcher;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

public class DynamicParams {


    /**
     * Prefix that routes a template segment to resolveBaseParam; the map key is whatever follows
     * "=>".
     */
    public static final String BASE_PREFIX = "BASE=>";

    /**
     * Returns null when no handler is found for the bundle; otherwise passes false as the third
     * argument to invokeApiHooks.
     */
    public static Map<String, MSIResult> getApiHooks(WeakReference<Activity> activityRef, String bundleName, Uri uri, Map<String, MRNApiHookNode> beforeApi) {
        MSIHandler h = findMsiHandler(activityRef, bundleName);

        if (h == null) {
            return null;
        }
        return h.invokeApiHooks(beforeApi, uri, false);
    }

    /**
     * For example, "BASE=>userId" splits into ["BASE", "userId"] and returns
     * baseDatas.get("userId"). The result is null for an empty template or an empty map.
     */
    public static Object resolveBaseParam(String template, Map<String, Object> baseDatas) {
        if (TextUtils.isEmpty(template) || baseDatas == null || baseDatas.size() <= 0) {
            return null;
        }
        try {
            String[] paths = template.split("=>");
            // A template with two "=>" gives three parts and is rejected. "BASE=>" splits to just
            // ["BASE"], because split drops trailing empty strings, so it also gives null.
            if (paths == null || paths.length != 2) {
                return null;
            }

            String key = paths[1].trim();
            if (TextUtils.isEmpty(key)) {
                return null;
            }

            return baseDatas.get(key);
        } catch (Exception e) {

        }
        return null;
    }


    /**
     * 获取参数：${URL=>args.url}
     */
    public static String resolveUrlParam(String template, Uri uri) {

        if (uri == null || TextUtils.isEmpty(template)) {
            return null;
        }
        String args = null;
        try {
            String[] paths = template.split("=>");
            // Accepts "URL" alone or "URL=>name". The part before "=>" must be exactly "URL" after
            // trimming, so "URLX=>a" returns null even though resolveTemplate routes it here.
            if (paths == null || (paths.length != 2 && paths.length != 1) || !TextUtils.equals("URL", paths[0].trim())) {
                return null;
            }

            if (paths.length == 2) {
                args = paths[1].trim();
            }

            // With no parameter name, as in "URL" or "URL=>", the whole URI string is returned.
            if (TextUtils.isEmpty(args)) {
                return uri.toString();
            }

            // For example, "URL=>id" on a URI ending in "?id=7" returns "7". A missing or empty
            // parameter gives null, so resolveTemplate moves on to the next source.
            String url = uri.getQueryParameter(args);

            return !TextUtils.isEmpty(url) ? url : null;
        } catch (Exception e) {

        }
        return null;
    }


    /**
     * 解析获取参数模板，参数包含：
     * BASE=>
     * URL=>
     * 返回值：可以是任意类型
     * 说明：多个取值表达式通过，分割设置默认值，如：${MSI.getOfflineStorageInfo,BASE=>a}，如果MSI.getOfflineStorageInfo取值为空，进一步取BASE=>a
     */
    public static Object resolveTemplate(String template, @NonNull Map<String, MSIResult> apiDatas,
                                         Map<String, MRNApiHookNode> beforeMap, Uri uri, MSIHandler handler, Map<String, Object> baseDatas) {
        // Strings lacking either the leading "${" or the trailing "}" are returned unchanged as
        // literal values.
        if (TextUtils.isEmpty(template)) {
            return template;
        }

        if (!template.startsWith("${") || !template.endsWith("}")) {
            return template;
        }
        String templates = template.substring(2, template.length() - 1);

        if (TextUtils.isEmpty(templates)) {
            return null;
        }

        // 支持，分割数据源
        String[] templateArray = templates.split(",");

        if (templateArray == null || templateArray.length < 1) {
            return null;
        }


        for (String t : templateArray) {
            t = t.trim();
            // 无前缀的表达式作为默认值直接返回
            Object value = t;
            // Empty segments, such as the middle one in "a,,b", are skipped.
            if (!TextUtils.isEmpty(t)) {
                if (t.startsWith("MSI.")) {
                    if (handler != null) {
                        value = handler.resolveValue(t, apiDatas, beforeMap, uri);
                    } else {
                        // Without a handler, MSI segments yield null so the next source is tried.
                        value = null;
                    }
                } else if (t.startsWith("URL")) {
                    value = resolveUrlParam(t, uri);
                } else if (t.startsWith(BASE_PREFIX)) {
                    value = resolveBaseParam(t, baseDatas);
                }

                if (value != null) {
                    return value;//只要有一个取到，就直接返回
                }
            }
        }
        // Reached only when every segment is empty or resolves to null.
        return null;
    }


    public static MSIHandler findMsiHandler(WeakReference<Activity> activityRef, String bundleName) {
        // A bare MRNBundle carrying only the name serves as the lookup key for the handler.
        MRNBundle bundle = new MRNBundle();
        bundle.name = bundleName;
        return MRNBundleFetcher.getMsiHandler(activityRef, bundle);
    }

    public static Object invokeMsiApi(WeakReference<Activity> activityRef, String name, JSONObject input, String path, String bundleName) {
        final MSIHandler handler = findMsiHandler(activityRef, bundleName);
        if (handler == null) {
            return null;
        }

        // The input JSON is deserialized into an MRNApiHookNode. When the node has no name, the
        // API name minus its first four characters is used, e.g. "MSI.getLocation" gives
        // "getLocation".
        MRNApiHookNode node = input != null ? ((MRNApiHookNode) JsonUtils.fromJson(input.toString(), MRNApiHookNode.class)) : null;

        if (node != null && TextUtils.isEmpty(node.name) && name != null) {
            node.name = name.substring(4);
        }

        // The request map holds a single entry keyed by the full name.
        MSIResult result = handler.invokeRequest(handler.createRequest(MapBuilder.<String, Object>of(name, node), name), null, false);
        if (result != null && result.isSuccess()) {
            Object retValue;
            try {
                // With no path the whole data object is returned; otherwise one key is read with
                // opt, so a dotted path is not walked here. Exceptions while reading are printed
                // and null is returned.
                if (TextUtils.isEmpty(path)) {
                    retValue = result.getData();
                } else {
                    retValue = result.getData().opt(path);
                }
                return retValue;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Walks a dotted path, e.g. "a.b" on {"a":{"b":1}} returns the string "1". A null object or
     * empty path returns "", while a missing key or a non-object step returns null.
     */
    public static Object getJsonValue(String text, JSONObject obj) {
        if (obj == null) {
            return "";
        }
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        Object value = null;
        String[] array = text.split("\\.");

        int t;

        Object jsonObject = obj;

        for (t = 0; t < array.length; t++) {
            boolean isBreak = false;
            if ((jsonObject instanceof JSONObject) && ((JSONObject) jsonObject).has(array[t])) {
                jsonObject = ((JSONObject) jsonObject).opt(array[t]);

            } else {
                isBreak = true;
            }

            if (isBreak) {
                jsonObject = null;
                break;
            }
        }
        // t equals array.length only when no step broke, so the whole path must match.
        if (t == array.length && jsonObject != null) {
            value = jsonObject.toString();
        }

        return value;
    }


    /**
     * Performs the same walk as getJsonValue over a Gson tree, but primitives keep their type:
     * Boolean, Long or Double, or String. Objects, arrays and JSON null come back as their JSON
     * text.
     */
    public static Object getJsonElementValue(String text, JsonElement element) {
        if (element == null || TextUtils.isEmpty(text)) {
            return "";
        }
        Object value = null;
        String[] array = text.split("\\.");
        int t;
        JsonElement curElement = element;
        for (t = 0; t < array.length; t++) {
            boolean isBreak = false;
            if (curElement != null && curElement.isJsonObject()) {
                JsonObject jobj = curElement.getAsJsonObject();
                if (jobj.has(array[t])) {
                    curElement = jobj.get(array[t]);
                } else {
                    isBreak = true;
                }
            } else {
                isBreak = true;
            }

            if (isBreak) {
                curElement = null;
                break;
            }
        }

        if (t == array.length && curElement != null) {

            if (curElement.isJsonPrimitive()) {
                JsonPrimitive primitive = curElement.getAsJsonPrimitive();
                if (primitive.isBoolean()) {
                    value = curElement.getAsBoolean();
                } else if (primitive.isNumber()) {
                    // Numbers whose text contains "." become Double and others become Long, e.g.
                    // "3" gives 3L and "3.5" gives 3.5.
                    boolean isDouble = primitive.getAsString().contains(".");
                    if (isDouble) {
                        value = primitive.getAsDouble();
                    } else {
                        value = primitive.getAsLong();
                    }
                } else if (primitive.isString()) {
                    value = curElement.getAsString();
                } else {
                    value = curElement.toString();
                }
            } else {
                value = curElement.toString();
            }
        }
        return value;
    }
}
