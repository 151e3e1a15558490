/*
 * Collects parameters into a HashMap through ParamsBuilder, silently dropping any entry whose key
 * is null or empty or whose value is null. putAll routes each entry through put, so bulk input
 * gets the same filtering, and build returns the builder's own map rather than a copy, so further
 * puts on the builder change a map the caller already holds.
 */
package com.meituan.android.recce.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class ParamsUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class ParamsBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public HashMap<String, Object> params;

        public ParamsBuilder() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5247535)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5247535);
                return;
            }
            this.params = new HashMap<>();
        }

        public ParamsBuilder put(String str, Object obj) {
            Object[] objArr = {str, obj};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12219597)) {
                return (ParamsBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12219597);
            }
            // TextUtils.isEmpty treats a null key and an empty key alike, so both are skipped, as
            // is a null value; a repeated key overwrites the earlier value.
            if (!TextUtils.isEmpty(str) && obj != null) {
                this.params.put(str, obj);
            }
            return this;
        }

        public ParamsBuilder putAll(Map<String, Object> map) {
            Object[] objArr = {map};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14963066)) {
                return (ParamsBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14963066);
            }
            // A null map is ignored rather than throwing, and each entry still passes put's key
            // and value checks.
            if (map != null) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    put(entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        public Map<String, Object> build() {
            // Unlike the other members this has no PatchProxy check, and it returns the live map,
            // so later put calls on this builder show up in it.
            return this.params;
        }
    }
}
