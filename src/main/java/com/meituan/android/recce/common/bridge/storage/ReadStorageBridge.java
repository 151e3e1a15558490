/*
 * Reads one string by key from the calling bundle's store and returns it to the caller as UTF-8
 * JSON bytes. The bundle name from the CustomApi base selects the store through
 * StorageBridgeUtil.get.
 */
package com.meituan.android.recce.common.bridge.storage;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.android.recce.bridge.CustomApi;
import com.meituan.android.recce.bridge.RecceInterface;
import com.meituan.android.recce.utils.DebugLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 提供本地数据读取能力
 */
public class ReadStorageBridge extends CustomApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "StorageReadBridge";

    @RecceInterface(resultList = {"result"}, paramsList = {"key"})
    public byte[] execute(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 4098937)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 4098937);
        }
        String bundleName = getBundleName();
        // An empty bundle name yields a zero-length array instead of JSON, so the caller gets no
        // result field at all.
        if (TextUtils.isEmpty(bundleName)) {
            DebugLogger.logDebugIfEnabled(getContext(), TAG, "读取数据时，bundleName 为空");
            return new byte[0];
        }
        JsonObject result = new JsonObject();
        // A missing key reads as the empty string, so the reply becomes {"result":""}; a stored
        // "abc" gives {"result":"abc"}.
        String value = StorageBridgeUtil.get(bundleName, key);
        result.addProperty("result", value);
        return result.toString().getBytes();
    }
}
