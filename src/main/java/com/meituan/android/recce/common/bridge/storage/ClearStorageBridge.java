/*
 * Wipes every value stored for the calling bundle. The bundle name comes from the CustomApi base,
 * and StorageBridgeUtil.clear uses it to choose that bundle's own store, so other bundles keep
 * their data.
 */
package com.meituan.android.recce.common.bridge.storage;

import android.text.TextUtils;

import com.meituan.android.recce.bridge.CustomApi;
import com.meituan.android.recce.bridge.RecceInterface;
import com.meituan.android.recce.utils.DebugLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 提供本地数据清空能力
 */
public class ClearStorageBridge extends CustomApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "StorageClearBridge";

    @RecceInterface(resultList = {}, paramsList = {})
    public byte[] execute() {
        // When PatchProxy reports support for this method, the dispatched result is returned and
        // the body below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11554895)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11554895);
        }
        String bundleName = getBundleName();
        // Without a bundle name there is no store to clear, so only a debug log is written. The
        // reply is the same empty array as on success.
        if (TextUtils.isEmpty(bundleName)) {
            DebugLogger.logDebugIfEnabled(getContext(), TAG, "清空数据时，bundleName 为空");
            return new byte[0];
        }
        StorageBridgeUtil.clear(bundleName);
        return new byte[0];
    }
}
