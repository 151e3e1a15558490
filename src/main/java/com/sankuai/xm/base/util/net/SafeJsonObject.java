/*
 * Wraps an org.json JSONObject so that reading an absent or null key returns a default instead of
 * throwing. Either constructor can leave the wrapped object null, and every accessor checks
 * isNull() first, so a wrapper around bad text acts like an empty object. Typed getters return
 * false, 0, null or an empty string for a missing key or a JSON null. Otherwise they delegate to
 * the JSONObject getter, which can still throw JSONException for a value of the wrong type.
 */
package com.sankuai.xm.base.util.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SafeJsonObject {
    public static ChangeQuickRedirect changeQuickRedirect;
    public JSONObject json;

    public SafeJsonObject(String string) {
        Object[] params = {string};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 14868303)) {
            // When the redirect handles construction, the body is skipped and json stays null.
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 14868303);
            return;
        }
        // Any parse failure is swallowed and leaves json null, including well-formed text that is
        // not an object, such as "[1]".
        try {
            json = new JSONObject(string);
        } catch (Exception e) {
            json = null;
        }
    }

    public SafeJsonObject(JSONObject obj) {
        Object[] params = {obj};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 5149204)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 5149204);
            return;
        }
        // Keeps the given object itself, so later changes to obj are seen through this wrapper; a
        // null obj makes isNull() true.
        json = obj;
    }

    public boolean isNull() {
        return json == null;
    }

    public boolean getBoolean(String key) throws JSONException {
        Object[] params = {key};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 961702)) {
            return (Boolean) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 961702);
        }
        // A missing key or JSON null gives false; a present value goes to JSONObject.getBoolean,
        // which accepts true/false or the strings "true"/"false" and throws JSONException for
        // others, such as 1.
        if (isNull() || json.isNull(key) || !json.has(key)) return false;
        return json.getBoolean(key);
    }

    public double getDouble(String key) throws JSONException {
        Object[] params = {key};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 12384706)) {
            return (Double) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 12384706);
        }
        if (isNull() || json.isNull(key) || !json.has(key)) return 0;
        // Numeric strings are coerced by JSONObject, so "2.5" returns 2.5, while "abc" throws
        // JSONException.
        return json.getDouble(key);
    }

    public int getInt(String key) throws JSONException {
        Object[] params = {key};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 11031823)) {
            return (Integer) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 11031823);
        }
        if (isNull() || json.isNull(key) || !json.has(key)) return 0;
        // JSONObject.getInt truncates numbers, so a stored 3.9 returns 3.
        return json.getInt(key);
    }

    public JSONArray getJSONArray(String key) throws JSONException {
        Object[] params = {key};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 16456160)) {
            return (JSONArray) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 16456160);
        }
        // Null, not an empty array, signals an absent key, so callers must check before iterating.
        if (isNull() || json.isNull(key) || !json.has(key)) return null;
        return json.getJSONArray(key);
    }

    public JSONObject getJSONObject(String key) throws JSONException {
        Object[] params = {key};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 15178884)) {
            return (JSONObject) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 15178884);
        }
        if (isNull() || json.isNull(key) || !json.has(key)) return null;
        return json.getJSONObject(key);
    }

    public SafeJsonObject getJSONWrapper(String key) throws JSONException {
        Object[] params = {key};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 10895140)) {
            return (SafeJsonObject) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 10895140);
        }
        if (isNull() || json.isNull(key) || !json.has(key)) return null;
        // Wraps the nested object itself; a key holding a non-object, such as an array, still
        // throws JSONException.
        return new SafeJsonObject(json.getJSONObject(key));
    }

    public long getLong(String key) throws JSONException {
        Object[] params = {key};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 2594613)) {
            return (Long) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 2594613);
        }
        if (isNull() || json.isNull(key) || !json.has(key)) return 0;
        // Same default and coercion rules as getInt, over the long range.
        return json.getLong(key);
    }

    public String getString(String key) throws JSONException {
        Object[] params = {key};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 16445731)) {
            return (String) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 16445731);
        }
        // An absent or null value yields "" rather than null; other values come back as text, so
        // 42 gives "42".
        if (isNull() || json.isNull(key) || !json.has(key)) return "";
        return json.getString(key);
    }

    public boolean has(String key) {
        Object[] params = {key};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 16646460)) {
            return (Boolean) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 16646460);
        }
        if (isNull()) return false;
        // Unlike the getters, a key mapped to JSON null counts as present here.
        return json.has(key);
    }

    public Iterator<?> keys() {
        Object[] params = new Object[0];
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 1383215)) {
            return (Iterator<?>) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 1383215);
        }
        // Returns null, not an empty iterator, when no object is wrapped.
        if (isNull()) return null;
        return json.keys();
    }

    public int length() {
        Object[] params = new Object[0];
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 8650456)) {
            return (Integer) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 8650456);
        }
        // An empty wrapper reports 0, the same as an object with no keys.
        if (isNull()) return 0;
        return json.length();
    }
}
