/*
 * Singleton that measures how long pages take to respond to user interaction and reports each
 * result. The page kinds are MRN, Picasso, native and MSC, plus custom results passed in directly.
 * Each start callback builds a PageResponseMetric, files it in pendingResponses under a key made
 * from its start uptime and a per-kind offset, and schedules a timeout message on a handler. The
 * matching end callback, the timeout or a forced end removes that entry and hands it to
 * reportResponse, whose work runs on the handler's looper. Page name, enablement, activity and
 * page object are shared state, set by the sampler page callbacks and read when a metric is
 * created.
 */
package com.meituan.metrics.laggy.respond;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.meituan.android.common.babel.BabelReporter;
import com.meituan.android.common.kitefly.ExceptionReporter;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.metricx.utils.Logger;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.config.MetricsConfig;
import com.meituan.metrics.laggy.respond.model.LaggyStats;
import com.meituan.metrics.laggy.respond.model.PageResponseMetric;
import com.meituan.metrics.sampler.PageSamplerCallback;
import com.meituan.metrics.sampler.SamplerManager;
import com.meituan.metrics.util.PageTagUtils;
import com.meituan.metrics.util.thread.ThreadManager;
import com.meituan.metrics.view.event.TouchInfoCollector;
import com.meituan.metrics.view.event.TouchRecord;
import com.meituan.metrics.view.event.TouchTracker;
import com.meituan.metrics.window.callback.TouchEventListener;
import com.meituan.metrics.window.callback.WindowCallbackManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Registered as a PageSamplerCallback at construction, so its page and response callbacks are
 * driven by SamplerManager.
 */
public final class ResponseDelayMonitor extends BaseResponseMonitor implements PageSamplerCallback {

    /**
     * Eagerly built, so the constructor's handler creation and sampler registration happen once
     * when the class is first used.
     */
    public static final ResponseDelayMonitor INSTANCE = new ResponseDelayMonitor();
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Global switch set through configure; when false, the MRN and Picasso info callbacks and
     * onActivityEnter return early, and isEnabled reports false.
     */
    public static boolean enabled = false;
    /**
     * Timeout in milliseconds, read both as the delay for timeout messages and as the responseTime
     * given to a metric that times out; the default is 3000.
     */
    public static int timeout = 3 * 1000;
    public static String TAG = "RCF_R";
    /**
     * Gates every start callback: when false, no metric is created and no timeout is scheduled.
     * The end callbacks don't read it.
     */
    public boolean currentPageEnabled;
    public String currentPageName = "";
    public WeakReference<Activity> activityRef;
    public WeakReference<Object> pageObjectRef;
    /**
     * Metrics that have started but not yet ended, keyed by makeResponseKey. Whichever of end,
     * timeout or forced end removes an entry first is the only one that reports it, because later
     * removals get null.
     */
    public Map<Integer, PageResponseMetric> pendingResponses = new ConcurrentHashMap<>();
    /**
     * Per-activity stats keyed by activity hash, filled by onMrnPageInfo and onPicassoPageInfo and
     * read when a response starts on that activity. Entries are only dropped by clearAll.
     */
    public Map<Integer, LaggyStats> mrnInfos = new ConcurrentHashMap<>();
    public Map<Integer, LaggyStats> picassoInfos = new ConcurrentHashMap<>();
    /**
     * Carries both timeout messages and posted report runnables, so both run on the ThreadManager
     * looper in the order they were queued.
     */
    public Handler handler;
    public ExceptionReporter errorReporter;

