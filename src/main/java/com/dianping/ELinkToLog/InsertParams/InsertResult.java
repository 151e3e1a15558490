/*
 * Pairs one string key with a value of any type and renders the pair either as a JSON object of
 * key and value or as a readable string.
 */
package com.dianping.ELinkToLog.InsertParams;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class InsertResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String key;
    // 插入单个results的值
    public Object value;

    public InsertResult(String key, Object value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 4969316)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 4969316);
            return;
        }

        this.key = key;
        this.value = value;
    }

    public JSONObject toJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11018055)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11018055);
        }

        JSONObject dict = new JSONObject();
        try {
            dict.put("key", key);
            // org.json's put removes a key when given null, so a null value yields an object that
            // holds only key. A JSONException is printed and the partial object is returned.
            dict.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dict;
    }

    @NonNull
    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8729050)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8729050);
        }

        // String concatenation prints a null key or value as the word null.
        return "InsertResult, key: " + key + ", value: " + value;
    }
}
