/*
 * Keeps the on-disk log files of the logging protocol for one process. init builds per-process log
 * and cache directories under a shared storage root, sets up the protocol with a write-status
 * callback, then prunes legacy and expired data. Writers call checkRollover or checkRolloverInner
 * to close a full slice: flush, rename the live file to the next numbered suffix, resync, and open
 * new space. collectLogFiles does the same closing for every type, then moves matching non-empty
 * files from each process directory into a fresh send directory. Subclasses supply the protocol
 * type, size limits, type directories and syncFiles; init must run first, since protocol and the
 * directories are null until then.
 */
package com.dianping.networklog.file;

import android.content.Context;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.Pair;

import com.dianping.networklog.Logan;
import com.dianping.networklog.LoganConfig;
import com.dianping.networklog.LoganConfig2;
import com.dianping.networklog.SendAction;
import com.dianping.networklog.quota.LogFileInfo;
import com.dianping.networklog.monitor.LoganReport;
import com.dianping.networklog.protocol.LoganProtocolProxy;
import com.dianping.networklog.store.LoggerPrefs;
import com.meituan.android.cipstorage.CIPStorageCenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 文件管理基类
 *
 * - 日志写入通知
 * - 文件收集
 * - 文件重命名
 * - 分片检查和滚动
 * - 空间限制
 */
public abstract class BaseFileManager implements FileManagerApi {

    public Context context;
    /**
     * Per-process directory "log/<processName>"; logRootDir is its parent "log", holding the
     * directories of all processes.
     */
    public File logDir;
    public File cacheDir;
    public File logRootDir;
    public String processName = "";

    /**
     * Base file name of the live log; collection moves only files whose names contain the
     * requested id.
     */
    public String currentLogId;

    public LoganProtocolProxy protocol;
    public boolean isMainProcess;
    /**
     * Time of the last handled write-full status; volatile because the protocol callback may run
     * on another thread.
     */
    public volatile long lastWarnTime;

    /**
     * Set in init and used there as the reference time for the expiry cutoff.
     */
    public long baseTime;

    @Override
    public Pair<List<File>, List<SendAction.FileInfo>> collectLogFiles(String logId) {
        List<SendAction.FileInfo> fileInfos = new ArrayList<SendAction.FileInfo>();
        List<File> sendDirs = new ArrayList<File>();
        // Flushing first makes buffered entries reach the live files before they are renamed and
        // moved.
        flushProtocol();
        for (LogFileInfo info : LoganConfig.getTypeSpaceLimits().values()) {
            // Each live file becomes "<id>.<n+1>" so that it is no longer the open file when it is
            // collected; the type -1 directory and the warn entry get the same treatment.
            renameLatestFile(getLogTypeDir(info.getType()), currentLogId);
        }
        renameLatestFile(getLogTypeDir(-1), currentLogId);
        renameLatestFile(getWarnFile(), currentLogId);
        try {
            File[] processDirs = logRootDir.listFiles();
            // listFiles gives null when the root is missing or unreadable, and an empty result is
            // returned then.
            if (processDirs == null) {
                return new Pair<List<File>, List<SendAction.FileInfo>>(sendDirs, fileInfos);
            }
            for (File processDir : processDirs) {
                File[] files = processDir.listFiles();
                if (isEmptyDir(files)) {
                    continue;
                }
                // One send directory per non-empty process directory; the collectors skip this
                // name but delete other empty "send" directories left from earlier runs.
                String sendDirName = String.format(Locale.getDefault(), "send_%d",
                        Long.valueOf(com.dianping.networklog.store.TimeUtils.currentTime()));
                File sendDir = new File(processDir, sendDirName);
                sendDir.mkdirs();
                sendDirs.add(sendDir);
                String name = processDir.getName();
                List<SendAction.FileInfo> collected;
                // The main directory holds only per-type subdirectories, while other process
                // directories hold loose files, which collectPendingFiles takes, plus
                // subdirectories, which collectRenamedFiles takes.
                if ("main".equalsIgnoreCase(name)) {
                    collected = collectMainFiles(files, logId, sendDir);
                } else {
                    fileInfos.addAll(collectPendingFiles(name, files, logId, sendDir));
                    collected = collectRenamedFiles(name, files, logId, sendDir);
                }
                fileInfos.addAll(collected);
            }
            // The protocol reopens its file only when the collected id is the live one, because
            // collection renamed that file away.
            if (LoganConfig2.isReopenAfterSendEnabled() && !TextUtils.isEmpty(currentLogId)
                    && currentLogId.equals(logId)) {
                protocol.reopenFile(currentLogId);
            }
            syncFiles();
        } catch (Exception e) {
            // ignore
        }
        return new Pair<List<File>, List<SendAction.FileInfo>>(sendDirs, fileInfos);
    }

