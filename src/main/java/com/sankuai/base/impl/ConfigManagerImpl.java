/*
 * Keeps string configuration values in StorageUtil shared storage, using the Context held by
 * KNBConfig. All writes go through setProperty, which runs an action for the proxy and
 * offline-pull keys and stores every other key at a cache level. Reads return the default when no
 * Context is set or nothing is stored. Each public method first asks PatchProxy about its own id
 * and, if a redirect is registered, dispatches there and skips its body.
 */
package com.sankuai.base.impl;

import android.content.Context;

import com.dianping.titans.offline.OfflineCenter;
import com.dianping.titans.utils.StorageUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.base.iservices.IConfigManager;
import com.sankuai.meituan.android.knb.KNBConfig;
import com.sankuai.titans.debug.adapter.TitansDebugManager;
import com.sankuai.titans.debug.adapter.old.IOldTitansDebug;
import com.sankuai.titans.debug.adapter.old.IOldWebProxyIntercept;

public class ConfigManagerImpl implements IConfigManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This key and SET_PROXY are matched in setProperty's switch, where they run an action and are
     * not written to storage.
     */
    public static final String PULL_OFFLINE = "pull_offline";

    public static final String SET_PROXY = "set_proxy";
    public static final String SET_INJECT_ID = "set_inject_id";

    @Override
    public void setValue(String key, String value) {
        Object[] objArr = {key, value};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16525381)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16525381);
        } else {
            // Stores at the primary level through setProperty, so the two action keys run their
            // actions here as well.
            setProperty(key, value, CACHE_LEVEL_PRIMARY);
        }
    }

    @Override
    public String getValue(String key) {
        Object[] objArr = {key};
        // Passes a null default, so a missing key or an absent Context yields null.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14958592) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14958592) : getValue(key, null);
    }

    @Override
    public void removeValue(String key) {
        Object[] objArr = {key};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10794871)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10794871);
            return;
        }
        Context mContext = KNBConfig.getContext();
        // Without a Context nothing is removed and the call returns.
        if (mContext == null) {
            return;
        }
        StorageUtil.clearShareValue(mContext, key);
    }

    @Override
    public String getValue(String key, String defaultValue) {
        Object[] objArr = {key, defaultValue};
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7081459) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7081459) : getValueImpl(key, defaultValue);
    }

    @Override
    public void setProperty(String key, String value, @CacheLevel int level) {
        Object[] objArr = {key, value, new Integer(level)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2686511)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2686511);
        } else {
            // The key and value are printed before the switch, and a null key then throws
            // NullPointerException at the string switch.
            System.out.println("knb-log: setProperty " + key + "=" + value);

            // Some keys trigger an action instead of being stored.
            switch (key) {
                case SET_PROXY:
                    // The debug manager or its web proxy may be null; in either case the proxy URL
                    // is dropped.
                    IOldTitansDebug titansDebug = TitansDebugManager.getOldTitansDebug();
                    if (titansDebug != null) {
                        IOldWebProxyIntercept webProxy = titansDebug.getWebProxy();
                        if (webProxy != null) {
                            webProxy.setProxyUrl(value);
                        }
                    }
                    break;
                case PULL_OFFLINE:
                    OfflineCenter.getInstance().pullOffline(value);
                    break;
                default:
                    Context mContext = KNBConfig.getContext();
                    if (mContext == null) {
                        // With no Context the value is not stored and the method returns.
                        return;
                    }
                    // Only CACHE_LEVEL_SECONDARY keeps its level; any other int, for example 5, is
                    // stored at CACHE_LEVEL_PRIMARY (0).
                    int cacheLevel = (level == CACHE_LEVEL_SECONDARY) ? IConfigManager.CACHE_LEVEL_SECONDARY : IConfigManager.CACHE_LEVEL_PRIMARY;
                    StorageUtil.putSharedValue(mContext, key, value, cacheLevel);
                    break;
            }
        }
    }

    private String getValueImpl(String key, String defaultValue) {
        Context mContext = KNBConfig.getContext();
        if (mContext == null) {
            return defaultValue;
        }
        String value = StorageUtil.getSharedValue(mContext, key);
        // An absent key and a stored null both give defaultValue; any non-null stored string is
        // returned.
        if (value != null) {
            return value;
        }
        return defaultValue;
    }
}
