/*
 * Routes outgoing requests either to a shared plain HTTP service or to a failover service built on
 * a TCP tunnel manager, and can meter them through a priority queue with a concurrency cap. exec
 * is the entry point: in the main process, with priority control on and a resolved priority below
 * High, it returns an Observable whose subscription enqueues the request; otherwise
 * dispatchRequest sends it at once. Queued requests are ordered by priority and admitted by a
 * semaphore in processNextRequest, or forced out by pollTimedOutRequest once they have waited past
 * a configured limit. executeRequest sends each one and, on termination, returns its permit and
 * pulls the next. routeRequest walks configured URL lists, process kind, debug overrides, QUIC
 * readiness and size limits to pick the channel, while the three service fields are static and
 * shared by every instance.
 */
package com.dianping.nvnetwork.fork;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.dianping.monitor.impl.BaseMonitor;
import com.dianping.nvnetwork.AppConfig;
import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.NVStatistics;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.debug.DebugEventCode;
import com.dianping.nvnetwork.debug.DebugEventReporter;
import com.dianping.nvnetwork.failover.FailoverService;
import com.dianping.nvnetwork.http.HttpService;
import com.dianping.nvnetwork.http.impl.RxDefaultHttpService;
import com.dianping.nvnetwork.shark.TimeCallback;
import com.dianping.nvnetwork.shark.monitor.BadNetDetector;
import com.dianping.nvnetwork.shark.monitor.NetStatus;
import com.dianping.nvnetwork.shark.monitor.NetStatusMonitor;
import com.dianping.nvnetwork.tunnel2.TcpTunnelManager;
import com.dianping.nvnetwork.util.DeviceUtils;
import com.dianping.nvnetwork.util.NvLogger;
import com.dianping.nvnetwork.util.NvWarnLogger;
import com.dianping.nvnetwork.util.TraceIdGenerator;
import com.dianping.nvtunnelkit.core.TaskScheduler;
import com.dianping.nvtunnelkit.logger.TunnelLogger;
import com.dianping.nvtunnelkit.utils.ProcessUtils2;
import com.meituan.mquic.base.probe.NetworkProbe;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.common.net.request.RequestContext;
import com.sankuai.meituan.common.net.request.RequestInfo;
import com.sankuai.meituan.common.net.request.RequestListenerHolder;
import com.sankuai.meituan.common.net.request.RequestPriority;
import com.sankuai.meituan.mquic.MQuicManager;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscriber;

public class RxForkHttpService implements HttpService {

    /**
     * Initial cap that the constructor stores in maxConcurrentRequests; nothing is limited by it
     * until setMaxConcurrentRequests creates the semaphore.
     */
    public static final int DEFAULT_MAX_CONCURRENT = 4;
    public static final String TAG = "RxForkHttpService";
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    public static volatile RxForkHttpService instance;
    /**
     * Created at most once, by the first constructor call that finds it null, and shared by every
     * instance afterwards.
     */
    public static RxDefaultHttpService defaultHttpService;
    /**
     * Stays null in a subprocess unless subprocess tunnels are enabled; routeRequest then returns
     * defaultHttpService for every request.
     */
    public static TcpTunnelManager tunnelManager;
    /**
     * Built from defaultHttpService and tunnelManager, so the constructor must create those first;
     * when null, routing falls back to defaultHttpService.
     */
    public static FailoverService failoverService;
    /**
     * Fixed at construction; it gates priority control in exec, chooses which QUIC switch applies,
     * and turns on the subprocess host and CIP whitelists during routing.
     */
    public boolean isMainProcess;
    // ========== 并发请求管控相关字段 ==========
    // 优先级请求队列（支持请求排队和优先级调度）
    public PriorityBlockingQueue<Request> requestQueue =
            new PriorityBlockingQueue<>(40, RxForkHttpService::compareByPriority);
    // Rx Subscriber 映射表（存储每个请求的 Subscriber，用于后续回调）
    public Map<String, Subscriber<? super Response>> subscribers = new ConcurrentHashMap<>();
    // 当前正在执行的请求 ReqId 集合（仅用于管控模式，用于并发控制和释放）
    public Set<String> inFlightRequestIds = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    // 标记是否开启了并发请求管控
    public AtomicBoolean controlEnabled = new AtomicBoolean(false);
    /**
     * True while a fixed-delay scan task is scheduled; the compareAndSet in processNextRequest
     * lets only one caller schedule it, and it is cleared when the task stops itself or control is
     * cancelled.
     */
    public AtomicBoolean schedulerRunning = new AtomicBoolean(false);
    /**
     * Consecutive scans that found the queue empty; reset to 0 whenever a scan sees a queued
     * request.
     */
    public volatile AtomicInteger idleRounds = new AtomicInteger(0);

    /**
     * Null until the first positive setMaxConcurrentRequests call; its available permits are the
     * free execution slots under control.
     */
    public volatile Semaphore concurrencySemaphore;
    /**
     * Cap used to derive the in-flight count in executeRequest: with a cap of 4 and 1 available
     * permit, 3 requests are counted as running.
     */
    public volatile int maxConcurrentRequests;
    /**
     * Single-thread executor created lazily by setMaxConcurrentRequests and set to null when shut
     * down, so a later positive call builds a new one.
     */
    public volatile ScheduledExecutorService scheduler;

    /**
     * Each instance records its own process kind, but the shared services are only created when
     * they are still null, so later constructions reuse them.
     */
    public RxForkHttpService(Context context) {
        Context appContext = context.getApplicationContext();
        if (defaultHttpService == null) {
            defaultHttpService = new RxDefaultHttpService();
        }
        // Must be set before the tunnel checks below, which create tunnel-backed services only for
        // the main process or when subprocess tunnels are enabled.
        isMainProcess = ProcessUtils2.isMainProcess(appContext);

        if (tunnelManager == null) {
            if (isMainProcess || AppConfig.getInstance().isSubProcessTunnelEnabled()) {
                tunnelManager = new TcpTunnelManager(appContext);
            }
        }

        if (failoverService == null) {
            if (isMainProcess || AppConfig.getInstance().isSubProcessTunnelEnabled()) {
                failoverService = new FailoverService(defaultHttpService,tunnelManager);
            }
        }

        // 初始化控制字段
        this.maxConcurrentRequests = DEFAULT_MAX_CONCURRENT;
    }

