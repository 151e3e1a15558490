/*
 * Decides whether a pending kernel update may go ahead for two modes chosen by a boolean, each
 * with an enabled flag and a set of entry names kept in MTWebViewConfigManager. With true the
 * storage-check flag and entries are read and written, and with false the low-frequency-update
 * ones. isUpdateAllowed scans every file in each kernel directory from PrefetchTracker and blocks
 * the update when a file outside the mode's entry set is in use. When the update is allowed, the
 * mode's flag is cleared, either at once by checkAndApplyUpdate or after a delay on a background
 * thread by scheduleDelayedUpdate.
 */
package com.meituan.mtwebkit.internal.update.mode;

import com.meituan.android.cipstorage.CIPSStrategy;
import com.meituan.mtwebkit.internal.BaseConfig2;
import com.meituan.mtwebkit.internal.MTWebViewConfigManager;
import com.meituan.mtwebkit.internal.MTWebViewManager;
import com.meituan.mtwebkit.internal.PrefetchTracker;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

public class UpdateModeHelper {

    public static final String THREAD_NAME = "LowFreqAndStorageCheckUpdate";
    /**
     * File name that is checked by whether MTWebView is loaded, not by probing a file lock.
     */
    public static final String SELF_FILE_NAME = BaseConfig2.getSelfFileName();

    /**
     * 开启低频设备渗透更新
     */
    public static void enableLowFreqUpdate() {
        // The flag is set only while CIPSStrategy reports low frequency and low storage; otherwise
        // it is left as it is.
        if (CIPSStrategy.isLowFreqAndLowStorageNow()) {
            MTWebViewConfigManager.setLowFreqUpdateEnabled(true);
        }
    }

    /**
     * 开启存储检测更新
     */
    public static void enableStorageCheck() {
        if (CIPSStrategy.isLowFreqAndLowStorageNow()) {
            MTWebViewConfigManager.setStorageCheckEnabled(true);
        }
    }

    /**
     * 检查更新渗透配置项
     */
    public static void checkAndApplyUpdate() {
        // Each mode's flag is turned off only when that mode's scan finds no blocking file, so one
        // mode can be cleared while the other stays on.
        if (CIPSStrategy.isLowFreqAndLowStorageNow() && isUpdateAllowed(true)) {
            resetUpdateFlag(true);
        }

        if (CIPSStrategy.isLowFreqAndLowStorageNow() && isUpdateAllowed(false)) {
            resetUpdateFlag(false);
        }
    }

    /**
     * 定时检测是否可以更新渗透
     */
    public static void scheduleUpdateChecks() {
        // Each call is guarded by its own enabled flag, so this may start zero, one or two
        // background threads.
        scheduleDelayedUpdate(true);
        scheduleDelayedUpdate(false);
    }

    /**
     * 判断文件是否被锁定
     */
    public static boolean isFileLocked(File file) {
        RandomAccessFile raf = null;
        try {
            // An I/O failure counts as locked, so an unreadable file blocks the update. The
            // file opened here is closed once the check is done.
            raf = new RandomAccessFile(file, "rw");
            FileChannel channel = raf.getChannel();
            FileLock lock = channel.tryLock();
            if (lock == null) {
                return true;
            } else {
                // The probe lock is released at once so that the check itself leaves nothing held.
                lock.release();
                return false;
            }
        } catch (IOException e) {
            return true;
        } finally {
            IoUtils.closeQuietly(raf);
        }
    }

