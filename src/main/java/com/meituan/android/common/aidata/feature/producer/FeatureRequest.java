/*
 * Carries one feature lookup: a key, a sub-key, a value, a flag and an optional resource whose
 * detail supplies an id. The three constructors chain down to the five-argument one, which alone
 * assigns fields; the shorter forms pass a false flag and a null resource. Equality and hashing
 * use only key and value, so requests that differ only in sub-key, flag or resource count as
 * equal. Most methods first ask PatchProxy whether a replacement is registered on
 * changeQuickRedirect and, if so, return its result instead of running their own body.
 */
package com.meituan.android.common.aidata.feature.producer;

import android.support.annotation.Nullable;

import com.meituan.android.common.aidata.resources.bean.ResourceInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FeatureRequest {

    public String key;
    public String subKey;
    public Object value;
    public boolean flag;

    public ResourceInfo resource;

    @Nullable
    public String getResourceId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4069962)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4069962);
        }
        // Yields null both when no resource was given and when the resource has no detail.
        if (resource != null && resource.detail != null) {
            return resource.detail.getId();
        }
        return null;
    }

    @Nullable
    public ResourceInfo getResource() {
        return resource;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public FeatureRequest(String key, String subKey, Object value) {
        this(key, subKey, value, null);
        // This check runs only after the delegated constructor has already assigned the fields.
        if (PatchProxy.isSupport(new Object[]{key, subKey, value}, this, changeQuickRedirect, 521716)) {
            PatchProxy.accessDispatch(new Object[]{key, subKey, value}, this, changeQuickRedirect, 521716);
        }
    }

    public FeatureRequest(String key, String subKey,
                          Object value, ResourceInfo resourceInfo) {
        this(key, subKey, value, false, resourceInfo);
        if (PatchProxy.isSupport(new Object[]{key, subKey, value, resourceInfo}, this, changeQuickRedirect, 5325472)) {
            PatchProxy.accessDispatch(new Object[]{key, subKey, value, resourceInfo}, this, changeQuickRedirect, 5325472);
        }
    }

    public FeatureRequest(String key, String subKey,
                          Object value, boolean flag, ResourceInfo resourceInfo) {
        // The boolean flag is boxed as a Byte of 1 or 0 for the argument array.
        if (PatchProxy.isSupport(new Object[]{key, subKey, value, new Byte(flag ? (byte) 1 : (byte) 0), resourceInfo}, this, changeQuickRedirect, 10679382)) {
            PatchProxy.accessDispatch(new Object[]{key, subKey, value, new Byte(flag ? (byte) 1 : (byte) 0), resourceInfo}, this, changeQuickRedirect, 10679382);
            // Returning here skips every field assignment, so a patched construction leaves all
            // fields at their defaults.
            return;
        }
        this.key = key;
        this.subKey = subKey;
        this.value = value;
        this.flag = flag;
        this.resource = resourceInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, 1656693)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, 1656693);
        }
        if (this == o) return true;
        if (null == o) {
            return false;
        }
        if (o instanceof FeatureRequest) {
            FeatureRequest request = (FeatureRequest) o;
            // A null key or a null value makes this false, so such a request equals only itself
            // through the identity check above.
            if (null != key && key.equals(request.getKey())) {
                if (null != value && value.equals(request.getValue())) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // For example, key "a" (hash 97) with a null value gives 31 * 97 + 0 = 3007.
        int result = key != null ? key.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    /**
     * Static, so every instance and every dispatch check in this class consults the same value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
