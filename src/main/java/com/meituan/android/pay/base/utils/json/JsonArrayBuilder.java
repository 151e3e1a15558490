/*
 * Wraps a Gson JsonArray in a chainable builder: each add or append method mutates the wrapped
 * array in place and returns the same builder. A builder whose array is null, as
 * JsonFactory.toArrayBuilder produces for non-array input, ignores every add and append, and
 * getArray then returns null. The fillNulls flag, set through setFillNulls, decides whether a null
 * input is given a typed default before it is added. If the flag is off, Gson's JsonArray.add
 * stores the null as JsonNull. Bulk appends go through JsonUtils.appendAll. Most methods first ask
 * PatchProxy.isSupport and, when it reports true, return PatchProxy.accessDispatch's result
 * instead of running their own body.
 */
package com.meituan.android.pay.base.utils.json;

import android.support.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class JsonArrayBuilder {
    /**
     * Static hook passed to every PatchProxy.isSupport check in this class; a method runs its own
     * body only when that check is false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Held by reference and mutated by each add; a null array makes the add and append methods do
     * nothing.
     */
    public JsonArray array;
    // when set, null values are added as false, 0, "" or an empty container
    public boolean fillNulls;

    /**
     * Stores the caller's array itself, so later adds are visible through the caller's reference
     * as well as through getArray.
     */
    public JsonArrayBuilder(JsonArray array) {
        if (PatchProxy.isSupport(new Object[]{array}, this, changeQuickRedirect, 1162839)) {
            PatchProxy.accessDispatch(new Object[]{array}, this, changeQuickRedirect, 1162839);
        } else {
            this.array = array;
        }
    }

    public JsonArrayBuilder addBoolean(Boolean b) {
        if (PatchProxy.isSupport(new Object[]{b}, this, changeQuickRedirect, 16106631)) {
            return (JsonArrayBuilder) PatchProxy.accessDispatch(new Object[]{b}, this, changeQuickRedirect, 16106631);
        }
        if (array != null) {
            // Substitution only happens with fillNulls on; with it off the element becomes
            // JsonNull, so a null input gives [null] rather than [false].
            if (b == null && fillNulls) {
                b = false;
            }
            array.add(b);
        }
        return this;
    }

    public JsonArrayBuilder addNumber(Number n) {
        if (PatchProxy.isSupport(new Object[]{n}, this, changeQuickRedirect, 13792494)) {
            return (JsonArrayBuilder) PatchProxy.accessDispatch(new Object[]{n}, this, changeQuickRedirect, 13792494);
        }
        if (array != null) {
            if (n == null && fillNulls) {
                // The literal 0 autoboxes to an Integer, so a null number is added as the JSON
                // number 0.
                n = 0;
            }
            array.add(n);
        }
        return this;
    }

    public JsonArrayBuilder addString(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, 16262127)) {
            return (JsonArrayBuilder) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, 16262127);
        }
        if (array != null) {
            if (s == null && fillNulls) {
                s = "";
            }
            array.add(s);
        }
        return this;
    }

    public JsonArrayBuilder addArray(@NonNull JsonArray arr) {
        if (PatchProxy.isSupport(new Object[]{arr}, this, changeQuickRedirect, 3661735)) {
            return (JsonArrayBuilder) PatchProxy.accessDispatch(new Object[]{arr}, this, changeQuickRedirect, 3661735);
        }
        if (array != null) {
            array.add(arr);
        }
        return this;
    }

    public JsonArrayBuilder addArrayBuilder(@NonNull JsonArrayBuilder builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, 16270793)) {
            return (JsonArrayBuilder) PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, 16270793);
        }
        // The nested array is read before the array check, so builder must be non-null even when
        // this builder is inert. This builder's fillNulls, not the nested builder's, decides
        // whether a null nested array becomes [].
        JsonArray arr = builder.getArray();
        if (array != null) {
            if (arr == null && fillNulls) {
                arr = new JsonArray();
            }
            array.add(arr);
        }
        return this;
    }

    public JsonArrayBuilder addObject(@NonNull JsonObject obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, 6427510)) {
            return (JsonArrayBuilder) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, 6427510);
        }
        if (array != null) {
            array.add(obj);
        }
        return this;
    }

    public JsonArrayBuilder addObjectBuilder(@NonNull JsonObjectBuilder builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, 15678969)) {
            return (JsonArrayBuilder) PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, 15678969);
        }
        // A JsonObjectBuilder backed by null, such as one from toObjectBuilder on a non-object,
        // adds {} when fillNulls is on and JsonNull when it is off.
        JsonObject obj = builder.getObject();
        if (array != null) {
            if (obj == null && fillNulls) {
                obj = new JsonObject();
            }
            array.add(obj);
        }
        return this;
    }

    /**
     * Unlike addArray, which nests arr as a single element, this copies each of arr's elements
     * into this array. For example, [1] appended with [2,3] gives [1,2,3] rather than [1,[2,3]].
     */
    public JsonArrayBuilder appendArray(@NonNull JsonArray arr) {
        if (PatchProxy.isSupport(new Object[]{arr}, this, changeQuickRedirect, 9249904)) {
            return (JsonArrayBuilder) PatchProxy.accessDispatch(new Object[]{arr}, this, changeQuickRedirect, 9249904);
        }
        JsonUtils.appendAll(array, arr);
        return this;
    }

    public JsonArrayBuilder appendArrayBuilder(@NonNull JsonArrayBuilder builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, 2293466)) {
            return (JsonArrayBuilder) PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, 2293466);
        }
        // A source builder backed by null contributes nothing, because appendAll returns early on
        // a null argument.
        JsonUtils.appendAll(array, builder.getArray());
        return this;
    }

    public JsonArray getArray() {
        return array;
    }

    /**
     * Affects only later adds; elements already added keep the form they were added in.
     */
    public JsonArrayBuilder setFillNulls(boolean fillNulls) {
        this.fillNulls = fillNulls;
        return this;
    }
}
