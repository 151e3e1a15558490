/*
 * Holds URL-prefix whitelists and a concurrency limit, and uses them to rank outgoing requests and
 * to cap the shared HTTP service's concurrency. applyConfig installs a config for a page,
 * resolvePriority reads the installed lists to pick a priority, and quitControl clears the lists
 * and schedules a chain that raises the cap step by step. A generation counter bumped by every
 * applyConfig lets a newer config stop an older release chain. The pendingRelease flag makes an
 * auto-release call reload config instead of releasing; releasePendingControl clears it and
 * releases directly.
 */
package com.sankuai.meituan.kernel.net.controller.strategy;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.dianping.nvnetwork.fork.RxForkHttpService;
import com.google.gson.annotations.SerializedName;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.common.net.request.RequestInfo;
import com.sankuai.meituan.common.net.request.RequestPriority;
import com.sankuai.meituan.kernel.net.tunnel.NetTunnelConfig;
import com.sankuai.meituan.kernel.net.utils.NetLogger;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 并发与优先级统一管理器
 *
 * 设计要点:
 * - 管理 URL 白名单（匹配前去掉 http/https 前缀）与并发上限配置
 * - 提供请求优先级决策：先匹配 veryHigh 白名单，命中 high 白名单时以 High 为准
 * - 通过监听器回传优先级决策与请求结束事件
 * - 退出控制后按配置逐步放开并发上限
 */
public class ConcurrencyPriorityURLManager {

    /**
     * Gson-mapped control settings, kept from shrinking so the serialized names still bind to
     * these fields.
     */
    @Keep
    public static class ControlConfig {
        @SerializedName("limit_count")
        public int limitCount;
        @SerializedName("very_high_whiteList")
        public List<String> veryHighWhiteList;
        @SerializedName("high_whiteList")
        public List<String> highWhiteList;

        public ControlConfig(int limitCount, List<String> veryHighWhiteList, List<String> highWhiteList) {
            this.limitCount = limitCount;
            this.veryHighWhiteList = veryHighWhiteList;
            this.highWhiteList = highWhiteList;
        }
    }

    /**
     * Volatile so the double-checked locking in getInstance never exposes a half-built instance.
     */
    public static volatile ConcurrencyPriorityURLManager instance;
    public Context context;
    public volatile Uri currentUri;
    public volatile boolean pendingRelease;
    public volatile List<String> veryHighWhiteList;
    public volatile List<String> highWhiteList;
    public volatile int limitCount;
    /**
     * Set to true by applyConfig and to false by clearWhiteLists; resolvePriority reads it to
     * decide its fallback.
     */
    public volatile AtomicBoolean configApplied;
    /**
     * Incremented on each applyConfig; a release chain stores the value at its start and stops
     * once the value has changed.
     */
    private final AtomicInteger controlGeneration = new AtomicInteger();

    public interface PriorityListener {
        void onPriorityResolved(RequestInfo requestInfo, RequestPriority priority);
        void onRequestReleased(RequestInfo requestInfo);
    }

    public PriorityListener listener;

    /**
     * Leaves context null, so applyConfig on such an instance returns without applying anything.
     */
    public ConcurrencyPriorityURLManager() {
        configApplied = new AtomicBoolean(false);
    }

    public static ConcurrencyPriorityURLManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ConcurrencyPriorityURLManager.class) {
                if (instance == null) {
                    instance = new ConcurrencyPriorityURLManager(context);
                }
            }
        }
        return instance;
    }

    public ConcurrencyPriorityURLManager(Context context) {
        this.configApplied = new AtomicBoolean(false);
        this.context = context;
    }

    public void setListener(PriorityListener listener) {
        this.listener = listener;
    }

    public void markPendingRelease() {
        pendingRelease = true;
    }

    public final void reloadConfig() {
        ControlConfig cfg = NetTunnelConfig.getControlConfig();
        applyConfig(cfg,this.currentUri,false);
    }

    /**
     * Synchronized on the instance, the same lock the release runnable takes, so a config install
     * and a release step never interleave.
     */
    public synchronized void applyConfig(@NonNull ControlConfig config, Uri pageUri,boolean isAutorelease) {
        if (context == null) {
            return;
        }
        controlGeneration.incrementAndGet();
        // Compares references; any page object other than the current one clears a pending release
        // left by the previous page.
        if(currentUri != pageUri) {
            pendingRelease = false;
        }
        this.currentUri = pageUri;
        veryHighWhiteList = config.veryHighWhiteList;
        highWhiteList = config.highWhiteList;
        limitCount = config.limitCount;
        // A zero or negative limit is still stored, but the HTTP service cap is left unchanged.
        if (config.limitCount > 0) {
            RxForkHttpService.getInstance(context).setMaxConcurrentRequests(config.limitCount);
        }
        // The tunnel is marked active only for auto-release installs with a real page; quitControl
        // marks it inactive again.
        if (NetTunnelConfig.isShortLinkEnabled() && pageUri != null && isAutorelease) {
            ConcurrencyLimiter.getInstance().markTunnelActive();
        }
        configApplied.set(true);
    }

    public RequestPriority resolvePriority(RequestInfo requestInfo) {
        if (requestInfo == null) {
            return RequestPriority.Medium;
        }
        String urlPrefix = requestInfo.getHost();
        // Missing or very short hosts return Medium early, and the listener is not notified on
        // this path.
        if (urlPrefix == null || urlPrefix.length() < 8) {
            return RequestPriority.Medium;
        }
        String noSchemeURLPrefix = stripScheme(urlPrefix);
        List<String> veryHigh = veryHighWhiteList;
        List<String> high = highWhiteList;
        RequestPriority priority = RequestPriority.Medium;

        // 命中高优 URL 白名单
        if (veryHigh != null && !veryHigh.isEmpty() && isInWhiteList(noSchemeURLPrefix, veryHigh)) {
            priority = RequestPriority.VeryHigh;
        }

        // 命中中优 URL 白名单
        if (high != null && !high.isEmpty() && isInWhiteList(noSchemeURLPrefix, high)) {
            // Checked after VeryHigh on purpose, so a host in both lists ends up High.
            priority = RequestPriority.High;
        }

        //色彩
        if(NetTunnelConfig.isLongLinkColorEnabled() && NetTunnelConfig.isInColorWhiteList(requestInfo.getIpList())){
            // A color-whitelist hit overrides both whitelist results and forces VeryHigh.
            priority = RequestPriority.VeryHigh;
        }

        // 普通调控兜底：白名单均未命中、普通调控开启且当前未应用配置时提升为 High
        if(NetTunnelConfig.isCommonControlEnabled() && priority == RequestPriority.Medium && !configApplied.get()){
            priority = RequestPriority.High;
        }

        if (listener != null) {
            listener.onPriorityResolved(requestInfo, priority);
        }
        return priority;
    }

    public void notifyRequestEnd(RequestInfo requestInfo) {
        if (listener != null) {
            listener.onRequestReleased(requestInfo);
        }
    }

    /**
     * Clears the flag first, so the quitControl call below takes the full release path instead of
     * reloading config.
     */
    public void releasePendingControl() {
        if (pendingRelease) {
            pendingRelease = false;
            quitControl(currentUri,false);
        }
    }

    public void quitControl(Uri pageUri,boolean isFromAutoRelease) {
        // Proceeds only for the current page, or for a null page while common control is enabled.
        if (pageUri != currentUri && !(NetTunnelConfig.isCommonControlEnabled() && pageUri == null)) {
            return;
        }
        //短链提前释放
        if(  NetTunnelConfig.isShortLinkEnabled() && pageUri != null) {
            ConcurrencyLimiter.getInstance().markTunnelInactive();
        }

        // A pending release combined with an auto-release call reapplies the stored config, which
        // bumps the generation and stops any running chain.
        if(pendingRelease && isFromAutoRelease)
        {
            // 控制已标记为待释放：重新加载配置并重新应用
            reloadConfig();
            return;
        }
        try {
            clearWhiteLists();
            // With no positive limit, nothing is scheduled; the lists are still cleared above.
            if (limitCount > 0){
                NetTunnelConfig.AutoReleaseConfig autoReleaseConfig = NetTunnelConfig.getAutoReleaseConfig();
                // Without auto-release settings the HTTP service keeps its current cap.
                if(autoReleaseConfig == null){
                    return;
                }
                // A new single-threaded scheduler is created for each release, and every ending
                // branch of the runnable shuts it down.
                final ScheduledExecutorService scheduledExecutorService = Jarvis.newSingleThreadScheduledExecutor("net-controller-autorelaseconcurrent");
                // Captured after the lists are cleared; a later applyConfig changes the counter
                // and makes the next step exit.
                final int generation = controlGeneration.get();
                NetLogger.log("net_controller:control_manager:quitControl:pageId:" + (pageUri != null ? pageUri.toString() : "def") + " setMaxConcurrentRequests:" + limitCount);
                scheduledExecutorService.schedule(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (ConcurrencyPriorityURLManager.this) {
                        // A config applied after this chain started takes precedence over it.
                        if (generation != controlGeneration.get()) {
                            scheduledExecutorService.shutdown();
                            return;
                        }
                        if (pageUri != null && !pageUri.equals(currentUri)) {
                            NetLogger.log("net_controller:control_manager:quitControl_autoRelease:pageId:" + (pageUri != null ? pageUri.toString() : "def") + " is not current page: " + currentUri);
                            scheduledExecutorService.shutdown();
                            return;
                        }
                        // 并发上限超过自动释放阈值时，直接取消并发控制
                        if (limitCount > autoReleaseConfig.maxRequestConcurrentCnt) {
                            NetLogger.log("net_controller:control_manager:quitControl_autoRelease:pageId:" + (pageUri != null ? pageUri.toString() : "def") + " cancelRequestControl cause max concurrent" + limitCount + "_" + autoReleaseConfig.maxRequestConcurrentCnt);
                            RxForkHttpService.getInstance(context).cancelConcurrentControl();
                            clearWhiteLists();
                            limitCount = 0;
                            scheduledExecutorService.shutdown();
                            return;
                        }
                        // A limit of 1 jumps to 2, because scaling by a ratio could truncate it
                        // back to 1. Otherwise the cast truncates the product: 4 × 1.5 gives 6,
                        // and 3 × 0.3 gives 0, which ends the chain below.
                        limitCount = limitCount == 1 ? 2 : (int) (limitCount * autoReleaseConfig.autoReleaseConcurrentRatio);
                        if (limitCount <= 0) {
                            NetLogger.log("net_controller:control_manager:quitControl_autoRelease:pageId:" + (pageUri != null ? pageUri.toString() : "def") + " setMaxConcurrentRequests_1.5x: on zero- quit");
                            scheduledExecutorService.shutdown();
                            return;
                        }
                        RxForkHttpService.getInstance(context).setMaxConcurrentRequests(limitCount);
                        // Reschedules this same runnable, so the cap keeps stepping up once per
                        // interval until one of the exits above fires.
                        scheduledExecutorService.schedule(this, autoReleaseConfig.autoReleaseConcurrentInterval, TimeUnit.MILLISECONDS);
                        }
                    }
                }, autoReleaseConfig.autoReleaseConcurrentInterval, TimeUnit.MILLISECONDS);

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves limitCount and the HTTP service cap untouched; only priority matching and the applied
     * flag are reset.
     */
    public final void clearWhiteLists() {
        this.veryHighWhiteList = null;
        this.highWhiteList = null;
        this.configApplied.set(false);
    }
    /**
     * Plain prefix match that returns on the first hit. For example, "a.b/c" matches the base
     * "a.b", and an empty list matches nothing.
     */
    public static boolean isInWhiteList(String url, List<String> baseList) {
        if (url == null || baseList == null || baseList.isEmpty()) {
            return false;
        }
        for (String base : baseList) {
            if (url.startsWith(base)) {
                return true;
            }
        }
        return false;
    }

    // 去掉 http/https 前缀，得到用于白名单前缀匹配的 URL
    public static String stripScheme(String url) {
        if (url == null) {
            return null;
        }
        if (url.startsWith("https://")) {
            return url.substring(8);
        } else if (url.startsWith("http://")) {
            return url.substring(7);
        } else {
            return url;
        }
    }

}
