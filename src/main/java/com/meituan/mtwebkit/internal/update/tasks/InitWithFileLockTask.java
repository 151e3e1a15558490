/*
 * Task that runs the manager's file-lock initialisation and returns the possible package info from
 * configuration only when that call returns -1.
 */
package com.meituan.mtwebkit.internal.update.tasks;

import android.content.pm.PackageInfo;

import com.meituan.mtwebkit.internal.MTWebViewConfigManager;
import com.meituan.mtwebkit.internal.MTWebViewManager;
import com.meituan.mtwebkit.internal.task.Task;

public class InitWithFileLockTask extends Task<PackageInfo> {
    public static class FileLockException extends Exception {
    }

    @Override
    public PackageInfo execute() throws FileLockException {
        // Any return value other than -1 becomes a FileLockException, which fails the task.
        if (MTWebViewManager.initWithFileLock() != -1) {
            throw new FileLockException();
        }

        return MTWebViewConfigManager.getPossiblePackageInfo();
    }
}
