/*
 * Tracks recent request outcomes for one business and key inside a sliding time window. It sets a
 * degraded flag when failures pile up and clears it on the first success afterwards.
 * recordResultAsync queues recordResult on one shared single-thread worker; recordResult
 * classifies the outcome, appends a FaultRecord, drops records older than the window and calls
 * evaluateDegrade. evaluateDegrade checks the failure count, failure rate and latest consecutive
 * failures against FaultMonitorConfig, and on a state change notifyListener runs onDegrade or
 * onRecover on a cached callback pool. recordResult, evictExpired and reset keep the deque and
 * both counters in step, and each evaluation may send a sampled report.
 */
package com.meituan.met.mercury.load.fault;

import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.meituan.android.degrade.interfaces.network.NetStatusManager;
import com.meituan.met.mercury.load.core.AppConfig;
import com.meituan.met.mercury.load.report.BundleReporter;
import com.meituan.met.mercury.load.utils.LoadLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 故障检测器
 */
public class FaultMonitor {
    /**
     * Each method first asks PatchProxy whether a replacement exists under this field and its
     * numeric id; if one does, the replacement runs with the packed arguments and the method body
     * is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /* 故障检测串行工作线程 */
    public static final ExecutorService workerExecutor = Jarvis.newSingleThreadExecutor("fault-monitor-worker");

