/*
 * Puts request concurrency under page-scoped control when a page with configured
 * very-high-priority URLs is entered, and ends that control on a timeout, when those requests
 * drain, or when another page is entered. enterPage looks up the page's priority URL lists and
 * picks a concurrency limit from the current TCP RTT. It applies that limit to the shared
 * ConcurrencyPriorityURLManager and schedules a timeout. The manager's listener tracks
 * very-high-priority session keys in pendingUrls and schedules the empty-queue task once the last
 * one is released. clearState cancels pending tasks by replacing both executors, so it runs before
 * any new task is scheduled.
 */
package com.sankuai.meituan.kernel.net.controller.strategy;

import android.content.Context;
import android.net.Uri;

import com.dianping.nvnetwork.shark.monitor.NetStatusMonitor;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.common.net.request.RequestInfo;
import com.sankuai.meituan.common.net.request.RequestPriority;
import com.sankuai.meituan.kernel.net.controller.NetStateFlags;
import com.sankuai.meituan.kernel.net.tunnel.NetTunnelConfig;
import com.sankuai.meituan.kernel.net.utils.NetLogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NewPageStrategy implements Strategy {
    public Context context;
    public Uri pageUri;
    /**
     * Session keys of tracked very-high-priority requests; a thread-safe list because listener
     * callbacks and clearState both change it.
     */
    public List<String> pendingUrls = new CopyOnWriteArrayList<>();
    public ScheduledExecutorService emptyQueueExecutor;
    public ScheduledExecutorService pageTimeoutExecutor;
    public Runnable timeoutTask;
    public Runnable emptyQueueTask;
    /**
     * Stays true until the first enterPage finishes, so that first entry can quit common control
     * even when no page was controlled before.
     */
    public volatile boolean firstEntry = true;

    public NewPageStrategy(Context context) {
        this.context = context;
        pageTimeoutExecutor = Jarvis.newSingleThreadScheduledExecutor("net-controller-newpage-timeout");
        emptyQueueExecutor = Jarvis.newSingleThreadScheduledExecutor("net-controller-newpage-emptyqueue");
        this.emptyQueueTask = () -> onQueueEmpty();
        this.timeoutTask = () -> onTimeout();
        ConcurrencyPriorityURLManager.getInstance(context).setListener(new ConcurrencyPriorityURLManager.PriorityListener() {
            @Override
            public void onPriorityResolved(RequestInfo requestInfo, RequestPriority requestPriority) {
                // Only VeryHigh requests are tracked; other priorities never hold control open.
                if (requestPriority != RequestPriority.VeryHigh) {
                    return;
                }
                pendingUrls.add(requestInfo.getSessionKey());
                // A new request means the queue is no longer empty, so any scheduled empty-queue
                // task is cancelled by replacing its executor.
                resetEmptyQueueExecutor();
            }

            @Override
            public void onRequestReleased(RequestInfo requestInfo) {
                // remove returns false for untracked keys, so only releasing the last tracked
                // request schedules the task; the lock matches resetEmptyQueueExecutor, so the
                // field is not read mid-swap.
                if (pendingUrls.remove(requestInfo.getSessionKey()) && pendingUrls.isEmpty()) {
                    synchronized (NewPageStrategy.this) {
                        emptyQueueExecutor.schedule(emptyQueueTask,
                                NetTunnelConfig.getPageDeviceConfig().pageStrategyRequestTimeout,
                                TimeUnit.MILLISECONDS);
                    }
                }
            }
        });
    }

    private void onQueueEmpty() {
        // shutdownNow interrupts a running task, so a task cancelled as it starts returns without
        // quitting control.
        if (Thread.currentThread().isInterrupted()) {
            NetLogger.log("net_controller:newpageStrategy:run:mAutoLeaveWhenRequestQueueEmpty:shutdown");
            return;
        }
        NetLogger.log("net_controller:newpageStrategy:run:mAutoLeaveWhenRequestQueueEmpty:quitControl");
        clearState();
        ConcurrencyPriorityURLManager.getInstance(context).quitControl(pageUri, true);
        pageUri = null;
    }

    private void onTimeout() {
        if (Thread.currentThread().isInterrupted()) {
            NetLogger.log("net_controlle:newpageStrategyr:run:mAutoLeaveWhenTimeout:shutdown");
            return;
        }
        NetLogger.log("net_controlle:newpageStrategyr:run:mAutoLeaveWhenTimeout:quitControl");
        clearState();
        ConcurrencyPriorityURLManager.getInstance(context).quitControl(pageUri, true);
        pageUri = null;
    }

    @Override
    public void onEvent(int from, int to, StrategyManager.PageInfo info) {
        // Reacts only when the target state carries this strategy's flag 32 and lacks flag 1; a
        // null info is ignored.
        if (NetStateFlags.hasFlag(to, 32) && !NetStateFlags.hasFlag(to, 1) && info != null) {
            enterPage(info.uri);
        }
    }

    @Override
    public int getFlags() {
        return 32;
    }

    public final int getRttLimitCount() {
        double currentTcpRtt = NetStatusMonitor.getInstance().getTcpRtt();
        int concurrencyLimitCount;
        final NetTunnelConfig.StrategyDeviceConfig deviceConfig = NetTunnelConfig.getPageDeviceConfig();
        // With goodConnDuration 100 and weakConnDuration 300, an RTT of 80 gives goodLimitCount,
        // 350 gives weakLimitCount, and exactly 100 or 300 falls to normalLimitCount.
        if (currentTcpRtt < deviceConfig.goodConnDuration) {
            concurrencyLimitCount = deviceConfig.goodLimitCount;
            NetLogger.log("net_controller:newpageStrategy:tcpRtt" +
                    ":goodLimitCount:" + deviceConfig.goodLimitCount + ",tcpRtt:" + currentTcpRtt);
        } else if (currentTcpRtt > deviceConfig.weakConnDuration) {
            concurrencyLimitCount = deviceConfig.weakLimitCount;
            NetLogger.log("net_controller:newpageStrategy:tcpRtt" +
                    ":weakLimitCount:" + deviceConfig.weakLimitCount + ",tcpRtt:" + currentTcpRtt);
        } else {
            concurrencyLimitCount = deviceConfig.normalLimitCount;
            NetLogger.log("net_controller:newpageStrategy:tcpRtt" +
                    ":normalLimitCount:" + deviceConfig.normalLimitCount + ",tcpRtt:" + currentTcpRtt);
        }
        return concurrencyLimitCount;
    }

    public final void enterPage(Uri pageUri) {
        // Re-entering the current page keeps its state and tasks; a null URI never matches, so it
        // always falls through.
        if (pageUri != null && pageUri.equals(this.pageUri)) {
            return;
        }
        clearState();
        boolean pageStrategyStarted = false;
        List<String> veryHighUrls = NetTunnelConfig.getVeryHighPriorityPageUrls(pageUri);
        List<String> highUrls = NetTunnelConfig.getHighPriorityPageUrls(pageUri);
        int concurrencyLimitCount;
        // Short-circuiting means the RTT is read only when very-high URLs exist; a limit of zero
        // or less starts no control.
        if (veryHighUrls != null && !veryHighUrls.isEmpty()
                && (concurrencyLimitCount = getRttLimitCount()) > 0) {
            this.pageUri = pageUri;
            ConcurrencyPriorityURLManager controller = ConcurrencyPriorityURLManager.getInstance(context);
            controller.applyConfig(new ConcurrencyPriorityURLManager.ControlConfig(concurrencyLimitCount,
                    veryHighUrls, highUrls), pageUri, true);
            pageStrategyStarted = true;
            synchronized (this) {
                // This delay is in seconds, while the empty-queue delay is in milliseconds.
                pageTimeoutExecutor.schedule(timeoutTask,
                        NetTunnelConfig.getPageDeviceConfig().strategyTimeout, TimeUnit.SECONDS);
            }
        }
        // && binds tighter than ||, so this runs when a previous page is still set, or on the
        // first entry with common control enabled.
        if (!pageStrategyStarted && (this.pageUri != null || NetTunnelConfig.isCommonControlEnabled() && firstEntry)) {
            NetLogger.log("net_controller:newpageStrategy:onEnterPage:defaultQuitControl");
            clearState();
            // quitControl gets the previous page URI or null; the URI is cleared afterwards.
            ConcurrencyPriorityURLManager.getInstance(context).quitControl(this.pageUri, false);
            this.pageUri = null;
        }
        firstEntry = false;
    }

    public final void clearState() {
        pendingUrls.clear();
        resetEmptyQueueExecutor();
        resetTimeoutExecutor();
    }

    public final synchronized void resetEmptyQueueExecutor() {
        // shutdownNow drops queued tasks and interrupts a running one; the fresh executor accepts
        // the next schedule.
        emptyQueueExecutor.shutdownNow();
        emptyQueueExecutor = Jarvis.newSingleThreadScheduledExecutor("net-controller-newpage");
    }

    public final synchronized void resetTimeoutExecutor() {
        pageTimeoutExecutor.shutdownNow();
        pageTimeoutExecutor = Jarvis.newSingleThreadScheduledExecutor("net-controller-newpage");
    }
}
