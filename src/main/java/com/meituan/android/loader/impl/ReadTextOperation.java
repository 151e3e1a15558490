/*
 * Reads a file's text through FileUtils.readText while holding the cross-process lock at lockPath,
 * the operation that FileLockHelper.readFileLocked runs. Both lockFailure and fallbackOnLockError
 * return null, so callers get null when the read throws or locking fails. PatchProxy may replace
 * the constructor or doOperate.
 */
package com.meituan.android.loader.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class ReadTextOperation extends ProcessSafeOperation<String> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public File file;
    /**
     * Names the lock file only; the text is read from file.
     */
    public String lockPath;

    public ReadTextOperation(File file, String lockPath) {
        if (PatchProxy.isSupport(new Object[]{file, lockPath}, this, changeQuickRedirect, 8815497)) {
            PatchProxy.accessDispatch(new Object[]{file, lockPath}, this, changeQuickRedirect, 8815497);
            return;
        }
        this.file = file;
        this.lockPath = lockPath;
    }

    @Override
    public String getLockPath() {
        return lockPath;
    }

    @Override
    public String doOperate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5053070)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5053070);
        }
        return FileUtils.readText(file);
    }

    @Override
    public String lockFailure() {
        return null;
    }

    @Override
    public String fallbackOnLockError() {
        return null;
    }
}
