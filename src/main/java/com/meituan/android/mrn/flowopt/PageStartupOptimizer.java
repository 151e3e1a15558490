/*
 * Keeps a process-wide registry of page startup tasks, so bundle fetching can begin before the
 * page itself is built. Each task is keyed by the "metrics_start_time" query parameter of a page
 * URI. startPreload creates and registers a PageStartupTask when the fetch-bundle config switch
 * allows it. Later the page calls removeTask with the same URI to claim that task. Config switches
 * also decide whether log work runs on a single background thread, and all three switches are
 * reported as a flag map.
 */
package com.meituan.android.mrn.flowopt;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.config.MRNCommonConfig;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.android.jarvis.JarvisTracker;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

public class PageStartupOptimizer {

    public static final String TAG = "MRNPageStartupOptimizat";
    /**
     * Created lazily by getInstance with double-checked locking; it is volatile so other threads
     * see a fully constructed object.
     */
    public volatile static PageStartupOptimizer instance;

    public ExecutorService startupExecutor;
    public ExecutorService logExecutor;
    /**
     * A concurrent map, because startPreload and removeTask can run on different threads; each
     * start-time key maps to at most one task.
     */
    public Map<String, PageStartupTask> tasks = new ConcurrentHashMap<>();

    public PageStartupOptimizer() {
        startupExecutor = Jarvis.newFixedThreadPool("mrn-page-startup-optimization", 3, JarvisTracker.PRIORITY_HIGH);
        logExecutor = Jarvis.newSingleThreadExecutor("mrn-log");
    }

    public static PageStartupOptimizer getInstance() {
        if (instance == null) {
            synchronized (PageStartupOptimizer.class) {
                if (instance == null) {
                    instance = new PageStartupOptimizer();
                }
            }
        }
        return instance;
    }

    /**
     * Forces the singleton and its two executors to be created ahead of first use.
     */
    public static void init() {
        getInstance();
    }

    /**
     * Claiming a task removes its entry, so a second call with the same URI returns null; a URI
     * without the parameter, or a null URI, also yields null.
     */
    public PageStartupTask removeTask(Uri uri) {
        String startTime = getStartTimeParam(uri);
        if (TextUtils.isEmpty(startTime)) {
            return null;
        }
        return tasks.remove(startTime);
    }

    /**
     * When async logging is off, the runnable runs synchronously on the caller's thread.
     */
    public void runOnLogThread(Runnable runnable) {
        if (isLogOptEnabled()) {
            logExecutor.submit(runnable);
        } else {
            runnable.run();
        }
    }

    public void startPreload(Uri uri, Context context, boolean requestPreFetch) {
        if (!isFetchBundleOptEnabled()) {
            return;
        }

        FLog.J(TAG, "hit fetch bundle opt");

        final boolean msiPreRequest = requestPreFetch && isMsiPreRequestEnabled();
        if (msiPreRequest) {
            FLog.J(TAG, "hit msi preFetch opt");
        }

        String startTime = getStartTimeParam(uri);

        if (TextUtils.isEmpty(startTime)) {
            FLog.o0(TAG, "无法获取有效的标识键，跳过优化");
            return;
        }

        // A second preload for the same start time keeps the first task rather than replacing it.
        if (tasks.containsKey(startTime)) {
            FLog.J(TAG, "优化项已存在，跳过创建");
            return;
        }

        // Constructing the task immediately submits its loading work to startupExecutor.
        tasks.put(startTime, new PageStartupTask(uri, getInstance().startupExecutor, this, context, msiPreRequest));
    }

    public final String getStartTimeParam(Uri uri) {
        return uri == null ? null : uri.getQueryParameter("metrics_start_time");
    }

    public final boolean isLogOptEnabled() {
        return MRNCommonConfig.getInstance().isPageStartUpLogAsyncEnabled();
    }

    public final boolean isFetchBundleOptEnabled() {
        return MRNCommonConfig.getInstance().isPageStartupFetchBundleOptEnabled();
    }

    public final boolean isMsiPreRequestEnabled() {
        return MRNCommonConfig.getInstance().isPageStartupMsiPreRequestOptEnabled();
    }

    @NonNull
    public Map<String, Boolean> getOptimizationFlags() {
        Map<String, Boolean> features = new HashMap<>();
        features.put("startUpOptLogOpt", isLogOptEnabled());
        features.put("startUpOptFetchBundle", isFetchBundleOptEnabled());
        features.put("startUpOptMsiPreRequest", isMsiPreRequestEnabled());
        return features;
    }
}
