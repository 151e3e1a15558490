/*
 * Accepts log writes, warning logs, upload requests and flush markers, and turns each into a
 * LogTask in shared concurrent queues that one LogSendThread consumes. checkContextAndInit runs
 * once per instance. On a new thread it checks that the process may log, starts LogSendThread on a
 * single-thread executor, registers the thermal listener, and posts main-thread setup that resends
 * stored records and registers connectivity and background listeners. writeLog and writeWarnLog
 * never block: over their capacity limit they drop the entry and queue a notice at most once a
 * minute, then wake the writer if it exists. Before the thread exists, input still queues while
 * active is true. disable clears both queues and marks the center inactive.
 */
package com.dianping.networklog;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.networklog.monitor.LogManager;
import com.dianping.networklog.monitor.LoganReport;
import com.dianping.networklog.store.LogIndex;
import com.dianping.networklog.store.LogTrace;
import com.dianping.networklog.store.LoggerPrefs;
import com.dianping.networklog.store.ProcessNames;
import com.dianping.networklog.store.SampleDecider;
import com.dianping.networklog.store.TimeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.NetworkUtils;

import dianping.com.nvlinker.NVLinker;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class LoganCenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Lazily created singleton. It is volatile so the double-checked locking in getInstance
     * publishes a fully constructed object to other threads.
     */
    public static volatile LoganCenter instance;
    /**
     * Null until checkContextAndInit sees a non-null context. resendCachedLogs, sendLogInternal
     * and initNetworkMonitor read it afterwards.
     */
    public Context context;
    public ConcurrentLinkedQueue<LogTask> cacheLogQueue;
    /**
     * cacheLogQueue 当前大小的计数，写入队列时 +1，由 LogSendThread 出队列时 -1，
     * 可代替 ConcurrentLinkedQueue 的 size 方法获取队列大小
     */
    public AtomicInteger cacheLogCount;
    /**
     * Starts true so input queues up before the send thread exists, and only disable sets it
     * false. writeLog, writeWarnLog, sendLogInternal and flush reject input only when this is
     * false and loganThread is also null.
     */
    @VisibleForTesting
    public volatile boolean active;
    /**
     * Set in initLoganThread only while still null. Until then, entries pile up in the queues with
     * no consumer.
     */
    @VisibleForTesting
    public LogSendThread loganThread;
    /**
     * Flipped by a compare-and-set in checkContextAndInit so initialisation starts at most once
     * per instance.
     */
    public AtomicBoolean initStarted;
    /**
     * Each of these timestamps limits one warning kind to one per 60 seconds. All three start at
     * construction time, so none of these warnings can fire during the first minute.
     */
    public AtomicLong lastNoThreadWarnTime;
    public AtomicLong lastQueueFullTime;
    public AtomicLong lastWarnQueueFullTime;
    /**
     * High-priority queue filled by writeWarnLog and bounded by LoganConfig2.warnMaxQueue. It
     * reaches the send thread through setPriorityQueue, not through the thread's constructor.
     */
    public ConcurrentLinkedQueue<LogTask> warnCacheLogQueue;

    @VisibleForTesting
    public LoganCenter() {
        Object[] args = new Object[0];
        // When the redirect reports support for this method's key, the call is handed to
        // PatchProxy and the body is skipped. Each method of this class opens with the same guard.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5318670)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5318670);
            return;
        }
        cacheLogQueue = new ConcurrentLinkedQueue<>();
        cacheLogCount = new AtomicInteger(0);
        initStarted = new AtomicBoolean();
        active = true;
        lastNoThreadWarnTime = new AtomicLong(TimeUtils.now());
        lastQueueFullTime = new AtomicLong(TimeUtils.now());
        lastWarnQueueFullTime = new AtomicLong(TimeUtils.now());
        warnCacheLogQueue = new ConcurrentLinkedQueue<>();
    }

    public static LoganCenter getInstance() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 11621806)) {
            return (LoganCenter) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 11621806);
        }
        // The unsynchronised read avoids the lock once the instance exists. The second check
        // inside the lock stops two racing threads from each building an instance.
        if (instance == null) {
            synchronized (LoganCenter.class) {
                if (instance == null) {
                    instance = new LoganCenter();
                }
            }
        }
        return instance;
    }

    public String getFilePath() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1067301)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1067301);
        }
        // Before initLoganThread has created the thread there is no log path, so an empty string
        // is returned.
        LogSendThread thread = this.loganThread;
        return thread != null ? thread.getLogPath() : "";
    }

    @VisibleForTesting
    public void registerConnectivityReceiver(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11935079)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11935079);
            return;
        }
        // Each call registers a new NetworkChangeReceiver instance. A registration failure is
        // swallowed, leaving the process without these connectivity callbacks.
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        try {
            context.registerReceiver(new NetworkChangeReceiver(), intentFilter);
        } catch (Exception e) {

        }
    }

    /**
     * 初始化 PendingLogStore，主进程中重试待发送日志并注册网络变化监听，
     * 随后注册前后台监听并初始化监控
     */
    @VisibleForTesting
    public void startLogThread(final Handler handler, final Context context) {
        Object[] args = {handler, context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6882736)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6882736);
            return;
        }
        // The store is initialised synchronously on the calling thread, so it is ready before the
        // posted task reads from it.
        final PendingLogStore store = PendingLogStore.getInstance();
        store.init(context);
        // The rest runs later on the handler's looper. initLoganThread passes a main-looper
        // handler, so this block runs on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Resending, connectivity watching and VIP reporting happen in the main process
                // only. Every process that reaches here still gets the background listener and the
                // network monitor.
                if (ProcessNames.isMainProcess(context)) {
                    resendCachedLogs(store);
                    registerConnectivityReceiver(context);
                    if (LoganConfig2.isVipReportEnable()) {
                        VipReporter.init();
                    }
                }
                registerBackgroundListener();
                initNetworkMonitor();
            }
        });
    }

    /**
     * 对 PendingLogStore 中保存的待上报记录重新发起上报/回捞
     */
    @VisibleForTesting
    public void resendCachedLogs(final PendingLogStore pendingStore) {
        Object[] args = {pendingStore};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12500920)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12500920);
            return;
        }
        // 当前无网络直接返回
        if (LoganConfig2.isFixShardError()) {
            if (context != null) {
                if (!NetworkUtils.isNetworkConnected(context)) {
                    LogTrace.log("LoganCenter",
                            "LoganCenter -> readCachePushFetchInfo \u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u4e0d\u8fdb\u884c\u56de\u635e\u91cd\u8bd5");
                    return;
                }
            }
        }

        // 逐条重新加入发送队列
        for (LogRecord logRecord : pendingStore.takeUploadable()) {
            // A trace line is queued ahead of each retry so the resend shows up in the log itself.
            importLog(String.format("LoganCenter \u4e0a\u62a5/\u56de\u635e\u91cd\u8bd5: SendDate - %s; TaskId - %s; Files - %s", logRecord.sendDate, logRecord.taskId, logRecord.files.toString()));
            sendLogInternal(new String[]{logRecord.sendDate},
                    logRecord.taskId,
                    logRecord.mustWifi,
                    logRecord.maxFileSize,
                    logRecord.reuploadInt,
                    true,
                    logRecord.isForce,
                    logRecord.reportTime,
                    null,
                    null,
                    logRecord.files,
                    -1L);
        }
    }

    public void importLog(@NonNull String msg) {
        Object[] args = {msg};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15197346)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15197346);
            return;
        }
        // Trace entries are always type 1, with both timestamps set to now. They skip the active
        // check and the maxQueue limit that writeLog enforces.
        cacheLogQueue.add(DataTransformUtils.createWriteLog(1, msg, null, TimeUtils.now(), TimeUtils.now()));
        cacheLogCount.incrementAndGet();
        LogSendThread thread = this.loganThread;
        if (thread != null) {
            thread.wakeUpWriter();
        }
        // 同时写到 warnCache 中
        writeWarnLog("logan-import", msg, 1, null);
    }

    public void writeLog(@NonNull String msg,
                         int type,
                         String[] customs,
                         long currentTime,
                         long currentExtime) {
        Object[] args = {msg, Integer.valueOf(type), customs, new Long(currentTime), new Long(currentExtime)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7573089)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7573089);
            return;
        }
        // Null or empty messages are dropped before any counter, preference or report is touched.
        if (TextUtils.isEmpty(msg)) {
            LogTrace.log("LoganCenter", "LoganCenter -> write log is empty");
            return;
        }
        // Writes are refused only after disable when no send thread exists, and the notice is
        // queued at most once a minute. Example: with the last notice at 0 ms, a refused write at
        // 30000 ms stays silent, and one at 60001 ms logs and moves the stamp to 60001.
        if (loganThread == null && !active) {
            long now = TimeUtils.now();
            if (now - lastNoThreadWarnTime.get() > 60000L) {
                lastNoThreadWarnTime.set(now);
                LogTrace.log("LoganCenter", "LoganCenter -> write mLoganThread is null");
                importLog("LoganCenter -> write mLoganThread is null");
            }
            return;
        }
        LoganReport.reportCoded("logan_loganType_input_write", type, -1L);
        // The first write of each normalised type stores a start time under its per-type key, and
        // later writes leave it unchanged. The shared availability key below follows the same
        // first-write-only rule.
        String normalizedType = "logan_seperate_space_used_time" + LoggerPrefs.normalizeType(type);
        if (!LoggerPrefs.hasLogCount(normalizedType)) {
            LoggerPrefs.setLogCount(normalizedType, TimeUtils.now());
        }
        if (!LoggerPrefs.hasLogCount("logan_seperate_space_available_time")) {
            LoggerPrefs.setLogCount("logan_seperate_space_available_time", TimeUtils.now());
        }
        String content = msg;
        boolean isTruncate = false;
        int length = msg.length();
        // 超过最大长度时截断内容
        if (LoganConfig.contentMaxLength > 0 && length > LoganConfig.contentMaxLength) {
            isTruncate = true;
            content = content.substring(0, LoganConfig.contentMaxLength);
        }
        LoganReport.reportWriteInfo(type, length, content.length(), isTruncate);
        // The atomic counter is used when LoganConfig2.enableCacheLogQueueSize is set, because
        // ConcurrentLinkedQueue.size walks every node. Entries are admitted while the count is
        // below maxQueue. With maxQueue 5000, a count of 4999 admits one more and a count of 5000
        // drops the write.
        if ((LoganConfig2.enableCacheLogQueueSize ? cacheLogCount.get() : cacheLogQueue.size()) < LoganConfig.maxQueue) {
            cacheLogQueue.add(DataTransformUtils.createWriteLog(type, content, customs, currentTime, currentExtime));
            cacheLogCount.incrementAndGet();
            LogSendThread thread = this.loganThread;
            if (thread != null) {
                thread.wakeUpWriter();
            }
        } else {
            // Overflowing writes are lost, not retried. The importLog notice is exempt from the
            // limit, so it still lands in the full queue.
            long now = TimeUtils.now();
            if (now - lastQueueFullTime.get() > 60000L) {
                lastQueueFullTime.set(now);
                LogTrace.log("LoganCenter", "LoganCenter -> write cacheLogQueue is full");
                importLog("LoganCenter -> write \u7f13\u5b58\u961f\u5217\u5df2\u6ee1\uff0c\u8fdb\u884c\u4e22\u5f03");
            }
        }
    }

    /**
     * 专门用来写入警告日志
     *
     * @param bizId    传入的 tag
     * @param msg      要写入的内容
     * @param type     日志类型
     * @param customs  自定义字段
     */
    public void writeWarnLog(final String bizId, final String msg, final int type, String[] customs) {
        Object[] args = {bizId, msg, Integer.valueOf(type), customs};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11212201)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11212201);
            return;
        }
        // Both a tag and a message are required; a null or empty value for either drops the call.
        if (TextUtils.isEmpty(bizId) || TextUtils.isEmpty(msg)) {
            LogTrace.log("LoganCenter", "LoganCenter -> writeWarnLog log is empty or bizId is empty");
            return;
        }
        // When the center is disabled with no thread, pending warn entries are discarded along
        // with this message.
        if (loganThread == null && !active) {
            LogTrace.log("LoganCenter", "LoganCenter -> writeWarnLog mLoganThread \u4e0d\u53ef\u7528\uff0c\u5b50\u8fdb\u7a0b\u4e0d\u53ef\u7528:" + msg);
            // mLoganThread 不可用时清空 warnCacheLogQueue
            if (!warnCacheLogQueue.isEmpty()) {
                warnCacheLogQueue.clear();
            }
            return;
        }
        // The input metric is sampled at LoganConfig2.warnInputWriteRate inside a Runnable passed
        // to LoganReport.runIfEnabled under a per-bizId key.
        LoganReport.runIfEnabled("logan_loganType_input_write-" + bizId, new Runnable() {
            @Override
            public void run() {
                if (!SampleDecider.isSampled(LoganConfig2.warnInputWriteRate)) {
                    return;
                }
                HashMap<String, Object> reportData = new HashMap<>();
                reportData.put("bizId", bizId);
                reportData.put("LoganType", 50001);
                LoganReport.reportValue("logan_loganType_input_write", reportData, 1L);
            }
        });

        // warnCacheLogQueue keeps no separate counter, so this size call walks the queue. Entries
        // are built with the flag argument true and the bizId attached.
        if (warnCacheLogQueue.size() < LoganConfig2.warnMaxQueue) {
            warnCacheLogQueue.add(DataTransformUtils.createWriteLogWithFlags(type, msg, customs, true, bizId));
            LogSendThread thread = this.loganThread;
            if (thread != null) {
                // The priority queue is handed to the thread again on every admitted warn write,
                // so it reaches the thread even when earlier warn writes were queued before the
                // thread existed.
                thread.setPriorityQueue(warnCacheLogQueue);
                this.loganThread.wakeUpWriter();
            }
        } else {
            long now = TimeUtils.now();
            // Same once-a-minute drop notice as writeLog, with its own timestamp.
            if (now - lastWarnQueueFullTime.get() > 60000L) {
                lastWarnQueueFullTime.set(now);
                LogTrace.log("LoganCenter", "LoganCenter -> write warnCacheLogQueue is full");
                importLog("LoganCenter -> write warnCacheLogQueue \u7f13\u5b58\u961f\u5217\u5df2\u6ee1\uff0c\u8fdb\u884c\u4e22\u5f03");
            }
        }
    }

    /**
     * 在子线程中上报推送到达信息
     */
    public void reportPushReceive(final String sendDate, final String taskId,
                                  final boolean isMustWifi, final boolean isForce, final String source, final int sendStatus) {
        Object[] args = {sendDate, taskId, Byte.valueOf(isMustWifi ? (byte) 1 : (byte) 0), Byte.valueOf(isForce ? (byte) 1 : (byte) 0), source, Integer.valueOf(sendStatus)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3937923)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3937923);
            return;
        }
        // A new thread is started per call, so the caller does not wait for the network send.
        // sendTime is sendDate parsed into milliseconds, the action type is 2, and it is neither a
        // report nor a retry.
        Jarvis.newThread("LoganReportReceivePush", new Runnable() {
            @Override
            public void run() {
                long sendDateInMillis = TimeUtils.parseDate(sendDate);
                SendAction action = new SendAction();
                // Falls back to the taskId when NVLinker has not been initialised.
                action.unionId = NVLinker.isLinkerInit() ? NVLinker.getUnionID() : taskId;
                action.sendTime = String.valueOf(sendDateInMillis);
                action.taskId = taskId;
                action.actionType = 2;
                action.isReport = false;
                action.isMustWifi = isMustWifi;
                action.sendDate = sendDate;
                action.isForce = isForce;
                action.source = source;
                action.isRetry = false;
                action.sendStatus = sendStatus;
                LogSender.getInstance().send(action.getUrl(), action.getBody());
            }
        }).start();
    }

    /**
     * @param date        上报日期
     * @param unionId     指定唯一 id
     * @param isMustWifi  是否必须在 wifi 下上报
     * @param isReport    是否上报日志统计
     * @param isForce     标识是否是直接回捞
     * @param source      上报来源
     */
    public void sendLog(String[] date, String unionId, boolean isMustWifi, int keyNums,
                        int reuploadInt, boolean isReport, boolean isForce, String reportTime, UserTagHolder userTag, String source) {
        Object[] args = {date, unionId, Byte.valueOf(isMustWifi ? (byte) 1 : (byte) 0), Integer.valueOf(keyNums), Integer.valueOf(reuploadInt), Byte.valueOf(isReport ? (byte) 1 : (byte) 0), Byte.valueOf(isForce ? (byte) 1 : (byte) 0), reportTime, userTag, source};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12166994)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12166994);
            return;
        }
        // Public form of sendLogInternal with no extra files and sendTime -1.
        sendLogInternal(date, unionId, isMustWifi, keyNums, reuploadInt, isReport, isForce, reportTime, userTag, source, null, -1L);
    }

    /**
     * extraFiles 为附加的文件列表，sendTime 为发送时间；不需要时分别传 null 与 -1
     */
    public void sendLogInternal(String[] date, String unionId, boolean isMustWifi, int keyNums, int reuploadInt, boolean isReport, boolean isForce, String reportTime, UserTagHolder userTag, String source,
                                List<String> extraFiles, long sendTime) {
        Object[] args = {date, unionId, Byte.valueOf(isMustWifi ? (byte) 1 : (byte) 0), Integer.valueOf(keyNums), Integer.valueOf(reuploadInt), Byte.valueOf(isReport ? (byte) 1 : (byte) 0), Byte.valueOf(isForce ? (byte) 1 : (byte) 0), reportTime, userTag, source, extraFiles, new Long(sendTime)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7059337)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7059337);
            return;
        }
        // The checks run in order. A missing unionId or date list logs and queues a trace. A
        // non-main process only logs. A disabled center without a thread logs and queues a trace.
        if (TextUtils.isEmpty(unionId) || date == null || date.length == 0) {
            LogTrace.log("LoganCenter", "LoganCenter -> send \u65e5\u671f\u6216 unionId \u53c2\u6570\u4e3a\u7a7a");
            importLog("LoganCenter -> send \u65e5\u671f\u6216 unionId \u53c2\u6570\u4e3a\u7a7a");
            return;
        }
        if (!ProcessNames.isMainProcess(context)) {
            LogTrace.log("LoganCenter", "LoganCenter -> send \u975e\u4e3b\u8fdb\u7a0b");
            return;
        }
        if (loganThread == null && !active) {
            LogTrace.log("LoganCenter", "LoganCenter -> send mLoganThread \u4e0d\u53ef\u7528");
            importLog("LoganCenter -> send mLoganThread \u4e0d\u53ef\u7528");
            return;
        }
        // Each non-empty date yields its own task. For example, dates {"a", "", "b"} queue two
        // tasks, while empty entries and null tasks are skipped. Send tasks are not bounded by
        // maxQueue.
        for (String d : date) {
            if (!TextUtils.isEmpty(d)) {
                LogTask task = DataTransformUtils.transformSendNetworkLogModel(d, unionId, isMustWifi, keyNums, reuploadInt, isReport, isForce, reportTime, userTag, source, extraFiles, sendTime);
                if (task != null) {
                    LogTrace.log("LoganCenter", "LoganCenter -> send \u56de\u635e/\u4e0a\u62a5 \u6570\u636e\u6dfb\u52a0\u5230\u961f\u5217\u4e2d networkLogModel - " + task.toString());
                    // The trace is queued just ahead of its task, so it precedes the task in the
                    // queue.
                    importLog("LoganCenter -> send \u56de\u635e/\u4e0a\u62a5 \u6570\u636e\u6dfb\u52a0\u5230\u961f\u5217\u4e2d");
                    cacheLogQueue.add(task);
                    cacheLogCount.incrementAndGet();
                    LogSendThread thread = this.loganThread;
                    if (thread != null) {
                        thread.wakeUpWriter();
                    }
                }
            }
        }
        // When printCallStack is on and reuploadInt is 1 or 3, the caller's stack trace goes both
        // to LogTrace and into the log as a type-1 write.
        if (LoganConfig.printCallStack && (reuploadInt == 1 || reuploadInt == 3)) {
            Throwable t = new Throwable();
            LogTrace.log("LoganCenter", Log.getStackTraceString(t));
            writeLog(Log.getStackTraceString(t), 1, null, TimeUtils.now(), TimeUtils.now());
        }
    }

    @VisibleForTesting
    public void initLoganThread(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8488669)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8488669);
            return;
        }
        // 主线程 Handler，回调上传状态
        Handler sendHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 273) {
                    int updateCacheLog = msg.arg1;
                    Logan.onListenerUploadLogStatus((String) msg.obj, updateCacheLog);
                }
            }
        };
        // The thread shares cacheLogQueue and cacheLogCount with this class, so producers and the
        // consumer see the same queue and counter. It runs on a named single-thread executor.
        if (loganThread == null) {
            loganThread = new LogSendThread(cacheLogQueue,
                    new NetworkStateHelper(context),
                    sendHandler,
                    LogSender.getInstance(),
                    cacheLogCount);
            Jarvis.newSingleThreadExecutor("LoganCenter::LoganThread", "bfe_logan", 30L).execute(loganThread);
        }
        // Runs even when the thread already existed, so listener setup follows every call of this
        // method.
        startLogThread(sendHandler, context);
    }

    /**
     * 检查 context 并在子线程中初始化
     */
    public void checkContextAndInit() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15909748)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15909748);
            return;
        }
        final Context context = Logan.getContext();
        // 仅在 context 不为空且首次调用时初始化
        if (context == null || !initStarted.compareAndSet(false, true)) {
            return;
        }
        // Stored before the thread starts, so methods that read context already see it during
        // initialisation.
        this.context = context;
        Jarvis.newThread("LoganCenter.checkContext", new Runnable() {
            @Override
            public void run() {
                String processName = ProcessNames.getProcessName(context);
                try {
                    // Only the main process or a process configured as a separate space may log.
                    // Any other process is disabled, which clears the queues and rejects later
                    // input while no thread exists.
                    if (!isLoganProcessAvailable(context)) {
                        LogTrace.log("LoganCenter",
                                "LoganCenter -> checkContext \u5f53\u524d\u8fdb\u7a0b\u4e0d\u53ef\u7528: processName - " + processName);
                        disable();
                        return;
                    }
                    initLoganThread(context);
                    // Registered only after initLoganThread returns without throwing. An exception
                    // from either step skips the initEnd flag below.
                    registerThermalListenerFor(context);
                    // 标记初始化完成
                    Logan.initEnd = true;
                } catch (Exception ex) {
                    // Any exception disables the center. If the thread had already been created,
                    // the guards still accept input, because they reject only when the thread is
                    // also null.
                    LogTrace.log("LoganCenter",
                            "LoganCenter -> checkContext \u521d\u59cb\u5316\u5931\u8d25: processName - " + processName + "; e - " + ex.getMessage());
                    disable();
                }
            }
        }).start();
    }

    @VisibleForTesting
    public boolean isLoganProcessAvailable(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6339697)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6339697)).booleanValue();
        }
        // True for the main process, or when LoganConfig.isProcessSpaceSeparate accepts this
        // process's name.
        return ProcessNames.isMainProcess(context) || LoganConfig.isProcessSpaceSeparate(ProcessNames.getProcessName(context));
    }

    @VisibleForTesting
    public void initNetworkMonitor() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13989966)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13989966);
            return;
        }
        // The callback passed here overrides no methods.
        LogManager.getInstance().init(context, new LogManager.ReportCallback() {
        });
    }

    public final void registerThermalListenerFor(@NonNull Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15854536)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15854536);
            return;
        }
        try {
            // Thermal status listeners need API 29 (Android Q). On older systems, or with the
            // feature off, nothing is registered.
            if (!LoganConfig2.enableFeverStopWrite || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                return;
            }
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager == null) {
                return;
            }
            powerManager.addThermalStatusListener(new PowerManager.OnThermalStatusChangedListener() {
                @Override
                public void onThermalStatusChanged(int status) {
                    // The flag is checked again on each callback, so switching it off later stops
                    // updates without unregistering the listener.
                    if (!LoganConfig2.enableFeverStopWrite) {
                        return;
                    }
                    // Logan.thermalStatus holds the latest status. Any status other than
                    // THERMAL_STATUS_NONE adds a warning suffix to the logged message.
                    Logan.thermalStatus = status;
                    if (LoganConfig2.enableLogStatistics) {
                        String statusMsg = "ThermalStatus:" + status + (status != PowerManager.THERMAL_STATUS_NONE ? ",\u68c0\u6d4b\u5230\u624b\u673a\u53d1\u70ed\uff0c\u5373\u5c06\u505c\u6b62\u65e5\u5fd7\u5199\u5165" : "");
                        writeWarnLog("logan-import", statusMsg, 1, null);
                    }
                }
            });
        } catch (Throwable ignore) {

        }

    }

    @VisibleForTesting
    public void registerBackgroundListener() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11189853)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11189853);
            return;
        }
        NVLinker.AppBackgroundStateListener listener = new NVLinker.AppBackgroundStateListener() {
            @Override
            public void onBackgroundStateChanged(boolean isBackground) {
                // On entering the background, the trace is queued and the log index, preferences
                // and, for a warned process, the warn logger index are saved. A flush marker is
                // then queued behind them.
                if (isBackground) {
                    importLog("app enter background");
                    LogIndex.saveIndex();
                    LoggerPrefs.saveAll();
                    if (LoganConfig2.isCurrentProcessWarned()) {
                        WarnLogManager.getInstance().getLogger().saveIndex();
                    }
                    flush();
                }
                // VIP reporting is told about both transitions, foreground as well as background.
                if (LoganConfig2.isVipReportEnable()) {
                    VipReporter.onAppStateChanged(isBackground);
                }
            }
        };
        NVLinker.registerBackgroundStateListener(listener);
    }

    /**
     * 停用 LoganCenter 并清空缓存队列
     */
    public void disable() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2529983)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2529983);
            return;
        }
        // The flag is cleared first, so the guards start rejecting input when no thread exists.
        // The counter is reset to 0 so it matches the emptied queues.
        active = false;
        cacheLogQueue.clear();
        warnCacheLogQueue.clear();
        cacheLogCount.set(0);
    }

    /**
     * 通知 mLoganThread 进行刷新操作
     */
    public void flush() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6451489)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6451489);
            return;
        }
        try {
            LogSendThread t = loganThread;
            if (t == null && active == false) {
                return;
            }
            // A flush is a marker task in the normal FIFO queue, so it comes after every item
            // queued before it. It is not bounded by maxQueue.
            LogTask task = new LogTask();
            task.modelType = LogTask.LogModelType.FLUSH;
            cacheLogQueue.add(task);
            cacheLogCount.incrementAndGet();
            if (t != null) {
                t.wakeUpWriter();
            }
        } catch (Throwable ignore) {

        }
    }

    /**
     * @return 如果 mLoganThread 未初始化，则返回 0，否则返回 totalCount
     */
    public int getThreadState() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12019435)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12019435)).intValue();
        }
        LogSendThread t = loganThread;
        if (t == null) {
            return 0;
        }
        // totalCount is read directly from the thread object.
        return t.totalCount;
    }
}
