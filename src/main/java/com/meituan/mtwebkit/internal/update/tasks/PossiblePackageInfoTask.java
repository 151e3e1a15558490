/*
 * Task that returns the possible package info from configuration directly, the same call
 * InitWithFileLockTask makes after its -1 check, but without the file-lock step.
 */
package com.meituan.mtwebkit.internal.update.tasks;

import android.content.pm.PackageInfo;

import com.meituan.mtwebkit.internal.MTWebViewConfigManager;
import com.meituan.mtwebkit.internal.task.Task;

public class PossiblePackageInfoTask extends Task<PackageInfo> {
    @Override
    public PackageInfo execute() {
        return MTWebViewConfigManager.getPossiblePackageInfo();
    }
}
