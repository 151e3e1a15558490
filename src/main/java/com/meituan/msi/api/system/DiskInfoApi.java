/*
 * Measures device and app storage for the getDiskInfo API and reports it through the MsiContext.
 * getDiskInfo reads the total and available bytes of the data partition with StatFs. It then calls
 * getAppDataSize and getCacheSize, which measure directories through FileUtils.getFileSize. Every
 * size in the response is in kilobytes, from integer division by 1024. Each method first asks
 * PatchProxy whether a redirect exists for its id, and if so returns the dispatched result instead
 * of running its own body.
 */
package com.meituan.msi.api.system;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.NonNull;

import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.diskinfo.DiskInfoResponse;
import com.meituan.msi.api.diskinfo.IGetDiskInfo;
import com.meituan.msi.context.MsiContext;
import com.meituan.msi.util.file.FileUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class DiskInfoApi implements IGetDiskInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiDefaultImpl
    @Override
    public void getDiskInfo(@NonNull MsiContext context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = DiskInfoApi.changeQuickRedirect;
        // When PatchProxy reports support, accessDispatch replaces the whole body, so onSuccess is
        // not called from here.
        if (PatchProxy.isSupport(args, this, redirect, 7545904)) {
            PatchProxy.accessDispatch(args, this, redirect, 7545904);
            return;
        }
        Context c = MsiEnvironment.getContext();
        DiskInfoResponse resp = new DiskInfoResponse();

        File dataDir = Environment.getDataDirectory();
        StatFs dataStatFs = new StatFs(dataDir.getPath());
        // Bytes are divided by 1024 with truncation, so 10,000 bytes becomes 9 KB.
        resp.totalSpace = dataStatFs.getTotalBytes() / 1024;
        long availableDataSize = dataStatFs.getAvailableBytes();
        // Used space is total minus available bytes, so 64 GB total with 20 GB available gives 44
        // GB, reported in KB.
        resp.usedSpace = (dataStatFs.getTotalBytes() - availableDataSize) / 1024;
        resp.appSize = getAppDataSize(c);
        resp.cacheSize = getCacheSize(c);

        context.onSuccess(resp);
    }

    public final long getAppDataSize(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = DiskInfoApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3472392)) {
            return (Long) PatchProxy.accessDispatch(args, this, redirect, 3472392);
        }
        ApplicationInfo pkgInfo = context.getApplicationInfo();
        // Without application info or a data directory the size is reported as 0 instead of
        // failing.
        if (pkgInfo != null && pkgInfo.dataDir != null) {
            return FileUtils.getFileSize(new File(pkgInfo.dataDir)) / 1024;
        }
        return 0;
    }

    public final long getCacheSize(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = DiskInfoApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15828232)) {
            return (Long) PatchProxy.accessDispatch(args, this, redirect, 15828232);
        }
        // Internal and external cache sizes are summed in bytes and divided once at the end, so
        // 600 + 700 bytes gives 1 KB rather than 0 + 0 from dividing each separately.
        long ret = 0;
        File cacheDir = context.getCacheDir();
        if (cacheDir != null && cacheDir.exists()) {
            ret += FileUtils.getFileSize(cacheDir);
        }
        // getExternalCacheDir can return null, for example when shared storage is unavailable, so
        // a null or missing directory adds nothing.
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir != null && externalCacheDir.exists()) {
            ret += FileUtils.getFileSize(externalCacheDir);
        }
        return ret / 1024;
    }
}
