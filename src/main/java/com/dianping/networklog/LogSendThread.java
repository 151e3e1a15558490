/*
 * Consumes LogTask items on one thread from an optional priority queue and a shared main queue.
 * Write tasks go to the file writer, send tasks become a network upload run on a single-thread
 * executor, and flush tasks call the writer's flush. Producers enqueue and then call wakeUpWriter,
 * which notifies the loop blocked on waitLock. While an upload is running, later send tasks are
 * parked in sendQueue and moved back to the main queue when the upload callback reports
 * completion. For main-process writes it can also keep per-type write counts in rolling buckets
 * and report them periodically.
 */
package com.dianping.networklog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.Pair;

import com.dianping.networklog.file.FileManagerDelegate;
import com.dianping.networklog.monitor.LogManager;
import com.dianping.networklog.monitor.LoganReport;
import com.dianping.networklog.store.LogConfig;
import com.dianping.networklog.store.LogTrace;
import com.dianping.networklog.store.ProcessNames;
import com.dianping.networklog.store.SizeFormatter;
import com.dianping.networklog.store.TimeUtils;
import com.sankuai.android.jarvis.Jarvis;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

class LogSendThread implements Runnable {

    @VisibleForTesting
    FileManagerDelegate logWriter = new FileManagerDelegate();
    @VisibleForTesting
    volatile boolean running = true;
    @VisibleForTesting
    ExecutorService executor = Jarvis.newSingleThreadExecutor("LoganSend");

    private ConcurrentLinkedQueue<LogTask> mainQueue;
    private ConcurrentLinkedQueue<LogTask> priorityQueue;
    private AtomicInteger pendingCount;
    /**
     * Holds send tasks that arrive while uploadStatus is 10001; guarded by sendLock together with
     * uploadStatus.
     */
    private ConcurrentLinkedQueue<LogTask> sendQueue = new ConcurrentLinkedQueue<>();

    private Handler handler;
    private NetworkStateHelper infoProvider;
    private LogSender rateLimiter;

    private final Object waitLock = new Object();
    private final Object sendLock = new Object();
    /**
     * Cached result of the last free-space check; it is false until writeToFile first checks.
     */
    private boolean hasSpace;
    @VisibleForTesting
    volatile boolean waiting;

    @VisibleForTesting
    int uploadStatus;

    /**
     * lastCheckTime is the start of the current stats bucket (-1 so the first write opens one);
     * lastNotifyTime is when wakeUpWriter last notified, and shouldFlushNow reads it.
     */
    private long lastCheckTime = -1, lastNotifyTime;
    private long lastSpaceCheckTime;

    /**
     * statsMap sums the closed buckets, keyed by log type and "total"; timeBuckets holds up to
     * seven buckets, the last one still counting; totalCount mirrors the summed total for other
     * threads.
     */
    private long statsStartTime = -1;
    volatile int totalCount = 0;
    private Map<String, Object> statsMap;
    private List<Map<String, Integer>> timeBuckets;

    LogSendThread(ConcurrentLinkedQueue<LogTask> mainQueue, NetworkStateHelper infoProvider,
                  Handler handler, LogSender rateLimiter, AtomicInteger pendingCount) {
        this.mainQueue = mainQueue;
        this.infoProvider = infoProvider;
        this.handler = handler;
        this.rateLimiter = rateLimiter;
        this.pendingCount = pendingCount;
    }

    @VisibleForTesting
    void initLogWriter() {
        Context context = Logan.getContext();
        if (context == null) {
            return;
        }
        logWriter.init(context);
    }

    /**
     * Adds (isInc) or subtracts each count of the bucket at pos into statsMap; a missing key
     * starts at 0.
     */
    private void updateBucket(int pos, boolean isInc) {
        Map<String, Integer> bucket = timeBuckets.get(pos);
        if (bucket != null) {
            for (Map.Entry<String, Integer> entry : bucket.entrySet()) {
                String key = entry.getKey();
                Integer count = (Integer) statsMap.get(key);
                if (count == null) {
                    count = 0;
                }
                statsMap.put(key, count + (isInc ? entry.getValue() : -entry.getValue()));
            }
        }
    }

    /**
     * Creates the stats containers on the first recorded write; any failure while counting is
     * swallowed so statistics never interrupt the write path.
     */
    private void recordEntryWithType(long time, int logType) {
        try {
            String logTypeKey = String.valueOf(logType);
            if (statsMap == null) {
                statsMap = new HashMap<>(32);
            }
            if (timeBuckets == null) {
                timeBuckets = new ArrayList<>(8);
            }
            recordEntry(time, logTypeKey);
        } catch (Throwable ignore) {

        }
    }

