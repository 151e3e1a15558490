/*
 * Manages the main process's log files, placing each type in its own "typeN" directory when
 * separate space is enabled for it and in a shared "common" directory otherwise. Every write first
 * checks for a day rollover, then for a size rollover of the target directory or the warn file,
 * and only then hands the record to protocol. A day rollover renames the latest files, reopens the
 * per-type switches, takes a new log id and baseTime, flushes, and calls syncFiles. syncFiles
 * trims each directory to its budget and reports the resulting lengths to protocol, after which
 * files past the save time are deleted.
 */
package com.dianping.networklog.file;

import android.support.annotation.VisibleForTesting;

import com.dianping.networklog.LoganConfig;
import com.dianping.networklog.LoganConfig2;
import com.dianping.networklog.quota.LogFileInfo;
import com.dianping.networklog.monitor.LoganReport;
import com.dianping.networklog.store.LogTrace;
import com.dianping.networklog.store.LoggerPrefs;
import com.dianping.networklog.store.SizeFormatter;
import com.dianping.networklog.store.TimeUtils;

import java.io.File;
import java.util.Locale;

public class MainFileManager extends BaseFileManager {


    @Override
    public int writeLog(final int type, String thread, long logTime, long localTime, String methodInfo, long fileLocalValue, int flag, String logMsg, long localIdent) {
        // Day rollover runs first, so the size check below works against the current log id.
        checkRolloverDay();
        checkRollover(type, getLogTypeDir(type), currentLogId);
        return protocol.write(type, thread, logTime, localTime, methodInfo, fileLocalValue, flag, logMsg, localIdent);
    }

    @Override
    public int writeLogWithType(int maintype, int subtype, String thread, long logTime, long localTime, String methodInfo, long fileLocalValue, int flag, String logMsg, long localIdent) {
        checkRolloverDay();
        // Typed writes always roll over against the warn file, not a type directory.
        checkRolloverInner(maintype, subtype, getWarnFile(), currentLogId);
        return protocol.writeWithType(maintype, subtype, thread, logTime, localTime, methodInfo, fileLocalValue, flag, logMsg, localIdent);
    }

    @Override
    public int getProtocolType() {
        // Returns a total size budget rather than a type. If per-type space is on but clogan space
        // is off, each type's size is added, because those types then share this space. For
        // example, a max of 10 plus types of 2 and 3 gives 15.
        long size = LoganConfig.getMaxLogFileSize();
        if (!LoganConfig.isSeparateCloganSpaceEnabled() && LoganConfig.isSeparateTypeSpaceEnabled()) {
            for (LogFileInfo logFileInfo : LoganConfig.getTypeSpaceLimits().values()) {
                size += logFileInfo.getSize();
            }
        }
        return (int) size;
    }

    @Override
    public long getMaxSize(int type) {
        // A type reported as separately enabled is expected to have an entry in
        // getTypeSpaceLimits.
        return LoganConfig.isSeparateTypeSpaceEnabledFor(type) ? LoganConfig.getTypeSpaceLimits().get(type).getLimit() : LoganConfig.getShardSingleFileSize();
    }

    @Override
    public File getLogTypeDir(int type) {
        // Type 5 with separate space maps to "type5", and every other type maps to "common".
        String dirName = LoganConfig.isSeparateTypeSpaceEnabledFor(type)
                ? String.format(Locale.getDefault(), "type%d", type) : "common";
        // Null is returned if constructing the File throws, which is why callers check for null.
        File logTypeDir = null;
        try {
            logTypeDir = new File(logDir, dirName);
        } catch (Exception ignore) {
        }
        return logTypeDir;
    }

    @Override
    public void syncFiles() {
        for (LogFileInfo logFileInfo : LoganConfig.getTypeSpaceLimits().values()) {

            // The check sits inside the loop, so with clogan space off no type directory is
            // trimmed; only the common directory and the warn file are.
            if (!LoganConfig.isSeparateCloganSpaceEnabled()) continue;

            int type = logFileInfo.getType();
            File logTypeDir = getLogTypeDir(type);
            if (logTypeDir == null) {
                continue;
            }
            long newFileLength = trimFile(type, logTypeDir, logFileInfo.getSize(), logFileInfo.getLimit(), logFileInfo.isRolling());
            protocol.setFileLength(logFileInfo.getType(), newFileLength);
        }

        // -1 addresses the common directory; getProtocolType is its budget and the shard size is
        // its floor.
        File commonDir = getLogTypeDir(-1);
        if (commonDir != null) {
            long newFileLength = trimFile(-1, commonDir, getProtocolType(), LoganConfig.getShardSingleFileSize(), LoganConfig.isLoopShardingEnabled());
            protocol.setFileLength(-1, newFileLength);
        }

        if (LoganConfig2.isCurrentProcessWarned()) {
            File warnFile = getWarnFile();
            if (warnFile != null) {
                // 50001 is the warn file's key for protocol and LoggerPrefs.
                long newFileLength = trimLogFile(50001, warnFile,
                        LoganConfig2.getCurrentWarnDayMaxLength(),
                        LoganConfig2.getSliceWarnDayMaxLength(),
                        false);
                protocol.setFileLength(50001, newFileLength);
            }
        }
    }