    @Override
    public void init(Context context) {
        this.context = context;
        processName = com.dianping.networklog.store.ProcessNames.getProcessName(context);
        isMainProcess = com.dianping.networklog.store.ProcessNames.isMainProcess(context);

        // 初始化目录
        String logDirPath = "log" + File.separator + processName;
        String cacheDirPath = "cache" + File.separator + processName;
        File cipRootDir = CIPStorageCenter.requestFilePath(context, "bfe_logan", null);
        logDir = new File(cipRootDir, logDirPath);
        logDir.mkdirs();
        cacheDir = new File(cipRootDir, cacheDirPath);
        cacheDir.mkdirs();
        logRootDir = new File(cipRootDir, "log");

        baseTime = com.dianping.networklog.store.TimeUtils.getBaseTime();
        currentLogId = com.dianping.networklog.store.TimeUtils.getCurrentLogId();

        initProtocol();
        syncFiles();

        // Only the main process deletes the legacy directories, so that sub-processes do not
        // remove shared data.
        if (com.dianping.networklog.store.ProcessNames.isMainProcess(context)) {
            com.dianping.networklog.store.SizeFormatter.deleteFile(new File(cipRootDir, "networklog_v3"));
            com.dianping.networklog.store.SizeFormatter.deleteFile(new File(cipRootDir, "networklog_v4"));
            com.dianping.networklog.store.SizeFormatter.deleteFile(new File(cipRootDir, "logan_cache_v4"));
            if (LoganConfig.isDeleteSubProcessOldCacheDirsEnabled()) {
                com.dianping.networklog.store.SizeFormatter.deleteSubProcessCacheDirs(new File(cipRootDir, "cache"));
            }
        }

        if (LoganConfig2.isCurrentProcessWarned()) {
            long limit = LoganConfig.getSaveTime();
            // Cutoff is baseTime minus the save time, e.g. baseTime 1,000,000 with save time
            // 300,000 gives 700,000.
            long preTime = baseTime - limit;
            com.dianping.networklog.store.SizeFormatter.deleteExpiredFiles(logDir, preTime);
        }

        com.dianping.networklog.store.SizeFormatter.checkDirSize(context, getLogDirPath());
    }

    @Override
    public String getLogDirPath() {
        return logRootDir != null ? logRootDir.getAbsolutePath() : "";
    }

    @Override
    public String getLoganStatus() {
        return protocol.getUploadKey();
    }

    @Override
    public boolean isLogFull() {
        // Sums all processes' directories under the root, so the limit is global rather than per
        // process.
        long dirSize = com.dianping.networklog.store.SizeFormatter.getDirSize(logRootDir);
        return dirSize > LoganConfig.getAllFileSizeLimit();
    }

    @Override
    public void importLog(String content) {
        // Recorded as a type 1 entry tagged "LoganThread", then also forwarded through Logan.WARN.
        protocol.write(1, content,
                com.dianping.networklog.store.TimeUtils.currentTime(), com.dianping.networklog.store.TimeUtils.currentTime(),
                "LoganThread", 0L, 0, null, com.dianping.networklog.store.LogIndex.nextIndex());
        Logan.WARN("logan-import", content, 1, null);
    }

    public void initProtocol() {
        // 初始化协议
        protocol = LoganProtocolProxy.getInstance();
        // Every write status goes to the registered listeners first, then to onWriteStatus.
        protocol.setCallback(new com.dianping.networklog.LogCallback() {
            @Override
            public void onLog(String log, int cmd) {
                Logan.onListenerLogWriteStatus(log, cmd);
                onWriteStatus(cmd);
            }
        });

        String key = com.dianping.networklog.store.LogConfig.getKey(context);
        protocol.init(cacheDir.getAbsolutePath(), logDir.getAbsolutePath(),
                getProtocolType(), key, currentLogId);
    }

    public abstract int getProtocolType();

    public void onWriteStatus(int cmd) {
        // 子进程写满后，通知并更新可写大小（至多每分钟一次）
        if (!isMainProcess && cmd == -4030
                && com.dianping.networklog.store.TimeUtils.currentTime() - lastWarnTime > 60000L) {
            lastWarnTime = com.dianping.networklog.store.TimeUtils.currentTime();
            importLog("子进程触发写满后，可写大小更新");
            syncFiles();
        }
    }

    @Override
    public void flush() {
        // Null-safe variant for callers that may run before init; flushProtocol assumes protocol
        // is set.
        if (protocol != null) {
            protocol.flush();
        }
    }

    public void flushProtocol() {
        protocol.flush();
    }

