/*
 * Collects request/response pairs from three entry points (poiSearch, poiAggregate and RN
 * responses), matches each request path against the configured compare rules, and turns every
 * match into an ELinkCompareProcessor. The two poi entry points parse on one delayed scheduler
 * thread, and every entry point then offers its model to modelQueue. One long-lived compare thread
 * takes models from that queue and reports their matches. It compares each model that has compare
 * items against the unexpired models held in compareQueue, then adds it there. Rules sit behind a
 * read-write lock and compareQueue behind ruleLock, so setRules can swap rules and empty the queue
 * while lookups and comparisons run. getInstance must run first, since it creates both queues and
 * starts the compare thread.
 */
package com.dianping.ELinkToLog.Compare;

import android.text.TextUtils;

import com.dianping.ELinkToLog.Compare.HornConfig.ELinkCompareConfig;
import com.dianping.ELinkToLog.Compare.HornConfig.ELinkCompareRule;
import com.meituan.android.common.babel.BabelReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责 app 中数据的流转和存储，作为比较功能的核心对象和数据的入口
 */
public class CompareHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bound for modelQueue; once 20 models wait unread, further offers are refused.
     */
    public static final int QUEUE_CAPACITY = 20;
    /**
     * Hands models from the producer side to the compare thread; created in getInstance, so null
     * until then.
     */
    public static volatile LinkedBlockingQueue<ELinkCompareProcessor> modelQueue;

    /**
     * Current rules, scanned in array order by findRule and replaced as a whole by setRules under
     * writeLock.
     */
    public static volatile ELinkCompareRule[] rules;

    /**
     * Models kept to be compared against models that arrive later; iterated, trimmed and appended
     * only while ruleLock is held.
     */
    public static volatile BoundedQueue<ELinkCompareProcessor> compareQueue;

    public static volatile CompareHandler handler;
    /**
     * Guards rules: many findRule calls may hold the read side at once, while setRules takes the
     * write side.
     */
    public ReentrantReadWriteLock rwLock;
    public ReentrantReadWriteLock.ReadLock readLock;
    public ReentrantReadWriteLock.WriteLock writeLock;

    public static final String POI_SEARCH_KEY = "poiSearch";
    public static final String POI_AGGREGATE_KEY = "poiAggregate";

    /**
     * Serializes the compare thread's pass over compareQueue with the clearing of it in setRules.
     */
    public static final ReentrantLock ruleLock = new ReentrantLock();
    public static final String COMPARE_THREAD_NAME = "compare_thread";

    /**
     * A single thread, so delayed parsing tasks from both poi entry points run one after another.
     */
    public static final ScheduledExecutorService scheduler = Jarvis.newSingleThreadScheduledExecutor("CompareHandlerThread");

    public CompareHandler() {
        // When changeQuickRedirect supports this method id, PatchProxy handles the call and the
        // body is skipped; the same guard opens the methods below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 370305)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 370305);
            return;
        }
        rwLock = new ReentrantReadWriteLock();
        readLock = rwLock.readLock();
        writeLock = rwLock.writeLock();
    }

    /**
     * Double-checked creation of the singleton. The first call also loads the compare config,
     * builds both queues and starts the compare thread, so these happen once. The thread starts
     * before handler is assigned, which works because its loop reads only the static queues and
     * lock.
     */
    public static CompareHandler getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3449269)) {
            return (CompareHandler) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3449269);
        }
        if (handler == null) {
            synchronized (CompareHandler.class) {
                if (handler == null) {
                    /**
                     * 监听 Horn 的消息，供比较的开关和配置
                     */
                    ELinkCompareConfig.getInstance();
                    compareQueue = new BoundedQueue<>();
                    modelQueue = new LinkedBlockingQueue<>(QUEUE_CAPACITY);
                    Jarvis.newThread(COMPARE_THREAD_NAME, new Runnable() {
                        @Override
                        public void run() {
                            // Runs for the life of the process; an exception on one model is
                            // logged and the loop goes on to take the next.
                            while (true) {
                                try {
                                    // 这是一个阻塞方法
                                    ELinkCompareProcessor comparedModel = (ELinkCompareProcessor) CompareHandler.getModelQueue().take();
                                    // Matches are reported for every model, even one with no
                                    // compare items, which is then neither compared nor kept.
                                    comparedModel.reportMatches();
                                    if (comparedModel.compareItems.size() > 0) {
                                        ruleLock.lock();
                                        try {
                                            Iterator<ELinkCompareProcessor> iterator = CompareHandler.getCompareQueue().iterator();
                                            // createTime holds an expiry deadline (creation time
                                            // plus active time), so a model with createTime 6000
                                            // is dropped on the first pass after the clock passes
                                            // 6000.
                                            long current = System.currentTimeMillis();
                                            while (iterator.hasNext()) {
                                                ELinkCompareProcessor other = iterator.next();
                                                // 已过期的待比较节点直接移除
                                                if (other.createTime < current) {
                                                    CompareLog.logMessage("comparedModel is expired, comparedUrl" + other.requestUrl + ", comparedModel: " + other);
                                                    iterator.remove();
                                                    continue;
                                                }
                                                comparedModel.compareWith(other, comparedModel.requestUrl);
                                            }
                                            // Added only after the loop, so a model is never
                                            // compared with itself; later models compare against
                                            // it until it expires or setRules clears the queue.
                                            CompareHandler.getCompareQueue().offer(comparedModel);
                                        } finally {
                                            ruleLock.unlock();
                                        }
                                    }

                                } catch (Exception e) {
                                    CompareLog.logThrowable(e);
                                }

                            }
                        }
                    }).start();

                    handler = new CompareHandler();
                }
            }
        }
        return handler;
    }

    /**
     * 处理 poiAggregate 模块的聚合响应数据
     *
     * @param responseData 包含 responseData 数组的响应 JSON 字符串
     * @param startTime    请求开始时间
     */
    public void handlePoiAggregate(String responseData, long startTime) {
        if (PatchProxy.isSupport(new Object[]{responseData, startTime}, this, changeQuickRedirect, 11035880)) {
            PatchProxy.accessDispatch(new Object[]{responseData, startTime}, this, changeQuickRedirect, 11035880);
            return;
        }
        // Work is done only when Babel reporting and the compare switch are both on and there is a
        // body to parse.
        if (BabelReporter.isEnabled() && ELinkCompareConfig.getInstance().isSwitchOn() && !TextUtils.isEmpty(responseData)) {
            Integer delay = ELinkCompareConfig.getInstance().getModuleDelay(POI_AGGREGATE_KEY);
            // A negative module delay turns this module off; otherwise parsing is deferred by that
            // many milliseconds.
            if (delay < 0) {
                return;
            }
            ScheduledExecutorService scheduledExecutorService = scheduler;
            if (scheduledExecutorService != null) {
                scheduledExecutorService.schedule(new Runnable() {
                    @Override
                    public void run() {
                        JSONArray array = null;
                        try {
                            // Expects an object whose responseData array holds request/response
                            // pairs; a parse failure is logged and leaves array null, which ends
                            // the task.
                            array = new JSONObject(responseData).optJSONArray("responseData");
                        } catch (JSONException e) {
                            CompareLog.logThrowable(e);
                        }
                        if (array == null) {
                            return;
                        }
                        // Each pair is handled on its own. Entries lacking either side, or whose
                        // path matches no rule, are skipped. The rest are enqueued with the
                        // request's own type, no trace id and the shared startTime.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject rqAndRs = array.optJSONObject(i);
                            if (rqAndRs == null) {
                                continue;
                            }
                            JSONObject request = rqAndRs.optJSONObject("request");
                            JSONObject response = rqAndRs.optJSONObject("response");
                            if (request == null || response == null) {
                                continue;
                            }
                            String path = extractPath(request);
                            ELinkCompareRule rule = CompareHandler.getInstance().findRule(path);
                            if (rule == null) {
                                continue;
                            }
                            enqueueComparedModel(request, response, request.optString("type"), rule, path, null, startTime);
                        }
                    }
                }, delay, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * 处理 poiSearch 模块的请求。
     *
     * @param request request请求。
     * @param response response请求结果。
     * @param startTime 请求开始时间，为 0 时取当前时间
     */
    public void handlePoiSearch(final JSONObject request, final JSONObject response, final long startTime, final String type, final String traceId) {
        if (PatchProxy.isSupport(new Object[]{request, response, startTime, type, traceId}, this, changeQuickRedirect, 10518356)) {
            PatchProxy.accessDispatch(new Object[]{request, response, startTime, type, traceId}, this, changeQuickRedirect, 10518356);
            return;
        }
        // Same gate as the aggregate path, except that a null request or response stands in for an
        // empty body.
        if (BabelReporter.isEnabled() && ELinkCompareConfig.getInstance().isSwitchOn() && request != null && response != null) {
            Integer delay = ELinkCompareConfig.getInstance().getModuleDelay(POI_SEARCH_KEY);
            // Only a delay of exactly -1 disables this module.
            if (delay.equals(-1)) {
                return;
            }
            ScheduledExecutorService scheduledExecutorService = scheduler;
            if (scheduledExecutorService != null) {
                scheduledExecutorService.schedule(new Runnable() {
                    @Override
                    public void run() {

                        String path = extractPath(request);
                        ELinkCompareRule rule = CompareHandler.getInstance().findRule(path);

                        if (rule != null) {
                            // A startTime of 0 is replaced by the clock when the task runs, that
                            // is after the delay, not at call time.
                            enqueueComparedModel(request, response, type, rule, path, traceId, startTime == 0 ? System.currentTimeMillis() : startTime);
                        }
                    }
                }, delay, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * 将对应的信息放入待比较队列
     *
     * @param request   请求
     * @param response  响应
     * @param type      来源类型
     * @param rule      匹配到的规则
     * @param path      请求路径
     * @param traceId   链路 id
     * @param startTime 请求开始时间
     */
    public void enqueueComparedModel(JSONObject request, JSONObject response, String type, ELinkCompareRule rule, String path, String traceId, long startTime) {
        if (PatchProxy.isSupport(new Object[]{request, response, type, rule, path, traceId, startTime}, this, changeQuickRedirect, 11720697)) {
            PatchProxy.accessDispatch(new Object[]{request, response, type, rule, path, traceId, startTime}, this, changeQuickRedirect, 11720697);
            return;
        }
        CompareLog.logMessage("fetch rule success, url: " + path + ", ruleConfig.apiPath: " + rule.apiPath);
        // Builds a processor from a rule match and offers it to the compare thread. compareKey
        // gets the rule's apiPath pattern, not the concrete path, which is kept in requestUrl.
        ELinkCompareProcessor model = new ELinkCompareProcessor();
        model.compareKey = rule.apiPath;
        model.requestUrl = path;
        model.rule = rule;
        long current = System.currentTimeMillis();
        // Stored as an expiry deadline: with an active time of 5000 and a clock of 1000 it becomes
        // 6000, after which the compare thread discards the model.
        model.createTime = current + ELinkCompareConfig.getInstance().getActiveTime();
        model.traceId = traceId;

        // Groups are collected from the response before fillReport, which gets this same clock
        // reading and the caller's startTime.
        model.collectGroups(response);
        model.fillReport(request, type, current, startTime);

        if (model.compareItems.size() > 0) {
            CompareLog.logMessage("parseSuccess, request url:" + path + ", needCompareQue.size():" + compareQueue.size() + ", model: " + model);
        }
        // offer does not block: if 20 models already wait, this one is dropped and the return
        // value is ignored.
        getModelQueue().offer(model);
    }

    /**
     * @param path 请求路径
     * @return 当前path 对应的规则。
     */

    public ELinkCompareRule findRule(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, 7208446)) {
            return (ELinkCompareRule) PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, 7208446);
        }
        // A null or empty path, as returned when extractPath fails, matches nothing.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        readLock.lock();
        ELinkCompareRule matchRule = null;
        try {
            // Local copy so the loop works on one array even if rules is reassigned meanwhile.
            ELinkCompareRule[] tempRules = rules;
            boolean matched = false;
            if (tempRules != null) {
                for (ELinkCompareRule one : tempRules) {
                    try {
                        // apiPath is a regex that must match the whole path, e.g. /api/poi/.*
                        // matches /api/poi/list; an invalid pattern falls back to exact string
                        // equality. The first matching rule in array order wins.
                        matched = path.matches(one.apiPath);
                    } catch (PatternSyntaxException e) {
                        matched = path.equals(one.apiPath);
                    }
                    if (matched) {
                        matchRule = one;
                        break;
                    }
                }
            }
        } finally {
            readLock.unlock();
        }
        return matchRule;
    }

    public String extractPath(JSONObject request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 5677689)) {
            return (String) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 5677689);
        }
        String baseUrl = request.optString("baseURL");
        String apiStr = request.optString("url");
        String urlStr = baseUrl + apiStr;

        String path = null;
        if (!TextUtils2.isEmpty(urlStr)) {
            try {
                URL url = new URL(urlStr);
                // 只取路径，不包含 Query 和 Fragment
                path = url.getPath();
            } catch (MalformedURLException e) {
                // An unparseable URL is logged and the method returns null, which findRule treats
                // as no match.
                CompareLog.logThrowable(e);
            }
        }
        return path;
    }

    /**
     * 处理外部传入的 RN 请求数据。
     *
     * @param request  请求请求数据
     * @param response 回来的数据
     * @param type     类型
     * @param time     请求时间
     */
    public void handleResponse(JSONObject request, JSONObject response, String type, long time) {
        if (PatchProxy.isSupport(new Object[]{request, response, type, time}, this, changeQuickRedirect, 9211631)) {
            PatchProxy.accessDispatch(new Object[]{request, response, type, time}, this, changeQuickRedirect, 9211631);
            return;
        }
        // Unlike the poi entry points, this runs on the caller's thread and skips the switch and
        // delay checks.
        String path = extractPath(request);
        ELinkCompareRule rule = CompareHandler.getInstance().findRule(path);
        if (rule != null) {
            try {
                String traceIdHeader = null;
                // getJSONObject throws if response has no data object; that and any other failure
                // below is logged, and nothing is enqueued.
                JSONObject data = response.getJSONObject("data");
                // For the request type the body is nested: data.data is read as a string and
                // reparsed, and data.headers may carry M-TraceId, whose absence throws and drops
                // the item. Any other type passes the data object on unchanged with no trace id.
                if ("request".equals(type)) {
                    if (data != null && data.get("data") != null) {
                        JSONObject headers = data.optJSONObject("headers");
                        if (headers != null) {
                            traceIdHeader = headers.getString("M-TraceId");
                        }
                        data = new JSONObject(data.get("data").toString());
                    }
                    type = "mrn-request";
                } else {
                    traceIdHeader = null;
                    type = "mrn-mapi";
                }
                enqueueComparedModel(request, data, type, rule, path, traceIdHeader, time);
            } catch (Exception e) {
                CompareLog.logThrowable(e);
            }
        }

    }

    /**
     * 更新比较规则，并清空待比较队列
     *
     * @param newRules 新的规则
     */
    public void setRules(ELinkCompareRule[] newRules) {
        if (PatchProxy.isSupport(new Object[]{newRules}, this, changeQuickRedirect, 2245706)) {
            PatchProxy.accessDispatch(new Object[]{newRules}, this, changeQuickRedirect, 2245706);
            return;
        }
        // The pending queue is cleared first, under ruleLock, so models built from the old rules
        // are not compared with ones built from the new. The two locks are taken one after
        // another, never together.
        ruleLock.lock();
        try {
            if (compareQueue != null) {
                compareQueue.clear();
            }
        } finally {
            ruleLock.unlock();
        }

        writeLock.lock();
        try {
            this.rules = newRules;
        } finally {
            writeLock.unlock();
        }
    }


    public static LinkedBlockingQueue getModelQueue() {
        return modelQueue;
    }

    public static ReentrantLock getRuleLock() {
        return ruleLock;
    }

    public static BoundedQueue getCompareQueue() {
        return compareQueue;
    }

    public void setCompareQueueSize(int queueSize) {
        if (PatchProxy.isSupport(new Object[]{queueSize}, this, changeQuickRedirect, 10660982)) {
            PatchProxy.accessDispatch(new Object[]{queueSize}, this, changeQuickRedirect, 10660982);
            return;
        }
        // compareQueue exists only after getInstance has run.
        compareQueue.setCapacity(queueSize);
    }

}
