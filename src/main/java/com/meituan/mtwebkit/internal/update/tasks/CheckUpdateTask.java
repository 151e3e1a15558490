package com.meituan.mtwebkit.internal.update.tasks;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.meituan.mtwebkit.internal.MTWebViewConfigManager;
import com.meituan.mtwebkit.internal.task.BaseTask;
import com.meituan.mtwebkit.internal.task.Depend;

/**
 * The kernel's update check: when the loader offers a newer version than the package on the
 * device, it downloads it, keeps its path, removes the other ABIs' packages and tells the app.
 * True when a new package was taken.
 */
public class CheckUpdateTask extends BaseTask<Boolean> {
    @Depend
    public IsUseDivaDownloadTask isUseDivaDownloadTask;
    @Depend
    public MTWebViewVersionInfoTask versionInfoTask;
    @Depend
    public PossiblePackageInfoTask possiblePackageInfoTask;
    @Depend
    public DDDDownloadMTWebViewTask downloadTask;
    @Depend
    public DeleteOtherAarchPackageTask deleteOtherAarchPackageTask;
    @Depend
    public DownloadCompleteBroadCast downloadCompleteBroadCast;

    @Override
    public Boolean execute() throws Throwable {
        Integer offered = versionInfoTask.getResult();
        if (offered == null || !isUseDivaDownloadTask.getResult()) {
            return false;
        }
        PackageInfo local = possiblePackageInfoTask.getResult();
        if (local != null && local.versionCode >= offered) {
            return false;
        }
        String path = downloadTask.getResult();
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        MTWebViewConfigManager.setPackagePath(path);
        deleteOtherAarchPackageTask.getResult();
        downloadCompleteBroadCast.getResult();
        return true;
    }
}
