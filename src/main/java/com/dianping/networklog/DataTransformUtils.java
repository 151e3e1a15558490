/*
 * Builds the LogTask objects that carry log work: two factories wrap one log line into a WRITE
 * task with a WriteAction, and a third turns an upload request into a SEND task with a SendAction
 * listing the files to send. Each method first asks PatchProxy whether a replacement is registered
 * under its numeric id. If so, it returns the dispatched result instead of running its body. The
 * write factories read the calling thread's name, id and main-looper status, so they must run on
 * the thread that produced the log.
 */
package com.dianping.networklog;

import android.os.Looper;
import android.os.Process;

import com.dianping.networklog.store.LogIndex;
import com.dianping.networklog.store.LogTrace;
import com.dianping.networklog.store.TimeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dianping.com.nvlinker.NVLinker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class DataTransformUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Keeps the caller's time and localTime unchanged and draws the next sequence number from
     * LogIndex, so every task built here consumes one index.
     */
    public static LogTask createWriteLog(int logType, String log, String[] extraTags, long time, long localTime) {
        Object[] params = {new Integer(logType), log, extraTags, new Long(time), new Long(localTime)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 947670)) {
            return (LogTask) PatchProxy.accessDispatch(params, null, redirect, 947670);
        }
        String name = Thread.currentThread().getName();
        // The thread id is the kernel thread id when LoganConfig.threadNumUsePthreadId is set, and
        // the Java thread id otherwise.
        long id = LoganConfig.threadNumUsePthreadId ? (long) Process.myTid() : Thread.currentThread().getId();
        // On a thread without a Looper, myLooper() returns null, so such threads count as not
        // main.
        boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
        LogTask logTask = new LogTask();
        logTask.modelType = LogTask.LogModelType.WRITE;
        WriteAction writeAction = new WriteAction();
        writeAction.index = LogIndex.nextIndex();
        writeAction.log = log;
        writeAction.time = time;
        writeAction.localTime = localTime;
        writeAction.logType = logType;
        writeAction.isMainThread = isMainThread ? 1 : 0;
        writeAction.threadId = id;
        writeAction.threadName = name;
        writeAction.extraTags = extraTags;
        logTask.writeAction = writeAction;
        return logTask;
    }

    /**
     * Unlike createWriteLog, this takes no times: both clocks are read here, and index is left at
     * 0 instead of drawn from LogIndex. The enabled and source values are stored on the action.
     */
    public static LogTask createWriteLogWithFlags(int logType, String log, String[] extraTags, boolean enabled, String source) {
        // The boolean is boxed as Byte 1 or 0 only for the patch dispatch parameters.
        Object[] params = {new Integer(logType), log, extraTags, new Byte(enabled ? (byte) 1 : 0), source};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 2520466)) {
            return (LogTask) PatchProxy.accessDispatch(params, null, redirect, 2520466);
        }
        String name = Thread.currentThread().getName();
        long id = LoganConfig.threadNumUsePthreadId ? (long) Process.myTid() : Thread.currentThread().getId();
        boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
        LogTask logTask = new LogTask();
        logTask.modelType = LogTask.LogModelType.WRITE;
        WriteAction writeAction = new WriteAction();
        writeAction.index = 0;
        writeAction.log = log;
        writeAction.time = TimeUtils.currentTime();
        writeAction.localTime = System.currentTimeMillis();
        writeAction.logType = logType;
        writeAction.isMainThread = isMainThread ? 1 : 0;
        writeAction.threadId = id;
        writeAction.threadName = name;
        writeAction.extraTags = extraTags;
        writeAction.enabled = enabled;
        writeAction.source = source;
        logTask.writeAction = writeAction;
        return logTask;
    }

    /**
     * Returns null when sendDate does not parse to a value of at least 1, so callers must check
     * for null before queueing the task.
     */
    public static LogTask transformSendNetworkLogModel(String sendDate, String taskId, boolean isMustWifi, int maxFileSize, int sendType, boolean isRetry, boolean isForce, String source, UserTagHolder environment, String bizId, List<String> fileDirs, long receivePushTime) {
        Object[] params = {sendDate, taskId, new Byte(isMustWifi ? (byte) 1 : 0), new Integer(maxFileSize), new Integer(sendType), new Byte(isRetry ? (byte) 1 : 0), new Byte(isForce ? (byte) 1 : 0), source, environment, bizId, fileDirs, new Long(receivePushTime)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 3868493)) {
            return (LogTask) PatchProxy.accessDispatch(params, null, redirect, 3868493);
        }
        long date = TimeUtils.parseDate(sendDate);
        if (date < 1) {
            LogTrace.log("DataTransformUtils", "DataTransformUtils -> transformSendNetworkLogModel 上传日志非法: tempDate - " + sendDate);
            return null;
        }
        LogTask logTask = new LogTask();
        SendAction sendAction = new SendAction();
        // Only sendType 2 with an initialised NVLinker takes the union id from NVLinker; every
        // other case, including type 2 before NVLinker is ready, reuses taskId.
        if (sendType == 2 && NVLinker.isLinkerInit()) {
            sendAction.unionId = NVLinker.getUnionID();
        } else {
            sendAction.unionId = taskId;
        }
        // The date field holds the parsed value as a decimal string, while sendDate keeps the
        // caller's original text.
        sendAction.date = "" + date;
        sendAction.taskId = taskId;
        sendAction.sendType = sendType;
        sendAction.isRetry = isRetry;
        sendAction.maxFileSize = maxFileSize;
        sendAction.isMustWifi = isMustWifi;
        sendAction.sendDate = sendDate;
        sendAction.isForce = isForce;
        sendAction.source = source;
        sendAction.environment = environment;
        sendAction.bizId = bizId;
        sendAction.receivePushTime = receivePushTime;
        // With a null or empty fileDirs, files and sendFileDir are left unset on the action.
        if (fileDirs != null && fileDirs.size() > 0) {
            List<File> dirs = new ArrayList<>();
            List<SendAction.FileInfo> fileInfos = new ArrayList<>();
            for (String path : fileDirs) {
                try {
                    File dir = new File(path);
                    // Paths that are missing or are not directories are skipped without a trace.
                    if (dir.exists() && dir.isDirectory()) {
                        File[] files = dir.listFiles();
                        if (files == null || files.length == 0) {
                            // Empty directories are removed instead of being sent
                            dir.delete();
                        } else {
                            dirs.add(dir);
                            for (File file : files) {
                                if (file.exists()) {
                                    // Each file is tagged with the name of the directory's parent
                                    // plus its own name; for example, directory /x/logs/day1
                                    // holding f.log gives ("logs", "f.log").
                                    fileInfos.add(new SendAction.FileInfo(file, dir.getParentFile().getName(), file.getName()));
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }
            sendAction.files = fileInfos;
            sendAction.sendFileDir = dirs;
        }
        logTask.modelType = LogTask.LogModelType.SEND;
        logTask.sendAction = sendAction;
        return logTask;
    }
}
