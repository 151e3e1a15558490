/*
 * Converts between JSON text, Gson tree elements and Java objects using the Gson instance from
 * GsonProvider2.getAdaptedGson(), and falls back instead of throwing. toJsonElement is the hub:
 * toJsonArray, toJsonObject and toJsonPrimitive narrow its result, and fromJsonOrElse passes it to
 * Gson with a TypeTokens type so the collection helpers can supply an empty list or map when it
 * fails. Each method first offers its arguments and a fixed per-method constant to
 * PatchProxy.isSupport, and when that returns true it returns accessDispatch's result instead of
 * running its own body. Conversion errors in toJsonElement and fromJsonOrElse are logged through
 * ThrowableWrapper and become null.
 */
package com.meituan.android.pay.base.utils.serialize;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.pay.base.utils.exception.ThrowableWrapper;
import com.meituan.android.pay.base.utils.function.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Func0;

public class GsonUtils2 {
    /**
     * Shared by every static method here: each call reads it into a local once and hands it to
     * PatchProxy.isSupport and accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Declares JsonSyntaxException: safeFromJson turns any exception from it into null, and
     * toJsonElement catches and logs it.
     */
    public static <T> T fromJson3(String json, Class<T> classOfT) throws JsonSyntaxException {
        Object[] args = {json, classOfT};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 491813)) {
            return (T) PatchProxy.accessDispatch(args, null, redirect, 491813);
        }
        if (classOfT == null) {
            return null;
        }
        // String and Boolean are answered without parsing: "abc" comes back unchanged, and for
        // Boolean only text equal to "true" ignoring case yields true, so "yes", "1" or null give
        // false rather than an error.
        if (classOfT == String.class) {
            return (T) json;
        }
        if (classOfT == Boolean.class) {
            return (T) ((Boolean) Boolean.parseBoolean(json));
        }

        // Every other class goes to Gson, so malformed text reaches the caller as an exception.
        return GsonProvider2.getAdaptedGson().fromJson(json, classOfT);
    }

    @NonNull
    public static JsonArray toJsonArray(Object raw) {
        Object[] args = {raw};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 9489334)) {
            return (JsonArray) PatchProxy.accessDispatch(args, null, redirect, 9489334);
        }
        // Never returns null: a failed conversion or a non-array result such as {"a":1} is
        // replaced with a new empty JsonArray, while a JsonArray passed in comes back as the same
        // instance, so edits reach the caller's array.
        JsonElement jsonElement = toJsonElement(raw);
        if (jsonElement == null || !jsonElement.isJsonArray()) {
            jsonElement = new JsonArray();
        }
        return jsonElement.getAsJsonArray();
    }

    /**
     * 根据实际类型原生转换
     *
     * @param raw raw
     * @return JsonElement，转换失败或 raw 为 null 时为 null
     */
    @Nullable
    public static JsonElement toJsonElement(Object raw) {
        Object[] args = {raw};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        JsonElement jsonElement = null;
        if (PatchProxy.isSupport(args, null, redirect, 14313455)) {
            return (JsonElement) PatchProxy.accessDispatch(args, null, redirect, 14313455);
        }
        try {
            if (raw instanceof JsonElement) {
                jsonElement = (JsonElement) raw;
            } else if (raw instanceof String) {
                // Empty text becomes an empty-string primitive without being parsed; any other
                // string goes through fromJson3 with JsonElement.class, so "[1,2]" becomes a
                // JsonArray and malformed text lands in the catch below.
                jsonElement = TextUtils.isEmpty(((String) raw)) ? new JsonPrimitive("") : fromJson3((String) raw, JsonElement.class);
            } else if (raw != null) {
                // Other objects are turned straight into a tree by the adapted Gson, with no round
                // trip through text; a null raw matches no branch and stays null.
                jsonElement = GsonProvider2.getAdaptedGson().toJsonTree(raw);
            }
        } catch (Exception e) {
            // The error is logged and swallowed, so callers get null and cannot tell a failure
            // from null input.
            ThrowableWrapper.wrap(e).logError();
        }
        return jsonElement;
    }

    @NonNull
    public static JsonObject toJsonObject(Object raw) {
        Object[] args = {raw};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 2899146)) {
            return (JsonObject) PatchProxy.accessDispatch(args, null, redirect, 2899146);
        }
        // Same fallback as toJsonArray: "[1]" or unparsable text yields a new empty JsonObject,
        // never null.
        JsonElement jsonElement = toJsonElement(raw);
        if (jsonElement == null || !jsonElement.isJsonObject()) {
            jsonElement = new JsonObject();
        }
        return jsonElement.getAsJsonObject();
    }

    @Nullable
    public static JsonPrimitive toJsonPrimitive(Object raw) {
        Object[] args = {raw};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 8227776)) {
            return (JsonPrimitive) PatchProxy.accessDispatch(args, null, redirect, 8227776);
        }
        JsonElement jsonElement = toJsonElement(raw);
        // Unlike the array and object helpers, this returns null rather than an empty value: "42"
        // parses to a numeric primitive and "" to the empty-string primitive, while "{}" gives
        // null.
        if (jsonElement == null || !jsonElement.isJsonPrimitive()) {
            return null;
        }

        return jsonElement.getAsJsonPrimitive();
    }

    /**
     * null 返回空串；String 原样返回，JsonPrimitive 取其字符串值，其它 JsonElement 用 toString()，其余对象用 Gson 序列化
     *
     * @param raw raw
     * @return raw 的字符串形式
     */
    public static String toJsonString(Object raw) {
        Object[] args = {raw};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 8651066)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 8651066);
        }
        if (raw == null) {
            return "";
        }

        // These branches make a String and a string JsonPrimitive give the same bare text; passing
        // a String to Gson.toJson would have wrapped it in quotes.
        if (raw instanceof String) {
            return (String) raw;
        } else if (raw instanceof JsonPrimitive) {
            return ((JsonPrimitive) raw).getAsString();
        } else if (raw instanceof JsonElement) {
            return raw.toString();
        }

        return GsonProvider2.getAdaptedGson().toJson(raw);
    }

    /**
     * Gson needs these because a Class object cannot describe a type such as Map<String, String>:
     * each field subclasses TypeToken anonymously and keeps the parameterised Type, built once
     * when the class loads.
     */
    public static class TypeTokens {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static final Type stringMapType = new TypeToken<Map<String, String>>() {
        }.getType();
        public static final Type objectMapType = new TypeToken<Map<String, Object>>() {
        }.getType();
        public static final Type jsonObjectMapType = new TypeToken<Map<String, JsonObject>>() {
        }.getType();
        public static final Type jsonElementMapType = new TypeToken<Map<String, JsonElement>>() {
        }.getType();
        public static final Type stringListType = new TypeToken<List<String>>() {
        }.getType();
        public static final Type jsonObjectListType = new TypeToken<List<JsonObject>>() {
        }.getType();
        public static final Type jsonElementListType = new TypeToken<List<JsonElement>>() {
        }.getType();
    }

    /**
     * Works through toJsonElement first, so raw may be JSON text, a JsonElement or any object, and
     * the resulting tree is then bound to type. Parse and binding failures are both logged, and
     * the value, which may be null, goes with other to StringUtils.orElseGet to produce the
     * result.
     */
    public static <T> T fromJsonOrElse(@NonNull Object raw, @NonNull Type type, @NonNull Func0<T> other) {
        Object[] args = {raw, type, other};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        T value = null;
        if (PatchProxy.isSupport(args, null, redirect, 2114394)) {
            return (T) PatchProxy.accessDispatch(args, null, redirect, 2114394);
        }
        try {
            JsonElement jsonElement = toJsonElement(raw); // 包括容错情况
            if (jsonElement != null) {
                // A null element, from null input or a logged parse failure, skips Gson, so value
                // stays null.
                value = GsonProvider2.getAdaptedGson().fromJson(jsonElement, type);
            }
        } catch (Exception e) {
            ThrowableWrapper.wrap(e).logError();
        }
        return StringUtils.orElseGet(value, other);
    }

    /**
     * Returns null both for a null class and for any exception from fromJson3, where fromJson3
     * itself throws on malformed text.
     */
    public static <T> T safeFromJson(String json, Class<T> classOfT) {
        Object[] args = {json, classOfT};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 12745149)) {
            return (T) PatchProxy.accessDispatch(args, null, redirect, 12745149);
        }
        try {
            return fromJson3(json, classOfT);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Only Java null and JsonNull count as empty; an empty {} or [] returns false.
     */
    public static boolean isJsonEmpty(JsonElement element) {
        Object[] args = {element};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 3381219)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 3381219);
        }
        return element == null || element.isJsonNull();
    }

    // collection - Mapping a source entity into a new type(method).

    @NonNull
    public static List<JsonElement> toJsonElementList(Object raw) {
        Object[] args = {raw};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 12626981)) {
            return (List<JsonElement>) PatchProxy.accessDispatch(args, null, redirect, 12626981);
        }
        // Each collection helper below only pairs a TypeTokens type with an empty-container
        // supplier of the same kind; for example, "{}" asked for as a list fails to bind, leaving
        // value null, which goes to StringUtils.orElseGet together with ArrayList::new.
        return fromJsonOrElse(raw, TypeTokens.jsonElementListType, ArrayList::new);
    }

    @NonNull
    public static Map<String, JsonElement> toJsonElementMap(Object raw) {
        Object[] args = {raw};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 16151629)) {
            return (Map<String, JsonElement>) PatchProxy.accessDispatch(args, null, redirect, 16151629);
        }
        return fromJsonOrElse(raw, TypeTokens.jsonElementMapType, HashMap::new);
    }

    @NonNull
    public static List<JsonObject> toJsonObjectList(Object raw) {
        Object[] args = {raw};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 1854327)) {
            return (List<JsonObject>) PatchProxy.accessDispatch(args, null, redirect, 1854327);
        }
        return fromJsonOrElse(raw, TypeTokens.jsonObjectListType, ArrayList::new);
    }

    @NonNull
    public static Map<String, JsonObject> toJsonObjectMap(Object raw) {
        Object[] args = {raw};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 9124208)) {
            return (Map<String, JsonObject>) PatchProxy.accessDispatch(args, null, redirect, 9124208);
        }
        return fromJsonOrElse(raw, TypeTokens.jsonObjectMapType, HashMap::new);
    }

    @NonNull
    public static Map<String, Object> toObjectMap(Object raw) {
        Object[] args = {raw};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 9393755)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(args, null, redirect, 9393755);
        }
        return fromJsonOrElse(raw, TypeTokens.objectMapType, HashMap::new);
    }

    @NonNull
    public static List<String> toStringList(Object raw) {
        Object[] args = {raw};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 11171172)) {
            return (List<String>) PatchProxy.accessDispatch(args, null, redirect, 11171172);
        }
        return fromJsonOrElse(raw, TypeTokens.stringListType, ArrayList::new);
    }

    @NonNull
    public static Map<String, String> toStringMap(Object raw) {
        Object[] args = {raw};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 13294666)) {
            return (Map<String, String>) PatchProxy.accessDispatch(args, null, redirect, 13294666);
        }
        return fromJsonOrElse(raw, TypeTokens.stringMapType, HashMap::new);
    }

    public static String toJsonStringOrEmpty(Object raw) {
        Object[] args = {raw};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 5154307)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 5154307);
        }
        String json = toJsonString(raw);
        // toJsonString's own body returns "" for null raw, so this guard only changes the result
        // when toJsonString returns null through its dispatch path.
        return json == null ? "" : json;
    }
}
