/*
 * Value object for a page request. The constructor takes a private copy of the caller's parameter
 * map, and getParams hands out copies, so outside maps never alias the stored one. addParams and
 * getParam work on the stored map directly. name and intent are not set by the constructor and
 * stay null until their setters run.
 */
package com.sankuai.meituan.interfaces;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面请求，携带类型、参数、名称与 Intent。
 */
public class PageRequest {
    /**
     * Static patch hook; each guarded method below first asks PatchProxy whether a patch handles
     * that method id, and if so returns the patch result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public PreloadTrigger.Kind type;
    public String name;
    public Map<String, Object> params;
    public Intent intent;

    public PageRequest(@NonNull PreloadTrigger.Kind type, @Nullable Map<String, Object> params) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{type, params}, this, changeQuickRedirect2, 12356846)) {
            PatchProxy.accessDispatch(new Object[]{type, params}, this, changeQuickRedirect2, 12356846);
            return;
        }
        this.type = type;
        // Copying here means later changes to the caller's map don't leak in, and a null argument
        // becomes an empty map, so the other methods never see a null map unless the public field
        // is reassigned.
        this.params = params != null ? new HashMap<>(params) : new HashMap<>();
    }

    @NonNull
    public PreloadTrigger.Kind getType() {
        return this.type;
    }

    @NonNull
    public Map<String, Object> getParams() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 4986070)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 4986070);
        }
        // Returns a fresh copy on each call; edits to it are not seen by this request, so callers
        // must use addParams to change parameters.
        return new HashMap(this.params);
    }

    @Nullable
    public Object getParam(@NonNull String key) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect2, 15192314)) {
            return PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect2, 15192314);
        }
        // Reads the stored map directly; a missing key and a key mapped to null both give null.
        return this.params.get(key);
    }

    public void addParams(Map<String, Object> addParams) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{addParams}, this, changeQuickRedirect2, 4351355)) {
            PatchProxy.accessDispatch(new Object[]{addParams}, this, changeQuickRedirect2, 4351355);
        } else if (addParams != null) {
            // Merges into the stored map; keys already present are overwritten, e.g. {a=1} plus
            // {a=2, b=3} gives {a=2, b=3}. A null argument is ignored.
            this.params.putAll(addParams);
        }
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIntent(@Nullable Intent intent) {
        this.intent = intent;
    }

    @Nullable
    public Intent getIntent() {
        return this.intent;
    }
}
