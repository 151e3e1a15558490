/*
 * Deletes one key from the calling bundle's store through StorageBridgeUtil.remove. Other keys,
 * and the stores of other bundles, are left as they were.
 */
package com.meituan.android.recce.common.bridge.storage;

import android.text.TextUtils;

import com.meituan.android.recce.bridge.CustomApi;
import com.meituan.android.recce.bridge.RecceInterface;
import com.meituan.android.recce.utils.DebugLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 提供本地数据删除能力
 */
public class RemoveStorageBridge extends CustomApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "StorageRemoveBridge";

    @RecceInterface(resultList = {}, paramsList = {"key"})
    public byte[] execute(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 14088566)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 14088566);
        }
        String bundleName = getBundleName();
        // No bundle name means no store to target, so nothing is removed. The empty reply matches
        // the success reply, so callers cannot tell the two apart.
        if (TextUtils.isEmpty(bundleName)) {
            DebugLogger.logDebugIfEnabled(getContext(), TAG, "删除数据时，bundleName 为空");
            return new byte[0];
        }
        StorageBridgeUtil.remove(bundleName, key);
        return new byte[0];
    }
}
