/*
 * Copies a map style asset into a local file and applies a style path to an MTMap according to a
 * style type. The file is refreshed when it is missing, empty, or the app version code has changed
 * since the last recorded one. needsStyleUpdate both checks and records the version code in
 * multi-process storage, so it reports a change only once per new version, and copyAssetToFile
 * relies on it to decide whether an existing file must be refreshed. Each public method first lets
 * a registered ChangeQuickRedirect patch handle the call, returning early if one does.
 */
package com.meituan.android.qcsc.business.bizcommon.map;

import android.content.Context;

import com.meituan.android.qcsc.basesdk.CoreStorage;
import com.meituan.android.qcsc.business.common.ServiceManager;
import com.meituan.android.qcsc.util.AppUtils;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.MTMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CustomMapStyleManager {

    /**
     * Never assigned here; when it holds a patch that supports a method's id, PatchProxy
     * dispatches that method's call to the patch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 无定制化地图样式
     */
    public static final int STYLE_TYPE_NONE = 0;
    /**
     * 定制化地图样式
     */
    public static final int STYLE_TYPE_CUSTOM = 1;
    /**
     * 定制化地图样式：tile 地图
     */
    public static final int STYLE_TYPE_TILE = 3;
    /**
     * Storage key for the app version code recorded at the last style refresh.
     */
    public static final String STYLE_VERSION_KEY = "custom_map_style_version_code";

    /**
     * 判断是否需要更新地图样式
     */
    public static boolean needsStyleUpdate(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 15867679)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 15867679);
        }
        // Multi-process storage, so every process reads and writes the same recorded version.
        CoreStorage coreStorage = CoreStorage.getMultiProcess(context);
        int currentVersionCode = AppUtils.getVersionCode(context);
        int lastRecordedVersionCode = coreStorage.getInt(STYLE_VERSION_KEY, 0);
        // Example: a stored 0 (never recorded) or 120 while the app is 121 writes 121 and returns
        // true; the next call finds 121 stored and returns false.
        if (lastRecordedVersionCode == 0 || lastRecordedVersionCode != currentVersionCode) {
            coreStorage.putInt(STYLE_VERSION_KEY, currentVersionCode);
            return true;
        }
        return false;
    }


    /**
     * 强制将assets到本地文件
     * 已经存在且大小不为0的话默认不行复制
     */
    public synchronized static void copyAssetToFile(Context context, String elementEntryName, File outFile) {
        if (PatchProxy.isSupport(new Object[]{context, elementEntryName, outFile}, null, changeQuickRedirect, 15328294)) {
            PatchProxy.accessDispatch(new Object[]{context, elementEntryName, outFile}, null, changeQuickRedirect, 15328294);
            return;
        }
        // Short-circuit: needsStyleUpdate, which records the version, runs only when a nonempty
        // file already exists; a missing or empty file is copied without updating the record.
        if (outFile.exists() && outFile.length() > 0L && !needsStyleUpdate(context)) {
            return;
        }

        InputStream elementEntry = null;
        OutputStream elementOut = null;
        try {
            // The asset is opened before the old file is deleted, so a missing asset throws here
            // and leaves the existing file untouched.
            elementEntry = context.getAssets().open(elementEntryName);
            if (outFile.exists()) {
                outFile.delete();
            }

            File parentFile = outFile.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }

            outFile.createNewFile();
            elementOut = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            int read = elementEntry.read(buffer);
            while (read != -1) {
                elementOut.write(buffer, 0, read);
                read = elementEntry.read(buffer);
            }
            elementOut.flush();
        } catch (Exception e) {
            // Once the asset has opened, a failure may leave a partial file; deleting it makes the
            // next call see it missing and copy again.
            if (elementEntry != null) {
                outFile.delete();
            }
            ErrorLogger.Instance.reportError(e,"com.meituan.android.qcsc.business.bizcommon.map.CustomMapStyleManager", "com.meituan.android.qcsc.business.bizcommon.map.CustomMapStyleManager.forceCopyAssets(android.content.Context,java.lang.String,java.io.File)");
            e.printStackTrace();
        } finally {
            try {
                // An IOException while closing the input skips closing the output stream.
                if (elementEntry != null) {
                    elementEntry.close();
                }
                if (elementOut != null) {
                    elementOut.close();
                }
            } catch (IOException e) {
                ErrorLogger.Instance.reportError(e,"com.meituan.android.qcsc.business.bizcommon.map.CustomMapStyleManager", "com.meituan.android.qcsc.business.bizcommon.map.CustomMapStyleManager.forceCopyAssets(android.content.Context,java.lang.String,java.io.File)");
                e.printStackTrace();
            }
        }
    }

    /**
     * 应用地图样式
     */
    public static void applyCustomMapStyle(Context context, MTMap mtMap, int styleType) {
        if (PatchProxy.isSupport(new Object[]{context, mtMap, new Integer(styleType)}, null, changeQuickRedirect, 10179213)) {
            PatchProxy.accessDispatch(new Object[]{context, mtMap, new Integer(styleType)}, null, changeQuickRedirect, 10179213);
            return;
        }
        // A null map leaves nothing to style.
        if (mtMap == null) {
            return;
        }
        // STYLE_TYPE_NONE and any other unlisted value leave the map's current style unchanged.
        if (styleType == STYLE_TYPE_CUSTOM) {
            // Without a provider, the custom type has no path to apply and is ignored.
            if (ServiceManager.getInstance().getProvider() != null) {
                String normalStylePath = ServiceManager.getInstance().getProvider().getMapStylePath();
                mtMap.setCustomMapStylePath(normalStylePath);
            }
        }
        else if (styleType == STYLE_TYPE_TILE) {
            mtMap.setCustomMapStylePath("sankuai://tile/style?id=dacheck1.json");
        }
    }
}
