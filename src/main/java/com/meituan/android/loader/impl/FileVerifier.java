package com.meituan.android.loader.impl;

import java.io.File;

/**
 * Checks under the file lock that a downloaded file is there and not empty.
 */
public class FileVerifier extends ProcessSafeOperation<Boolean> {
    public File file;
    public String lockPath;

    public FileVerifier(File file, String lockPath) {
        this.file = file;
        this.lockPath = lockPath;
    }

    @Override
    public String getLockPath() {
        return lockPath;
    }

    @Override
    public Boolean doOperate() {
        return file != null && file.isFile() && file.length() > 0;
    }

    @Override
    public Boolean lockFailure() {
        return false;
    }

    @Override
    public Boolean fallbackOnLockError() {
        return false;
    }
}
