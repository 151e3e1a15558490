/*
 * Wraps a Gson JsonObject in a chainable builder that sets named members and returns itself; a
 * builder whose object is null ignores every add and put. The scalar adds and the nested-builder
 * adds apply fillNulls as JsonArrayBuilder does. addNull always writes JsonNull, and addArray and
 * addObject store their argument unchanged. putAll and putAllBuilder merge through
 * JsonUtils.putAll, toJsonString serialises through GsonUtils2, and build and getObject hand back
 * the live object. setOption, put and putObject skip the PatchProxy dispatch check that most other
 * methods begin with.
 */
package com.meituan.android.pay.base.utils.json;

import android.support.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.meituan.android.pay.base.utils.serialize.GsonUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class JsonObjectBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Held by reference with whoever supplied it; null makes every add, put and merge a no-op.
     */
    public JsonObject object;
    // when set, null values are stored as false, 0, "" or an empty container
    public boolean fillNulls;

    public JsonObjectBuilder(JsonObject object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, 10738892)) {
            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, 10738892);
        } else {
            this.object = object;
        }
    }

    public JsonObjectBuilder addBoolean(String name, Boolean b) {
        if (PatchProxy.isSupport(new Object[]{name, b}, this, changeQuickRedirect, 2239059)) {
            return (JsonObjectBuilder) PatchProxy.accessDispatch(new Object[]{name, b}, this, changeQuickRedirect, 2239059);
        }
        if (object != null) {
            if (b == null && fillNulls) {
                b = false;
            }
            // Gson's addProperty replaces an existing member of the same name, so adding "a" twice
            // keeps the second value. A null b with fillNulls off is stored as JsonNull.
            object.addProperty(name, b);
        }
        return this;
    }

    public JsonObjectBuilder addNumber(String name, Number n) {
        if (PatchProxy.isSupport(new Object[]{name, n}, this, changeQuickRedirect, 16630801)) {
            return (JsonObjectBuilder) PatchProxy.accessDispatch(new Object[]{name, n}, this, changeQuickRedirect, 16630801);
        }
        if (object != null) {
            if (n == null && fillNulls) {
                // Autoboxes to Integer 0, so a null number is written as 0 rather than 0.0.
                n = 0;
            }
            object.addProperty(name, n);
        }
        return this;
    }

    public JsonObjectBuilder addString(String name, String s) {
        if (PatchProxy.isSupport(new Object[]{name, s}, this, changeQuickRedirect, 10454307)) {
            return (JsonObjectBuilder) PatchProxy.accessDispatch(new Object[]{name, s}, this, changeQuickRedirect, 10454307);
        }
        if (object != null) {
            if (s == null && fillNulls) {
                s = "";
            }
            object.addProperty(name, s);
        }
        return this;
    }

    public JsonObjectBuilder addNull(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, 15856286)) {
            return (JsonObjectBuilder) PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, 15856286);
        }
        if (object != null) {
            // Written whatever fillNulls says, so this is how to get an explicit JSON null member
            // while fillNulls is on.
            object.add(name, JsonNull.INSTANCE);
        }
        return this;
    }

    public JsonObjectBuilder addArray(String name, @NonNull JsonArray arr) {
        if (PatchProxy.isSupport(new Object[]{name, arr}, this, changeQuickRedirect, 15169742)) {
            return (JsonObjectBuilder) PatchProxy.accessDispatch(new Object[]{name, arr}, this, changeQuickRedirect, 15169742);
        }
        if (object != null) {
            // No fillNulls substitution here; a null arr reaches JsonObject.add and is stored as
            // JsonNull.
            object.add(name, arr);
        }
        return this;
    }

    public JsonObjectBuilder addArrayBuilder(String name,@NonNull JsonArrayBuilder builder) {
        if (PatchProxy.isSupport(new Object[]{name, builder}, this, changeQuickRedirect, 1265972)) {
            return (JsonObjectBuilder) PatchProxy.accessDispatch(new Object[]{name, builder}, this, changeQuickRedirect, 1265972);
        }
        // Read before the object check, so builder must be non-null. This builder's fillNulls, not
        // the nested builder's, decides whether a null nested array becomes [].
        JsonArray arr = builder.getArray();
        if (object != null) {
            if (arr == null && fillNulls) {
                arr = new JsonArray();
            }
            object.add(name, arr);
        }
        return this;
    }

    public JsonObjectBuilder addObject(String name, @NonNull JsonObject obj) {
        if (PatchProxy.isSupport(new Object[]{name, obj}, this, changeQuickRedirect, 11328738)) {
            return (JsonObjectBuilder) PatchProxy.accessDispatch(new Object[]{name, obj}, this, changeQuickRedirect, 11328738);
        }
        if (object != null) {
            object.add(name, obj);
        }
        return this;
    }

    public JsonObjectBuilder addObjectBuilder(String name,@NonNull JsonObjectBuilder builder) {
        if (PatchProxy.isSupport(new Object[]{name, builder}, this, changeQuickRedirect, 13754572)) {
            return (JsonObjectBuilder) PatchProxy.accessDispatch(new Object[]{name, builder}, this, changeQuickRedirect, 13754572);
        }
        // A null-backed nested builder yields {} under fillNulls and JsonNull otherwise.
        JsonObject obj = builder.getObject();
        if (object != null) {
            if (obj == null && fillNulls) {
                obj = new JsonObject();
            }
            object.add(name, obj);
        }
        return this;
    }

    public JsonObjectBuilder putAll(@NonNull JsonObject obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, 15307227)) {
            return (JsonObjectBuilder) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, 15307227);
        }
        // Members of obj overwrite same-named members here. For example, {"a":1,"b":2} merged with
        // {"b":3} gives {"a":1,"b":3}.
        JsonUtils.putAll(object, obj);
        return this;
    }

    public JsonObjectBuilder putAllBuilder(@NonNull JsonObjectBuilder builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, 11994981)) {
            return (JsonObjectBuilder) PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, 11994981);
        }
        // A source builder backed by null leaves this object unchanged.
        JsonUtils.putAll(object, builder.getObject());
        return this;
    }

    public JsonObject getObject() {
        return object;
    }

    public String toJsonString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14475534)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14475534);
        }
        // Serialises through GsonUtils2, whereas JsonValue.toJsonString goes through
        // GsonProvider2's adapted Gson.
        return GsonUtils2.toJsonString(object);
    }

    public JsonObjectBuilder setFillNulls(boolean fillNulls) {
        this.fillNulls = fillNulls;
        return this;
    }

    /**
     * The builder's one option, filling null values (see fillNulls); the name the pay component
     * preloaders call.
     */
    public JsonObjectBuilder setOption(boolean fillNulls) {
        // Delegates to setFillNulls, so both names change the same flag and return this builder.
        return setFillNulls(fillNulls);
    }

    public JsonObjectBuilder put(String name, String s) {
        // Delegates to addString, so the same null check and fillNulls substitution apply.
        return addString(name, s);
    }

    /**
     * Adds any value in its JSON form (a null value as JsonNull).
     */
    public JsonObjectBuilder putObject(String name, Object value) {
        // The conversion is left to GsonUtils2, so fillNulls has no effect on this method.
        if (object != null) {
            object.add(name, GsonUtils2.toJsonElement(value));
        }
        return this;
    }

    public JsonObject build() {
        // Returns the same live object as getObject, so adds made after build still change it.
        return getObject();
    }
}
