/*
 * Runs a subclass's file action under an exclusive FileLock on a lock file, so processes sharing
 * that path take turns. A subclass supplies the lock path and three results: doOperate while
 * locked, lockFailure when doOperate throws, and fallbackOnLockError when locking fails.
 * performWithLock reads the loader config to choose between a retrying loop and the single attempt
 * in performWithLockOnce. Both release the lock and close the channel and file in finally before
 * any result leaves.
 */
package com.meituan.android.loader.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * 进程并发安全检查包装器 包装file操作load操作互斥
 */
public abstract class ProcessSafeOperation<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The file at this path is opened read-write, created if absent, and locked.
     */
    public abstract String getLockPath();

    /**
     * 获取到锁时动作
     */
    public abstract T doOperate();

    /**
     * doOperate抛出异常时的动作
     */
    public abstract T lockFailure();

    /**
     * 加锁出错时的操作
     */
    public abstract T fallbackOnLockError();

    /**
     * Swallows checked exceptions from close but rethrows RuntimeException; a null argument is
     * ignored.
     */
    public final void closeQuietly(Closeable closeable) {
        if (PatchProxy.isSupport(new Object[]{closeable}, this, changeQuickRedirect, 8881267)) {
            PatchProxy.accessDispatch(new Object[]{closeable}, this, changeQuickRedirect, 8881267);
            return;
        }
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }

    public T performWithLock() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4033663)) {
            return (T) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4033663);
        }
        if (!LoaderDispatcher.getConfig().isLockRetry()) {
            return performWithLockOnce();
        }
        String lockPath = getLockPath();
        File lockFile = new File(lockPath);

        // Opened before the try, so a failure to open or create the lock file is thrown to the
        // caller and never reaches fallbackOnLockError.
        RandomAccessFile random = new RandomAccessFile(lockFile, "rw");

        IOException releaseError = null;
        FileLock lock = null;
        FileChannel channel = null;
        try {
            channel = random.getChannel();

            // Up to four attempts are made. Only an IOException whose message mentions a resource
            // deadlock is retried, and only on attempts 0 to 2: three such failures sleep 20 ms
            // each, and a fourth is reported, rethrown, and turned into fallbackOnLockError by the
            // outer catch.
            for (int i = 0; i < 4; i++) {
                lock = null;
                try {
                    lock = channel.lock();
                } catch (IOException e) {
                    DynLoaderUtils.log(">>>>ProcessSafeOperateAbstract perform lock error, times " + i);
                    if (i == 3) {
                        // Reported only on the last attempt, and that error is reported again by
                        // the outer catch after it is rethrown.
                        ErrorReporter.reportError(e);
                    }
                    String message = e.getMessage();
                    if (message != null && message.contains("Resource deadlock would occur") && i < 3) {
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e1) {
                            //ignore
                        }
                        continue;
                    }
                    throw e;
                }

                try {
                    return doOperate();
                } catch (Throwable e) {
                    // Breaking out skips the return, so once finally releases the lock the method
                    // falls through to lockFailure.
                    DynLoaderUtils.log(">>>>ProcessSafeOperateAbstract perform operate error. Detail:" + e.getMessage());
                    ErrorReporter.reportError(e);
                    // 释放锁后返回lockFailure
                    break;
                }
            }
        } catch (Throwable e) {
            // Reached by lock errors rethrown from the loop and by errors from getChannel. The
            // fallback value is returned only after finally has released and closed everything.
            DynLoaderUtils.log(">>>>ProcessSafeOperateAbstract perform lock error..");
            ErrorReporter.reportError(e);
            return fallbackOnLockError();
        } finally {
            try {
                if (lock != null) {
                    lock.release();
                }
            } catch (IOException e) {
                // Kept and thrown only after the channel and file are closed. Throwing from
                // finally replaces any result or fallback already being returned.
                releaseError = e;
                DynLoaderUtils.log(">>>>ProcessSafeOperateAbstract perform release error..");
                ErrorReporter.reportError(e);
            }
            if (channel != null) {
                closeQuietly(channel);
            }
            closeQuietly(random);
            if (releaseError != null) {
                throw releaseError;
            }
        }
        DynLoaderUtils.log(">>>>ProcessSafeOperateAbstract return lockFailure, finally");
        // Reached only through the break after doOperate throws.
        return lockFailure();
    }

    public T performWithLockOnce() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8734424)) {
            return (T) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8734424);
        }
        String lockPath = getLockPath();
        File lockFile = new File(lockPath);

        RandomAccessFile random = new RandomAccessFile(lockFile, "rw");

        IOException releaseError = null;
        FileLock lock = null;
        FileChannel channel = null;
        try {
            channel = random.getChannel();
            // A single blocking attempt with no retry, so any exception here goes to
            // fallbackOnLockError.
            lock = channel.lock();
            try {
                return doOperate();
            } catch (Throwable e) {
                DynLoaderUtils.log(">>>>ProcessSafeOperateAbstract perform operate error. Detail:" + e.getMessage());
                // After reporting, control leaves the try and reaches lockFailure once finally has
                // released the lock.
                ErrorReporter.reportError(e);
            }
        } catch (Throwable e) {
            DynLoaderUtils.log(">>>>ProcessSafeOperateAbstract perform lock error..");
            ErrorReporter.reportError(e);
            return fallbackOnLockError();
        } finally {
            try {
                if (lock != null) {
                    lock.release();
                }
            } catch (IOException e) {
                releaseError = e;
                DynLoaderUtils.log(">>>>ProcessSafeOperateAbstract perform release error..");
                ErrorReporter.reportError(e);
            }
            if (channel != null) {
                closeQuietly(channel);
            }
            closeQuietly(random);
            if (releaseError != null) {
                throw releaseError;
            }
        }
        return lockFailure();
    }

}
