/*
 * Picks MainFileManager or SubFileManager once, at construction, depending on whether Logan's
 * context is the main process, then forwards every call unchanged. init ignores a null context,
 * leaving everything that init would set unset.
 */
package com.dianping.networklog.file;

import android.content.Context;
import android.util.Pair;

import com.dianping.networklog.Logan;
import com.dianping.networklog.SendAction;

import java.io.File;
import java.util.List;

/**
 * FileManager委托类
 *
 * 根据进程类型选择 MainFileManager 或 SubFileManager
 */
public class FileManagerDelegate {

    public FileManagerApi fileManager;

    /**
     * Logan.getContext() is read here, so it must be available when the delegate is built.
     */
    public FileManagerDelegate() {
        Context context = Logan.getContext();
        boolean isMainProcess = com.dianping.networklog.store.ProcessNames.isMainProcess(context);
        if (isMainProcess) {
            fileManager = new MainFileManager();
        } else {
            fileManager = new SubFileManager();
        }
    }

    public int writeLogWithType(int innerLogType, int type, String content, long fileService,
                                long logTime, String threadName, long threadId, int logSource, String tag, long index) {
        return fileManager.writeLogWithType(innerLogType, type, content, fileService, logTime, threadName, threadId, logSource, tag, index);
    }

    public int writeLog(int type, String content, long fileService, long logTime,
                        String threadName, long threadId, int logSource, String tag, long index) {
        return fileManager.writeLog(type, content, fileService, logTime, threadName, threadId, logSource, tag, index);
    }

    public Pair<List<File>, List<SendAction.FileInfo>> collectLogFiles(String currentLogId) {
        return fileManager.collectLogFiles(currentLogId);
    }

    public void init(Context context) {
        // With a null context the manager's init never runs, so its directories and protocol stay
        // unset.
        if (context == null) {
            return;
        }
        fileManager.init(context);
    }

    public boolean isLogFull() {
        return fileManager.isLogFull();
    }

    public String getLoganStatus() {
        return fileManager.getLoganStatus();
    }

    public void importLog(String content) {
        fileManager.importLog(content);
    }

    public String getLogDirPath() {
        return fileManager.getLogDirPath();
    }

    public void flush() {
        fileManager.flush();
    }
}
