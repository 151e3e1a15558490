/*
 * Static helpers that move request data between Gson trees, Java maps and sets, Android Bundles,
 * URIs and form or JSON request bodies. A request body is read by writing it into an okio Buffer
 * and taking the UTF-8 text, which is then split as a form (toFormMap) or parsed as JSON
 * (parseJsonBody); toFormBody and toRequestBody build bodies again. jsonObjectToMap and
 * jsonArrayToSet call each other to turn nested JSON into Maps and Sets. toJsonObject and
 * toJsonArray go the other way and fall back to parseJsonElement for values of other types. Most
 * methods begin with the same PatchProxy guard on the shared changeQuickRedirect field.
 */
package com.meituan.android.neohybrid.protocol.utils;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.s0;
import com.sankuai.meituan.retrofit2.FormBody;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okio.Buffer;

public class ProtocolUtils {
    /**
     * Redirect handed to every PatchProxy.isSupport check in this class; each guarded method
     * passes its own numeric id along with its arguments.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void mergeInto(JsonObject destination, JsonObject newData) {
        // When PatchProxy reports support for this id, the call goes to accessDispatch and the
        // body below is skipped; the same guard shape opens the other methods.
        if (PatchProxy.isSupport(new Object[]{destination, newData}, null, changeQuickRedirect, 6359375)) {
            PatchProxy.accessDispatch(new Object[]{destination, newData}, null, changeQuickRedirect, 6359375);
            return;
        }
        // A null source leaves destination untouched, while keys already in destination that
        // newData also has are replaced.
        if (newData == null) {
            return;
        }
        for (Map.Entry<String, JsonElement> entry : newData.entrySet()) {
            // The try sits inside the loop, so an entry that throws is printed and the remaining
            // entries are still merged.
            try {
                JsonElement value = entry.getValue();
                // A JSON null is stored as an empty string, so {"a":null} merged in gives
                // destination "a":"".
                if (value.isJsonNull()) {
                    destination.addProperty(entry.getKey(), "");
                } else if (value.isJsonArray() || value.isJsonObject()) {
                    destination.add(entry.getKey(), value);
                } else if (value.isJsonPrimitive()) {
                    JsonPrimitive jsonPrimitive = value.getAsJsonPrimitive();
                    destination.add(entry.getKey(), jsonPrimitive);
                } else {
                    destination.addProperty(entry.getKey(), value.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    public static Map<String, String> toFormMap(RequestBody requestBody) throws IOException {
        if (PatchProxy.isSupport(new Object[]{requestBody}, null, changeQuickRedirect, 9857161)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{requestBody}, null, changeQuickRedirect, 9857161);
        }
        // LinkedHashMap keeps the pairs in body order; a key seen twice keeps only its last value.
        Map<String, String> form = new LinkedHashMap<>();
        Buffer buffer = new Buffer();
        buffer.clear();
        if (requestBody == null) {
            return form;
        }
        // The whole body is written into memory before parsing, and an IOException from writeTo
        // goes to the caller.
        requestBody.writeTo(buffer.outputStream());
        String bodyString = buffer.readUtf8();
        if (TextUtils.isEmpty(bodyString)) {
            return form;
        }
        // Example: "a=1&b=&c%20d=x%2By" splits into "a=1", "b=" and "c%20d=x%2By".
        String[] maps = bodyString.split("&");
        for (String map : maps) {
            // A lone "=" splits into an empty array, so reading pairs[0] would throw; such
            // segments are skipped.
            if ("=".equals(map.trim())) {
                continue;
            }
            String[] pairs = map.split("=");
            // String.split drops trailing empty strings, so "b=" gives just ["b"] and b maps to
            // null rather than "".
            if (pairs.length == 1) {
                form.put(URLDecoder.decode(pairs[0]), null);
            } else {
                // Only the first two parts are used, both URL-decoded, so "c%20d=x%2By" becomes "c
                // d" -> "x+y".
                form.put(URLDecoder.decode(pairs[0]), URLDecoder.decode(pairs[1]));
            }
        }
        return form;
    }

    public static Map<String, Object> bundleToMap(Bundle data) {
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, 9517315)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, 9517315);
        }
        // Values are copied as the Bundle holds them, untyped; a HashMap gives no key order.
        Map<String, Object> map = new HashMap<>();
        if (data == null) {
            return map;
        }
        for (String key : data.keySet()) {
            Object object = data.get(key);
            map.put(key, object);
        }
        return map;
    }

    public static JsonElement getNestedElement(JsonObject jsonObject, String... keys) {
        if (PatchProxy.isSupport(new Object[]{jsonObject, keys}, null, changeQuickRedirect, 3444072)) {
            return (JsonElement) PatchProxy.accessDispatch(new Object[]{jsonObject, keys}, null, changeQuickRedirect, 3444072);
        }
        // Null input, a null key array or no keys at all returns null, the same as a missing key.
        if (jsonObject == null || keys == null || keys.length == 0) {
            return null;
        }
        JsonObject target = jsonObject;
        JsonElement result = target;
        // Example: {"a":{"b":1}} with keys "a","b": the first step finds {"b":1} and makes it the
        // target, the second finds 1 on the last key and stops, returning 1.
        for (int i = 0; i < keys.length; i++) {
            result = target.get(keys[i]);
            // A missing key at any depth ends the walk early and returns null.
            if (result == null || i == keys.length - 1) {
                break;
            }
            if (result instanceof JsonObject) {
                target = (JsonObject) result;
            }
        }
        return result;
    }

    @SuppressWarnings({"unchecked", "SuspiciousMethodCalls"})
    public static <T> T getTypedValue(Map<String, Object> params, String key, Class<T> type, T defaultValue) {
        if (PatchProxy.isSupport(new Object[]{params, key, type, defaultValue}, null, changeQuickRedirect, 6836010)) {
            return (T) PatchProxy.accessDispatch(new Object[]{params, key, type, defaultValue}, null, changeQuickRedirect, 6836010);
        }
        // A null or empty map always gives defaultValue, whatever the key.
        if (params == null || params.isEmpty()) {
            return defaultValue;
        }
        Object value = params.get(key);
        // isInstance is false for a null value, so a key mapped to null also yields the default;
        // e.g. {"n":3} read as Integer gives 3, read as Long gives the default.
        if (params.containsKey(key) && type.isInstance(value)) {
            return type.cast(value);
        } else {
            return defaultValue;
        }
    }

    public static boolean isJsonBody(RequestBody requestBody) {
        if (PatchProxy.isSupport(new Object[]{requestBody}, null, changeQuickRedirect, 9714924)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{requestBody}, null, changeQuickRedirect, 9714924);
        }
        if (requestBody == null) {
            return false;
        }
        // The match is a case-sensitive substring test, so "application/json; charset=UTF-8" is
        // JSON while "text/plain" is not.
        String contentType = requestBody.contentType();
        return contentType != null && contentType.contains("json");
    }

    public static List<Float> toFloatList(JsonArray array) {
        if (PatchProxy.isSupport(new Object[]{array}, null, changeQuickRedirect, 15996508)) {
            return (List<Float>) PatchProxy.accessDispatch(new Object[]{array}, null, changeQuickRedirect, 15996508);
        }
        List<Float> floatList = new ArrayList<>();
        // A null array yields an empty list.
        if (array != null) {
            for (JsonElement jsonElement : array) {
                // An element that getAsFloat cannot convert, such as a JSON null or an object,
                // throws and no list is returned.
                floatList.add(jsonElement.getAsFloat());
            }
        }
        return floatList;
    }

    public static Set<Object> jsonArrayToSet(JsonArray jsonArray) {
        if (PatchProxy.isSupport(new Object[]{jsonArray}, null, changeQuickRedirect, 298428)) {
            return (Set<Object>) PatchProxy.accessDispatch(new Object[]{jsonArray}, null, changeQuickRedirect, 298428);
        }
        // A HashSet drops duplicates and order, so [true,true,"x"] becomes the two values true and
        // "x".
        Set<Object> set = new HashSet<>();
        if (jsonArray == null) {
            return set;
        }
        if (jsonArray.size() == 0) {
            return set;
        }
        for (int i = 0; i < jsonArray.size(); i++) {
            JsonElement je = jsonArray.get(i);
            if (je.isJsonObject()) {
                // Nested objects become Maps and nested arrays become Sets through the mutual
                // recursion with jsonObjectToMap.
                set.add(jsonObjectToMap(je.getAsJsonObject()));
            } else if (je.isJsonArray()) {
                set.add(jsonArrayToSet(je.getAsJsonArray()));
            } else if (je.isJsonPrimitive()) {
                JsonPrimitive jsonPrimitive = je.getAsJsonPrimitive();
                if (jsonPrimitive.isBoolean()) {
                    set.add(jsonPrimitive.getAsBoolean());
                } else if (jsonPrimitive.isString()) {
                    set.add(jsonPrimitive.getAsString());
                } else if (jsonPrimitive.isNumber()) {
                    // A JsonPrimitive built from a Java Integer keeps that Integer, so this test
                    // matches it; a number held in another Number class falls through to the final
                    // branch and is stored as text.
                    if (jsonPrimitive.getAsNumber() instanceof Integer) {
                        set.add(jsonPrimitive.getAsInt());
                    } else if (jsonPrimitive.getAsNumber() instanceof Long) {
                        set.add(jsonPrimitive.getAsLong());
                    } else if (jsonPrimitive.getAsNumber() instanceof Double) {
                        set.add(jsonPrimitive.getAsDouble());
                    } else if (jsonPrimitive.getAsNumber() instanceof Float) {
                        set.add(jsonPrimitive.getAsFloat());
                    } else if (jsonPrimitive.getAsNumber() instanceof Byte) {
                        set.add(jsonPrimitive.getAsByte());
                    } else if (jsonPrimitive.getAsNumber() instanceof Short) {
                        set.add(jsonPrimitive.getAsShort());
                    } else if (jsonPrimitive.getAsNumber() instanceof BigDecimal) {
                        set.add(jsonPrimitive.getAsBigDecimal());
                    } else if (jsonPrimitive.getAsNumber() instanceof BigInteger) {
                        set.add(jsonPrimitive.getAsBigInteger());
                    } else {
                        set.add(jsonPrimitive.toString());
                    }
                } else {
                    set.add(jsonPrimitive);
                }
            } else {
                // A JSON null element lands here and is stored as its text "null", unlike
                // jsonObjectToMap, which stores nulls as "".
                set.add(je.toString());
            }
        }
        return set;
    }

    public static Map<String, Object> jsonObjectToMap(JsonObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, null, changeQuickRedirect, 10020105)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[]{jsonObject}, null, changeQuickRedirect, 10020105);
        }
        // The try wraps the whole conversion, so any exception discards the entries built so far
        // and returns an empty map.
        try {
            Map<String, Object> map = new HashMap<>();
            if (jsonObject == null) {
                return map;
            }
            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                JsonElement jsonElement = entry.getValue();
                if (jsonElement.isJsonNull()) {
                    // A JSON null value becomes an empty string, so {"k":null} gives "k" -> "".
                    map.put(entry.getKey(), "");
                } else if (jsonElement.isJsonArray()) {
                    // Array values turn into Sets, losing order and duplicates.
                    map.put(entry.getKey(), jsonArrayToSet(jsonElement.getAsJsonArray()));
                } else if (jsonElement.isJsonObject()) {
                    map.put(entry.getKey(), jsonObjectToMap(jsonElement.getAsJsonObject()));
                } else if (jsonElement.isJsonPrimitive()) {
                    JsonPrimitive jsonPrimitive = jsonElement.getAsJsonPrimitive();
                    if (jsonPrimitive.isBoolean()) {
                        map.put(entry.getKey(), jsonPrimitive.getAsBoolean());
                    } else if (jsonPrimitive.isString()) {
                        map.put(entry.getKey(), jsonPrimitive.getAsString());
                    } else if (jsonPrimitive.isNumber()) {
                        if (jsonPrimitive.getAsNumber() instanceof Integer) {
                            map.put(entry.getKey(), jsonPrimitive.getAsInt());
                        } else if (jsonPrimitive.getAsNumber() instanceof Long) {
                            map.put(entry.getKey(), jsonPrimitive.getAsLong());
                        } else if (jsonPrimitive.getAsNumber() instanceof Double) {
                            map.put(entry.getKey(), jsonPrimitive.getAsDouble());
                        } else if (jsonPrimitive.getAsNumber() instanceof Float) {
                            map.put(entry.getKey(), jsonPrimitive.getAsFloat());
                        } else if (jsonPrimitive.getAsNumber() instanceof Byte) {
                            map.put(entry.getKey(), jsonPrimitive.getAsByte());
                        } else if (jsonPrimitive.getAsNumber() instanceof Short) {
                            map.put(entry.getKey(), jsonPrimitive.getAsShort());
                        } else if (jsonPrimitive.getAsNumber() instanceof BigDecimal) {
                            map.put(entry.getKey(), jsonPrimitive.getAsBigDecimal());
                        } else if (jsonPrimitive.getAsNumber() instanceof BigInteger) {
                            map.put(entry.getKey(), jsonPrimitive.getAsBigInteger());
                        } else {
                            // Numbers of a class not listed above are stored by getAsString,
                            // giving their text.
                            map.put(entry.getKey(), jsonPrimitive.getAsString());
                        }
                    } else {
                        map.put(entry.getKey(), jsonPrimitive.toString());
                    }
                } else {
                    map.put(entry.getKey(), jsonElement.toString());
                }
            }
            return map;
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    @NonNull
    public static RequestBody toFormBody(@NonNull Map<String, String> mParams) {
        if (PatchProxy.isSupport(new Object[]{mParams}, null, changeQuickRedirect, 3849016)) {
            return (RequestBody) PatchProxy.accessDispatch(new Object[]{mParams}, null, changeQuickRedirect, 3849016);
        }
        // Entries are added in the map's iteration order.
        final FormBody.Builder fb = new FormBody.Builder();
        for (Map.Entry<String, String> param : mParams.entrySet()) {
            // A null value is sent as an empty string, so "a" -> null is encoded as "a=".
            fb.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        RequestBody requestBody = fb.build();
        return requestBody;
    }

    public static JsonObject toJsonObject(Map<String, ?> map) {
        if (PatchProxy.isSupport(new Object[]{map}, null, changeQuickRedirect, 11748786)) {
            return (JsonObject) PatchProxy.accessDispatch(new Object[]{map}, null, changeQuickRedirect, 11748786);
        }
        JsonObject jsonObject = new JsonObject();
        // A null or empty map gives an empty JsonObject.
        if (map == null || map.size() == 0) {
            return jsonObject;
        }
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            if (entry.getValue() == null) {
                // Null values are written as "" rather than JSON null.
                jsonObject.addProperty(entry.getKey(), "");
            } else if (entry.getValue() instanceof String) {
                jsonObject.addProperty(entry.getKey(), (String) entry.getValue());
            } else if (entry.getValue() instanceof Number) {
                if (entry.getValue() instanceof Integer) {
                    jsonObject.addProperty(entry.getKey(), (Integer) entry.getValue());
                } else if (entry.getValue() instanceof Long) {
                    jsonObject.addProperty(entry.getKey(), (Long) entry.getValue());
                } else if (entry.getValue() instanceof Double) {
                    jsonObject.addProperty(entry.getKey(), (Double) entry.getValue());
                } else if (entry.getValue() instanceof Float) {
                    jsonObject.addProperty(entry.getKey(), (Float) entry.getValue());
                } else if (entry.getValue() instanceof Byte) {
                    jsonObject.addProperty(entry.getKey(), (Byte) entry.getValue());
                } else if (entry.getValue() instanceof Short) {
                    jsonObject.addProperty(entry.getKey(), (Short) entry.getValue());
                } else if (entry.getValue() instanceof BigDecimal) {
                    jsonObject.addProperty(entry.getKey(), (BigDecimal) entry.getValue());
                } else if (entry.getValue() instanceof BigInteger) {
                    jsonObject.addProperty(entry.getKey(), (BigInteger) entry.getValue());
                } else {
                    // Number classes outside the listed ones are written as their toString text.
                    jsonObject.addProperty(entry.getKey(), entry.getValue().toString());
                }
            } else if (entry.getValue() instanceof Boolean) {
                jsonObject.addProperty(entry.getKey(), (Boolean) entry.getValue());
            } else if (entry.getValue() instanceof Character) {
                jsonObject.addProperty(entry.getKey(), (Character) entry.getValue());
            } else {
                // Any other object is rendered with toString; if that text parses as JSON the
                // parsed element is stored, otherwise the text itself is stored as a string.
                String jsonValue = entry.getValue().toString();
                JsonElement je = parseJsonElement(jsonValue);
                if (je != null) {
                    jsonObject.add(entry.getKey(), je);
                } else {
                    jsonObject.addProperty(entry.getKey(), jsonValue);
                }
            }
        }
        return jsonObject;
    }

    public static JsonObject merge(JsonObject json1, JsonObject json2) {
        if (PatchProxy.isSupport(new Object[]{json1, json2}, null, changeQuickRedirect, 4320880)) {
            return (JsonObject) PatchProxy.accessDispatch(new Object[]{json1, json2}, null, changeQuickRedirect, 4320880);
        }
        // The result is a new object, so neither input gains keys.
        JsonObject json = new JsonObject();
        if (json1 != null) {
            for (String key : json1.keySet()) {
                json.add(key, json1.get(key));
            }
        }
        if (json2 != null) {
            // Keys from json2 are added last and replace json1's value for the same key;
            // {"a":1,"b":2} and {"b":3} give {"a":1,"b":3}.
            for (String key : json2.keySet()) {
                json.add(key, json2.get(key));
            }
        }
        return json;
    }

    public static void putNestedElement(JsonObject jsonObject, JsonElement value, String... keys) {
        if (PatchProxy.isSupport(new Object[]{jsonObject, value, keys}, null, changeQuickRedirect, 9281659)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject, value, keys}, null, changeQuickRedirect, 9281659);
            return;
        }
        // Null or empty input leaves everything unchanged.
        if (jsonObject == null || keys == null || keys.length == 0) {
            return;
        }
        JsonObject target = jsonObject;
        JsonElement result = target;
        // Example: {"a":{"b":1}} with keys "a","b" makes {"b":1} the target and finds 1, so "b" is
        // set to value there; with keys "a","c" the lookup finds nothing and no write happens.
        for (int i = 0; i < keys.length; i++) {
            result = target.get(keys[i]);
            if (result == null || i == keys.length - 1) {
                break;
            }
            if (result instanceof JsonObject) {
                target = (JsonObject) result;
            }
        }
        // only replaces the value when the last key already exists along the path
        if (result != null) {
            target.add(keys[keys.length - 1], value);
        }
    }

    public static JsonElement parseJsonBody(RequestBody body) throws IOException {
        if (PatchProxy.isSupport(new Object[]{body}, null, changeQuickRedirect, 6244592)) {
            return (JsonElement) PatchProxy.accessDispatch(new Object[]{body}, null, changeQuickRedirect, 6244592);
        }
        Buffer buffer = new Buffer();
        buffer.clear();
        // A null body, like an unparsable one, yields an empty JsonObject, while an IOException
        // from writeTo goes to the caller.
        if (body != null) {
            body.writeTo(buffer.outputStream());
            String bodyString = buffer.readUtf8();
            try {
                // Any parse failure is caught, so malformed text gives {} instead of throwing.
                return GsonProvider.getGsonWithAdapters().fromJson(bodyString, JsonElement.class);
            } catch (Exception e) {
                return new JsonObject();
            }
        } else {
            return new JsonObject();
        }
    }

    public static Bundle parseUriToBundle(String uriString) {
        if (PatchProxy.isSupport(new Object[]{uriString}, null, changeQuickRedirect, 3814174)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[]{uriString}, null, changeQuickRedirect, 3814174);
        }
        Bundle bundle = new Bundle();
        // Null or empty text gives an empty Bundle without parsing.
        if (TextUtils.isEmpty(uriString)) {
            return bundle;
        }
        Uri uri = Uri.parse(uriString);
        // The query parameters of the parsed URI are written into the new Bundle by UriUtils, with
        // the flag set to true.
        UriUtils.parseQueryIntoBundle(uri, bundle, true);
        return bundle;
    }

    /**
     * The entries of a JSON object as a Bundle: strings and other primitives as their text,
     * objects and arrays as their JSON text. Text that is not a JSON object gives an empty Bundle.
     */
    public static Bundle toBundle(String jsonText) {
        Bundle bundle = new Bundle();
        JsonObject jsonObject;
        try {
            // Malformed JSON or JSON that is not an object throws inside Gson; the exception is
            // swallowed so an empty Bundle comes back.
            jsonObject = new Gson().fromJson(jsonText, JsonObject.class);
        } catch (Exception e) {
            jsonObject = null;
        }
        if (jsonObject == null) {
            return bundle;
        }
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            JsonElement value = entry.getValue();
            // JSON nulls are left out, so {"n":1,"z":null} gives only "n" -> "1".
            if (value == null || value.isJsonNull()) {
                continue;
            }
            // Every value is stored as a String; {"o":{"x":true}} stores "o" -> "{\"x\":true}".
            bundle.putString(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        return bundle;
    }

    public static JsonArray toJsonArray(Set<?> set) {
        if (PatchProxy.isSupport(new Object[]{set}, null, changeQuickRedirect, 10080453)) {
            return (JsonArray) PatchProxy.accessDispatch(new Object[]{set}, null, changeQuickRedirect, 10080453);
        }
        JsonArray jsonArray = new JsonArray();
        // A null or empty set gives an empty JsonArray.
        if (set == null || set.size() == 0) {
            return jsonArray;
        }
        for (Object value : set) {
            // Null members are skipped rather than written as JSON null.
            if (value == null) {
                continue;
            }
            if (value instanceof String) {
                jsonArray.add((String) value);
            } else if (value instanceof Number) {
                if (value instanceof Integer) {
                    jsonArray.add((Integer) value);
                } else if (value instanceof Long) {
                    jsonArray.add((Long) value);
                } else if (value instanceof Double) {
                    jsonArray.add((Double) value);
                } else if (value instanceof Float) {
                    jsonArray.add((Float) value);
                } else if (value instanceof Byte) {
                    jsonArray.add((Byte) value);
                } else if (value instanceof Short) {
                    jsonArray.add((Short) value);
                } else if (value instanceof BigDecimal) {
                    jsonArray.add((BigDecimal) value);
                } else if (value instanceof BigInteger) {
                    jsonArray.add((BigInteger) value);
                } else {
                    jsonArray.add(value.toString());
                }
            } else if (value instanceof Boolean) {
                jsonArray.add((Boolean) value);
            } else if (value instanceof Character) {
                jsonArray.add((Character) value);
            } else {
                // Other objects go through toString and parseJsonElement, as in toJsonObject.
                String jsonValue = value.toString();
                JsonElement je = parseJsonElement(jsonValue);
                if (je != null) {
                    // A parsed array is flattened into the result, so a value whose text is
                    // "[1,2]" adds 1 and 2 instead of one nested array.
                    if (je.isJsonArray()) {
                        jsonArray.addAll(je.getAsJsonArray());
                    } else {
                        jsonArray.add(je);
                    }
                } else {
                    // Text that does not parse as JSON is added as a plain string.
                    jsonArray.add(jsonValue);
                }
            }
        }
        return jsonArray;
    }

    public static JsonObject parseJsonObject(String jsonText) {
        if (PatchProxy.isSupport(new Object[]{jsonText}, null, changeQuickRedirect, 6059307)) {
            return (JsonObject) PatchProxy.accessDispatch(new Object[]{jsonText}, null, changeQuickRedirect, 6059307);
        }
        try {
            // Gson returns null for null input, so callers must handle a null result as well as
            // the error object.
            return new Gson().fromJson(jsonText, JsonObject.class);
        } catch (Exception e) {
            // On any failure the caller receives {"error": "<exception text>"} instead of an
            // exception.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("error", e.toString());
            return jsonObject;
        }
    }

    public static Bundle uriToBundle(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, null, changeQuickRedirect, 15192838)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[]{uri}, null, changeQuickRedirect, 15192838);
        }
        Bundle bundle = new Bundle();
        // A null Uri gives an empty Bundle.
        if (uri == null) {
            return bundle;
        }
        UriUtils.parseQueryIntoBundle(uri, bundle, true);
        return bundle;
    }

    public static boolean isJsonRequest(Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, null, changeQuickRedirect, 9411880)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{request}, null, changeQuickRedirect, 9411880);
        }
        if (request == null) {
            return false;
        }
        // Only the body's content type decides; a request with no body counts as not JSON.
        return isJsonBody(request.body());
    }

    public static RequestBody toRequestBody(JsonElement json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, 14239866)) {
            return (RequestBody) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, 14239866);
        }
        try {
            // The element is serialized with GsonProvider's Gson and passed as bytes, with a JSON
            // UTF-8 content type, to s0.e; any exception on the way yields null.
            return s0.e(GsonProvider.getGsonWithAdapters().toJson(json).getBytes(), "application/json; charset=UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static JsonElement parseJsonElement(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, 12331249)) {
            return (JsonElement) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, 12331249);
        }
        try {
            // Only JsonSyntaxException is caught and turned into null; other exceptions from the
            // parser reach the caller.
            return new JsonParser().parse(json);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * Builds a JsonObject through chained put calls that skip empty keys and null values; build
     * hands back the same live object.
     */
    public static class JsonParamsBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Public and returned as-is by build, so puts after build change objects already handed
         * out.
         */
        public JsonObject json;

        public JsonParamsBuilder() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3358200)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3358200);
            } else {
                json = new JsonObject();
            }
        }

        public JsonParamsBuilder put(String key, Object value) {
            if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 12837861)) {
                return (JsonParamsBuilder) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 12837861);
            }
            // An empty or null key or a null value is ignored and the builder is returned
            // unchanged.
            if (TextUtils.isEmpty(key) || value == null) {
                return this;
            }
            // JsonElement values are stored as they are, so an existing object can be nested
            // directly.
            if (value instanceof JsonElement) {
                json.add(key, (JsonElement) value);
            } else if (value instanceof String) {
                json.addProperty(key, (String) value);
            } else if (value instanceof Number) {
                json.addProperty(key, (Number) value);
            } else if (value instanceof Character) {
                json.addProperty(key, (Character) value);
            } else if (value instanceof Boolean) {
                json.addProperty(key, (Boolean) value);
            } else {
                // Other types are stored as their toString text.
                json.addProperty(key, value.toString());
            }
            return this;
        }

        public JsonObject build() {
            // No copy is made; the builder and every caller share this instance.
            return json;
        }
    }

    public static Boolean getBoolean(JsonObject jsonObject, String key, Boolean defaultValue) {
        if (PatchProxy.isSupport(new Object[]{jsonObject, key, defaultValue}, null, changeQuickRedirect, 3981829)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{jsonObject, key, defaultValue}, null, changeQuickRedirect, 3981829);
        }
        // A key that is present but neither a JSON null nor a boolean primitive makes getAsBoolean
        // throw. A null jsonObject throws.
        return jsonObject.has(key) && jsonObject.get(key) != null && !jsonObject.get(key).isJsonNull() ? jsonObject.get(key).getAsBoolean() : defaultValue;
    }

    public static int getInt(JsonObject jsonObject, String key, int defaultValue) {
        if (PatchProxy.isSupport(new Object[]{jsonObject, key, defaultValue}, null, changeQuickRedirect, 11367494)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{jsonObject, key, defaultValue}, null, changeQuickRedirect, 11367494);
        }
        // A key that is present but neither a JSON null nor a number throws inside getAsInt instead
        // of returning the default.
        return jsonObject.has(key) && jsonObject.get(key) != null && !jsonObject.get(key).isJsonNull() ? jsonObject.get(key).getAsInt() : defaultValue;
    }

    public static JsonObject getJsonObject(JsonObject jsonObject, String key, JsonObject defaultValue) {
        if (PatchProxy.isSupport(new Object[]{jsonObject, key, defaultValue}, null, changeQuickRedirect, 9458406)) {
            return (JsonObject) PatchProxy.accessDispatch(new Object[]{jsonObject, key, defaultValue}, null, changeQuickRedirect, 9458406);
        }
        // A missing key, a JSON null or a non-object value gives defaultValue; a null jsonObject
        // throws.
        return jsonObject.has(key) && jsonObject.get(key).isJsonObject() ? jsonObject.getAsJsonObject(key) : defaultValue;
    }

    public static String getString(JsonObject jsonObject, String key, String defaultValue) {
        if (PatchProxy.isSupport(new Object[]{jsonObject, key, defaultValue}, null, changeQuickRedirect, 14521851)) {
            return (String) PatchProxy.accessDispatch(new Object[]{jsonObject, key, defaultValue}, null, changeQuickRedirect, 14521851);
        }
        // Primitives come back as text, so 5 gives "5"; an object value makes getAsString throw,
        // and a null jsonObject throws as well.
        return jsonObject.has(key) && jsonObject.get(key) != null && !jsonObject.get(key).isJsonNull() ? jsonObject.get(key).getAsString() : defaultValue;
    }
}
