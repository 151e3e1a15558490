/*
 * Deletes a file while holding a cross-process file lock, as the operation that
 * FileLockHelper.removeFileLocked runs through performWithLock. The constructor stores the target,
 * its name and the lock path, and performWithLock later reads that path through getLockPath and
 * calls doOperate once the lock is held. Each method with a PatchProxy check first asks whether
 * changeQuickRedirect supplies a replacement, and if so it returns the dispatched result instead.
 */
package com.meituan.android.loader.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class DeleteFileOperation extends ProcessSafeOperation<Boolean> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public File file;
    public String fileName;
    /**
     * Path of the lock file. It may differ from the file being deleted.
     */
    public String lockPath;

    public DeleteFileOperation(File file, String fileName, String lockPath) {
        if (PatchProxy.isSupport(new Object[]{file, fileName, lockPath}, this, changeQuickRedirect, 8013696)) {
            PatchProxy.accessDispatch(new Object[]{file, fileName, lockPath}, this, changeQuickRedirect, 8013696);
            return;
        }
        this.file = file;
        this.fileName = fileName;
        this.lockPath = lockPath;
    }

    @Override
    public String getLockPath() {
        return lockPath;
    }

    @Override
    public Boolean doOperate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2658349)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2658349);
        }
        // Runs only while performWithLock holds the lock on lockPath, so another process locking
        // the same path waits until that lock is released.
        FileUtils.deleteFile(file, fileName);
        return false;
    }

    @Override
    public Boolean lockFailure() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16548343)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16548343);
        }
        return false;
    }

    @Override
    public Boolean fallbackOnLockError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15281848)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15281848);
        }
        return false;
    }
}