    /**
     * If PatchProxy reports support, the whole body is dispatched away and skipped. Every method
     * below follows the same pattern before doing its own work.
     */
    public ResponseDelayMonitor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16068307)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16068307);
        } else {
            handler = new ResponseTimeoutHandler(ThreadManager.getInstance().getLooper());
            errorReporter = new ExceptionReporter("ResponseDelayMonitor", 1, 60_000L);
            // Passing this before construction finishes means callbacks may arrive as soon as
            // registration returns.
            SamplerManager.getInstance().registerCallback(this);
        }
    }

    /**
     * Both values are static, so they affect every later call. A new timeout only applies to
     * timeouts scheduled after the change.
     */
    public static void configure(boolean enable, int timeoutMs) {
        enabled = enable;
        timeout = timeoutMs;
    }

    public static ResponseDelayMonitor getInstance() {
        return INSTANCE;
    }

    // Ends every pending laggy response at the given uptime.
    public final void finishForcedResponses(long nowUptime, Map<String, Object> extras) {
        // Called from onMscResponseEnd when the start time is Long.MAX_VALUE; the given extras are
        // merged into each ended metric.
        if (PatchProxy.isSupport(new Object[]{new Long(nowUptime), extras}, this, changeQuickRedirect, 8019300)) {
            PatchProxy.accessDispatch(new Object[]{new Long(nowUptime), extras}, this, changeQuickRedirect, 8019300);
            return;
        }
        // Iterating a ConcurrentHashMap while removing from it is allowed; entries added during
        // the loop may or may not be seen.
        for (Map.Entry<Integer, PageResponseMetric> entry : pendingResponses.entrySet()) {
            PageResponseMetric metric = entry.getValue();
            if (metric.laggy) {
                // A null result means an end or timeout already took this entry, so it is skipped
                // to avoid reporting it twice.
                if (pendingResponses.remove(entry.getKey()) == null) {
                    continue;
                }
                // Type 5 matches the key used by onMscResponseStart, which is the only start path
                // that sets laggy.
                cancelTimeout(makeResponseKey(metric.uptimeStart, 5));
                if (metric.extras == null) {
                    metric.extras = new HashMap<>();
                }
                if (extras != null) {
                    metric.extras.putAll(extras);
                }
                metric.extras.put("mscForceEnd", true);
                // Measured from the metric's own start to the caller's uptime. For example, a
                // start at 10000 and a forced end at 10450 give 450.
                metric.responseTime = nowUptime - metric.uptimeStart;
                reportResponse(metric);
            }
        }
    }

    /**
     * Drops pending metrics without reporting them. Their timeout messages stay queued but find
     * nothing when they fire.
     */
    public void clearAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14654537)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14654537);
            return;
        }
        pendingResponses.clear();
        mrnInfos.clear();
        picassoInfos.clear();
    }

    /**
     * The message what value is the response key, so removing by key cancels only that response's
     * timeout.
     */
    public final void cancelTimeout(int what) {
        if (PatchProxy.isSupport(new Object[]{new Integer(what)}, this, changeQuickRedirect, 8546129)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(what)}, this, changeQuickRedirect, 8546129);
            return;
        }
        Logger.debugArgs("RCF_R", "removeTimeoutMsg startTimeHash:", what);
        handler.removeMessages(what);
    }

    /**
     * Tags the exception with the metric's identifying fields so failures in report building can
     * be traced to a page; reportResponse calls it from its two try blocks.
     */
    public void reportException(Throwable throwable, PageResponseMetric metric) {
        if (PatchProxy.isSupport(new Object[]{throwable, metric}, this, changeQuickRedirect, 5690735)) {
            PatchProxy.accessDispatch(new Object[]{throwable, metric}, this, changeQuickRedirect, 5690735);
            return;
        }
        HashMap<String, String> tags = new HashMap<>();
        tags.put("pageName", metric.pageName);
        tags.put("techStack", metric.techStack);
        tags.put("responseTime", String.valueOf(metric.responseTime));
        tags.put("gatherSource", metric.gatherSource);
        tags.put("pageBundle", metric.pageBundle);
        tags.put("pageNickname", metric.pageNickname);
        errorReporter.reportException(throwable, tags);
    }

    /**
     * Does nothing for a null metric or one whose isEnabled is false. Otherwise all work happens
     * later on the handler thread, so callers return at once.
     */
    public final void reportResponse(final PageResponseMetric metric) {
        if(PatchProxy.isSupport(new Object[]{metric},this,changeQuickRedirect,7738154)){
            PatchProxy.accessDispatch(new Object[]{metric},this,changeQuickRedirect,7738154);
            return;
        }
        if (metric != null && metric.isEnabled()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.debugArgs("RCF_R", "report R event", metric);
                    // The response listener sees the metric before the extras are built, and is
                    // not affected by failures below.
                    Metrics.getInstance().getResponseListener().onResponse(metric);

                    Map<String, Object> extras = null;
                    try {
                        // Copies the metric's extras so the keys added below don't change the
                        // metric itself. If copying throws, the exception is reported and an empty
                        // map is used.
                        if (metric.extras == null) {
                            extras = new HashMap<>();
                        } else {
                            extras = new HashMap<>(metric.extras);
                        }
                    } catch (Throwable throwable) {
                        reportException(throwable, metric);
                    }
                    if (extras == null) {
                        extras = new HashMap<>();
                    }
                    // These fixed keys overwrite any caller extras with the same names, and the
                    // tag maps merged later can overwrite them in turn, since each putAll replaces
                    // existing keys.
                    extras.put("techStack", metric.techStack);
                    extras.put("pageName", metric.pageName);
                    extras.put("gatherSource", metric.gatherSource);
                    extras.put("pageBundle", metric.pageBundle);
                    extras.put("pageNickname", metric.pageNickname);
                    extras.put("renderType", metric.renderType);
                    try {
                        // Page tags come from the current activityRef when the report runs, not
                        // from when the response started.
                        Map<String, Object> pageCustomTags = PageTagUtils.getFFPTags(activityRef != null ? activityRef.get() : null);
                        if (pageCustomTags != null) {
                            extras.putAll(pageCustomTags);
                        }
                        Map<String, Object> ffpRefTags = PageTagUtils.getFFPRefInfo(metric.wallClockStart);
                        if (ffpRefTags != null) {
                            extras.putAll(ffpRefTags);
                        }
                        // Biz module is only added for page nicknames the config enables.
                        if (MetricsConfig.getInstance().isBizModuleReportEnabled(metric.pageNickname)) {
                            extras.put("biz_module", TouchInfoCollector.getInstance().getBizModule());
                        }
                        // touchType is only added together with a non-empty touchInfo; it is
                        // "move" if the last touch moved, else "click".
                        JSONObject touchInfo = TouchInfoCollector.getInstance().getTouchInfo();
                        if (touchInfo != null && touchInfo.length() > 0) {
                            extras.put("touchInfo", touchInfo);
                            TouchRecord touchEvent = TouchTracker.getInstance().getLastTouch();
                            if (touchEvent != null) {
                                extras.put("touchType", touchEvent.moved ? "move" : "click");
                            }
                        }
                        extras.put("$sr", metric.responseSr);
                        // knbExtras are merged last, so for knb reports they win over every other
                        // key.
                        if ("knb".equals(metric.techStack)&& null!=metric.knbExtras) {
                            extras.putAll(metric.knbExtras);
                        }
                    } catch (Throwable throwable) {
                        reportException(throwable, metric);
                    }

                    // The log value is the response time in milliseconds, sent under the
                    // response-duration tag with the extras as optional fields.
                    Log.Builder builder = new Log.Builder("")
                            .value(metric.responseTime)
                            .tag("metricx.response.duration")
                            .reportChannel("m0")
                            .lv4LocalStatus(true);
                    builder.optional(extras);
                    Logger.debugArgs("RCF_R", "report R tags", extras);
                    BabelReporter.log(builder.build());
                    if (Metrics.debug) {
                        Metrics.getInstance().getDebugRecorder().record(metric);
                    }
                }
            });
        }
    }

    /**
     * Runs on the handler thread when a timeout message fires. If an end already removed the
     * entry, nothing is reported.
     */
    public final void onResponseTimeout(int key) {
        if (PatchProxy.isSupport(new Object[]{new Integer(key)}, this, changeQuickRedirect, 13706511)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(key)}, this, changeQuickRedirect, 13706511);
            return;
        }
        PageResponseMetric responseMetric = pendingResponses.remove(key);
        if(responseMetric== null ){
            return;
        }
        // A timed-out response is reported with the timeout itself as its duration, for example
        // 3000 with the default, not the real elapsed time.
        responseMetric.responseTime = timeout;
        reportResponse(responseMetric);
    }

    /**
     * Pairs with cancelTimeout: start callbacks schedule under the same key that end callbacks
     * later cancel.
     */
    public final void scheduleTimeout(int what) {
        if (PatchProxy.isSupport(new Object[]{new Integer(what)}, this, changeQuickRedirect, 2868567)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(what)}, this, changeQuickRedirect, 2868567);
            return;
        }
        // Message.obtain(handler) sets the target, so the message goes to ResponseTimeoutHandler,
        // which passes msg.what on to onResponseTimeout.
        Message msg = Message.obtain(handler);
        msg.what = what;
        Logger.debug("RCF_R", "sendTimeoutMsg");
        handler.sendMessageDelayed(msg, timeout);
    }

    /**
     * Replaces metric.extras only with a non-empty tag map, so an empty or null result leaves
     * existing extras in place.
     */
    public final void attachPageInfo(PageResponseMetric metric) {
        if (PatchProxy.isSupport(new Object[]{metric}, this, changeQuickRedirect, 14150730)) {
            PatchProxy.accessDispatch(new Object[]{metric}, this, changeQuickRedirect, 14150730);
            return;
        }
        // Uses whichever activity and page object are current at the time of the call; either may
        // be null once collected or cleared.
        Map<String, Object> extras = PageTagUtils.getCustomTagsFromFragmentOrActivity(
                activityRef != null ? activityRef.get() : null,
                getPageObject(), "response");
        if (extras != null && extras.size() > 0) {
            metric.extras = extras;
        }
    }

    @Override
    public void onMrnPageInfo(int activityHash, LaggyStats stats) {
        if(PatchProxy.isSupport(new Object[]{activityHash,stats},this,changeQuickRedirect,14919247)){
            PatchProxy.accessDispatch(new Object[]{activityHash,stats},this,changeQuickRedirect,14919247);
            return;
        }
        // Stats are only stored while the monitor is enabled, so responses started later on that
        // activity get no MRN fields.
        if (!enabled) {
            return;
        }
        mrnInfos.put(activityHash, stats);
    }

    /**
     * Each activity entry resets the current page name and enablement through enterPage.
     */
    @Override
    public void onActivityEnter(Activity activity, int activityHash) {
        if (PatchProxy.isSupport(new Object[]{activity, activityHash}, this, changeQuickRedirect, 11092596)) {
            PatchProxy.accessDispatch(new Object[]{activity, activityHash}, this, changeQuickRedirect, 11092596);
            return;
        }
        if (!enabled) {
            return;
        }
        ResponseDelayMonitor.this.enterPage(activity);
    }

    @Override
    public void onPicassoPageInfo(int activityHash, LaggyStats stats) {
        if (PatchProxy.isSupport(new Object[]{activityHash, stats}, this, changeQuickRedirect, 8739153)) {
            PatchProxy.accessDispatch(new Object[]{activityHash, stats}, this, changeQuickRedirect, 8739153);
            return;
        }
        if (!enabled) {
            return;
        }
        picassoInfos.put(activityHash, stats);
    }

    @Override
    public void onMrnResponseEnd(int activityHash, long uptimeTimeStamp) {
        if (PatchProxy.isSupport(new Object[]{new Integer(activityHash), new Long(uptimeTimeStamp)}, this, changeQuickRedirect, 7302474)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(activityHash), new Long(uptimeTimeStamp)}, this, changeQuickRedirect, 7302474);
            return;
        }
        // The key uses the timestamp passed in with type 3. It only matches a pending entry if
        // that timestamp equals the one onMrnResponseStart received.
        int responseKey = makeResponseKey(uptimeTimeStamp, 3);
        cancelTimeout(responseKey);
        // The timeout is cancelled first, but the remove still decides whether this end reports.
        // If the timeout already fired, remove returns null and nothing is reported.
        PageResponseMetric metric = pendingResponses.remove(responseKey);
        if (metric == null) {
            return;
        }
        // Duration is measured against the current uptime when this end runs, not against a passed
        // end time.
        metric.responseTime = SystemClock.uptimeMillis() - metric.uptimeStart;
        reportResponse(metric);
    }

    @Override
    public void onMrnResponseStart(int activityHash, long uptimeStartTimeStamp) {
        if (PatchProxy.isSupport(new Object[]{new Integer(activityHash), new Long(uptimeStartTimeStamp)}, this, changeQuickRedirect, 8957429)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(activityHash), new Long(uptimeStartTimeStamp)}, this, changeQuickRedirect, 8957429);
            return;
        }
        // The check uses the page state from the last enterPage or first touch, so a response on a
        // page not yet resolved is dropped.
        if (!currentPageEnabled) {
            return;
        }
        int responseKey = makeResponseKey(uptimeStartTimeStamp, 3);
        PageResponseMetric metric = new PageResponseMetric(uptimeStartTimeStamp,
                currentPageName, "mrn", activityRef != null ? activityRef.get() : null, getPageObject(), "response", "js");
        // Looked up by activity hash, so MRN fields are only added if onMrnPageInfo arrived for
        // this activity before the response started.
        LaggyStats info = mrnInfos.get(activityHash);
        // Page tags are attached before the MRN fields so they aren't lost: attachPageInfo
        // replaces the extras map while the MRN put calls add to it.
        attachPageInfo(metric);
        if (info != null) {
            if (metric.extras == null) {
                metric.extras = new HashMap<>();
            }
            metric.extras.put("mrn_name", info.getMrnName());
            metric.extras.put("mrn_biz", info.getMrnBiz());
            metric.extras.put("mrn_component", info.getMrnComponent());
            metric.extras.put("mrn_bundle_version", info.getMrnBundleVersion());
        }
        // A second start with the same uptime replaces the earlier pending metric under the same
        // key. Both starts then schedule a timeout message under that key.
        pendingResponses.put(responseKey, metric);
        scheduleTimeout(responseKey);
    }

    @Override
    public void onMscResponseEnd(long nowliteral, long nowUptime, Map<String, Object> extra) {
        if (PatchProxy.isSupport(new Object[]{new Long(nowliteral), new Long(nowUptime), extra}, this, changeQuickRedirect, 9567950)) {
            PatchProxy.accessDispatch(new Object[]{new Long(nowliteral), new Long(nowUptime), extra}, this, changeQuickRedirect, 9567950);
            return;
        }
        // Long.MAX_VALUE as the start time ends every pending laggy response
        if (nowliteral == Long.MAX_VALUE) {
            finishForcedResponses(nowUptime, extra);
            return;
        }
        // Type 5 matches onMscResponseStart. Unlike the MRN, Picasso and native ends, the duration
        // here comes from the caller's nowUptime.
        int responseKey = makeResponseKey(nowliteral, 5);
        cancelTimeout(responseKey);
        PageResponseMetric metric = pendingResponses.remove(responseKey);
        if (metric == null) {
            return;
        }
        // Caller extras are merged over any page tags already on the metric.
        if (extra != null) {
            if (metric.extras == null) {
                metric.extras = new HashMap<>();
            }
            metric.extras.putAll(extra);
        }
        metric.responseTime = nowUptime - metric.uptimeStart;
        reportResponse(metric);
    }

    /**
     * jsPage is used as the metric's tech-stack argument, unlike the other start callbacks, which
     * pass a fixed name.
     */
    @Override
    public void onMscResponseStart(String jsPage, long uptimeStartTimeStamp) {
        if (PatchProxy.isSupport(new Object[]{jsPage, new Long(uptimeStartTimeStamp)}, this, changeQuickRedirect, 6536074)) {
            PatchProxy.accessDispatch(new Object[]{jsPage, new Long(uptimeStartTimeStamp)}, this, changeQuickRedirect, 6536074);
            return;
        }
        if (!currentPageEnabled) {
            return;
        }
        int responseKey = makeResponseKey(uptimeStartTimeStamp, 5);

        PageResponseMetric metric = new PageResponseMetric(uptimeStartTimeStamp,
                currentPageName, jsPage, activityRef != null ? activityRef.get() : null, getPageObject(), "response", "js");
        // Marking laggy makes this metric eligible for finishForcedResponses; no other start path
        // sets it.
        metric.laggy = true;
        attachPageInfo(metric);
        pendingResponses.put(responseKey, metric);
        scheduleTimeout(responseKey);
    }

    @Override
    public void onNativeResponseEnd(int activityHash, long uptimeStartTimeStamp) {
        if (PatchProxy.isSupport(new Object[]{new Integer(activityHash), new Long(uptimeStartTimeStamp)}, this, changeQuickRedirect, 9651408)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(activityHash), new Long(uptimeStartTimeStamp)}, this, changeQuickRedirect, 9651408);
            return;
        }
        Logger.debugArgs("RCF_R", "onNativeResponseEnd activityHash:", activityHash, "startTime:", uptimeStartTimeStamp);
        // Type 6 keys native responses, giving an offset of 1 << 16 = 65536.
        int responseKey = makeResponseKey(uptimeStartTimeStamp, 6);
        cancelTimeout(responseKey);
        PageResponseMetric metric = pendingResponses.remove(responseKey);
        if (metric == null) {
            return;
        }
        // Like the MRN and Picasso ends, duration runs from the stored start to the uptime at the
        // time of this call.
        metric.responseTime = SystemClock.uptimeMillis() - metric.uptimeStart;
        reportResponse(metric);
    }

    /**
     * Native responses carry only page tags; no per-activity stats map exists for them.
     */
    @Override
    public void onNativeResponseStart(int activityHash, long uptimeStartTimeStamp) {
        if (PatchProxy.isSupport(new Object[]{new Integer(activityHash), new Long(uptimeStartTimeStamp)}, this, changeQuickRedirect, 11927348)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(activityHash), new Long(uptimeStartTimeStamp)}, this, changeQuickRedirect, 11927348);
            return;
        }
        Logger.debugArgs("RCF_R", "onNativeResponseStart", "activityHash:", activityHash, "startTime:", uptimeStartTimeStamp,
                "currentPageEnable:", currentPageEnabled);
        if (!currentPageEnabled) {
            return;
        }
        int responseKey = makeResponseKey(uptimeStartTimeStamp, 6);
        PageResponseMetric metric = new PageResponseMetric(uptimeStartTimeStamp,
                currentPageName, "native", activityRef != null ? activityRef.get() : null, getPageObject(), "response",
                "native");
        attachPageInfo(metric);
        pendingResponses.put(responseKey, metric);
        scheduleTimeout(responseKey);
    }

    @Override
    public void onPicassoResponseEnd(int activityHash, long uptimeStartTimeStamp) {
        if (PatchProxy.isSupport(new Object[]{new Integer(activityHash), new Long(uptimeStartTimeStamp)}, this, changeQuickRedirect, 9424889)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(activityHash), new Long(uptimeStartTimeStamp)}, this, changeQuickRedirect, 9424889);
            return;
        }
        // Type 4 keys Picasso responses, giving an offset of 1 << 14 = 16384.
        int responseKey = makeResponseKey(uptimeStartTimeStamp, 4);
        cancelTimeout(responseKey);
        PageResponseMetric metric = pendingResponses.remove(responseKey);
        if (metric == null) {
            return;
        }
        metric.responseTime = SystemClock.uptimeMillis() - metric.uptimeStart;
        reportResponse(metric);
    }

    @Override
    public void onPicassoResponseStart(int activityHash, long uptimeStartTimeStamp) {
        if (PatchProxy.isSupport(new Object[]{new Integer(activityHash), new Long(uptimeStartTimeStamp)}, this, changeQuickRedirect, 13732185)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(activityHash), new Long(uptimeStartTimeStamp)}, this, changeQuickRedirect, 13732185);
            return;
        }
        if (!currentPageEnabled) {
            return;
        }
        int responseKey = makeResponseKey(uptimeStartTimeStamp, 4);
        PageResponseMetric metric = new PageResponseMetric(uptimeStartTimeStamp,
                currentPageName, "picasso", activityRef != null ? activityRef.get() : null, getPageObject(), "response", "js");
        attachPageInfo(metric);
        // Picasso fields are added after attachPageInfo, so they sit alongside any page tags.
        LaggyStats info = picassoInfos.get(activityHash);
        if (info != null) {
            if (metric.extras == null) {
                metric.extras = new HashMap<>();
            }
            metric.extras.put("picassoId", info.getPicassoName());
            metric.extras.put("jsVersion", info.getPicassoJsVersion());
            metric.extras.put("divaVersion", info.getPicassoDivaVersion());
        }
        pendingResponses.put(responseKey, metric);
        scheduleTimeout(responseKey);
    }

    /**
     * Reports at once with the caller's duration; nothing is added to pendingResponses and no
     * timeout is scheduled, and currentPageEnabled is not checked.
     */
    @Override
    public void onCustomResponse(long responseTimeMs, String pageName, String techStack, Map<String, Object> extras) {
        if (PatchProxy.isSupport(new Object[]{new Long(responseTimeMs), pageName, techStack, extras}, this, changeQuickRedirect, 3469249)) {
            PatchProxy.accessDispatch(new Object[]{new Long(responseTimeMs), pageName, techStack, extras}, this, changeQuickRedirect, 3469249);
            return;
        }
        // The no-argument constructor is used, so fields not set here keep whatever defaults
        // PageResponseMetric gives them.
        PageResponseMetric metric = new PageResponseMetric();
        metric.responseTime = responseTimeMs;
        metric.techStack = techStack;
        metric.pageNickname = pageName;
        if (extras != null) {
            // For knb the whole map is kept and merged into the report later; none of the fields
            // below are read from it.
            if("knb".equals(techStack)){
                metric.knbExtras = extras;
            }else {
                // Each value is copied only if it has the expected type; otherwise the field is
                // left unset.
                Object gatherSource = extras.get("gatherSource");
                Object renderType = extras.get("renderType");
                Object responseSr = extras.get("$sr");
                Object wallClockStart = extras.get("current_Time");
                if (gatherSource instanceof String) {
                    metric.gatherSource = (String) gatherSource;
                }
                if (renderType instanceof String) {
                    metric.renderType = (String) renderType;
                }
                // Only Float values are accepted for $sr. Other numeric types are ignored there.
                // current_Time accepts any numeric type.
                if (responseSr instanceof Float) {
                    metric.responseSr = (Float) responseSr;
                }
                if (wallClockStart instanceof Number) {
                    metric.wallClockStart = ((Number) wallClockStart).longValue();
                }
            }
        }
        reportResponse(metric);
    }

    /**
     * Reads the static flag, so every caller sees the same value.
     */
    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Holds the page object weakly so the monitor does not keep a finished page alive.
     */
    @Override
    public void onPageStart(Activity activity, Object fragment, Object pageObject) {
        if (PatchProxy.isSupport(new Object[]{activity, fragment, pageObject}, this, changeQuickRedirect, 4926770)) {
            PatchProxy.accessDispatch(new Object[]{activity, fragment, pageObject}, this, changeQuickRedirect, 4926770);
            return;
        }
        pageObjectRef = new WeakReference<>(pageObject);
    }

    /**
     * After a stop, getPageObject returns null until the next start or resume.
     */
    @Override
    public void onPageStop(Activity activity, Object fragment) {
        pageObjectRef = null;
    }

    /**
     * Resume refreshes the page object, since another page may have replaced it while this one was
     * stopped.
     */
    @Override
    public void onPageResume(Activity activity, Object fragment, Object pageObject) {
        if (PatchProxy.isSupport(new Object[]{activity, fragment, pageObject}, this, changeQuickRedirect, 7878993)) {
            PatchProxy.accessDispatch(new Object[]{activity, fragment, pageObject}, this, changeQuickRedirect, 7878993);
            return;
        }
        pageObjectRef = new WeakReference<>(pageObject);
    }

    /**
     * The activity must not be null, because its class name is read as the default page name.
     */
    public void enterPage(Activity activity) {
        if(PatchProxy.isSupport(new Object[]{activity},this,changeQuickRedirect,9388838)){
            PatchProxy.accessDispatch(new Object[]{activity},this,changeQuickRedirect,9388838);
            return;
        }
        currentPageName = PageTagUtils.getPageNameOrDefault(activity, activity.getClass().getName());
        // An empty name disables measurement until a touch resolves it. The listener only acts
        // while the name is still empty, so later touches do nothing.
        if (TextUtils.isEmpty(currentPageName)) {
            currentPageEnabled = false;
            // Resolve the page name on the first touch instead
            WindowCallbackManager.getInstance().addTouchListener(activity, new TouchEventListener() {
                @Override
                public void onDispatchTouchEvent(@Nullable Activity activity, MotionEvent ev) {
                    if (TextUtils.isEmpty(currentPageName)) {
                        // This path uses getPageClassName rather than getPageNameOrDefault, so the
                        // resolved name may differ from what enterPage would have chosen.
                        currentPageName = PageTagUtils.getPageClassName(activity, activity.getClass().getName());
                        currentPageEnabled = MetricsConfig.getInstance().isResponseEnabled(currentPageName);
                        Logger.debugArgs(TAG, "ResponseDelayMonitor.dispatchTouchEvent", currentPageName,
                                currentPageEnabled);
                    }
                }
            });
        } else {
            currentPageEnabled = MetricsConfig.getInstance().isResponseEnabled(currentPageName);
            Logger.debugArgs(TAG, "enterPage", currentPageName, currentPageEnabled);
        }
        // Set last, so start callbacks that run during this method may still see the previous
        // activity.
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Returns null if no page is current or the page object has been collected.
     */
    public final Object getPageObject() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4354385)) {
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4354385);
        }
        return pageObjectRef != null ? pageObjectRef.get() : null;
    }

    // Low 30 bits of the start time plus an offset per response type
    public final int makeResponseKey(long uptimeStartTimeStamp, int type) {
        if (PatchProxy.isSupport(new Object[]{new Long(uptimeStartTimeStamp), new Integer(type)}, this, changeQuickRedirect, 9999307)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Long(uptimeStartTimeStamp), new Integer(type)}, this, changeQuickRedirect, 9999307);
        }
        // For example, a start of 5000 with type 3 gives 5000 + (1 << 13) = 13192. The largest
        // sum, 0x3fffffff + 65536, stays below Integer.MAX_VALUE, so keys are never negative.
        return (int) (uptimeStartTimeStamp & 0x3fffffff) + (1 << type << 10);
    }

    /**
     * Static so it keeps no reference to a monitor instance; it reaches the singleton through
     * getInstance instead.
     */
    public static class ResponseTimeoutHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ResponseTimeoutHandler(Looper looper){
            super(looper);
            if(PatchProxy.isSupport(new Object[]{looper},this,changeQuickRedirect,3406963)){
                PatchProxy.accessDispatch(new Object[]{looper},this,changeQuickRedirect,3406963);

            }
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if(PatchProxy.isSupport(new Object[]{msg},this,changeQuickRedirect,6067153)){
                PatchProxy.accessDispatch(new Object[]{msg},this,changeQuickRedirect,6067153);
                return;
            }
            Logger.debugArgs(TAG, "ResponseTimeoutHandler", msg.what);
            // The message what value is the response key set by scheduleTimeout.
            ResponseDelayMonitor.getInstance().onResponseTimeout(msg.what);
        }
    }
}
