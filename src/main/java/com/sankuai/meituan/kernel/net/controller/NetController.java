/*
 * Singleton that turns app signals into requirement flags and hands each change to
 * StrategyManager. A current tag, a list of service tags, a page Uri and bad network quality each
 * contribute one flag. updateState compares the result with the stored state and dispatches the
 * old state, the new state and any page info. init must run first, because it stores the context
 * that the URL manager calls use, sets the launch tag and schedules that tag to be cleared.
 * createRequestHandler picks a per-channel priority, taken either from tags on the request or from
 * the URL manager.
 */
package com.sankuai.meituan.kernel.net.controller;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.nvnetwork.shark.monitor.NetStatus;
import com.dianping.nvnetwork.shark.monitor.NetStatusMonitor;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.arbiter.hook.ArbiterHook;
import com.sankuai.meituan.common.net.request.RequestContext;
import com.sankuai.meituan.common.net.request.RequestInfo;
import com.sankuai.meituan.common.net.request.RequestPriority;
import com.sankuai.meituan.kernel.net.controller.impl.NetMonitorHook;
import com.sankuai.meituan.kernel.net.controller.impl.TrafficStats;
import com.sankuai.meituan.kernel.net.controller.strategy.ConcurrencyLimiter;
import com.sankuai.meituan.kernel.net.controller.strategy.ConcurrencyPriorityURLManager;
import com.sankuai.meituan.kernel.net.controller.strategy.StrategyManager;
import com.sankuai.meituan.kernel.net.tunnel.NetTunnelConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NetController {

    /**
     * Being volatile lets the double-checked lock in getInstance publish a fully built instance.
     */
    public static volatile NetController instance;
    public Context context;
    /**
     * Last flags dispatched to StrategyManager, starting at 0.
     */
    public int state;
    /**
     * Service tags from addTag. It may hold duplicates, and each removeTag call drops one
     * occurrence.
     */
    public List<String> tags = new ArrayList<>();
    /**
     * Never null, because it starts empty and setTag ignores null.
     */
    public String currentTag;
    public static final String LVC_REQUEST_TAG = "HP_T2END_LVC_REQ";

    public NetController() {
        state = 0;
        currentTag = "";
    }

    /**
     * Get the global NetController instance. Use double-checked locking to ensure only one instance created.
     * @return NetController instance
     */
    public static NetController getInstance() {
        if (instance == null) {
            synchronized (NetController.class) {
                if (instance == null) {
                    instance = new NetController();
                }
            }
        }
        return instance;
    }

    /**
     * Runs on the scheduler thread after the delay. It clears the tag, which can dispatch a state
     * change, then stops the executor.
     */
    private void shutdownService(ScheduledExecutorService service) {
        synchronized (this) {
            setTag("");
        }

        service.shutdown();
    }

    /**
     * Clears the current tag only when one is set and RequestTagHelper returns a non-empty tag it
     * deems invalid. An empty request tag leaves the current tag unchanged.
     */
    public final void checkTag() {
        if (TextUtils.isEmpty(currentTag)) {
            return;
        }

        String requestTag = RequestTagHelper.getCurrentTag();
        if (TextUtils.isEmpty(requestTag)) {
            return;
        }

        if (!RequestTagHelper.isValidTag(requestTag)) {
            synchronized (this) {
                setTag("");
            }
        }
    }

    public void removeTag(String serviceTag) {
        if (TextUtils.isEmpty(serviceTag)) {
            return;
        }

        synchronized (this) {
            // Whenever the LVC tag is in the list, the current tag is cleared before the removal,
            // whichever tag is being removed.
            if (tags.contains(LVC_REQUEST_TAG)) {
                setTag("");
            }

            tags.remove(serviceTag);
        }
    }

    /**
     * Refresh strategy manually: release pending tasks.
     */
    public void refreshStrategy() {

        if (NetTunnelConfig.isCommonControlEnabled()) {
            // release pending tasks.
            ConcurrencyPriorityURLManager.getInstance(context).releasePendingControl();
        }
    }

    /**
     * Reads tags from getIpList. A tag in limitColorList lowers priority to Low, but a
     * "bundle=<name>" tag whose name is in bundleWhiteList restores Medium. For example, tags [x,
     * bundle=y] with x limited and y whitelisted give Medium, while [x] alone gives Low. Missing
     * tags or config give Medium.
     */
    public final RequestPriority resolveRequestType(RequestInfo info) {
        List<String> tags = info.getIpList();
        if (tags == null || tags.isEmpty()) {
            return RequestPriority.Medium;
        }

        NetTunnelConfig.ShortLinkDeviceConfig shortLinkDeviceConfig = NetTunnelConfig.getShortLinkDeviceConfig();
        if (shortLinkDeviceConfig == null) {
            return RequestPriority.Medium;
        }

        List<String> limitColorList = shortLinkDeviceConfig.limitColorList;
        if (limitColorList == null || limitColorList.isEmpty()) {
            return RequestPriority.Medium;
        }

        RequestPriority type = RequestPriority.Medium;
        String validBundleName = null;

        List<String> supportedBundle = shortLinkDeviceConfig.bundleWhiteList;
        for (String tag : tags) {
            if (TextUtils.isEmpty(tag)) {
                continue;
            }

            if (limitColorList.contains(tag)) {
                type = RequestPriority.Low;
            }

            if (tag.startsWith("bundle=")) {
                String name = tag.substring("bundle=".length());
                if (supportedBundle != null && supportedBundle.contains(name)) {
                    validBundleName = name;
                }
            }
        }

        // A whitelisted bundle overrides any limited tag, whatever their order in the list.
        if (!TextUtils.isEmpty(validBundleName)) {
            type = RequestPriority.Medium;
        }

        return type;
    }

    /**
     * Clear the tag after [delaySeconds], then shut down the scheduler.
     */
    public final void scheduleShutdown() {
        int duration = NetTunnelConfig.getLvcDeviceConfig().strategyTimeout;
        // A timeout of zero or less falls back to 6 seconds, so strategyTimeout 0 clears the tag
        // after 6 s.
        int delaySeconds = duration > 0 ? duration : 6;

        ScheduledExecutorService daemon = Jarvis.newSingleThreadScheduledExecutor("net-controller");
        daemon.schedule(() -> shutdownService(daemon), delaySeconds, TimeUnit.SECONDS);
    }

    /**
     * Init the controller.
     *
     * @param application global application instance.
     */
    public void init(Application application) {
        // refreshStrategy, refreshUrls, submitRequest and createRequestHandler all pass this
        // context to ConcurrencyPriorityURLManager.getInstance.
        context = application;
        StrategyManager.getInstance().init(application);

        // init launch tag
        setTag("launch");
        // Each call creates its own single-thread executor, which shuts itself down after its one
        // task.
        scheduleShutdown();

        if (NetTunnelConfig.isPageStrategyEnabled()) {
            ArbiterHook.addMTInstrumentation(new NetMonitorHook());
        }

        if (NetTunnelConfig.isShortLinkEnabled()) {
            NetStatusMonitor.getInstance().addQualityListener(this::onMonitorChanged);
        }

        if (NetTunnelConfig.isFfpTrafficReportEnabled()) {
            TrafficStats.getInstance().init(application);
        }
    }

    /**
     * Add a service tag as network requirement.
     * @param serviceTag service tag to add.
     */
    public void addTag(String serviceTag) {

        if (TextUtils.isEmpty(serviceTag)) {
            return;
        }

        synchronized (this) {
            tags.add(serviceTag);

            // Only lvc tasks need immediate start.
            if (tags.contains(LVC_REQUEST_TAG) && currentTag.length() > 0) {
                setTag("startInternal");
            }
        }
    }

    /**
     * refresh url manually
     */
    public void refreshUrls() {
        if (NetTunnelConfig.isCommonControlEnabled()) {
            // mark pending release
            ConcurrencyPriorityURLManager.getInstance(context).markPendingRelease();
        }
    }

    public final void updateState(Uri uri) {

        int requirements = 0;
        boolean hasUri = uri != null;
        synchronized (this) {

            // update tag
            if (currentTag != null && !currentTag.isEmpty()) {
                // Each condition passes its own value to NetStateFlags.combine with the running
                // result: 1 for a set tag, 2 for service tags, 32 for a Uri and 8 for bad quality.
                requirements = NetStateFlags.combine(requirements, 1);
            }

            // update service name
            if (!tags.isEmpty()) {
                requirements = NetStateFlags.combine(requirements, 2);
            }

            // update UI
            if (hasUri) {
                requirements = NetStateFlags.combine(requirements, 32);
            }
        }

        // update network quality
        if (NetTunnelConfig.isShortLinkEnabled() && ConcurrencyLimiter.getNetworkQuality() == NetStatus.BAD) {
            requirements = NetStateFlags.combine(requirements, 8);
        }

        synchronized (this) {
            // Equal flags are skipped, but a non-null Uri dispatches even when the flags are
            // unchanged.
            if (state == requirements && !hasUri) {
                return;
            }

            StrategyManager.PageInfo pageInfo = null;
            if (hasUri) {
                pageInfo = new StrategyManager.PageInfo(uri);
            }

            // The previous state is passed before it is overwritten, so StrategyManager receives
            // both the old and the new flags.
            StrategyManager.getInstance().dispatchEvent(state, requirements, pageInfo);
            state =  requirements;
        }
    }

    /**
     * set service tag
     */
    public void setTag(String tag) {

        if (tag == null) {
            return;
        }

        // An equal tag is ignored, so repeating the same value does not dispatch.
        if (!tag.equals(currentTag)) {
            this.currentTag = tag;
            // When the caller already holds this object's lock, updateState re-enters it, which
            // Java monitors allow.
            updateState(null);
        }
    }

    /**
     * notify request end to control module
     */
    public void submitRequest(RequestInfo requestInfo, String channel) {

        if (TextUtils.isEmpty(channel)) {
            return;
        }

        // Only channels whose name contains shark report a request end, and only when page
        // strategies exist.
        if (channel.contains("shark")) {
            // skip when no page strategies are configured.
            if (StrategyManager.getInstance().hasNoStrategies()) {
                return;
            }

            ConcurrencyPriorityURLManager.getInstance(context).notifyRequestEnd(requestInfo);
        }
    }

    /**
     * create request context with the resolved priority for the given channel.
     */
    public RequestContext createRequestHandler(RequestInfo requestInfo, String channel) {

        if (TextUtils.isEmpty(channel)) {
            return null;
        }

        // Short-link mode takes precedence: cronet or okhttp channels get a priority from request
        // tags and return before the shark branch.
        if (NetTunnelConfig.isShortLinkEnabled()) {
            if (channel.contains("cronet") || channel.contains("okhttp")) {
                RequestPriority requestPriority = resolveRequestType(requestInfo);
                return new RequestContext(requestPriority);
            }
        }

        if (channel.contains("shark")) {
            // skip when no page strategies are configured.
            if (StrategyManager.getInstance().hasNoStrategies()) {
                return null;
            }

            // Before the priority is resolved, a stale tag is cleared and the flags are refreshed,
            // which may dispatch a change.
            checkTag();
            updateState(null);

            RequestPriority requestPriority = ConcurrencyPriorityURLManager.getInstance(context).resolvePriority(requestInfo);
            return new RequestContext(requestPriority);
        }

        // Returns null for any unmatched channel, including cronet or okhttp when short-link mode
        // is off.
        return null;
    }

    /**
     * Registered in init. The passed quality is ignored, and updateState reads the quality again
     * from ConcurrencyLimiter.
     */
    private void onMonitorChanged(NetStatus quality) {
        updateState(null);
    }

    /**
     * A non-null Uri always dispatches, while null acts as a plain refresh.
     */
    public void onUriChanged(Uri uri) {
        updateState(uri);
    }
}