    /**
     * 延迟一段时间后，如果可以更新就重置更新渗透标记
     *
     * @param lowFreq 是否为低频渗透
     */
    public static void scheduleDelayedUpdate(final boolean lowFreq) {
        // When the mode is off, no executor is created.
        if (isModeEnabled(lowFreq)) {
            // Each call creates its own single-thread executor, shut down from inside the task
            // whether or not an update is allowed.
            final ScheduledExecutorService executor = Jarvis.newSingleThreadScheduledExecutor(THREAD_NAME);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The scan runs before the sleep and is not repeated after it, so the flag
                        // is cleared 10 s (true) or 2 s (false) after an allowed scan, even if a
                        // file becomes locked in between.
                        if (isUpdateAllowed(lowFreq)) {
                            if (lowFreq) {
                                Thread.sleep(10000);
                            } else {
                                Thread.sleep(2000);
                            }
                            clearUpdateFlag(lowFreq);
                        }
                    } catch (InterruptedException e) {
                        // Interruption is rethrown as unchecked, and the finally block still shuts
                        // the executor down.
                        throw new RuntimeException(e);
                    } finally {
                        executor.shutdown();
                    }
                }
            });
        }
    }

    /**
     * 添加或删除入口配置项
     *
     * @param modeEntry 入口配置项
     * @param lowFreq 是否为低频渗透
     */
    public static void setModeEntry(String modeEntry, boolean lowFreq) {
        // The entry is added when the mode is enabled and removed otherwise, and then the whole
        // set is written back. Adding a name already present changes nothing.
        Set<String> modeEntryList = getModeSet(lowFreq);
        if (isModeEnabled(lowFreq)) {
            modeEntryList.add(modeEntry);
        } else {
            modeEntryList.remove(modeEntry);
        }
        saveModeSet(modeEntryList, lowFreq);
    }

    /**
     * 判断是否可以更新渗透
     *
     * @param isLowFreq 是否为低频渗透
     * @return true表示允许更新渗透， false表示不允许更新渗透
     */
    public static boolean isUpdateAllowed(boolean isLowFreq) {
        boolean canUpdate = true;
        Set<String> kernelFilePaths = PrefetchTracker.getKernelPaths();
        // No known kernel paths means nothing can block, so the update is allowed.
        if (kernelFilePaths == null) {
            return true;
        }
        for (String filePath : kernelFilePaths) {
            File coreDir = PrefetchTracker.getKernelDir(filePath);
            // Paths whose directory is missing, or is not a directory, are skipped.
            if (coreDir.exists() && coreDir.isDirectory()) {
                File[] files = coreDir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        boolean isApplyFile = isInModeSet(file.getName(), isLowFreq);
                        // A file blocks the update only if it is not in the entry set and is
                        // either another file that is locked or the self file while MTWebView is
                        // loaded. For example, a locked file "a" blocks with entries {} but passes
                        // with entries {"a"}. The break leaves only the inner loop, but canUpdate
                        // stays false for the rest of the scan.
                        if ((!SELF_FILE_NAME.equals(file.getName()) && UpdateModeHelper.isFileLocked(file) && !isApplyFile)
                                || (SELF_FILE_NAME.equals(file.getName()) && MTWebViewManager.isMTWebViewLoaded() && !isApplyFile)) {
                            canUpdate = false;
                            break;
                        }
                    }
                }
            }
        }
        return canUpdate;
    }

    /**
     * The entry is set or removed for both modes, each based on that mode's own enabled flag.
     */
    public static void setEntryForAll(String entryName) {
        setModeEntry(entryName, true);
        setModeEntry(entryName, false);
    }

    public static void saveModeSet(Set<String> modeEntryList, boolean lowFreq) {
        // True writes the storage-check entries, matching what getModeSet reads for true.
        if (lowFreq) {
            MTWebViewConfigManager.setStorageCheckEntries(modeEntryList);
        } else {
            MTWebViewConfigManager.setLowFreqUpdateEntries(modeEntryList);
        }
    }

    public static Set<String> getModeSet(boolean lowFreq) {
        return lowFreq ? MTWebViewConfigManager.getStorageCheckEntries() : MTWebViewConfigManager.getLowFreqUpdateEntries();
    }

    /**
     * True clears the storage-check flag, matching isModeEnabled(true).
     */
    public static void resetUpdateFlag(boolean lowFreq) {
        if (lowFreq) {
            MTWebViewConfigManager.setStorageCheckEnabled(false);
        } else {
            MTWebViewConfigManager.setLowFreqUpdateEnabled(false);
        }
    }

    public static void clearUpdateFlag(boolean lowFreq) {
        resetUpdateFlag(lowFreq);
    }

    /**
     * The caller's map is changed in place and the same map is returned. A kernelVersion of 0 is
     * added only while the mode is enabled.
     */
    public static Map<String, Object> putKernelVersion(Map<String, Object> cloudParamMap, boolean lowFreq) {
        if (isModeEnabled(lowFreq)) {
            cloudParamMap.put("kernelVersion", 0);
        }
        return cloudParamMap;
    }

    /**
     * Both the config switch and the current CIPS low-frequency, low-storage state must be true.
     */
    public static boolean isUpdateModeEnabled() {
        return MTWebViewConfigManager.isUpdateModeSwitchOn() && CIPSStrategy.isLowFreqAndLowStorageNow();
    }

    /**
     * This is an exact match against the stored entries; isUpdateAllowed passes bare file names,
     * not paths.
     */
    public static boolean isInModeSet(String filePath, boolean lowFreq) {
        final Set<String> list = getModeSet(lowFreq);
        return list.contains(filePath);
    }

    public static boolean isModeEnabled(boolean lowFreq) {
        return lowFreq ? MTWebViewConfigManager.isStorageCheckEnabled() : MTWebViewConfigManager.isLowFreqUpdateEnabled();
    }
}
