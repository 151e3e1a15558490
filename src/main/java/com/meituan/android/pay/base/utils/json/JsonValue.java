/*
 * Null-tolerant reader over a single Gson JsonElement. Typed getters return the element's value
 * when its runtime type fits; otherwise they return null, false or 0 instead of throwing. parse,
 * getField and findInArray return a new JsonValue made by wrap, wrapping null when nothing fits,
 * so lookups chain, e.g. parse(s).getField("list").findInArray("id", "7").getString(). findInArray
 * depends on findElement, which compares candidates by their string form through matchesValue.
 * Most methods first hand off to PatchProxy.accessDispatch when PatchProxy.isSupport reports true.
 */
package com.meituan.android.pay.base.utils.json;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.meituan.android.pay.base.utils.serialize.GsonProvider2;
import com.meituan.android.pay.base.utils.serialize.GsonUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class JsonValue {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * May be null; every getter handles null the same way as a type mismatch.
     */
    public JsonElement value;

    public JsonValue(JsonElement value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, 13914696)) {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, 13914696);
        } else {
            this.value = value;
        }
    }

    public static JsonValue parse(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, 683790)) {
            return (JsonValue) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, 683790);
        }
        try {
            return wrap(GsonUtils2.toJsonElement(json));
        } catch (Exception e) {
            // unparsable input yields an empty value
        }
        return wrap(null);
    }

    public JsonArray getArray() {
        return value instanceof JsonArray ? (JsonArray) value : null;
    }

    public boolean getBoolean() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9176099)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9176099);
        }
        // The && stops at the instanceof test, so getAsBoolean runs only on primitives; null,
        // JsonNull, objects and arrays all give false.
        return value instanceof JsonPrimitive && value.getAsBoolean();
    }

    public Number getNumber() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4610585)) {
            return (Number) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4610585);
        }
        // A JsonNull is not a JsonPrimitive, so a JSON null yields null here instead of reaching
        // getAsNumber.
        return value instanceof JsonPrimitive ? value.getAsNumber() : null;
    }

    public int getInt() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3060351)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3060351);
        }
        Number n = getNumber();
        // A missing or non-primitive value gives 0, which callers cannot tell apart from a stored
        // 0; other numbers are narrowed by Number.intValue.
        return n != null ? n.intValue() : 0;
    }

    public long getLong() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11710382)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11710382);
        }
        Number n = getNumber();
        return n != null ? n.longValue() : 0;
    }

    public JsonObject getObject() {
        return value instanceof JsonObject ? (JsonObject) value :null;
    }

    public String getString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3798358)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3798358);
        }
        // getAsString turns numbers and booleans into their string form, so a boolean true comes
        // back as "true".
        return value instanceof JsonPrimitive ? value.getAsString() : null;
    }

    public String toJsonString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10342945)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10342945);
        }
        // Only a Java null short-circuits to a null result; a JsonNull value is handed to Gson.
        return value != null ? GsonProvider2.getAdaptedGson().toJson(value) : null;
    }

    public JsonElement getValue() {
        return value;
    }

    public final boolean matchesValue(JsonElement element, String val) {
        if (PatchProxy.isSupport(new Object[]{element, val}, this, changeQuickRedirect, 16181673)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{element, val}, this, changeQuickRedirect, 16181673);
        }
        if (element instanceof JsonPrimitive) {
            // Comparison is by string form through TextUtils.equals. A missing field reaches this
            // method as a null element, fails the instanceof test and so never matches.
            return TextUtils.equals(element.getAsString(), val);
        }
        return false;
    }

    // depth-first search for a primitive equal to val or an object whose field equals val
    public JsonElement findElement(JsonArray arr, String field, String val) {
        if (PatchProxy.isSupport(new Object[]{arr, field, val}, this,
                changeQuickRedirect, 10136277)) {
            return (JsonElement) PatchProxy.accessDispatch(new Object[]{arr, field, val},
                    this, changeQuickRedirect, 10136277);
        }
        if (arr == null) {
            return null;
        }
        for (JsonElement element : arr) {
            // A primitive element is compared with val directly; field plays no part here.
            if (element instanceof JsonPrimitive && matchesValue(element, val)) {
                return element;
            } else if (element instanceof JsonObject) {
                // Only the object's own field is compared, and the object's contents are not
                // searched, so a match nested inside an object is not found.
                if (matchesValue(element.getAsJsonObject().get(field), val)) {
                    return element;
                }
            } else if (element instanceof JsonArray) {
                // Nested arrays are searched depth-first before later siblings. For example, in
                // [[{"id":"7"}], {"id":"7"}] with field "id" and val "7", the inner object is
                // returned.
                element = findElement((JsonArray) element, field, val);
                if (element != null) {
                    return element;
                }
            }
        }
        return null;
    }

    public JsonValue findInArray(String field, String val) {
        if (PatchProxy.isSupport(new Object[]{field, val}, this,
                changeQuickRedirect, 9343657)) {
            return (JsonValue) PatchProxy.accessDispatch(new Object[]{field, val},
                    this, changeQuickRedirect, 9343657);
        }
        if (value instanceof JsonArray) {
            // Wraps either the match or null, so the caller gets a JsonValue whether or not a
            // match exists.
            return wrap(findElement((JsonArray) value, field, val));
        }
        return wrap(null);
    }

    public JsonValue getField(String field) {
        if (PatchProxy.isSupport(new Object[]{field}, this,
                changeQuickRedirect, 1872183)) {
            return (JsonValue) PatchProxy.accessDispatch(new Object[]{field},
                    this, changeQuickRedirect, 1872183);
        }
        if (value instanceof JsonObject) {
            // JsonObject.get gives null for a missing name, and that null is wrapped too; a member
            // holding JSON null stays a JsonNull.
            return wrap(((JsonObject) value).get(field));
        }
        return wrap(null);
    }

    public JsonValue copy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9457678)) {
            return (JsonValue) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9457678);
        }
        // A new wrapper around the same element. Changes made through getObject or getArray on
        // either wrapper show in both.
        return new JsonValue(value);
    }

    public static JsonValue wrap(JsonElement e){
        if (PatchProxy.isSupport(new Object[]{e}, null,
                changeQuickRedirect, 3277095)) {
            return (JsonValue) PatchProxy.accessDispatch(new Object[]{e}, null, changeQuickRedirect
                    , 3277095);
        }
        return new JsonValue(e);
    }
}