    /**
     * Holder class: the cached pool is created only when this nested class is first initialized,
     * such as on the first getCallbackExecutor call, not when FaultMonitor loads.
     */
    public static final class CallbackExecutorHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final ExecutorService executor = Jarvis.newCachedThreadPool("fault-monitor-cb");
    }

    /**
     * 故障检测回调
     */
    public interface FaultListener {

        /**
         * 降级回调(在后台线程中回调)
         */
        void onDegrade();
        /**
         * 恢复回调(在后台线程中回调)
         */
        void onRecover();

    }

    /* 业务id */
    public String bizId;
    /* 故障检测器key */
    public String monitorKey;
    /* 是否发生故障 */
    public AtomicBoolean degraded = new AtomicBoolean(false);
    /* 故障发生回调监听 */
    public FaultListener listener;
    /* 保存最近的请求记录 */
    public Deque<FaultRecord> recentRecords = new ConcurrentLinkedDeque<>();
    /* 失败次数 */
    public AtomicInteger failCount = new AtomicInteger(0);
    /* 总请求数 */
    public AtomicInteger requestCount = new AtomicInteger(0);
    /* 随机数, 用于判断是否需要上报 */
    public Random random = new Random();
    /* 故障检测从开始到结束的总时长 */
    public volatile long degradedDurationMs;
    /* 故障开始时间(故障一旦发生, 记录), 故障结束后清0 */
    public AtomicLong degradeStartTime = new AtomicLong(0);

    /**
     * In the shown code bizId and monitorKey are used only for logs and reports; the monitor
     * starts healthy with empty counters.
     */
    public FaultMonitor(String bizId, String monitorKey) {
        Object[] args = {bizId, monitorKey};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3897134)) {
            PatchProxy.accessDispatch(args, this, redirect, 3897134);
            return;
        }
        this.bizId = bizId;
        this.monitorKey = monitorKey;
    }

    /**
     * 回调线程池
     * @return 线程池
     */
    public static ExecutorService getCallbackExecutor() {
        return CallbackExecutorHolder.executor;
    }

    /**
     * 是否发生故障
     * @return 是否发生故障
     */
    public boolean isDegraded() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4156950)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 4156950);
        }
        // Read without locking, so the worker thread can change the value right after it is
        // returned.
        return degraded.get();
    }

    /**
     * 异步记录请求结果
     * @param succeeded 请求是否成功
     * @param statusCode 状态码
     */
    public void recordResultAsync(final boolean succeeded, final int statusCode) {
        // The boolean is packed as a Byte of 1 or 0 so it fits the Object argument array.
        Object[] args = {new Byte(succeeded ? (byte) 1 : (byte) 0), new Integer(statusCode)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14020698)) {
            PatchProxy.accessDispatch(args, this, redirect, 14020698);
            return;
        }
        // The worker is a static single-thread executor shared by every monitor, so queued results
        // are evaluated one at a time in submission order.
        workerExecutor.execute(new Runnable() {
            @Override
            public void run() {
                recordResult(succeeded, statusCode);
            }
        });
    }

    /**
     * 添加故障监听
     * @param listener 监听
     */
    public synchronized void setListener(FaultListener listener) {
        // Applies from the next notification; a callback already queued keeps the listener it
        // captured.
        this.listener = listener;
    }

    /**
     * 更新故障检测结果, 用于触发故障发生, 恢复
     * @param succeeded 请求是否成功
     * @param statusCode 状态码
     */
    public final void recordResult(boolean succeeded, int statusCode) {
        Object[] args = {new Byte(succeeded ? (byte) 1 : (byte) 0), new Integer(statusCode)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11383711)) {
            PatchProxy.accessDispatch(args, this, redirect, 11383711);
            return;
        }
        // Config is re-read on every result, so disabling it or changing thresholds takes effect
        // from the next call.
        FaultMonitorConfig config = AppConfig.faultMonitorConfig;
        if (config == null || !config.enable) {
            LoadLogger.log(String.format("停用故障检测，触发恢复,bizId=%s,monitorKey=%s", bizId, monitorKey));
            // reset() clears degraded to false, so the state is captured before it runs and the
            // check below uses the captured value.
            boolean wasDegraded = degraded.get();
            reset();
            if (wasDegraded) {
                // 如果由于降级开关导致了恢复结果，依旧触发监听
                this.notifyListener(false);
            }
            return;
        }

        // 请求成功且状态码不在[500, 600)之间才算作成功，其余都算失败
        boolean success = succeeded && (statusCode < 500 || statusCode >= 600);
        FaultRecord record = new FaultRecord(success);
        recentRecords.addLast(record);
        requestCount.incrementAndGet();
        if (!success) {
            failCount.incrementAndGet();
        }
        // Eviction runs after the append, so evaluateDegrade sees counts for the current window
        // including this result.
        this.evictExpired(config);
        int stateTrans = this.evaluateDegrade(config, success);
        // Example: reportSample 0.1 sends a report on roughly one call in ten; 0 never reports and
        // 1 always does.
        boolean customerSample = random.nextDouble() < config.reportSample;
        if (customerSample) {
            // degradedDurationMs is set non-zero only in the recovery branch of this evaluation,
            // so reports carry a duration only on the call that recovered.
            Map<String, Object> statusMap = new HashMap<>();
            statusMap.put("bizId", bizId);
            statusMap.put("monitorKey", monitorKey);
            statusMap.put("isDegraded", degraded);
            statusMap.put("stateTrans", stateTrans);
            statusMap.put("$sr", config.reportSample);
            // 数据指标监控
            BundleReporter.getInstance().sendReport("net.fault.monitor", degradedDurationMs, statusMap);
        }
    }

    /**
     * 评估降级情况
     * @param config 降级配置
     * @param success 本次请求是否成功
     * @return 0: 不处理，1: 降级，2: 恢复
     */
    public final int evaluateDegrade(@NonNull FaultMonitorConfig config, boolean success) {
        Object[] args = {config, new Byte(success ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14171172)) {
            return (Integer) PatchProxy.accessDispatch(args, this, redirect, 14171172);
        }
        // Degrading requires the device to report a network connection, as well as all three
        // thresholds. Failures while disconnected never trigger degradation.
        boolean disconnected = !NetStatusManager.getInstance().isConnected();
        // Compared with the current window size after eviction, not with a lifetime total.
        boolean matchMinRequests = requestCount.get() >= config.minRequestCount;
        // Example: 3 failures among 10 requests gives 0.3.
        double failRate = (double) failCount.get() / requestCount.get();
        // The failCount check keeps a threshold of 0 from matching when nothing has failed.
        boolean matchFailRate = failCount.get() > 0 && failRate >= config.failRateThreshold;
        boolean matchConsecutiveFails = hasConsecutiveFailures(config.consecutiveFailThreshold);
        // Cleared on every evaluation so a stale duration from an earlier recovery is not reported
        // again.
        degradedDurationMs = 0L;
        if (degraded.get()) {
            // 已处于故障状态，本次请求成功则恢复到正常状态，并重置所有信息
            if (success) {
                // 计算整个故障时段的时长
                degradedDurationMs = SystemClock.elapsedRealtime() - degradeStartTime.get();
                LoadLogger.log(String.format(Locale.getDefault(), "故障恢复,bizId=%s,monitorKry=%s,duration=%d",
                        bizId, monitorKey, degradedDurationMs));
                // The whole window is dropped, so counting restarts from zero after recovery.
                this.reset();
                this.notifyListener(false);
                // Recovery is decided by this single success, whatever the failure rate in the
                // window.
                return 2;
            }
            // 当前还在故障时段中，那么应该什么都不做
        } else {
            // 此前是健康的
            if (!disconnected && matchMinRequests && matchFailRate && matchConsecutiveFails) {
                // All four conditions must hold at once; e.g. minRequestCount 10,
                // failRateThreshold 0.5 and consecutiveFailThreshold 3 degrade with 6 failures in
                // 10 when the newest three failed.
                degraded.set(true);
                // 第一次故障开始
                if (degradeStartTime.get() == 0) {
                    // Zero means no degradation is in progress; only reset sets it back to zero.
                    degradeStartTime.set(SystemClock.elapsedRealtime());
                }
                LoadLogger.log(String.format(Locale.getDefault(),
                        "触发故障,bizId=%s,monitorKry=%s,总请求数=%d,失败数=%d",
                        bizId, monitorKey, requestCount.get(), failCount.get()));
                this.notifyListener(true);
                return 1;
            }
            // 其余情况说明还没到启动故障模式的时候
        }
        // Also returned while still degraded after another failure, so listeners are not notified
        // again.
        return 0;
    }

    /**
     * 是否最近N次请求都失败, 如果是，那么认为是故障
     * @param threshold 阈值
     * @return 存在
     */
    public final boolean hasConsecutiveFailures(int threshold) {
        Object[] args = {new Integer(threshold)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8359258)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 8359258);
        }
        // 如果数组过小直接返回
        if (requestCount.get() < threshold) {
            return false;
        }
        // Walks newest to oldest; any success or null among the latest threshold records breaks
        // the streak. Example with threshold 3: fail, fail, success as the newest gives false.
        Iterator<FaultRecord> iterator = recentRecords.descendingIterator();
        // A threshold of zero or less skips the loop and returns true, so that check never blocks
        // degradation.
        for (int i = 0; i < threshold && iterator.hasNext(); i++) {
            FaultRecord r = iterator.next();
            if (r == null || r.success) {
                return false;
            }
        }
        return true;
    }

    /**
     * 通知故障触发或者恢复
     * @param degrade 状态标识
     */
    public final void notifyListener(final boolean degrade) {
        Object[] args = {new Byte(degrade ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10563873)) {
            PatchProxy.accessDispatch(args, this, redirect, 10563873);
            return;
        }
        // Read once into a local so the null check and the callback use the same listener even if
        // setListener runs meanwhile.
        final FaultListener current = listener;
        if (current == null) {
            return;
        }
        // 切换后台线程回调
        getCallbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Each callback is a separate task on a cached pool, so two quick notifications
                // can run at the same time and in either order.
                if (degrade) {
                    current.onDegrade();
                } else {
                    current.onRecover();
                }
            }
        });
    }

    /**
     * 重置所有信息
     */
    public final void reset() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9946836)) {
            PatchProxy.accessDispatch(args, this, redirect, 9946836);
            return;
        }
        // degradedDurationMs and the listener are left as they are.
        degraded.set(false);
        recentRecords.clear();
        failCount.set(0);
        requestCount.set(0);
        degradeStartTime.set(0);
    }

    /**
     * 清除已经过期的请求记录
     * @param config 模块配置
     */
    public final void evictExpired(@NonNull FaultMonitorConfig config) {
        Object[] args = {config};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9245342)) {
            PatchProxy.accessDispatch(args, this, redirect, 9245342);
            return;
        }
        // elapsedRealtime is monotonic, so wall-clock changes do not expire records early or late.
        long now = SystemClock.elapsedRealtime();
        int windowSeconds = config.windowSeconds;
        // Records are appended at the tail, so the head is treated as oldest and the loop stops at
        // the first record still inside the window; e.g. windowSeconds 60 removes a record 61000
        // ms old and keeps one 60000 ms old.
        while (!recentRecords.isEmpty()) {
            FaultRecord earlyRecord = recentRecords.peekFirst();
            // 没过期, 直接退出
            if (earlyRecord == null || (now - earlyRecord.timestamp) <= (windowSeconds * 1000L)) {
                break;
            }
            // 过期了, 就一直移除
            recentRecords.removeFirst();
            // Counters drop with each removed record so they keep matching the deque contents.
            requestCount.decrementAndGet();
            if (!earlyRecord.success) {
                failCount.decrementAndGet();
            }
        }
    }

}
