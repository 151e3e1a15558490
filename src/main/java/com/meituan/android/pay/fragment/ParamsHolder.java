/*
 * Keeps one mutable string-to-string parameter map per key object, fetched through getInstance.
 * Holders sit in a static WeakHashMap, so an entry can be dropped once its key is no longer
 * strongly reachable elsewhere, and lookups use the key's equals and hashCode. A null key yields a
 * new holder that is not registered and whose map holds only the __error marker, which lets
 * callers detect it.
 */
package com.meituan.android.pay.fragment;

import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class ParamsHolder {
    public static final String ERROR_KEY = "__error";
    public static final String ERROR_MESSAGE = "context is null";
    /**
     * Patch hook: when PatchProxy reports support, a method is dispatched to it and its own body
     * is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Map<Object, ParamsHolder> INSTANCES = new WeakHashMap();
    public Map<String, String> params;

    public ParamsHolder() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4780195)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4780195);
            return;
        }
        this.params = new HashMap();
    }

    /**
     * Repeated calls with an equal key return the same holder, created on first use.
     */
    public static ParamsHolder getInstance(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 657676)) {
            return (ParamsHolder) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 657676);
        } else if (obj == null) {
            // The error holder is not stored, so each null call gets a fresh instance and writes
            // to it are not seen by later calls.
            return new ParamsHolder(true);
        } else {
            Map<Object, ParamsHolder> map = INSTANCES;
            ParamsHolder paramsHolder = map.get(obj);
            if (paramsHolder == null) {
                paramsHolder = new ParamsHolder();
                map.put(obj, paramsHolder);
            }
            return paramsHolder;
        }
    }

    /**
     * With isError false this builds the same empty map as the no-argument constructor.
     */
    public ParamsHolder(boolean isError) {
        Object[] objArr = {new Byte(isError ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16641241)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16641241);
            return;
        }
        this.params = new HashMap();
        if (isError) {
            this.params.put("__error", ERROR_MESSAGE);
        }
    }

    /**
     * Returns the live map, so callers' edits change this holder's parameters directly.
     */
    public Map<String, String> getParams() {
        return this.params;
    }

    public void replaceParams(Map<String, String> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5728340)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5728340);
        } else if (map != null && !CollectionUtils.isMapEmpty(map)) {
            this.params.clear();
            this.params.putAll(map);
        }
    }
}
