/*
 * Saves a string value under a key in the calling bundle's store through StorageBridgeUtil.write.
 * It returns an empty byte array whether or not it wrote anything.
 */
package com.meituan.android.recce.common.bridge.storage;

import android.text.TextUtils;

import com.meituan.android.recce.bridge.CustomApi;
import com.meituan.android.recce.bridge.RecceInterface;
import com.meituan.android.recce.utils.DebugLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 提供本地数据存贮能力
 */
public class WriteStorageBridge extends CustomApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "StorageWriteBridge";

    @RecceInterface(resultList = {}, paramsList = {"key", "value"})
    public byte[] execute(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 5049186)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 5049186);
        }
        String bundleName = getBundleName();
        // Without a bundle name the write is dropped with only a debug log, so a later read of
        // this key will not see the value.
        if (TextUtils.isEmpty(bundleName)) {
            DebugLogger.logDebugIfEnabled(getContext(), TAG, "存储数据时，bundleName 为空");
            return new byte[0];
        }
        // The value is stored as given; ReadStorageBridge later returns it inside the JSON result
        // field.
        StorageBridgeUtil.write(bundleName, key, value);
        return new byte[0];
    }
}