    /**
     * A write more than 10000 ms after the current bucket started closes that bucket and opens a
     * new one; otherwise it only bumps the current bucket's key and "total". Example: writes at 0,
     * 4000 and 12000 give a first bucket {key:2,total:2}, folded into statsMap at 12000 when a new
     * bucket {key:1,total:1} begins.
     */
    private void recordEntry(long time, String key) {
        if (time - lastCheckTime > 10000 ) {
            lastCheckTime = time;
            if (statsStartTime == -1) {
                statsStartTime = time;
            }
            int size = timeBuckets.size();
            if (size != 0) {
                // Folds the bucket just closed into the running sums before deciding on a report.
                updateBucket(size - 1, true);
            }
            // Reports at most once per minute of statistics time, and only once seven buckets have
            // closed, so the reported counts span those seven buckets.
            if (time - statsStartTime > 60 * 1000
                    && size >= 7) {
                Integer totalInteger = (Integer) statsMap.get("total");
                int total = totalInteger == null ? 0 : totalInteger;
                LoganReport.reportWriteCount(total, statsMap);
                statsStartTime = time;
            }
            // Drops the oldest bucket and subtracts its counts, leaving six closed buckets plus
            // the new one.
            if (size >= 7) {
                updateBucket(0, false);
                timeBuckets.remove(0);
            }
            Integer totalInt = (Integer) statsMap.get("total");
            totalCount = totalInt == null ? 0 : totalInt;
            Map<String, Integer> newBucket = new HashMap<>(8);
            newBucket.put(key, 1);
            newBucket.put("total", 1);
            timeBuckets.add(newBucket);
        } else {
            int size = timeBuckets.size();
            // This works because the first call always takes the branch above and appends a
            // bucket.
            Map<String, Integer> curBucket = timeBuckets.get(size - 1);
            increment(curBucket, key);
            increment(curBucket, "total");
        }
    }

    @VisibleForTesting
    void processTask(LogTask task) {
        // Null or invalid tasks are dropped silently.
        if(task == null || !task.isValid()) {
            return;
        }
        if (task.modelType == LogTask.LogModelType.WRITE) {
            writeToFile(task.writeAction);
            // Statistics are counted only after the write attempt and only in the main process.
            if(LoganConfig2.enableLogStatistics &&
                    task.writeAction != null && ProcessNames.isMainProcess(Logan.getContext())) {
                recordEntryWithType(task.writeAction.time, task.writeAction.logType);
            }
        } else if (task.modelType == LogTask.LogModelType.SEND) {
            synchronized (sendLock) {
                // 10001: an upload is still running, so the request waits in sendQueue
                if(uploadStatus == 10001) {
                    sendQueue.add(task);
                } else {
                    // This runs under sendLock, so the callback cannot change uploadStatus between
                    // the check and the upload start.
                    sendToNet(task.sendAction);
                }
            }
        } else if(task.modelType == LogTask.LogModelType.FLUSH) {
            LogTrace.log("LoganThread", "LoganThread -> doFlushLog2File");
            flushLog();
        }
    }

    @VisibleForTesting
    void sendToNet(SendAction action) {
        // Send type 2 bypasses the rate limiter; any other send it denies is reported to the
        // handler with status -105 and is never uploaded.
        if(action.sendType != 2
                && !rateLimiter.allowSend(action.buildBaseParams())) {
            LogTrace.log("LoganThread", "LoganThread -> doSendLog2Net " +
                    "\u4e3b\u52a8\u4e0a\u62a5\u8fc7\u4e8e\u9891\u7e41\uff0c\u6b64\u6b21\u4e0d\u5141\u8bb8\u4e0a\u62a5");
            notifyUploadStatus(action.sendDate, -105);
            return;
        }
        // File details are filled before the action is traced and recorded as uploading, since
        // both include them.
        fillFileInfo(action);
        LogTrace.log("LoganThread", "LoganThread -> doSendLog2Net: action - " + action.toString());
        writeLine("LoganThread -> doSendLog2Net: action - " + action.toString());
        PendingLogStore.getInstance().updateRecord(action, LogRecord.UploadState.UPLOAD_ING);
        UploadRequest request = new NetUploadRequest(action);
        request.setStatusListener(new Logan.UploadStatusListener() {
            @Override
            public void onLisenterUploadLogStatus(String dateStr, int status) {
                notifyUploadStatus(dateStr, status);
            }
        });
        request.setCallback(new UploadRequest.UploadRequestCallback() {
            @Override
            public void onStatusChanged(int status) {
                synchronized (sendLock) {
                    // The callback runs on the executor thread, so it changes uploadStatus and
                    // sendQueue under the same sendLock that processTask uses.
                    uploadStatus = status;
                    // 10002: the upload finished, queued send requests go back to the main queue
                    if(status == 10002) {
                        mainQueue.addAll(sendQueue);
                        // pollTask decrements pendingCount for each main-queue task, so the parked
                        // tasks are counted back in when that count is in use.
                        if (LoganConfig2.enableCacheLogQueueSize) {
                            int size = sendQueue.size();
                            pendingCount.addAndGet(size);
                        }
                        sendQueue.clear();
                        // Wakes the loop so the re-queued sends are picked up even if no new task
                        // arrives.
                        wakeUpWriter();
                    }
                }
            }
        });
        // Marks the upload as running before submitting it, so sends processed afterwards park in
        // sendQueue until the callback reports another status.
        uploadStatus = 10001;
        executor.execute(request);
        if (LogConfig.shouldRecordUpload()) {
            LogManager.getInstance().onUploadStart();
        }
    }

