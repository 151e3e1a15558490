/*
 * Writes a sub-process's log records through the shared protocol, rolling files over daily and
 * trimming them to per-process limits. Each write runs the daily check, then the size check, then
 * hands the record to the protocol. The daily rollover renames the current files and issues a new
 * log id. It then flushes the protocol, resyncs file lengths and deletes old files. baseTime,
 * currentLogId and the protocol's stored lengths are the shared state.
 */
package com.dianping.networklog.file;

import com.dianping.networklog.LoganConfig;
import com.dianping.networklog.LoganConfig2;
import com.dianping.networklog.monitor.LoganReport;
import com.dianping.networklog.store.LoggerPrefs;
import com.dianping.networklog.store.SizeFormatter;
import com.dianping.networklog.store.TimeUtils;

import java.io.File;

public class SubFileManager extends BaseFileManager {

    public int logType = 3;

    @Override
    public int writeLog(int type, String thread, long logTime, long localTime, String methodInfo, long fileLocalValue, int flag, String logMsg, long localIdent) {
        checkRolloverDay();
        // Plain writes roll over the main log directory under the current id.
        checkRollover(type, logDir, currentLogId);

        return protocol.write(type, thread, logTime, localTime, methodInfo, fileLocalValue, flag, logMsg, localIdent);
    }

    @Override
    public int writeLogWithType(int maintype, int subtype, String thread, long logTime, long localTime, String methodInfo, long fileLocalValue, int flag, String logMsg, long localIdent) {
        checkRolloverDay();
        // Typed writes roll over the warn file instead of the main directory.
        checkRolloverInner(maintype, subtype, getWarnFile(), currentLogId);

        return protocol.writeWithType(maintype, subtype, thread, logTime, localTime, methodInfo, fileLocalValue, flag, logMsg, localIdent);
    }

    @Override
    public int getProtocolType() {
        return LoganConfig.getProcessSize(processName);
    }

    @Override
    public long getMaxSize(int type) {
        return LoganConfig.getProcessShardSize(processName);
    }

    @Override
    public File getLogTypeDir(int type) {
        return logDir;
    }

    @Override
    public void syncFiles() {
        if (logDir != null) {
            // The main file's length is stored under key -1 and the warn file's under 50001.
            long newFileLength = trimFile(logDir, getProtocolType(), getMaxSize(-1), LoganConfig.isProcessLoopShardingEnabled(processName));
            protocol.setFileLength(-1, newFileLength);
        }

        if (LoganConfig2.isCurrentProcessWarned()) {
            File warnFile = getWarnFile();
            if (warnFile != null) {
                long newFileLength = trimLogFile(50001, warnFile,
                        LoganConfig2.getCurrentWarnDayMaxLength(),
                        LoganConfig2.getSliceWarnDayMaxLength(),
                        false);
                protocol.setFileLength(50001, newFileLength);
            }
        }
    }

    /**
     * The returned length is size minus what trimFileToLimit reports. With loop sharding, a result
     * at or below limit is raised to limit: size 100, trimmed 30, limit 80 gives 80.
     */
    public final long trimFile(File file, long size, long limit, final boolean isLoopSharding) {
        long newFileLength = size - SizeFormatter.trimFileToLimit(file, currentLogId, size, isLoopSharding, new Runnable() {
            @Override
            public void run() {
                // Switch 3 is cleared after reporting, so this report runs once until
                // checkRolloverDay turns the switch back on.
                if (LoggerPrefs.isSwitchOn(3)) {
                    LoganReport.reportWithType("logan_loganType_input_write_full", 99, -1);
                    // Elapsed milliseconds are turned into minutes by dividing by 1000 and then
                    // 60.
                    LoganReport.reportWithType("logan_seperate_space_used_time", 99, (TimeUtils.now() - LoggerPrefs.getLogCount("logan_seperate_space_used_time99")) / 1000 / 60);
                    LoganReport.reportWithType("logan_seperate_space_available_time", 99, (TimeUtils.now() - LoggerPrefs.getLogCount("logan_seperate_space_available_time")) / 1000 / 60);
                    LoggerPrefs.setSwitch(3, false);
                }
                writeToProtocol(3, 3);
            }
        });
        return isLoopSharding && newFileLength <= limit ? limit : newFileLength;
    }

    public void checkRolloverDay() {
        long now = TimeUtils.now();
        // 当前时间晚于上次日志启动时间且未超过24小时，则无需按天滚动
        if ((now > baseTime && baseTime + 86400000L > now)) {
            return;
        }
        // Exceptions are swallowed. A failure before baseTime is updated leaves the old window, so
        // the rollover is retried on the next write.
        try {
            importLog("SubFileManager -> checkRolloverDay: logType - ");
            LoggerPrefs.setSwitch(3, true);
            // Files are renamed while currentLogId still holds the old id.
            renameLatestFile(logDir, currentLogId);

            if (LoganConfig2.isCurrentProcessWarned()) {
                LoggerPrefs.setSwitchAndSave(50001, true);
                renameLatestFile(getWarnFile(), currentLogId);
            }

            currentLogId = TimeUtils.nextLogId();
            baseTime = now;
            // Pending data is flushed before the protocol switches to the new id.
            flushProtocol();
            protocol.setLogId(currentLogId);
            syncFiles();

            // Files older than baseTime minus the configured save time are deleted.
            long deleteTime = baseTime - LoganConfig.getSaveTime();
            importLog("SubFileManager -> checkRolloverDay: deleteTime - " + deleteTime);
            SizeFormatter.deleteOldFiles(logDir, deleteTime);
        } catch (Exception ignored) {
        }
    }
}
