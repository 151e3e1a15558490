package com.meituan.msc.modules.engine.dataprefetch;

import com.google.gson.JsonObject;
import com.meituan.msc.modules.engine.AppEngine;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One route's data prefetch: where it is, its timings, its requests and what they brought, kept
 * for the page the route opens to query.
 */
public class PrefetchSession {

    public enum State {
        FETCH_CONFIG_PACKAGE,
        LOAD_PREFETCH_CONFIG,
        SEND_REQUESTS,
        WAIT_REQUEST_RES,
        FINISH,
        PAGE_DESTROY
    }

    public final AppEngine engine;
    public final PrefetchTiming timing;
    public volatile State state;
    /**
     * The page the route opened; -1 until it is attached.
     */
    public volatile int pageId;
    /**
     * Whether the page's resolved path is the one prefetched; null until the page's check.
     */
    public volatile Boolean shouldPrefetch;
    public final List<PrefetchTask> tasks = new CopyOnWriteArrayList<>();
    public final Map<String, PrefetchTiming> entries = new ConcurrentHashMap<>();
    public final Map<String, JsonObject> data = new ConcurrentHashMap<>();

    public PrefetchSession(AppEngine engine, long routeStartTime, Integer pageId, Boolean shouldPrefetch) {
        this.engine = engine;
        this.timing = new PrefetchTiming(routeStartTime);
        this.pageId = pageId != null ? pageId : -1;
        this.shouldPrefetch = shouldPrefetch;
    }

    public PrefetchTiming getTiming() {
        return timing;
    }

    /**
     * The requests' timings by their url.
     */
    public Map<String, PrefetchTiming> getEntries() {
        return entries;
    }

    public void addTiming(PrefetchTiming requestTiming) {
        entries.put(requestTiming.pagePath, requestTiming);
    }

    public void addTask(PrefetchTask task) {
        tasks.add(task);
    }

    /**
     * The id the page queries and leaves by: the attached page's.
     */
    public int getRouteId() {
        return pageId;
    }

    public void attachPage(int pageId) {
        this.pageId = pageId;
    }

    public void setShouldPrefetch(boolean shouldPrefetch) {
        this.shouldPrefetch = shouldPrefetch;
    }

    /**
     * Null until the prefetch starts.
     */
    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public void handleSuccess(PrefetchTask task, JsonObject dataJson) {
        task.fetchCode = PrefetchReporter.CODE_BASE;
        task.status = "success";
        if (dataJson != null) {
            data.put(task.url, dataJson);
        }
    }

    public void handleFail(PrefetchTask task, int code, String msg) {
        task.fetchCode = code;
        task.errorMsg = msg;
        task.status = "fail";
    }

    /**
     * The result of the request whose url is the selector (the selector's form is a guess: no file
     * tells it): its url, status and code, and its data or error; null while it is pending or for
     * no such request.
     */
    public JSONObject queryJson(String selector) {
        for (PrefetchTask task : tasks) {
            if (task.url.equals(selector) && task.isDone()) {
                return toJson(task);
            }
        }
        return null;
    }

    /**
     * The results of all finished requests.
     */
    public JSONArray queryAll() {
        JSONArray result = new JSONArray();
        for (PrefetchTask task : tasks) {
            if (task.isDone()) {
                result.put(toJson(task));
            }
        }
        return result;
    }

    private JSONObject toJson(PrefetchTask task) {
        try {
            JSONObject result = new JSONObject().put("url", task.url).put("status", task.status).put("code", task.fetchCode);
            JsonObject taskData = data.get(task.url);
            if (taskData != null) {
                result.put("data", new JSONObject(taskData.toString()));
            }
            return result.putOpt("errMsg", task.errorMsg);
        } catch (JSONException e) {
            return null;
        }
    }
}
