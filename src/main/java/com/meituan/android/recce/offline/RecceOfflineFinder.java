/*
 * Resolves a business path to an offline resource by trying three sources in a fixed order: the
 * RecceOfflineFile2 directory through the cached manager lookup, then the OfflineEntry directory,
 * then OfflineFileCache. The first source whose directory contains the path decides the result,
 * even when it is null. A file from OfflineFileCache counts only when its path equals the
 * requested path exactly.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecceOfflineFinder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static OfflineResource findOfflineFile(Context context, String business, String path) {
        Object[] objArr = {context, business, path};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8156882)) {
            return (OfflineResource) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8156882);
        } else if (RecceOfflineFile2.isPathInOfflineDir(context, business, path)) {
            return RecceOfflineFileManager.getOfflineFile(context, business, path);
        } else {
            if (OfflineEntry.isPathInOfflineDir(context, business, path)) {
                return OfflineEntry.newOfflineEntryWithFilePath(context, business, path);
            }
            RecceOfflineFile offlineFile = OfflineFileCache.findFile(context, business, path);
            if (offlineFile == null || !TextUtils.equals(offlineFile.getPath(context), path)) {
                return null;
            }
            return offlineFile;
        }
    }
}