    /**
     * Returns remaining space as maxSize minus used size. For the main process the result is
     * floored at expireTimeStamp: maxSize 10 MB with 9.5 MB used gives 0.5 MB, raised to 1 MB when
     * expireTimeStamp is 1 MB. For other processes it stays 0.5 MB and can go negative.
     */
    public long trimLogFile(final int innerLogType, File file, long maxSize, long expireTimeStamp, boolean isMainProcess) {
        long size = maxSize - com.dianping.networklog.store.SizeFormatter.calculateUsedSize(file, currentLogId, maxSize, isMainProcess, new Runnable() {
            @Override
            public void run() {
                // Callback handed to calculateUsedSize; it reports and switches the type off only
                // if it is still on, then writes an oversize marker.
                if (com.dianping.networklog.store.LoggerPrefs.isSwitchOnRaw(innerLogType)) {
                    LoganReport.reportWithType("logan_loganType_input_write_full", innerLogType, -1L);
                    com.dianping.networklog.store.LoggerPrefs.setSwitchAndSave(innerLogType, false);
                }
                writeToProtocol(innerLogType, innerLogType);
            }
        });
        return (isMainProcess && size <= expireTimeStamp) ? expireTimeStamp : size;
    }

    public void writeToProtocol(int innerLogType, int realType) {
        // Current time is passed for both time arguments, with a fresh log index.
        protocol.reportOversize(innerLogType, realType, com.dianping.networklog.store.TimeUtils.currentTime(),
                com.dianping.networklog.store.TimeUtils.currentTime(), "LoganThread", 0L, 0, null,
                com.dianping.networklog.store.LogIndex.nextIndex());
    }

