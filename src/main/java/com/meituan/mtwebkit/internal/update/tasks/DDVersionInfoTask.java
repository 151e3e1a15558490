package com.meituan.mtwebkit.internal.update.tasks;

import android.content.pm.PackageInfo;

import com.meituan.mtwebkit.internal.MTWebViewConfigManager;
import com.meituan.mtwebkit.internal.task.Task;
import com.meituan.mtwebkit.internal.update.model.VersionInfo;

/**
 * The kernel version known without the Diva loader: the one of the package on the device, or null.
 */
public class DDVersionInfoTask extends Task<VersionInfo> {
    @Override
    public VersionInfo execute() {
        PackageInfo packageInfo = MTWebViewConfigManager.getPossiblePackageInfo();
        return packageInfo == null ? null : new VersionInfo(packageInfo.versionCode);
    }
}
