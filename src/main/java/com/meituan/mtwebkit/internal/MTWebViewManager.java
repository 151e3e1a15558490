package com.meituan.mtwebkit.internal;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.meituan.mtwebkit.MTWebViewFactory;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * The web view kernel's packages on the device: one folder per ABI under the app's files.
 */
public class MTWebViewManager {
    public static final String DIR_NAME = "mtwebview";
    public static final String ARCH_64 = "arm64";
    public static final String ARCH_32 = "arm";

    public static File getPackageRoot() {
        Context context = AppContext.getContext();
        return context == null ? null : new File(context.getFilesDir(), DIR_NAME);
    }

    public static String currentArch() {
        return BaseConfig2.is64Bit() ? ARCH_64 : ARCH_32;
    }

    private static volatile int preloadResult;

    /** The downloaded kernel package's info, or null when there is none. */
    public static PackageInfo getWebViewPackageInfo() {
        return MTWebViewConfigManager.getPossiblePackageInfo();
    }

    public static boolean isLocalPackageAvailable() {
        return getWebViewPackageInfo() != null;
    }

    /** The result of the last finished preload; 0 before one has finished. */
    public static int getPreloadResult() {
        return preloadResult;
    }

    /** True once a preload has loaded the kernel in this process. */
    public static boolean isMTWebViewLoaded() {
        return preloadResult == MTWebViewFactory.PRELOAD_RESULT_SUCCESS;
    }

    public static void setPreloadResult(int result) {
        preloadResult = result;
    }

    /**
     * Deletes the package folders of the ABIs this process doesn't use.
     */
    public static void deleteOtherArchPackages() {
        File root = getPackageRoot();
        File[] children = root == null ? null : root.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory() && !child.getName().equals(currentArch())) {
                deleteRecursively(child);
            }
        }
    }

    /**
     * Takes the lock file of the package folder for a moment, so no other process is writing it:
     * -1 when the lock was taken, 1 when another process holds it, 2 when it can't be opened.
     */
    public static int initWithFileLock() {
        File root = getPackageRoot();
        if (root == null || (!root.exists() && !root.mkdirs())) {
            return 2;
        }
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(new File(root, "init.lock"), "rw");
            FileChannel channel = file.getChannel();
            FileLock lock = channel.tryLock();
            if (lock == null) {
                return 1;
            }
            lock.release();
            return -1;
        } catch (Exception e) {
            return 2;
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