    /**
     * Double-checked locking: the unsynchronized first check avoids the lock once the instance
     * exists, and the second check stops two racing threads from both constructing it.
     */
    public static RxForkHttpService getInstance(Context context) {
        if (instance == null) {
            synchronized (RxForkHttpService.class) {
                if (instance == null) {
                    instance = new RxForkHttpService(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<Response> exec(Request request) {
        // Any exception while resolving the priority context is logged, and the request falls
        // through to immediate dispatch below.
        try {
            // Builds the lookup key from URL and reqId so the listener holder can resolve this
            // request's priority context under the "shark" tag.
            RequestInfo perfRequestInfo = new RequestInfo(request.url(), request.reqId());
            if(RequestListenerHolder.isColorTagEnabled()){
                perfRequestInfo.setColorTags(request.getColorTags());
            }
            RequestContext perfRequestContext = RequestListenerHolder.resolveContext(perfRequestInfo,
                    "shark");
            // The resolved priority is written onto the request whenever a context is found, even
            // with control off, so routeRequest can record it and keep VeryHigh requests off QUIC.
            if(isMainProcess && RequestListenerHolder.isPriorityControlEnabled() && perfRequestContext != null){
                request.setPriority(perfRequestContext.getRequest().getValue());
                // 如果已开启队列管控, 通过队列与并发控制
                if(controlEnabled.get() &&
                        perfRequestContext.getRequest() != RequestPriority.VeryHigh &&
                        perfRequestContext.getRequest() != RequestPriority.High
                ){
                    // Enqueueing is deferred until subscription, so nothing is queued if the
                    // caller never subscribes; VeryHigh and High requests skip this branch and are
                    // dispatched directly.
                    return Observable.create(subscriber -> {
                        enqueue(request, subscriber);
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            NvWarnLogger.warn("exec with request control exception, req:" + request.reqId() + ", msg:" + e.getMessage());
        }
        return dispatchRequest(request);
    }

    /**
     * 发送请求到服务端.
     */
    public final Observable<Response> dispatchRequest(Request request) {
        // Direct path with the same header handling as executeRequest but without queue statistics
        // or permits; exceptions, including a malformed URL from routing, become Observable.error,
        // while the debug AssertionError is not an Exception and escapes to the caller of exec.
        try {
            if(RequestListenerHolder.isRequestTrackEnabled()){
                RequestInfo perfRequestInfo = new RequestInfo(request.url(), request.reqId());
                RequestListenerHolder.trackRequest(perfRequestInfo, "shark");
            }
            // A body without a Content-Type header (matched case-insensitively) fails in debug
            // builds and gets the form-urlencoded type otherwise.
            if (request.input() != null && (request.headers() == null || !containsHeaderIgnoreCase(request.headers(), "Content-Type"))) {
                if (NVGlobal.debug()) {
                    NvLogger.debug("request body is not empty and must be set http header Content-Type");
                    throw new AssertionError("request body is not empty and must be set http header Content-Type");
                } else {
                    request.addHeaders("Content-Type", "application/x-www-form-urlencoded");
                }
            }
            // A new trace id is generated on every dispatch.
            request.addHeaders("M-SHARK-TRACEID", TraceIdGenerator.getInstance().nextTraceId());
            HttpService service = routeRequest(request);
            // Counts a failover-routed request under the CIP event and every other route under the
            // HTTP event.
            if (service instanceof FailoverService) {
                DebugEventReporter.report(DebugEventCode.NV_DEBUG_EVENT_CODE_SHARK_CIP_REQUEST_COUNT_ADD);
            } else {
                DebugEventReporter.report(DebugEventCode.NV_DEBUG_EVENT_CODE_SHARK_HTTP_REQUEST_COUNT_ADD);
            }
            return service.exec(request);
        } catch (Exception e) {
            e.printStackTrace();
            return Observable.error(e);
        }
    }

    /**
     * 向通道管理器注册时间回调.
     */
    public void addTimeCallback(@NonNull TimeCallback callback) {
        // Adds and removes are serialized on this instance; a null callback or a missing tunnel
        // manager makes the call a no-op.
        synchronized (this) {
            if (tunnelManager != null && callback != null) {
                tunnelManager.addTimeCallback(callback);
            }
        }
    }

    /**
     * 从通道管理器移除时间回调.
     */
    public void removeTimeCallback(@NonNull TimeCallback callback) {
        synchronized (this) {
            if (tunnelManager != null && callback != null) {
                tunnelManager.removeTimeCallback(callback);
            }
        }
    }

    /**
     * Registers a listener for the time samples of the tunnels (event name and duration).
     */
    public void addSampleListener(@NonNull TimeCallback listener) {
        // Alias that registers the listener through addTimeCallback.
        addTimeCallback(listener);
    }

    public void addTcpTunnel(RequestPriority priority, int connectionCount) {
        // Only VeryHigh is acted on; any other priority is ignored without a log.
        if (tunnelManager != null && priority == RequestPriority.VeryHigh) {
            TunnelLogger.info(TAG, "addTcpTunnel, priority:" + priority.getValue() + ", connectionCount:" + connectionCount);
            tunnelManager.addTcpTunnel(priority, connectionCount);
        }
    }

    public void drainTcpTunnel(RequestPriority priority) {
        // Mirrors addTcpTunnel: only VeryHigh tunnels are drained, and other priorities do
        // nothing.
        if (tunnelManager != null && priority == RequestPriority.VeryHigh) {
            TunnelLogger.info(TAG, "drainTcpTunnel, priority:" + priority.getValue());
            tunnelManager.drainTcpTunnel(priority);
        }
    }

    public int getTcpTunnelCount() {
        // The negative value returned without a tunnel manager cannot be a real connection count.
        if (tunnelManager != null) {
            return tunnelManager.getTcpTunnelCount();
        }
        return -10000;
    }

    public int getCipTunnelCount() {
        // Reports the TCP tunnel count only while the tunnel limit is disabled; with the limit on,
        // the same sentinel as getTcpTunnelCount is returned.
        if (!AppConfig.getInstance().isTunnelLimitEnabled() && tunnelManager != null) {
            return tunnelManager.getTcpTunnelCount();
        }
        return -10000;
    }

    public int getMaxTunnelLimit() {
        // Integer.MAX_VALUE stands for no limit when the limit is off or no tunnel manager exists.
        if (AppConfig.getInstance().isTunnelLimitEnabled() && tunnelManager != null) {
            return tunnelManager.getTunnelLimit();
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Sorts higher priority values first: with a at 3 and b at 1, Integer.compare(1, 3) is -1, so
     * a comes before b. Equal priorities compare as 0, and PriorityBlockingQueue gives no FIFO
     * order among them.
     */
    public static int compareByPriority(Request a, Request b) {
        int priorityA = a.getPriority();
        int priorityB = b.getPriority();
        // 值越大优先级越高，排在越前面
        return Integer.compare(priorityB, priorityA); // 反向
    }

    // ========== 并发请求管控相关方法 ==========
    public synchronized void setMaxConcurrentRequests(int maxConcurrent) {
        // Only positive values enable control and resize permits; zero or negative values clear
        // controlEnabled and leave the cap, semaphore, scheduler and queued requests as they are.
        if (maxConcurrent > 0) {
            TunnelLogger.info(TAG, "setMaxConcurrentRequests: old:" + this.maxConcurrentRequests + ", new:" + maxConcurrent);
            int oldMax = this.maxConcurrentRequests;
            // Signed change of the cap: 4 to 6 gives +2, and 4 to 1 gives -3.
            int permitDelta = maxConcurrent - oldMax;
            this.maxConcurrentRequests = maxConcurrent;
            if (scheduler == null) {
                // Created here so processNextRequest has an executor for the timeout scan once the
                // cap is reached.
                scheduler = Jarvis.newSingleThreadScheduledExecutor("shark_priority_request_scheduler");
            }
            // 开启请求队列管控
            controlEnabled.set(true);

            // 初始化或调整信号量
            if (this.concurrencySemaphore == null) {
                // The first call creates the semaphore with the full new cap rather than applying
                // the delta, so a first call with 6 yields 6 permits.
                this.concurrencySemaphore = new Semaphore(maxConcurrent);
            } else {
                // Growth releases the difference, which can immediately admit waiting requests on
                // their next attempt.
                if (permitDelta > 0) {
                    // 增加配置：增加许可证（唤醒等待队列）
                    this.concurrencySemaphore.release(permitDelta);
                } else if (permitDelta < 0) {
                    // 减少配置：只“吞掉”当前空闲的许可证，不等待正在运行的请求
                    int needed = -permitDelta;
                    // Shrinking only takes permits that are idle now: going from 4 to 1 with 1
                    // idle permit gives needed 3 and tryToReduce 1, so the cap ends at 3, not 1.
                    int available = this.concurrencySemaphore.availablePermits();
                    int tryToReduce = Math.min(available, needed);

                    TunnelLogger.info(TAG, "Current available permits:" + available + ", wantToReduce:" + needed);

                    if (tryToReduce > 0) {
                        // Each tryAcquire waits at most 10 ms and the loop stops at the first
                        // miss; the cap is then recomputed from the permits actually taken,
                        // keeping the field in step with the semaphore.
                        int realReduced = 0;
                        try {
                            for (int i = 0; i < tryToReduce; i++) {
                                // 使用 tryAcquire，避免阻塞调用线程
                                if (this.concurrencySemaphore.tryAcquire(10, TimeUnit.MILLISECONDS)) {
                                    realReduced++;
                                } else {
                                    break;
                                }
                            }
                            // 按实际扣减的许可证数更新 max 变量
                            this.maxConcurrentRequests = oldMax - realReduced;
                            TunnelLogger.info(TAG, "reduced permits by " + realReduced + ", 最大并发数：" + this.maxConcurrentRequests);
                        } catch (InterruptedException e) {
                            TunnelLogger.info(TAG, "Interrupted while reducing permits");
                            // Restores the interrupt flag that the InterruptedException cleared,
                            // so callers further up can still see it.
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            }
        } else {
            // 关闭管控
            controlEnabled.set(false);
            // 不清空队列，让后续 processNextRequest 逻辑处理降级
        }
    }

    /**
     * Only the true-to-false transition does any work, so repeated calls are harmless; one extra
     * permit is released per queued request before the queue is drained.
     */
    public synchronized void cancelConcurrentControl() {
        TunnelLogger.info(TAG, "取消并发请求管控");
        if (controlEnabled.compareAndSet(true, false)) {
            // 按排队数量释放许可证
            try {
                // The permits are sized from the queue length at this moment; requests enqueued
                // later are not counted.
                int waitCount = requestQueue.size();
                if (concurrencySemaphore != null && waitCount > 0) {
                    concurrencySemaphore.release(waitCount);
                }
            } catch (Exception ignore) {
            }

            // 执行一次，把 queue 里的都放出去
            if (!requestQueue.isEmpty()) {
                // With control now off, processNextRequest polls one request and executeRequest's
                // finally block calls it again, so this single call drains the whole queue one
                // request after another.
                processNextRequest();
            }
            try {
                // 取消定时任务
                if (scheduler != null) {
                    // shutdown lets a running scan finish but stops further runs; clearing the
                    // field makes the next positive setMaxConcurrentRequests create a fresh
                    // executor.
                    scheduler.shutdown();
                    scheduler = null;
                }
            } finally {
                // In finally so the scan flag is reset even if shutdown throws.
                schedulerRunning.set(false);
            }
        }
    }

    private void enqueue(Request request, Subscriber<? super Response> subscriber) {
        // The subscriber is stored under reqId so onResponse and failRequest can find it later; a
        // second request with the same reqId replaces the earlier subscriber.
        requestQueue.offer(request);
        request._internalSetWaitStartTime(System.currentTimeMillis());
        subscribers.put(request.reqId(), subscriber);

        TunnelLogger.info(TAG, "request: " + request.reqId() + ""
                + requestQueue.size() + "个）, 请求优先级:" + request.getPriority()
                + ", url:" + request.url());
        // Tries to admit a request right away; if no permit is free, this call may start the
        // timeout scan instead.
        processNextRequest();
    }

    public final void processNextRequest() {
        try {
            // 未开启管控，直接取出执行
            if (!controlEnabled.get()) {
                // Control off: one request per call, executed without a permit or in-flight entry.
                Request next = requestQueue.poll();
                if (next != null) {
                    TunnelLogger.debug(TAG, "" + next.url());
                    executeRequest(next);
                }
                return;
            }

            // A head request past its maximum wait is executed without taking a permit and is not
            // added to inFlightRequestIds, so releasePermitFor later skips it; only one such
            // request is handled per call.
            if (pollTimedOutRequest()) {
                return;
            }

            // 开启管控，尝试获取信号量，同时记录请求 ID
            if (concurrencySemaphore != null && concurrencySemaphore.tryAcquire(100, TimeUnit.MILLISECONDS)) {
                // Waiting up to 100 ms for a permit blocks the calling thread, which may be the
                // subscriber's thread from exec.
                Request next = requestQueue.poll();
                if (next != null) {
                    // Recorded before execution so releasePermitFor knows this request holds a
                    // permit and returns it exactly once.
                    inFlightRequestIds.add(next.reqId());
                    executeRequest(next);
                } else {
                    // 没拿到请求，释放信号量
                    if (concurrencySemaphore != null) {
                        // The queue was empty (another thread took the request), so the permit is
                        // handed back to keep the count balanced.
                        concurrencySemaphore.release();
                    }
                }
            } else {
                // 没有信号量或拿不到信号量（并发已满）
                // 确保调度器已启动，用于定期检查超时等待的任务
                if (schedulerRunning.compareAndSet(false, true)) {
                    // Only the caller that flips the flag schedules the scan, which starts at once
                    // and then repeats with the configured delay between runs.
                    if (scheduler != null) {
                        // Interval and idle limit are read once when the scan is scheduled; config
                        // changes apply from the next schedule.
                        final int scanIntervalMs = AppConfig.getInstance().getSchedulerIntervalMs();
                        final int maxIdleRounds = AppConfig.getInstance().getSchedulerMaxIdleRounds();
                        // 调度器每隔 scanIntervalMs 检查超过最大等待时间的任务（强制执行）
                        scheduler.scheduleWithFixedDelay(() -> runPriorityScheduler(maxIdleRounds), 0, scanIntervalMs, TimeUnit.MILLISECONDS);
                    }
                }
            }
        } catch (Exception ex) {
            // On any exception the next attempt is posted once after 1 second rather than retried
            // in a loop here.
            TunnelLogger.error(TAG, "processNextRequest exception", ex);
            // 发生异常时，1 秒后再次尝试
            TaskScheduler.getInstance().postDelayed(this::scheduleProcessNext, 1000L);
        }
    }

    /**
     * Scans run on the scheduler thread and only release requests whose wait has timed out; they
     * do not take permits, so normal admission still depends on onRequestFinished and enqueue.
     */
    private void runPriorityScheduler(int maxIdleRounds) {
        try {
            TunnelLogger.debug(TAG, "shark_priority_request_scheduler, run....");
            // A non-empty queue resets the idle count and drains every timed-out head, one after
            // another, until the head is still within its limit.
            if (requestQueue.size() > 0) {
                idleRounds.set(0);
                // 检查队列头部是否有超过最大等待时间的任务
                while (pollTimedOutRequest()) {
                    // continue
                }
                return;
            }
            // With maxIdleRounds of 3, the third consecutive empty scan shuts the executor down; a
            // later enqueue restarts it only after setMaxConcurrentRequests has created a new
            // executor.
            int rounds = idleRounds.incrementAndGet();
            if (rounds >= maxIdleRounds) {
                TunnelLogger.info(TAG, "队列为空，超过最大轮询次数，结束定时任务");
                schedulerRunning.set(false);
                // Called from the task itself, so the scan stops after this run completes.
                scheduler.shutdown();
                scheduler = null;
            }
        } catch (Exception e) {
            TunnelLogger.error(TAG, "shark_priority_request_scheduler exception", e);
        }
    }

    public final boolean pollTimedOutRequest() {
        // Only the head is checked, which is the highest-priority request, so a low-priority
        // request that has waited long behind higher ones is not released until it reaches the
        // head.
        final int maxWaitTimeMs = AppConfig.getInstance().getMaxQueueWaitTimeMs();
        Request head = requestQueue.peek();
        if (head != null) {
            // With a 3000 ms limit, a head that started waiting 3200 ms ago qualifies and runs
            // immediately.
            long waitTime = System.currentTimeMillis() - head.getWaitStartTime();
            if (waitTime >= maxWaitTimeMs) {
                // 尝试取出该请求（可能已被其他线程取走）
                if (requestQueue.remove(head)) {
                    try {
                        // The wait-time metric is reported inside a Throwable catch, so a
                        // monitoring failure cannot stop the request from running.
                        TunnelLogger.info(TAG, "请求超过最大等待时间 (" + waitTime + "ms)，直接执行，req:" + head.reqId());
                        ((BaseMonitor) NVGlobal.monitorService()).pvShark(
                                head.getWaitStartTime(),
                                "shark_request_wait_timeout",
                                0,
                                0,
                                0,
                                0,
                                0,
                                0,
                                0,
                                (int)waitTime,
                                null,
                                null,
                                100,
                                head.url(),
                                null,
                                head.method(),
                                null,
                                null,
                                null,
                                null,
                                null
                        );
                    } catch (Throwable throwable) {
                        // no-op
                    }
                    // 直接执行该请求
                    executeRequest(head);
                    // True means one request was executed, which lets runPriorityScheduler keep
                    // looping.
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Method-reference target for the delayed retry after processNextRequest fails.
     */
    private void scheduleProcessNext() {
        processNextRequest();
    }

    public final void failRequest(String reqId, Throwable error) {
        // Removing before notifying makes a second failRequest for the same reqId a no-op; an
        // unsubscribed subscriber is dropped without being notified.
        Subscriber<? super Response> sub = subscribers.remove(reqId);
        if (sub != null && !sub.isUnsubscribed()) {
            sub.onError(error);
        }
    }

    /**
     * Delivers the first response followed by completion; any later onNext for the same reqId
     * finds no subscriber.
     */
    private void onResponse(Request request, Response response) {
        String reqId = request.reqId();
        Subscriber<? super Response> sub = subscribers.get(reqId);
        if (sub != null && !sub.isUnsubscribed()) {
            sub.onNext(response);
            sub.onCompleted();
        }
        // Removed even when the subscriber had unsubscribed, so the map does not keep finished
        // requests.
        subscribers.remove(reqId);
    }

    private void onError(Request request, Throwable error) {
        failRequest(request.reqId(), error);
    }

    /**
     * Runs from doOnTerminate, which in RxJava fires before the terminal event reaches the
     * subscriber, so on failure the permit is returned and the next request started before the
     * caller's onError.
     */
    private void onRequestFinished(Request request) {
        TunnelLogger.info(TAG, "" + request.reqId() + ", priority:" + request.getPriority() + ", queueWaitCount:" + requestQueue.size());
        // 请求完成（成功或失败），释放信号量
        releasePermitFor(request.reqId());
        // 只有开启了控制才需要激活下一个
        if (controlEnabled.get()) {
            // Under control this starts the next queued request in the slot just freed; with
            // control off, executeRequest's finally block already pulls the next request.
            processNextRequest();
        }
    }

    /**
     * 仅释放并发控制的资源，不唤醒后续请求.
     */
    public final void releasePermitFor(String reqId) {
        // 没有 Semaphore 管控 直接跳过操作
        if (concurrencySemaphore == null) return;

        // 只有正在执行的请求才消耗了信号量，从 ReqId 集合中检查是否存在
        if (inFlightRequestIds.contains(reqId)) {
            // The membership check ensures only requests admitted with a permit release one, and
            // at most once, since the id is removed in finally even if release throws.
            try {
                concurrencySemaphore.release();
                TunnelLogger.debug(TAG, "释放并发槽位, reqId: " + reqId);
            } catch (Exception e) {
                // 释放槽位失败忽略
                TunnelLogger.error(TAG, "", e);
            } finally {
                inFlightRequestIds.remove(reqId);
            }
        }
    }

    /**
     * 执行一条排队中的请求，记录排队统计后交给路由选出的通道发送.
     */
    public final void executeRequest(Request request) {
        // Shared by queued admission, timed-out release and the no-control drain; it records queue
        // statistics first, e.g. enqueued at t=1000 and executed at t=1350 gives queueWaitTime
        // "350", and queueWaitCount is the number still waiting after this poll.
        try {
            if (RequestListenerHolder.isRequestTrackEnabled()) {
                RequestInfo perfRequestInfo = new RequestInfo(request.url(), request.reqId());
                RequestListenerHolder.trackRequest(perfRequestInfo, "shark");
            }
            request._internalSetWaitEndTime(System.currentTimeMillis());// 排队结束时间
            long queueWaitTime = request.getWaitEndTime() - request.getWaitStartTime();
            request.getPerfExtraMap().put("queueWaitTime", String.valueOf(queueWaitTime));
            request.getPerfExtraMap().put("queueWaitCount", String.valueOf(requestQueue.size()));
            // Only non-negative counts are recorded, since extra permits released by
            // cancelConcurrentControl can make available permits exceed the cap.
            int parallelReqCount = maxConcurrentRequests - concurrencySemaphore.availablePermits();
            if (parallelReqCount >= 0) {
                request.getPerfExtraMap().put("parallelReqCount", String.valueOf(parallelReqCount));
            }
            // Same Content-Type rule as dispatchRequest, applied here because queued requests do
            // not pass through it.
            if (request.input() != null && (request.headers() == null || !containsHeaderIgnoreCase(request.headers(), "Content-Type"))) {
                if (NVGlobal.debug()) {
                    NvLogger.debug("request body is not empty and must be set http header Content-Type");
                    throw new AssertionError("request body is not empty and must be set http header Content-Type");
                } else {
                    request.addHeaders("Content-Type", "application/x-www-form-urlencoded");
                }
            }
            request.addHeaders("M-SHARK-TRACEID", TraceIdGenerator.getInstance().nextTraceId());
            if (NVGlobal.debug()) {
                TunnelLogger.debug(TAG, "开始执行, 排队开始时间:" + request.getWaitStartTime() + ", 排队结束时间:" + request.getWaitEndTime()
                        + "" + queueWaitTime
                        + "" + requestQueue.size() + "" + parallelReqCount + ", url:" + request.url());
            }
            TunnelLogger.info(TAG, "" + request.reqId());
            // Routing happens only when the request actually runs, so config changes made while it
            // waited apply to it.
            HttpService httpService = routeRequest(request);
            if (httpService instanceof FailoverService) {
                DebugEventReporter.report(DebugEventCode.NV_DEBUG_EVENT_CODE_SHARK_CIP_REQUEST_COUNT_ADD);
            } else {
                DebugEventReporter.report(DebugEventCode.NV_DEBUG_EVENT_CODE_SHARK_HTTP_REQUEST_COUNT_ADD);
            }
            // Results reach the caller only through the stored subscriber via onResponse and
            // onError.
            httpService.exec(request)
                    .doOnTerminate(() -> onRequestFinished(request))
                    .subscribe(
                            response -> onResponse(request, response),
                            error -> onError(request, error)
                    );
        } catch (Exception ex) {
            // On a synchronous failure the permit is returned and the caller receives the
            // exception through its subscriber.
            releasePermitFor(request.reqId());
            failRequest(request.reqId(), ex);
            TunnelLogger.error(TAG, "executeRequest, req:" + request.reqId() + ", exception", ex);
        } finally {
            // With control off, each executed request pulls the next one, which is how
            // cancelConcurrentControl drains the queue; under control, onRequestFinished drives
            // the next admission instead.
            if (!controlEnabled.get()) {
                TunnelLogger.debug(TAG, "已取消并发管控，直接取队列下一个请求");
                processNextRequest();
            }
        }
    }

    public Observable<Response> executeOnTunnel(Request request, int tunnelType) {
        // Bypasses routeRequest, so no Content-Type default, trace header or URL-list checks
        // apply; the channel depends only on the given type.
        HttpService httpService = selectChannelForType(request, tunnelType, "");
        if (httpService instanceof FailoverService) {
            DebugEventReporter.report(DebugEventCode.NV_DEBUG_EVENT_CODE_SHARK_CIP_REQUEST_COUNT_ADD);
        } else {
            DebugEventReporter.report(DebugEventCode.NV_DEBUG_EVENT_CODE_SHARK_HTTP_REQUEST_COUNT_ADD);
        }
        return httpService.exec(request);
    }

    /**
     * 查找是否有大小写不敏感的Http头字段，比如Content-Type.
     */
    public final boolean containsHeaderIgnoreCase(Map<String, String> headerMap, String key) {
        // Linear scan with case-insensitive keys: "content-type" matches "Content-Type"; a null
        // map counts as no match.
        if (headerMap == null) {
            return false;
        }
        for (Map.Entry<String, String> entry : headerMap.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 请求路由.
     */
    public final HttpService routeRequest(Request request) throws Exception {
        // Checks run in order and the first returning branch wins; some steps only set flags on
        // the request and let routing continue.
        if (tunnelManager == null || failoverService == null || request.forceHttpTunnel()) {
            HttpRouteMarker.mark(request, "", "");
            return defaultHttpService;
        }

        final String rawUrl = request.url();
        // A malformed URL throws here; dispatchRequest turns that into Observable.error and
        // executeRequest into failRequest.
        URL url = new URL(request.url());
        final String host = url.getHost();
        final String path = url.getPath();
        final AppConfig config = AppConfig.getInstance();
        final String urlKey = host + path;
        InputStream in = request.input();
        String ruleKey = null;//统计用的key,命中规则只记录规则，不记录具体的url
        // ruleKey stays null unless statistics rules are configured and match, so raw URLs are
        // never used as the statistics key.
        Set<String> domains = config.getStatisticsUrlRules();
        if (domains != null && domains.size() > 0) {
            if (domains.contains("*")) {
                ruleKey = "";//命中规则记为空
            } else if (domains.contains(urlKey)) {
                ruleKey = urlKey;
            }
        }

        // These perf extras are written before any return below, so every request routed past the
        // first check carries them.
        if (request.getPriority() > 0) {
            request.getPerfExtraMap().put("priority", String.valueOf(request.getPriority()));
        }
        request.getPerfExtraMap().put("abTag", config.getAbTag());
        NetStatus netStatus = NetStatusMonitor.getInstance().getNetStatus();
        request.getPerfExtraMap().put("netStatus", netStatus.getValue() + "");

        // 获取请求的大小
        final int reqSize = (in != null ? in.available() : 0);

        // 强制走httpTunnel
        Set<String> onlyHttpTunnelUrls = config.getOnlyHttpTunnelUrls();
        if (onlyHttpTunnelUrls != null && onlyHttpTunnelUrls.size() > 0) {
            if (onlyHttpTunnelUrls.contains(urlKey)) {
                // Only a flag is set here; routing continues to the later checks.
                request.setIsRefused(true);
            }
        }

        // 检查后缀黑名单
        List<String> skipSuffixs = config.getSkipSuffixes();
        // Suffixes are matched against the path only, and a match returns before the only-TCP and
        // failover lists are consulted.
        if (skipSuffixs != null && skipSuffixs.size() > 0) {
            for (String suffix : skipSuffixs) {
                if (path != null && path.endsWith(suffix)) {
                    HttpRouteMarker.mark(request, "", ruleKey);
                    return defaultHttpService;
                }
            }
        }

        // 强制走tcpTunnel
        Set<String> onlyTcpUrls = config.getOnlyTcpUrls();
        if (onlyTcpUrls != null && onlyTcpUrls.size() > 0) {
            // Forced to type 2, which still falls back to the default service when failover is
            // missing or CIP is disabled.
            if (onlyTcpUrls.contains(urlKey)) {
                request.setIsOnlyTcp(true);
                return selectChannelForType(request, 2, ruleKey);
            }
        }

        Set<String> failoverUrls = config.getFailoverUrls();
        if (failoverUrls != null && failoverUrls.size() > 0) {
            // Marks the request for failover, including failover of POST requests.
            if (failoverUrls.contains(urlKey)) {
                // 一定走failover
                request.setIsFailOver(true);
                request.setIsPostFailOver(true);
            }
        }
        // 不走failover
        Set<String> nofailoverUrls = config.getNoFailoverUrls();
        if (nofailoverUrls != null && nofailoverUrls.size() > 0) {
            // Checked after the failover list, so a URL present in both ends with failover off.
            if (nofailoverUrls.contains(urlKey)) {
                request.setIsFailOver(false);
                request.setIsPostFailOver(false);
            }
        }

        // 如果非mainProcess,检测请求的host是否允许走长连接，否则走默认通道
        if (!isMainProcess) {
            // In a subprocess an empty host list sends everything to the default service, and
            // otherwise only listed hosts, or any host under "*", may continue.
            Set<String> pendingMainTunnelUrl = config.getSubProcessTunnelHosts();
            if (pendingMainTunnelUrl == null || pendingMainTunnelUrl.size() <= 0) {
                HttpRouteMarker.mark(request, "", ruleKey);
                return defaultHttpService;
            } else if (!pendingMainTunnelUrl.contains("*") && !pendingMainTunnelUrl.contains(host)) {
                HttpRouteMarker.mark(request, "", ruleKey);
                return defaultHttpService;
            }
        }

        // 调试模式下强制指定通道
        if (NVGlobal.debug() && NVGlobal.forceTunnel() != -1) {
            // The forced type only applies in debug builds; special-route URLs still go through
            // routeWithFallback instead.
            NvLogger.verbose("force select nioTunnel :" + tunnelTypeName(NVGlobal.forceTunnel()));
            // 特殊url走特殊路由逻辑
            if (DeviceUtils.isSpecialRouteUrl(rawUrl)) {
                return routeWithFallback(request, urlKey, ruleKey);
            }
            return selectChannelForType(request, NVGlobal.forceTunnel(), ruleKey);
        }

        // 强行走http tunnel的url
        Set<String> onlyHttpTunnel2Urls = config.getHttpOnlyUrls();
        // isDifferentTunnelType is true whenever the list is non-null and the global type is not
        // 3, so this list is only used when the configured type differs from 3.
        if (isDifferentTunnelType(onlyHttpTunnel2Urls, config.getTunnelType(), 3) && onlyHttpTunnel2Urls.contains(urlKey)) {
            HttpRouteMarker.mark(request, "", ruleKey);
            return defaultHttpService;
        }

        // tcp tunnel优先
        Set<String> tcpTunnelUrls = config.getTcpTunnelUrls();
        // TCP-preferred URLs go straight to failover unless CIP is disabled; special-route URLs
        // must also pass checkTunnelEligible.
        if (failoverService != null && !AppConfig.getInstance().isCipDisabled()) {
            if (isDifferentTunnelType(tcpTunnelUrls, config.getTunnelType(), 2) && tcpTunnelUrls.contains(urlKey)) {
                if (DeviceUtils.isSpecialRouteUrl(rawUrl)) {
                    if (!checkTunnelEligible(urlKey)) {
                        HttpRouteMarker.mark(request, "", ruleKey);
                        return defaultHttpService;
                    }
                }
                return failoverService;
            }
        }

        // QUIC配置启用
        final boolean quicEnable = isQuicEnabled(config);
        // Recorded for every request that reaches this point, whether or not QUIC is then used.
        request.getPerfExtraMap().put("quic_enable",quicEnable ? "1" : "0");

        // 检测是否环境就绪
        boolean isQuicLoadedOk = false;
        boolean isQuicVersionOk = false;
        if (quicEnable) {
            // Load and version state are only queried when QUIC is enabled, so both stay false
            // otherwise.
            isQuicLoadedOk = MQuicManager.isQuicLoadedOk();
            request.getPerfExtraMap().put("quic_loadStatus",String.valueOf(MQuicManager.soLoadStatus.get()));
            isQuicVersionOk = MQuicManager.isQuicVersionOk();
            request.getPerfExtraMap().put("quic_versionOk",isQuicVersionOk ? "1" : "0");
        }

        // 64位机
        final boolean is64Bit = DeviceUtils.is64Bit();
        // Android版本
        final int versionSdkInt = Build.VERSION.SDK_INT;
        // 是否SDK支持
        final boolean isSdkSupported = (is64Bit && versionSdkInt >= config.getQuicMinSdkVersion());
        // Device support needs both a 64-bit device and an SDK level at or above the configured
        // minimum.
        request.getPerfExtraMap().put("quic_deviceSupport", isSdkSupported ? "1" : "0");

        boolean enableWithUdpProbe;
        boolean enableWithTcpRtt;
        // The UDP probe result is recorded on the request and in its statistics even when QUIC is
        // disabled.
        boolean udpOk = NetworkProbe.getInstance(NVGlobal.context()).isUdpOk();
        request.getPerfExtraMap().put("quic_udpOk",udpOk ? "1" : "0");
        NVStatistics.get(request.reqId()).udpOk = udpOk;
        enableWithUdpProbe = NetworkProbe.getInstance(NVGlobal.context()).isUdpProbeEnabled();
        request.getPerfExtraMap().put("quic_enableUdpProbe",enableWithUdpProbe ? "1" : "0");
        boolean netOk;
        enableWithTcpRtt = AppConfig.getInstance().isQuicTcpRttCheckEnabled();
        request.getPerfExtraMap().put("quic_enableWithTcpRtt",enableWithTcpRtt ? "1" : "0");
        // Network health comes either from the per-host TCP RTT check or from the bad-network
        // switch with the shared net status.
        if(enableWithTcpRtt){
            netOk = BadNetDetector.getInstance(NVGlobal.context()).isNetworkOk(host);
        } else {
            boolean enableWithBadNet = AppConfig.getInstance().quicBadNetEnabled;
            request.getPerfExtraMap().put("quic_enableBadNet",String.valueOf(enableWithBadNet ? "1" : "0"));
            // netOk is false only when the bad-network switch is on and the status is BAD.
            netOk = !(enableWithBadNet && netStatus == NetStatus.BAD);
        }
        // Every readiness condition must hold, and VeryHigh requests are always kept off QUIC.
        if (quicEnable && isSdkSupported && isQuicLoadedOk && isQuicVersionOk && udpOk && netOk && request.getPriority() != RequestPriority.VeryHigh.getValue()) {

            Set<String> quicWhiteList = config.getQuicWhiteList();
            Set<String> quicWhitePrefixList = config.getQuicWhitePrefixList();
            if(AppConfig.getInstance().isQuicLogEnabled()){
                NvWarnLogger.warn("Start to enter the QUIC channel.");
            }

            // The exact whitelist matches the URL key or "*"; a blacklisted URL here falls through
            // to the prefix list.
            if (quicWhiteList != null && quicWhiteList.size() > 0) {
                if (quicWhiteList.contains(urlKey) || quicWhiteList.contains("*")) {
                    // reqSize comes from InputStream.available(), the bytes readable without
                    // blocking; an oversized body goes to the default service instead of trying
                    // later branches.
                    if (reqSize > config.getQuicMaxRequestSize()) {
                        request.getPerfExtraMap().put("quic_notUseReason","size");
                        HttpRouteMarker.mark(request, "", ruleKey);
                        return defaultHttpService;
                    } else {
                        boolean isInBlackList = isInBlacklist(urlKey);
                        if(!isInBlackList) {
                            request.setIsOnlyQuic(true);
                            return selectChannelForType(request, 5, ruleKey);
                        }else{
                            request.getPerfExtraMap().put("quic_notUseReason","black");
                        }
                    }
                }
            }

            // QUIC前缀
            if(quicWhitePrefixList != null && quicWhitePrefixList.size() > 0){
                // The first matching prefix decides; with several matches the result depends on
                // the set's iteration order.
                for (String prefix : quicWhitePrefixList){
                    if(urlKey.startsWith(prefix)){
                        if (reqSize > config.getQuicMaxRequestSize()) {
                            request.getPerfExtraMap().put("quic_notUseReason","size");
                            HttpRouteMarker.mark(request, "", ruleKey);
                            return defaultHttpService;
                        } else {
                            boolean isInBlackList = isInBlacklist(urlKey);
                            if(!isInBlackList) {
                                request.setIsOnlyQuic(true);
                                return selectChannelForType(request, 5, ruleKey);
                            }else{
                                request.getPerfExtraMap().put("quic_notUseReason","black");
                            }
                        }
                    }
                }
            }

            // Reached when no whitelist entry sent the request to QUIC; routing falls back to the
            // normal size and channel logic below.
            request.getPerfExtraMap().put("quic_notUseReason","white");
            // 尝试走QUIC，不满足任何一个条件则降级正常逻辑
            if(AppConfig.getInstance().isQuicLogEnabled()){
                NvWarnLogger.warn("Failed to enter the QUIC channel.");
            }

        } else {

            // 如果开启了，但是未进入，则记录进入失败
            if(quicEnable && AppConfig.getInstance().isQuicLogEnabled()){
                // Logged only when QUIC was enabled but a readiness check failed.
                NvWarnLogger.warn("Failed to enter the QUIC channel. The reasons are: is64 " + is64Bit + " version " +  versionSdkInt + " isQuicLoadedOk " + MQuicManager.isQuicLoadedOk() + " isQuicVersionOk " + MQuicManager.isQuicVersionOk());
            }

        }

        // 检查是否在大小限制内
        if (reqSize > config.getMaxTunnelRequestSize()) {
            // Oversized bodies are allowed only for listed URLs within the special limit: with a
            // 100 KB tunnel max and 500 KB special max, a 200 KB listed request passes while an
            // unlisted one goes to the default service.
            Set<String> sizeSpecialUrl = config.getSizeSpecialUrls();
            boolean passSpecialSizeLimit = false;
            if (sizeSpecialUrl != null && sizeSpecialUrl.size() > 0) {
                if (sizeSpecialUrl.contains(urlKey)) {
                    if (reqSize <= config.getSpecialMaxRequestSize()) {
                        passSpecialSizeLimit = true;
                    }
                }
            }
            if (!passSpecialSizeLimit) {
                HttpRouteMarker.mark(request, "", ruleKey);
                return defaultHttpService;
            }
        }

        // Special-route URLs are checked against the main-tunnel list; all others use the global
        // tunnel type directly.
        if (DeviceUtils.isSpecialRouteUrl(rawUrl)) {
            // 进行特殊路由
            return routeWithFallback(request, urlKey, ruleKey);
        } else {
            // 选择通道
            return selectChannelForType(request, config.getTunnelType(), ruleKey);
        }
    }

    /**
     * 按主通道配置选择通道.
     */
    public final HttpService pickChannel(Request request, final String urlKey, String ruleKey) {
        // Chooses failover only for type 2 when the URL is in the main-tunnel list, main tunnel is
        // enabled and not downgraded, and CIP is on; every other case marks the request and
        // returns the default service.
        final AppConfig config = AppConfig.getInstance();
        List<String> mainTunnelUrls = config.getMainTunnelUrls();
        int forceTunnelType = config.getTunnelType();
        // In debug builds a forced tunnel type overrides the configured one.
        if (NVGlobal.debug()) {
            if (NVGlobal.forceTunnel() != -1) {
                forceTunnelType = NVGlobal.forceTunnel();
            }
        }
        // An empty list or type 4 sends the request to the default service before any URL match.
        if (mainTunnelUrls == null || mainTunnelUrls.isEmpty() || forceTunnelType == 4) {
            a_mark(request, ruleKey);
            return defaultHttpService;
        } else {
            // 支持CIP并且到达mainTunnel
            if (!AppConfig.getInstance().isCipDisabled() && (mainTunnelUrls.contains(urlKey) || (mainTunnelUrls.size() == 1 && mainTunnelUrls.contains("*"))) && forceTunnelType == 2) {
                if (config.isMainTunnelEnabled() && !config.isMainTunnelDowngraded()) {
                    return failoverService;
                }
            }
            // 不支持CIP，走默认的通道
            HttpRouteMarker.mark(request, "", ruleKey);
            return defaultHttpService;
        }
    }

    /**
     * Same marking as the direct HttpRouteMarker call used elsewhere.
     */
    private static void a_mark(Request request, String ruleKey) {
        HttpRouteMarker.mark(request, "", ruleKey);
    }

    /**
     * 判断是否不同tunnel类型.
     */
    public final boolean isDifferentTunnelType(Set<String> urls, int defValue, int flag) {
        // The set's contents are not inspected; the result depends only on its being non-null and
        // the type differing from flag.
        if (urls == null || defValue == flag) {
            return false;
        }
        return true;
    }

    /**
     * url是否在黑名单匹配
     */
    public final boolean isInBlacklist(String urlKey) {
        // Exact match first, then any prefix; either list may be null.
        Set<String> blackList = AppConfig.getInstance().getQuicBlackList();
        Set<String> blackPrefixList = AppConfig.getInstance().getQuicBlackPrefixList();
        if(blackList != null && blackList.contains(urlKey)){
            return true;
        }
        if(blackPrefixList != null){
            for (String prefix : blackPrefixList){
                if(urlKey.startsWith(prefix)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * QUIC是否开启配置.
     */
    public final boolean isQuicEnabled(AppConfig config) {
        // The main process and subprocesses each use their own QUIC switch.
        return isMainProcess ? config.isQuicEnabled() : config.isSubProcessQuicEnabled();
    }

    /**
     * TCP通道是否启用并达到条件.
     */
    public final boolean checkTunnelEligible(String urlKey) {
        // Same main-tunnel test as pickChannel, but without the CIP and tunnel-type conditions;
        // "*" only counts when it is the list's sole entry, so ["*", "a/b"] matches only "a/b".
        final AppConfig config = AppConfig.getInstance();
        List<String> mainTunnelUrls = config.getMainTunnelUrls();
        if (mainTunnelUrls == null ||
                ((!mainTunnelUrls.contains(urlKey) && (mainTunnelUrls.size() != 1 || !mainTunnelUrls.contains("*")))) ||
                !config.isMainTunnelEnabled() ||
                config.isMainTunnelDowngraded()) {
            return false;
        }
        return true;
    }

    /**
     * 进行寻址.
     */
    public final HttpService routeWithFallback(Request request, final String urlKey, String ruleKey) {
        // Subprocesses need an extra CIP whitelist entry, the URL key or "*", before a failover
        // choice is kept.
        HttpService httpService = pickChannel(request, urlKey, ruleKey);
        if (!isMainProcess && httpService == failoverService) {
            Set<String> wlistCip = AppConfig.getInstance().getSubProcessCipWhiteList();
            if (!wlistCip.contains("*") && !wlistCip.contains(urlKey)) {
                HttpRouteMarker.mark(request, "", ruleKey);
                return defaultHttpService;
            }
        }
        return httpService;
    }

    /**
     * 通过tunnel类型获取tunnel实例.
     */
    public final HttpService selectChannelForType(Request request, int channelType, String ruleKey) {
        // Types 2 and 5 both resolve to the failover service when it exists and CIP is enabled;
        // every other type, or a missing failover, goes to the default service.
        switch (channelType) {
            case 2:
            case 5: // 走quic
                if (failoverService != null && !AppConfig.getInstance().isCipDisabled()) {
                    return failoverService;
                } else {
                    HttpRouteMarker.mark(request, "", ruleKey);
                    return defaultHttpService;
                }
            default:
                HttpRouteMarker.mark(request, "", ruleKey);
                return defaultHttpService;
        }
    }

    /**
     * 获取通道名字，用于调试统计.
     */
    public String tunnelTypeName(int tunnelType) {
        // Used only in the debug force-tunnel log; unknown types print "?".
        switch (tunnelType) {
            case 2:
                return "";
            case 3:
                return "http";
            case 4:
                return "";
            default:
                return "?";
        }
    }
}
