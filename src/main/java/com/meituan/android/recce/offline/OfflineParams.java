/*
 * Chainable builder around a HashMap of extra parameters. create, of and from start an instance,
 * and put and putAll add entries and return that same instance. getParams and putAndGetParams hand
 * out the map itself, not a copy, so callers share it.
 */
package com.meituan.android.recce.offline;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class OfflineParams {

  public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Returned as is to callers, so any change they make to it also shows up here.
     */
    public HashMap<String, Object> params;

    public OfflineParams() {
        super();
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 440589)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 440589);
            return;
        }
        params = new HashMap<>();
    }

    public OfflineParams put(final String key, final Object extraParam) {
        if (PatchProxy.isSupport(new Object[] {key, extraParam}, this, changeQuickRedirect, 7728474)) {
            return (OfflineParams) PatchProxy.accessDispatch(
                new Object[] {key, extraParam},
                this,
                changeQuickRedirect,
                7728474);
        }
        // An entry with a null or empty key, or a null value, is dropped silently, so of("", x)
        // yields an empty map.
        if (!TextUtils.isEmpty(key) && extraParam != null) {
            params.put(key, extraParam);
        }
        return this;
    }

    public static OfflineParams create() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11875729)) {
            return (OfflineParams)
                PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11875729);
        }
        return new OfflineParams();
    }

    public static OfflineParams of(final String key, final Object extraParam) {
        if (PatchProxy.isSupport(new Object[] {key, extraParam}, null, changeQuickRedirect, 14662644)) {
            return (OfflineParams)
                PatchProxy.accessDispatch(
                        new Object[] {key, extraParam}, null, changeQuickRedirect, 14662644);
        }
        return new OfflineParams().put(key, extraParam);
    }

    public static OfflineParams from(final Map<String, ?> params) {
        if (PatchProxy.isSupport(new Object[] {params}, null, changeQuickRedirect, 2727290)) {
            return (OfflineParams)
                PatchProxy.accessDispatch(new Object[] {params}, null, changeQuickRedirect, 2727290);
        }
        return new OfflineParams().putAll(params);
    }

    /**
     * Unlike put, putAll copies every entry as given, including null values; a null map adds
     * nothing, so from(null) gives empty params.
     */
    public OfflineParams putAll(final Map<String, ?> params) {
        if (PatchProxy.isSupport(new Object[] {params}, this, changeQuickRedirect, 15798385)) {
            return (OfflineParams)
                PatchProxy.accessDispatch(new Object[] {params}, this, changeQuickRedirect, 15798385);
        }
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public HashMap<String, Object> putAndGetParams(final String key, final Object param) {
        if (PatchProxy.isSupport(new Object[] {key, param}, this, changeQuickRedirect, 9529112)) {
            return (HashMap<String, Object>)
                PatchProxy.accessDispatch(
                        new Object[] {key, param}, this, changeQuickRedirect, 9529112);
        }
        // For example, ("a", 1) returns the map now holding "a"; a null param returns the map
        // unchanged.
        return put(key, param).getParams();
    }
}
