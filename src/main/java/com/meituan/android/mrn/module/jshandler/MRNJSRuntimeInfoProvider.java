/*
 * Gathers one runtime record per MRN engine for a metrics callback: the JS queue thread id, the JS
 * heap rounded to units of 1024, the bundle name and the engine type name. requestInfo checks a
 * config flag, takes a snapshot of the engine pool and hands it to a JSRuntimeInfoCollectTask. The
 * task queues one job on each engine's JS queue thread. Every engine, whether skipped, failed or
 * collected, advances a shared counter. When the counter reaches the snapshot size, the callback
 * is run once on the single-thread executor with the list of records.
 */
package com.meituan.android.mrn.module.jshandler;

import android.os.Process;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.JSInstance;
import com.facebook.react.bridge.ReactContext;
import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.engine.MRNEngine;
import com.meituan.android.mrn.engine.MRNEnginePool;
import com.meituan.metrics.JSRuntimeInfo;
import com.meituan.metrics.JSRuntimeInfoProvider;
import com.sankuai.android.jarvis.Jarvis;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

public class MRNJSRuntimeInfoProvider implements JSRuntimeInfoProvider {

    public static final String TAG = "MRNJSRuntimeInfoProvider";
    /**
     * The finished result list is handed to the callback on this one shared thread rather than on
     * a JS queue thread.
     */
    public static final ExecutorService executor = Jarvis.newSingleThreadScheduledExecutor("mrn-js-info-executor");

    @Override
    public int getBizType() {
        return 1;
    }

    @Override
    public void requestInfo(InfoCallback callback) {
        if (callback == null) {
            return;
        }
        // When the feature is off, the callback still gets an answer, just an empty list, so
        // callers never wait indefinitely.
        if (!MRNCommonConfig.getInstance().isEnableJSCatchANREnabled()) {
            callback.onInfoReady(Collections.emptyList());
            return;
        }
        Collection<MRNEngine> instances = MRNEnginePool.getInstance().getInstancesSnapshot();
        new JSRuntimeInfoCollectTask(callback, instances).collectAll();
    }

    public static ExecutorService getExecutor() {
        return executor;
    }

    public static class JSRuntimeInfoCollectTask {

        /**
         * Jobs on different engines' JS threads add records concurrently, hence a thread-safe
         * list.
         */
        public List<JSRuntimeInfo> infos = new CopyOnWriteArrayList<>();

        public Collection<MRNEngine> instances;
        public InfoCallback callback;

        // number of instances already handled, successful or not
        public AtomicInteger pendingCount;

        public JSRuntimeInfoCollectTask(InfoCallback callback, Collection<MRNEngine> instances) {
            this.callback = callback;
            this.instances = instances;
            pendingCount = new AtomicInteger(0);
        }

        /**
         * collect jsRuntime info asynchronously
         */
        public void collectAll() {
            if (callback == null) {
                return;
            }
            if(instances == null || instances.isEmpty()) {
                callback.onInfoReady(Collections.emptyList());
                return;
            }

            FLog.j(TAG, "getInfos total size: ", instances.size());
            for (MRNEngine mrnInstance : instances) {
                // Unusable engines must still be counted; otherwise the counter would never reach
                // the snapshot size and the callback would never fire.
                if (mrnInstance == null || mrnInstance.getRuntime() == null || mrnInstance.getRuntime().getCurrentReactContext() == null) {
                    FLog.i(TAG, "JSRuntimeInfoCollectTask#run mrnInstance is null");
                    onInstanceDone();
                    continue;
                }
                ReactContext reactContext = mrnInstance.getRuntime().getCurrentReactContext();
                // The queued job holds the context only weakly. If it has been cleared by the time
                // the job runs, that engine is counted with no record.
                WeakReference<ReactContext> contextRef = new WeakReference<>(reactContext);
                reactContext.runOnJSQueueThread(() -> collectInfo(contextRef, mrnInstance));
            }
        }

        private void collectInfo(WeakReference<ReactContext> contextRef, MRNEngine mrnInstance) {
            try {
                ReactContext reactContext = contextRef.get();
                if (reactContext == null || reactContext.getCatalystInstance() == null) {
                    FLog.i(TAG, "JSRuntimeInfoCollectTask#run context is null");
                    onInstanceDone();
                    return;
                }
                JSInstance catalystInstance = reactContext.getCatalystInstance();
                // Runs on the JS queue thread, so this records that thread's id.
                long pid = Process.myTid();
                // Divides by 1024 and rounds, e.g. 1536 becomes 1.5 and rounds to 2.
                long heap = Math.round(catalystInstance.getMemoryUsage() / 1024.0);
                String bundleName = mrnInstance.name;
                String instanceName = mrnInstance.type != null
                        ? mrnInstance.type.getName()
                        : "";
                JSRuntimeInfo info = new JSRuntimeInfo(pid, heap, "mrn", bundleName, instanceName);
                infos.add(info);
                onInstanceDone();
            } catch (Exception e) {
                FLog.v(TAG, "collect js runtime info error", e);
                onInstanceDone();
            }
        }

        public final void onInstanceDone() {
            // incrementAndGet is atomic, so exactly one caller sees the count equal the size. With
            // 3 engines, the third completion sees 3 and schedules the callback.
            if (instances != null && instances.size() == pendingCount.incrementAndGet()) {
                getExecutor().execute(this::notifyResult);
            }
        }

        private void notifyResult() {
            FLog.j(TAG, "JSRuntimeInfoCollectTask#callback: result: ", infos);
            callback.onInfoReady(infos);
        }
    }
}