    @VisibleForTesting
    void writeToFile(WriteAction action) {
        // Free space is rechecked only when more than a minute has passed since the previous
        // check. Between checks, writes use the last result. The first call always checks.
        if (TimeUtils.currentTime() - lastSpaceCheckTime > 60 * 1000) {
            lastSpaceCheckTime = TimeUtils.currentTime();
            hasSpace = !logWriter.isLogFull();
            if (LoganConfig2.isEnableMinuteRecordLogFull() && !hasSpace) {
                LoganReport.reportCoded("logan_input_write_nospace", -1, -1L);
                writeLine("LoganThread -> doWriteLog2File \u78c1\u76d8\u5df2\u6ee1");
            }
        }
        if (!hasSpace) {
            LogTrace.log("LoganThread", "LoganThread -> doWriteLog2File \u78c1\u76d8\u5df2\u6ee1");
            // Without minute recording, each write dropped for lack of space is reported here,
            // instead of once per space check above.
            if (!LoganConfig2.isEnableMinuteRecordLogFull()) {
                LoganReport.reportCoded("logan_input_write_nospace", -1, -1L);
                writeLine("LoganThread -> doWriteLog2File \u78c1\u76d8\u5df2\u6ee1");
            }
            return;
        }

        String extraTag  = null;
        if (action.extraTags != null) {
            extraTag = TextUtils.join("&", action.extraTags);
        }

        // Each privacy rule pairs a Pattern with a replacement string and is applied in order to
        // the log text; a rule that throws is skipped and the text keeps the earlier replacements.
        if (LoganConfig.privacyFilterEnabled && LoganConfig.privacyFilterRules!=null && LoganConfig.privacyFilterRules.size()>0) {
            for(Pair pairs: LoganConfig.privacyFilterRules) {
                try {
                    action.log=((Pattern)pairs.first).matcher(action.log).replaceAll((String)pairs.second);
                }
                catch (Exception e) {

                }
            }
        }
        // Enabled actions take the whitelisted path; plain writes record their result code unless
        // type-size recording is switched off.
        if (action.enabled) {
            writeVipLog(action, extraTag);
        } else {
            int code = logWriter.writeLog(action.logType, action.log,
                    action.time, action.localTime, action.threadName,
                    action.threadId, action.isMainThread, extraTag, action.index);
            if (!LoganConfig2.enableStopTypeSizeRecord) {
                LogManager.getInstance().recordWrite(action.logType, code);
            }
        }
    }

    private void writeVipLog(WriteAction action, String extraTag) {
        // Only whitelisted sources are written. The action's index is replaced by the warn
        // logger's next index, and the text gets a "warn-" and process-name prefix. Other sources
        // are only traced and dropped.
        if (LoganConfig2.isBizWhitelisted(action .source)) {
            action.index = WarnLogManager.getInstance().getLogger().nextIndex();
            logWriter.writeLogWithType(50001, action.logType, "warn-" + ProcessNames.getProcessName(Logan.getContext()) + "-" + action.log,
                    action.time, action.localTime, action.threadName,
                    action.threadId, action.isMainThread, extraTag, action.index);
        } else {
            LogTrace.log("LoganThread", "LoganThread -> doWriteLog2File \u5ffd\u7565\u5199\u5165vip\u65e5\u5fd7" + action.source + ",log:" + action.log);
        }
    }

    void writeLine(String line) {
        logWriter.importLog(line);
    }

    @VisibleForTesting
    void notifyUploadStatus(String date, int status) {
        // Delivers the date and status to the handler's thread as message 273 rather than calling
        // listeners from this thread.
        Message msg = handler.obtainMessage();
        msg.what = 273;
        msg.arg1 = status;
        msg.obj = date;
        handler.sendMessage(msg);
    }

    private void increment(Map<String, Integer> bucket, String logType) {
        if(bucket != null) {
            Integer val = bucket.get(logType);
            if (val == null) {
                val = 0;
            }
            bucket.put(logType, val + 1);
        }
    }