    @VisibleForTesting
    public long trimFile(final int type, File file, long size, long limit, final boolean isLoopSharding) {
        // trimFileToLimit returns the number of bytes removed. Its callback reports a full space
        // only while the type's switch is on and then turns the switch off, so each open period
        // reports once; writeToProtocol is still called every time.
        long reduceLength = SizeFormatter.trimFileToLimit(file, currentLogId, size, isLoopSharding, new Runnable() {
            @Override
            public void run() {
                if (LoggerPrefs.isSwitchOn(type)) {
                    LoganReport.reportWithType("logan_loganType_input_write_full", type, -1);
                    int tempType = LoggerPrefs.normalizeType(type);
                    // Elapsed minutes are computed as milliseconds / 1000 / 60, so 7,200,000 ms
                    // gives 120.
                    LoganReport.reportWithType("logan_seperate_space_used_time", tempType, (TimeUtils.now() - LoggerPrefs.getLogCount("logan_seperate_space_used_time" + tempType)) / 1000 / 60);
                    LoganReport.reportWithType("logan_seperate_space_available_time", tempType, (TimeUtils.now() - LoggerPrefs.getLogCount("logan_seperate_space_available_time")) / 1000 / 60);
                    LoggerPrefs.setSwitch(type, false);
                }
                int tempType = LoggerPrefs.normalizeType(type);
                writeToProtocol(tempType, type);
            }
        });
        long newFileLength = size - reduceLength;
        // With loop sharding the reported length never drops below limit. Size 100 with 70 removed
        // gives 30, which becomes 50 under a limit of 50; without loop sharding it stays 30.
        return isLoopSharding && newFileLength <= limit ? limit : newFileLength;
    }

    @VisibleForTesting
    public void checkRolloverDay() {
        long now = TimeUtils.now();
        // 当前时间晚于上次日志启动时间且未超过24小时，则无需按天滚动
        if ((now > baseTime && baseTime + 86400000L > now)) {
            return;
        }
        try {
            String msg = "MainFileManager -> checkRolloverDay:";
            LogTrace.log("MainFileManager", msg);
            importLog(msg);

            for (LogFileInfo logFileInfo : LoganConfig.getTypeSpaceLimits().values()) {

                if (LoganConfig.isSeparateCloganSpaceEnabled()) {
                    // Latest files are renamed while currentLogId still holds the old id.
                    renameLatestFile(getLogTypeDir(logFileInfo.getType()), currentLogId);
                }
                // Switches reopen for every configured type, even when clogan space is off.
                LoggerPrefs.setSwitch(logFileInfo.getType(), true);
            }
            LoggerPrefs.setSwitch(99, true);
            renameLatestFile(getLogTypeDir(-1), currentLogId);

            if (LoganConfig2.isCurrentProcessWarned()) {
                LoggerPrefs.setSwitchAndSave(50001, true);
                renameLatestFile(getWarnFile(), currentLogId);
            }

            // Pending data is flushed before protocol receives the new id.
            currentLogId = TimeUtils.nextLogId();
            baseTime = now;
            flushProtocol();
            protocol.setLogId(currentLogId);
            syncFiles();

            long deleteTime = baseTime - LoganConfig.getSaveTime();
            msg = "MainFileManager -> checkRolloverDay: deleteTime - " + deleteTime;
            LogTrace.log("MainFileManager", msg);
            importLog(msg);
            // Files older than baseTime minus the save time are deleted.
            SizeFormatter.deleteOldFiles(logDir, deleteTime);
            SizeFormatter.saveRolloverState(context, getLogDirPath());
        } catch (Exception ignored) {
        }
    }
}
