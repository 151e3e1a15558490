/*
 * Collects the log lines of one transaction in memory and writes them to Logan in batches that
 * each start with a transaction header. write() prefixes each line and queues it. Once the queued
 * length exceeds LoganConfig2.maxAggregationLogLength, write() hands one flush to the shared
 * executor. doFlush() drains the queue one batch at a time. end() closes the writer, drains
 * everything on the executor and then removes the writer from the static registry. When
 * aggregation is disabled, write() sends each line straight to Logan.w and end() only unregisters.
 */
package com.dianping.networklog;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.VisibleForTesting;

import com.dianping.networklog.store.ProcessNames;
import com.dianping.networklog.store.TimeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class LogBatchWriter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TRANSACTION_PREFIX = "$$$transaction";
    /**
     * Registry of live writers, keyed by transactionId; createAndRegister adds each new writer and
     * end() removes it.
     */
    public static final ConcurrentHashMap<String, LogBatchWriter> instances = new ConcurrentHashMap<>();

    @VisibleForTesting
    public static final ExecutorService writeExecutor = Jarvis.newSingleThreadExecutor("LoganBatchLogWrite");

    public int logType;
    public int logFlag;
    public String transactionId;
    public String header;
    public String[] tags;
    public long createTime;
    public long lastTime;

    /**
     * Entries waiting to be written; pendingBytes holds the sum of their lengths in chars, raised
     * in write() and lowered in doFlush() for each entry polled.
     */
    public ConcurrentLinkedQueue<StringBuilder> pendingLogs = new ConcurrentLinkedQueue<>();
    public AtomicInteger pendingBytes = new AtomicInteger(0);
    /**
     * isFlushing lets only one doFlush drain at a time; flushScheduled keeps write() from queuing
     * a second async flush before the first finishes; isClosed is set once by end().
     */
    public AtomicBoolean isFlushing = new AtomicBoolean(false);
    public AtomicBoolean flushScheduled = new AtomicBoolean(false);
    public AtomicBoolean isClosed = new AtomicBoolean(false);

    public static LogBatchWriter create(String tag, int type) {
        Object[] args = {tag, new Integer(type)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 16367045)) {
            return (LogBatchWriter) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 16367045);
        }
        // Registers the writer with no extra tags.
        return createAndRegister(tag, type, null);
    }

    public static LogBatchWriter createAndRegister(String tag, int type, String[] tags) {
        Object[] args = {tag, new Integer(type), tags};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 882733)) {
            return (LogBatchWriter) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 882733);
        }
        LogBatchWriter writer = new LogBatchWriter(tag, type, tags);
        instances.put(writer.transactionId, writer);
        return writer;
    }

    public LogBatchWriter(String tag, int type, String[] tags) {
        Object[] args = {tag, new Integer(type), tags};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1460291)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1460291);
            return;
        }
        logType = type;
        // Every Logan.w call from this writer passes flag 1 and the given type and tags.
        logFlag = 1;
        this.tags = tags;

        this.createTime = TimeUtils.now();
        this.lastTime = TimeUtils.now();
        Context context = Logan.getContext();
        // Stays empty when Logan has no context, leaving an empty field in the header.
        String processName = "";
        if (context != null) {
            processName = ProcessNames.getProcessName(context);
        }
        transactionId = UUID.randomUUID().toString();
        // Header example: "$$$transaction,net,<uuid>,<process>,1234\n"; the uuid is also the
        // registry key.
        header = TRANSACTION_PREFIX + "," + tag + "," + transactionId
                + "," + processName + "," + android.os.Process.myPid() + "\n";
    }

    public void write(final String log) {
        Object[] args = {log};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4641527)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4641527);
            return;
        }
        // Checked before isClosed, so with aggregation off lines are written even after end().
        if (!LoganConfig2.enableLogAggregation) {
            Logan.w(log, logType, logFlag, tags);
            return;
        }

        // Lines arriving after end() are dropped, because the final drain may already be running.
        if (isClosed.get()) {
            return;
        }

        if (log == null || log.isEmpty()) {
            return;
        }

        long timestampMillis = TimeUtils.now();
        lastTime = timestampMillis;
        long threadId;
        // Chooses between the OS thread id and the Java thread id for the prefix.
        if (LoganConfig.threadNumUsePthreadId) {
            threadId = android.os.Process.myTid();
        } else {
            threadId = Thread.currentThread().getId();
        }
        boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();

        // Entry example: "$$$<millis>,12,1\thello\n", where 1 marks the main thread.
        StringBuilder prefixedLog = new StringBuilder();
        prefixedLog.append("$$$");
        prefixedLog.append(timestampMillis);
        prefixedLog.append(",");
        prefixedLog.append(threadId);
        prefixedLog.append(",");
        prefixedLog.append(isMainThread ? 1 : 0);
        prefixedLog.append("\t");
        prefixedLog.append(log);
        prefixedLog.append("\n");

        pendingLogs.add(prefixedLog);
        int size = pendingBytes.addAndGet(prefixedLog.length());
        // With a limit of 4096, a queue reaching 4100 chars schedules one flush; later writes skip
        // scheduling until that flush resets flushScheduled.
        if (size > LoganConfig2.maxAggregationLogLength) {
            if (flushScheduled.compareAndSet(false, true)) {
                writeExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Passes true so this run clears flushScheduled when it is done.
                        doFlush(true);
                    }
                });
            }
        }
    }

    public void end() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11660694)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11660694);
            return;
        }
        if (!LoganConfig2.enableLogAggregation) {
            instances.remove(transactionId);
            return;
        }
        // compareAndSet makes end() run its work only once; later calls return here.
        if (!isClosed.compareAndSet(false, true)) {
            // 重复调用end()
            return;
        }
        // end()也会被线程池化，不能阻塞调用方
        writeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Each doFlush writes at most one batch, so it is repeated until the queue is
                // empty.
                while (!pendingLogs.isEmpty()) {
                    doFlush(false);
                }
                // Unregisters only after the drain, so the writer stays reachable until its lines
                // are written.
                instances.remove(transactionId);
            }
        });
    }

    public final void doFlush(boolean isAsyncFlush) {
        Object[] args = {new Byte(isAsyncFlush ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4524909)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4524909);
            return;
        }
        // If another drain holds the flag, this call writes nothing.
        if (isFlushing.compareAndSet(false, true)) {
            try {
                StringBuilder logBuf = new StringBuilder();
                int maxBufSize = LoganConfig2.maxAggregationLogLength;
                int currentBufSize = 0;
                while (true) {
                    StringBuilder prefixedLog = pendingLogs.peek();
                    if (prefixedLog == null) {
                        break;
                    } else {
                        int logLength = prefixedLog.length();
                        // Entries are taken whole; the first entry is always taken, so a single
                        // entry longer than the limit is written alone. With limit 100 and entries
                        // of 60 and 50, only the 60 is written now; the 50 waits for the next
                        // call.
                        if (currentBufSize != 0 && currentBufSize + logLength > maxBufSize) {
                            break;
                        }
                        prefixedLog = pendingLogs.poll();
                        if (prefixedLog != null) {
                            logBuf.append(prefixedLog);
                            currentBufSize += logLength;
                            pendingBytes.addAndGet(-logLength);
                        }
                    }
                }

                // 日志大于maxAggregationLogLength时，单次写入也不能超过maxAggregationLogLength，
                // 超过部分会在下次循环时写入
                if (currentBufSize > 0) {
                    // Every batch repeats the header, together with the writer's creation time and
                    // the time of its latest write.
                    String batchLog = header + logBuf;
                    Logan.w(batchLog, logType, logFlag, tags, createTime, lastTime);
                }
            } catch (Throwable e) {
                // Errors are printed and swallowed; finally still releases isFlushing so later
                // drains can run.
                e.printStackTrace();
            } finally {
                isFlushing.set(false);
            }
        }
        // Only the async path clears flushScheduled, which lets write() schedule again.
        if (isAsyncFlush) {
            flushScheduled.set(false);
        }
    }
}
