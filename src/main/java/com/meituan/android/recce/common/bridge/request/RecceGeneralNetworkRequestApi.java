/*
 * Exposes a bridge method, networkRequest, that turns a bridge call into an HTTP request and
 * reports the outcome through the bridge Callback. networkRequest resolves the URL against the
 * shared base URL, flattens headers into strings, and reads timeout and shark settings from
 * config. It chooses a form body or a JSON body by the content-type header, then hands everything
 * to RequestFactory. Every request carries REQUEST_TAG. NetworkCallback receives the response,
 * groups repeated headers, collects Set-Cookie values, and returns one JSON string with data,
 * header, cookie and statusCode, or an error message on failure.
 */
package com.meituan.android.recce.common.bridge.request;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.meituan.android.recce.bridge.Callback;
import com.meituan.android.recce.bridge.CustomApi;
import com.meituan.android.recce.bridge.RecceInterface;
import com.meituan.android.recce.common.bridge.request.exception.RequestException;
import com.meituan.android.recce.common.bridge.request.utils.RequestUrlProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.HeaderEntry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecceGeneralNetworkRequestApi extends CustomApi {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tag attached to every request from networkRequest. A response is reported as success only
     * when this same tag comes back; any other tag is reported as a failure that names the tag.
     */
    public final static int REQUEST_TAG = 11189196;

    public static class NetworkCallback implements ResponseCallback<String> {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Bridge callback that receives the final result. When it is null, both response handlers
         * return without doing anything.
         */
        public Callback bridgeCallback;

        public NetworkCallback(Callback bridgeCallback) {
            Object[] objArr = {bridgeCallback};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1440086)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1440086);
                return;
            }
            this.bridgeCallback = bridgeCallback;
        }

        /**
         * Reads Set-Cookie from the object built by toHeaderObject. An array there means the
         * header was repeated, and that array object is returned itself. A single string is
         * wrapped in a new one-element array. A missing header gives an empty array. The name must
         * match exactly, so a header sent as set-cookie is not found.
         */
        public final JsonArray extractCookies(JsonObject headerObject) {
            Object[] objArr = {headerObject};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5133668)) {
                return (JsonArray) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5133668);
            }
            JsonArray cookies = new JsonArray();
            if (headerObject.has("Set-Cookie")) {
                if (headerObject.get("Set-Cookie").isJsonArray()) {
                    //多个Cookie形式
                    cookies = headerObject.get("Set-Cookie").getAsJsonArray();
                } else {
                    cookies.add(headerObject.get("Set-Cookie").getAsString());
                }
            }
            return cookies;
        }

        /**
         * Groups headers by name. The first value for a name is stored as a string; a second value
         * turns it into an array of both in arrival order, and later values are appended to that
         * array. For example, Set-Cookie a then Set-Cookie b gives {"Set-Cookie":["a","b"]}. Null
         * or empty input gives an empty object.
         */
        public final JsonObject toHeaderObject(List<HeaderEntry> headers) {
            Object[] objArr = {headers};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8838466)) {
                return (JsonObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8838466);
            }
            JsonObject headerObject = new JsonObject();
            if (headers != null && headers.size() > 0) {
                for (HeaderEntry header : headers) {
                    if (!headerObject.has(header.name())) {
                        headerObject.addProperty(header.name(), header.value());
                    } else {
                        //重复key的情况
                        if (headerObject.get(header.name()).isJsonArray()) {
                            headerObject.get(header.name()).getAsJsonArray().add(header.value());
                        } else {
                            // Removing and re-adding the key moves it to the end of the object's
                            // key order.
                            String value = headerObject.remove(header.name()).getAsString();
                            JsonArray valueArray = new JsonArray();
                            valueArray.add(value);
                            valueArray.add(header.value());
                            headerObject.add(header.name(), valueArray);
                        }
                    }
                }
            }
            return headerObject;
        }

        @Override
        public void onSuccess(int tag, List<HeaderEntry> list, int statusCode, String body) {
            Object[] objArr = {Integer.valueOf(tag), list, Integer.valueOf(statusCode), body};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 761573)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 761573);
                return;
            }
            if (this.bridgeCallback == null) {
                return;
            }
            // Headers are grouped first so that extractCookies can tell a repeated Set-Cookie
            // header from a single one.
            JsonObject headerObject = toHeaderObject(list);
            JsonArray cookies = extractCookies(headerObject);
            new StringBuilder("onRequestSucc: ").append(body);
            JsonObject resultObject = new JsonObject();
            // A body that parses as a JSON object is nested under data as an object. Anything else
            // ends up in the catch and is stored as the raw string: a JSON array, plain text, an
            // empty body or a null body.
            try {
                resultObject.add("data", new JsonParser().parse(body).getAsJsonObject());
            } catch (Exception e) {
                resultObject.addProperty("data", body);
            }
            resultObject.add("header", headerObject);
            resultObject.add("cookie", cookies);
            // The result looks like {"data":{...},"header":{...},"cookie":[...],"statusCode":200}
            // and is sent to the bridge as one string.
            resultObject.addProperty("statusCode", statusCode);
            if (tag == REQUEST_TAG) {
                this.bridgeCallback.onSuccess(resultObject.toString());
            } else {
                this.bridgeCallback.onFail("unkonw tag; tag=" + tag);
            }
        }

        @Override
        public void onFailure(int tag, RequestException requestException) {
            Object[] objArr = {Integer.valueOf(tag), requestException};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12974836)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12974836);
                return;
            }
            if (this.bridgeCallback == null) {
                return;
            }
            new StringBuilder("onRequestFail: ").append(requestException.getMessage());
            // Only the exception's message is forwarded, so the bridge side gets a plain string
            // with no status code or headers.
            if (tag == REQUEST_TAG) {
                this.bridgeCallback.onFail(requestException.getMessage());
            } else {
                this.bridgeCallback.onFail("unkonw tag; tag=" + tag);
            }
        }
    }

    /**
     * Flattens a JSON object into strings. JSON null becomes an empty string, arrays and objects
     * become their JSON text, and primitives become their string form. So {"a":1,"b":null,"c":[1]}
     * maps to a="1", b="", c="[1]". A null object gives an empty map.
     */
    public final HashMap<String, String> toStringMap(JsonObject jsonObject) {
        Object[] objArr = {jsonObject};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12277476)) {
            return (HashMap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12277476);
        }
        HashMap<String, String> map = new HashMap<>();
        if (jsonObject != null) {
            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                JsonElement entryValue = entry.getValue();
                if (entryValue instanceof JsonNull) {
                    map.put(entry.getKey(), "");
                } else if (entryValue instanceof JsonArray || entryValue instanceof JsonObject) {
                    map.put(entry.getKey(), entryValue.toString());
                } else {
                    map.put(entry.getKey(), entryValue.getAsString());
                }
            }
        }
        return map;
    }

    /**
     * The config keys named in the annotation are read from the config object below.
     */
    @RecceInterface(paramsList = {"url", "params", "headers", "config", "config.timeout", "config.enable_shark", "method"}, resultList = {})
    public void networkRequest(String url, JsonElement data, JsonObject headers, JsonObject config, Integer method, Callback callback) {
        String urlStr;
        Object[] objArr = {url, data, headers, config, method, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12252251)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12252251);
            return;
        }
        // Shark stays enabled unless config explicitly sets it to false.
        boolean needShark = true;
        // A body passed as a JSON string is parsed into its JSON value first, so "{\"a\":1}" is
        // handled like the object {"a":1}.
        if (data instanceof JsonPrimitive) {
            data = new JsonParser().parse(data.getAsString());
        }
        new StringBuilder("RecceGeneralNetworkRequestApi method = ").append(method);
        // An empty or null url ends the call before any request is built. The failure is reported
        // only when a callback exists.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFail("request path is null");
                return;
            }
            return;
        }
        // Absolute http and https URLs are used as given. Anything else is joined to the base URL
        // by plain string concatenation, with no slash inserted.
        if (url.startsWith("https://") || url.startsWith("http://")) {
            urlStr = url;
        } else {
            urlStr = RequestUrlProvider.getBaseUrl() + url;
        }
        String contentType2 = "";
        HashMap<String, String> hashMap = toStringMap(headers);
        long timeout = -1;
        // The value is multiplied by 1000 and truncated, so 1.5 gives 1500. Zero, negative or
        // absent values leave -1. A tiny value such as 0.0004 truncates to 0. In both cases no
        // timeout is set on the builder.
        if (config != null && config.has("timeout") && config.get("timeout").getAsFloat() > 0.0d) {
            timeout = (long) (config.get("timeout").getAsFloat() * 1000.0d);
        }
        if (config != null) {
            // The camelCase key enableShark takes precedence when both keys are present. If
            // neither key exists, the default of true stays.
            JsonElement sharkElement = config.has("enableShark") ? config.get("enableShark") : config.get("enable_shark");
            if (sharkElement != null) {
                needShark = sharkElement.getAsBoolean();
            }
        }
        // Header names are compared case-insensitively. If several content-type variants exist,
        // the last one in the map's iteration order wins.
        if (hashMap != null && hashMap.entrySet() != null) {
            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                if (entry.getKey().equalsIgnoreCase("content-type")) {
                    contentType2 = entry.getValue();
                }
            }
        }
        RequestFactory.RequestBuilder requestBuilder = RequestFactory.newBuilder(new NetworkCallback(callback)).tag(REQUEST_TAG).enableShark(needShark).url(urlStr).headers(hashMap).method(method);
        // Without application/json in the content type, only a JSON object body is sent, as form
        // fields flattened the same way as toStringMap; any other data gives an empty form. With
        // application/json, the data is passed on unchanged as a JSON body.
        if (!contentType2.contains("application/json")) {
            HashMap<String, Object> dataMap = new HashMap<>();
            if (data != null && data.isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry2 : data.getAsJsonObject().entrySet()) {
                    JsonElement entryValue = entry2.getValue();
                    if (entryValue instanceof JsonNull) {
                        dataMap.put(entry2.getKey(), "");
                    } else if (entryValue instanceof JsonArray || entryValue instanceof JsonObject) {
                        dataMap.put(entry2.getKey(), entryValue.toString());
                    } else {
                        dataMap.put(entry2.getKey(), entryValue.getAsString());
                    }
                }
            }
            requestBuilder.formBody(dataMap);
        } else {
            requestBuilder.jsonBody(data);
        }
        // Only a positive timeout reaches the builder; otherwise the builder keeps its own
        // default.
        if (timeout > 0) {
            requestBuilder.timeout(timeout);
        }
        // The outcome arrives asynchronously through the NetworkCallback passed to newBuilder, not
        // as a return value.
        requestBuilder.execute();
    }
}
