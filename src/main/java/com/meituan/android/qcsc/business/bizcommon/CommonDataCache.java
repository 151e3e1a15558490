/*
 * Keeps process-wide shared values in a two-level map: an outer map from group name to an inner
 * map from key to value, with each inner map created on the first put into its group. The shared
 * instance comes from getInstance, which returns the holder's static instance, and the city
 * accessors read and write the fixed common group and city key. Each method first asks PatchProxy
 * whether a replacement exists and, if so, delegates to it and skips its own body.
 */
package com.meituan.android.qcsc.business.bizcommon;

import android.text.TextUtils;

import com.meituan.android.qcsc.business.bizcommon.model.City;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class CommonDataCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned in the constructor. removeGroup and clear tolerate null here, while getValue and
     * put dereference it directly.
     */
    public Map<String, Map<String, Object>> cache;

    public void removeGroup(String groupName) {
        if (PatchProxy.isSupport(new Object[]{groupName}, this, changeQuickRedirect, 4195144)) {
            PatchProxy.accessDispatch(new Object[]{groupName}, this, changeQuickRedirect, 4195144);
            return;
        }
        // A null or empty group name is ignored, and removing a group that is not present has no
        // effect.
        if (cache != null && !TextUtils.isEmpty(groupName)) {
            cache.remove(groupName);
        }
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11497458)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11497458);
            return;
        }
        if (cache != null) {
            cache.clear();
        }
    }

    public Object getValue(String groupName, String key) {
        if (PatchProxy.isSupport(new Object[]{groupName, key}, this, changeQuickRedirect, 9030109)) {
            return PatchProxy.accessDispatch(new Object[]{groupName, key}, this, changeQuickRedirect, 9030109);
        }
        // A missing group yields null, as does a missing key in an existing group, so null cannot
        // tell absence apart from a stored null value.
        Map<String, Object> data = cache.get(groupName);
        if (data != null) {
            return data.get(key);
        }
        return null;
    }

    public void put(String groupName, String key, Object value) {
        if (PatchProxy.isSupport(new Object[]{groupName, key, value}, this, changeQuickRedirect, 4880821)) {
            PatchProxy.accessDispatch(new Object[]{groupName, key, value}, this, changeQuickRedirect, 4880821);
            return;
        }
        Map<String, Object> data = cache.get(groupName);
        // The first put into a group creates its inner map; e.g. put("g","k",v) on an empty cache
        // leaves {g={k=v}}, and a later put with the same group and key overwrites v.
        if (data == null) {
            data = new HashMap<>();
            cache.put(groupName, data);
        }
        data.put(key, value);
    }

    public CommonDataCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6785477)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6785477);
            return;
        }
        cache = new HashMap<>();
    }

    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Built when the holder class is first initialized, which the JVM does once, on first use
         * of the holder.
         */
        public static CommonDataCache INSTANCE = new CommonDataCache();
        public static CommonDataCache getInstance(){
            return INSTANCE;
        }
    }

    public static CommonDataCache getInstance(){
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4865126)) {
            return (CommonDataCache) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4865126);
        }
        return SingletonHolder.getInstance();
    }

    /**
     * 公共变量：当前城市
     */
    public City getCity(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1271623)) {
            return (City) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1271623);
        }
        // The cast expects only City objects under the city key; the result stays null until
        // setCity has stored one.
        return (City) getValue(BizCommonDataKey.QCS_BIZ_COMMON, BizCommonDataKey.QCS_BIZ_COMMON_KEY_CITY);
    }

    public void setCity(City city){
        if (PatchProxy.isSupport(new Object[]{city}, this, changeQuickRedirect, 6066520)) {
            PatchProxy.accessDispatch(new Object[]{city}, this, changeQuickRedirect, 6066520);
            return;
        }
        // Stored in the common group, so clear or removeGroup on that group also drops the city.
        put(BizCommonDataKey.QCS_BIZ_COMMON, BizCommonDataKey.QCS_BIZ_COMMON_KEY_CITY, city);
    }
}