    void setPriorityQueue(ConcurrentLinkedQueue<LogTask> priorityQueue) {
        // Only the first non-null queue is kept; later calls are ignored.
        if (this.priorityQueue == null && priorityQueue != null) {
            this.priorityQueue = priorityQueue;
        }
    }

    /**
     * Returns true to let wakeUpWriter skip a notify. That happens only in the main process, with
     * no priority tasks waiting, within notifyInterval of the last notify, and with fewer queued
     * tasks than notifyCacheLogQueueSize. Any error returns false, so the notify happens.
     */
    private boolean shouldFlushNow(long time) {
        try {
            if (Logan.getContext() == null || !ProcessNames.isMainProcess(Logan.getContext())) {
                return false;
            }
            if (priorityQueue != null && !priorityQueue.isEmpty()) {
                return false;
            }
            if (time - lastNotifyTime >= LoganConfig2.notifyInterval) {
                return false;
            }
            boolean shouldFlushNotProcessed =
                    (LoganConfig2.enableCacheLogQueueSize ? pendingCount.get() : mainQueue.size())
                            < LoganConfig2.notifyCacheLogQueueSize;

            return shouldFlushNotProcessed;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void run() {
        // The writer is initialized on this thread before any task is handled.
        initLogWriter();
        while (running) {
            try {
                while (true) {
                    // Each pass handles at most one task, then returns to the outer loop so
                    // running is checked between tasks.
                    LogTask task = pollTask();
                    if (task == null) {
                        synchronized (waitLock) {
                            if (running) {
                                waiting = false;
                                try {
                                    // The queues are rechecked under waitLock, so a task added
                                    // after the empty poll but before this point is handled
                                    // without blocking.
                                    if ((priorityQueue == null || priorityQueue.isEmpty())
                                            && mainQueue.isEmpty()) {
                                        waitLock.wait();
                                    }
                                } finally {
                                    waiting = true;
                                }
                            }
                        }
                        continue;
                    }
                    processTask(task);
                    break;
                }
            } catch (InterruptedException e) {
            }
        }
    }

    public void wakeUpWriter() {
        // Reads waiting without the lock to skip locking while the loop is busy, then rechecks it
        // under waitLock before notifying.
        if(!waiting) {
            long ts = 0;
            // ts stays 0 when the optimization is off, so lastNotifyTime is then recorded as 0.
            if (LoganConfig2.enableNotifyOptimization
                    && shouldFlushNow(ts = TimeUtils.currentTime())) {
                return;
            }
            synchronized (waitLock) {
                if(!waiting) {
                    waitLock.notify();
                    lastNotifyTime = ts;
                }
            }
        }
    }

    @VisibleForTesting
    void fillFileInfo(SendAction action) {
        // Files are collected for sendDate only when the action has no directories yet; otherwise
        // action.files is used as given.
        if (action.sendFileDir == null || action.sendFileDir.size() == 0) {
            Pair<List<File>, List<SendAction.FileInfo>> pair = logWriter.collectLogFiles(action.sendDate);
            action.files = pair.second;
            action.sendFileDir = pair.first;
        }
        action.instanceId = LogConfig.getInstanceId();
        action.isWifi = infoProvider.isWifi();
        action.secureKey = logWriter.getLoganStatus();
        // Builds "prefix:size" entries joined by "|" and sums the byte lengths; for example, files
        // of 1024 and 2048 bytes give fileSize 3072 and two entries.
        long fileSize = 0;
        StringBuilder filesInfo = new StringBuilder();
        for (SendAction.FileInfo file : action.files) {
            if (filesInfo.length() > 0) {
                filesInfo.append("|");
            }
            filesInfo.append(file.fileNamePrefix).append(":");
            long length = file.file.length();
            fileSize += length;
            filesInfo.append(SizeFormatter.format(length));
        }
        action.fileSize = fileSize;
        action.filesInfo = filesInfo.toString();
    }

    public String getLogPath() {
        return logWriter.getLogDirPath();
    }

    public void flushLog() {
        if (logWriter != null) {
            logWriter.flush();
        }
    }

    private LogTask pollTask() {
        LogTask task;
        // Priority tasks are taken first and leave pendingCount alone; only a task taken from the
        // main queue decrements it. Returns null when both queues are empty.
        if (priorityQueue != null) {
            task = priorityQueue.poll();
            if(task != null) {
                return task;
            }
            task = mainQueue.poll();
            if(task == null) {
                return task;
            }
        } else {
            task = mainQueue.poll();
            if(task == null) {
                return task;
            }
        }
        pendingCount.decrementAndGet();
        return task;
    }

}