    @VisibleForTesting
    public List<SendAction.FileInfo> collectPendingFiles(String innerType, File[] fileArray, String currentLogId,
                                                         File sendFolder) {
        List<SendAction.FileInfo> fileInfos = new ArrayList<SendAction.FileInfo>();
        try {
            for (File item : fileArray) {
                String printName = item.getName();
                // Old send directories are deleted only when empty; the one created for this
                // collection is matched by name and skipped.
                if (printName != null && printName.contains("send") && !printName.equalsIgnoreCase(sendFolder.getName())) {
                    if (isEmptyDir(item.listFiles())) {
                        item.delete();
                    }
                } else if (item.exists() || item.isFile()) {
                    // Non-empty loose files containing the id are moved as "<innerType>_<name>",
                    // e.g. process "p1" and file "<id>.2" become "p1_<id>.2". If the rename fails,
                    // the file stays and is not listed.
                    if (item.length() > 0 && printName.contains(currentLogId)) {
                        String sendFileName = String.format("%s_%s", innerType, printName);
                        File fileToSend = new File(sendFolder, sendFileName);
                        if (item.renameTo(fileToSend)) {
                            fileInfos.add(new SendAction.FileInfo(fileToSend, innerType, sendFileName));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return fileInfos;
    }

    @VisibleForTesting
    public List<SendAction.FileInfo> collectMainFiles(File[] files, String currentLogId, File sendDir) {
        List<SendAction.FileInfo> fileInfos = new ArrayList<SendAction.FileInfo>();
        try {
            for (File process : files) {
                String name = process.getName();
                if (name != null && name.contains("send") && !name.equalsIgnoreCase(sendDir.getName())) {
                    if (isEmptyDir(process.listFiles())) {
                        process.delete();
                    }
                    continue;
                }
                File[] fileArray = process.listFiles();
                if (isEmptyDir(fileArray)) {
                    continue;
                }
                for (File item : fileArray) {
                    if (!item.exists()) {
                        continue;
                    }
                    String printName = item.getName();

                    if (item.length() > 0 && (printName.contains(currentLogId))) {
                        String sendFileName = String.format("%s_%s_%s", processName, process.getName(), printName);
                        File fileToSend = new File(sendDir, sendFileName);
                        if (item.renameTo(fileToSend)) {
                            fileInfos.add(new SendAction.FileInfo(fileToSend, processName, sendFileName));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return fileInfos;
    }

    @VisibleForTesting
    public List<SendAction.FileInfo> collectRenamedFiles(String innerLogType, File[] fileArray, String currentLogId,
                                                         File sendFolder) {
        List<SendAction.FileInfo> files = new ArrayList<SendAction.FileInfo>();
        try {
            for (File item : fileArray) {
                String name = item.getName();
                if (name != null && name.contains("send") && !name.equalsIgnoreCase(sendFolder.getName())) {
                    if (isEmptyDir(item.listFiles())) {
                        item.delete();
                    }
                } else {
                    // Loose files are left to collectPendingFiles; only subdirectories are walked
                    // here.
                    if (item.isFile()) {
                        continue;
                    }
                    File[] innerFiles = item.listFiles();
                    if (isEmptyDir(innerFiles)) {
                        continue;
                    }
                    for (File subItem : innerFiles) {
                        if (subItem.exists()) {
                            String subName = subItem.getName();
                            // Matching files are moved and empty files are deleted; other files
                            // stay for a later collection, and the subdirectory itself is removed
                            // only once it is empty.
                            if (subItem.length() > 0 && subName.contains(currentLogId)) {
                                // Name joins type, subdirectory and file, e.g. "p1_3_<id>.1" for
                                // subdirectory "3".
                                String sendFileName = String.format("%s_%s_%s", innerLogType, item.getName(), subName);
                                File fileToSend = new File(sendFolder, sendFileName);
                                if (subItem.renameTo(fileToSend)) {
                                    files.add(new SendAction.FileInfo(fileToSend, innerLogType, sendFileName));
                                }
                            } else if (subItem.length() == 0) {
                                subItem.delete();
                            }
                        }
                    }
                    item.delete();
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return files;
    }

    public final boolean isEmptyDir(File[] files) {
        return files == null || files.length == 0;
    }

    // ========== 日志分片管理 ==========

    public void checkRolloverInner(int innerLogType, int realType, File folder, String logSource) {
        try {
            // Threshold is the configured slice length, not getMaxSize; unlike checkRollover, this
            // path does not recheck the directory size.
            if (protocol.getCurrentLength(innerLogType) > LoganConfig2.getSliceWarnDayMaxLength()) {
                if (!protocol.isOversize(innerLogType)) {
                    importLog("BaseFileManager -> checkRollover 当前分片已写满: innerLogType - " + innerLogType + " logType - " + realType + "; index - " + getMaxIndex(folder, logSource) + " 分片大小:" + LoganConfig2.getSliceWarnDayMaxLength());
                }
                // Order matters: flush, then rename the live file, then sync sizes, then open new
                // space for the same name.
                flushProtocol();
                renameLatestFile(folder, logSource);
                syncFiles();
                protocol.openSpace(realType, logSource);
                if (!protocol.isOversize(innerLogType)) {
                    importLog("BaseFileManager -> checkRollover 打开新的分片: innerLogType - " + innerLogType + " logType - " + realType + "; index - " + getMaxIndex(folder, logSource));
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    public void checkRollover(int type, File folder, String logSource) {
        try {
            if (protocol.getCurrentLength(type) > getMaxSize(type)) {
                // The normalized type is used only for the oversize checks; openSpace still
                // receives the original type.
                int realType = LoggerPrefs.normalizeType(type);

                if (!protocol.isOversize(realType)) {
                    importLog("BaseFileManager -> checkRollover 当前分片已写满: logType - " + type + "; index - " + getMaxIndex(folder, logSource));
                }
                flushProtocol();
                renameLatestFile(folder, logSource);
                syncFiles();
                protocol.openSpace(type, logSource);
                // Rechecks total directory size after a new slice is opened.
                com.dianping.networklog.store.SizeFormatter.checkDirSize(context, getLogDirPath());
                if (!protocol.isOversize(realType)) {
                    importLog("BaseFileManager -> checkRollover 打开新的分片: logType - " + type + "; index - " + getMaxIndex(folder, logSource));
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    public abstract long getMaxSize(int type);

    public abstract File getLogTypeDir(int type);

    public void renameLatestFile(File dir, String prefixName) {
        if (dir == null) {
            return;
        }
        try {
            File currentFile;
            int maxIndex;

            // The live file carries exactly the prefix name, with no suffix; the rename result is
            // not checked.
            currentFile = new File(dir, prefixName);
            if (!currentFile.exists()) {
                return;
            }

            maxIndex = getMaxIndex(dir, prefixName);

            // With "<id>", "<id>.1" and "<id>.3" present, "<id>" becomes "<id>.4".
            File fileToSend = new File(dir, prefixName + "." + (maxIndex + 1));
            currentFile.renameTo(fileToSend);
        } catch (Exception e) {
            // ignore
        }
    }

    public int getMaxIndex(File dir, String prefixName) {
        if (dir == null) {
            return 0;
        }
        int maxIndex = 0;
        try {
            File[] files = dir.listFiles();
            if (files == null || files.length < 1) {
                return maxIndex;
            }

            for (File item : files) {
                String name = item.getName();
                // The index is the second dot-separated part, so "<id>.3.tmp" counts as 3. A
                // non-numeric part throws, which ends the scan and returns the largest index found
                // so far.
                if (name.contains(prefixName) && name.contains(".")) {
                    String[] splitStrs = name.split("\\.");
                    int index = Integer.parseInt(splitStrs[1]);
                    if (index > maxIndex) {
                        maxIndex = index;
                    }
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return maxIndex;
    }

    public File getWarnFile() {
        // Sits in the per-process log directory; collectLogFiles passes it to renameLatestFile as
        // a directory.
        return new File(logDir, "warn");
    }

    public abstract void syncFiles();
}
