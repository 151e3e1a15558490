/*
 * Static entry points that create JsonArrayBuilder and JsonObjectBuilder instances. A builder can
 * wrap a fresh empty container, an existing JsonElement, or the result of parsing a string through
 * GsonUtils2. The to* methods test the element's runtime type; on a mismatch or null they return a
 * builder wrapping null rather than throwing. Adds chained on such a builder do nothing, and
 * getArray or getObject later returns null. The parse* methods only pass GsonUtils2's result
 * through the matching to* method.
 */
package com.meituan.android.pay.base.utils.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.pay.base.utils.serialize.GsonUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class JsonFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static JsonArrayBuilder newArrayBuilder() {
        if (PatchProxy.isSupport(new Object[0], null,
                changeQuickRedirect, 8779528)) {
            return (JsonArrayBuilder) PatchProxy.accessDispatch(new Object[0], null,
                    changeQuickRedirect, 8779528);
        }
        // A new, empty array, so the builder starts as [] and getArray is non-null.
        return new JsonArrayBuilder(new JsonArray());
    }

    public static JsonArrayBuilder toArrayBuilder(JsonElement element) {
        if (PatchProxy.isSupport(new Object[]{element}, null,
                changeQuickRedirect, 1805410)) {
            return (JsonArrayBuilder) PatchProxy.accessDispatch(new Object[]{element}, null,
                    changeQuickRedirect, 1805410);
        }
        // A matching JsonArray is wrapped directly, so adds through the builder change the element
        // passed in. A JsonObject, primitive, JsonNull or null all produce the null-backed
        // builder.
        return element instanceof JsonArray ? new JsonArrayBuilder((JsonArray) element) :
                new JsonArrayBuilder(null);
    }

    public static JsonArrayBuilder parseArrayBuilder(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, null,
                changeQuickRedirect, 3058232)) {
            return (JsonArrayBuilder) PatchProxy.accessDispatch(new Object[]{json}, null,
                    changeQuickRedirect, 3058232);
        }
        // Whatever GsonUtils2.toJsonArray returns goes through toArrayBuilder's type test, so a
        // non-array result becomes a null-backed builder.
        return toArrayBuilder(GsonUtils2.toJsonArray(json));
    }

    public static JsonObjectBuilder newObjectBuilder() {
        if (PatchProxy.isSupport(new Object[0], null,
                changeQuickRedirect, 2438815)) {
            return (JsonObjectBuilder) PatchProxy.accessDispatch(new Object[0], null,
                    changeQuickRedirect, 2438815);
        }
        // Starts from {}, so getObject and build return a non-null object.
        return new JsonObjectBuilder(new JsonObject());
    }

    public static JsonObjectBuilder toObjectBuilder(JsonElement element) {
        if (PatchProxy.isSupport(new Object[]{element}, null,
                changeQuickRedirect, 2889883)) {
            return (JsonObjectBuilder) PatchProxy.accessDispatch(new Object[]{element}, null,
                    changeQuickRedirect, 2889883);
        }
        // Same rule as toArrayBuilder: only a JsonObject is wrapped, and anything else gives a
        // builder over null.
        return element instanceof JsonObject ? new JsonObjectBuilder((JsonObject) element) :
                new JsonObjectBuilder(null);
    }

    public static JsonObjectBuilder parseObjectBuilder(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, null,
                changeQuickRedirect, 7890908)) {
            return (JsonObjectBuilder) PatchProxy.accessDispatch(new Object[]{json}, null,
                    changeQuickRedirect, 7890908);
        }
        return toObjectBuilder(GsonUtils2.toJsonObject(json));
    }
}
