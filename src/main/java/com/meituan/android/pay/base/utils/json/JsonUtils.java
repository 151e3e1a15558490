/*
 * Two null-tolerant merge helpers behind the builders' append and putAll methods. appendAll adds
 * each element of the second array to the end of the first. putAll writes each member of the
 * second object into the first. Both change only their first argument and return at once when
 * either argument is null.
 */
package com.meituan.android.pay.base.utils.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class JsonUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void appendAll(JsonArray arr1, JsonArray arr2) {
        if (PatchProxy.isSupport(new Object[]{arr1, arr2}, null,
                changeQuickRedirect, 9712865)) {
            PatchProxy.accessDispatch(new Object[]{arr1, arr2}, null, changeQuickRedirect, 9712865);
            return;
        }
        if (arr1 == null || arr2 == null) {
            return;
        }
        for (JsonElement element : arr2) {
            // Elements keep arr2's order and follow the elements already in arr1.
            arr1.add(element);
        }
    }

    public static void putAll(JsonObject obj1, JsonObject obj2) {
        if (PatchProxy.isSupport(new Object[]{obj1, obj2}, null,
                changeQuickRedirect, 11751918)) {
            PatchProxy.accessDispatch(new Object[]{obj1, obj2}, null, changeQuickRedirect, 11751918);
            return;
        }
        if (obj1 == null || obj2 == null) {
            return;
        }
        for (Map.Entry<String, JsonElement> entry : obj2.entrySet()) {
            // JsonObject.add replaces an existing name, so on a duplicate name obj2's value wins.
            obj1.add(entry.getKey(), entry.getValue());
        }
    }
}
