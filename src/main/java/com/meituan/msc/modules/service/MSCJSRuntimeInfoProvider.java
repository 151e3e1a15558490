/*
 * Answers a metrics request by asking every engine from EngineManager for its JS runtime info and
 * returning the collected list once. requestInfo returns an empty list straight away when the
 * rollback config disables the feature. Otherwise it starts a fresh RuntimeInfoCollectTask for
 * that request. The task labels each engine with an id and a type string, then requests info
 * asynchronously. An AtomicInteger counts the engines that have finished, and when the count
 * equals the collection size the callback gets the list on TaskExecutor.EXECUTOR.
 */
package com.meituan.msc.modules.service;

import android.support.annotation.Nullable;

import com.meituan.metrics.JSRuntimeInfo;
import com.meituan.metrics.JSRuntimeInfoProvider;
import com.meituan.msc.common.executor.TaskExecutor;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.EngineManager;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.engine.RuntimeType;
import com.meituan.msc.modules.page.Page;
import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class MSCJSRuntimeInfoProvider implements JSRuntimeInfoProvider {
    public static final String TAG = "MSCJSRuntimeInfoProvider";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Engine id used when an engine reports no id and is not a base preload.
     */
    public static final String UNKNOWN_RUNTIME = "unknown";

    /**
     * Type labels below are picked by the last page's renderer first, then by runtime type.
     */
    public static final String MSC_UNKNOWN = "msc-unknown";
    public static final String MSC_NATIVE = "msc-native";
    public static final String MSC_WEB = "msc-web";
    public static final String MSC_BASE_PRELOAD = "msc-base-preload";
    public static final String MSC_BIZ_PRELOAD = "msc-biz-preload";
    public static final String MSC_RUNTIME_NEW = "msc-runtime-new";
    public static final String MSC_RUNTIME_KEEP_ALIVE = "msc-runtime-keep-alive";
    /**
     * Used as the engine id when a base-preload engine reports a null id.
     */
    public static final String basePreloadId = RuntimeType.toName(RuntimeType.BASE_PRELOAD);

    public static String getBasePreloadId() {
        return basePreloadId;
    }

    @Override
    public void requestInfo(InfoCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 4833620)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 4833620);
            return;
        }
        if (callback == null) {
            return;
        }
        // When disabled, the callback still gets an answer, an empty list, so the requester is not
        // left waiting.
        if (!MSCHornRollbackConfig.isJSRuntimeInfoEnabled()) {
            callback.onInfoReady(Collections.<JSRuntimeInfo>emptyList());
            return;
        }
        Collection<AppEngine> engines = EngineManager.getAllEngines();
        ReporterLogger.info(TAG, "getInfos, total size: ", engines.size());
        // A new task per request keeps the counters and lists of concurrent requests apart.
        RuntimeInfoCollectTask task = new RuntimeInfoCollectTask(callback, engines);
        task.collect();
    }

    public static class RuntimeInfoCollectTask {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Collection<AppEngine> runtimes;
        public List<JSRuntimeInfo> infos;
        public InfoCallback callback;
        /**
         * Counts both null engines and returned callbacks; completion is reached when it equals
         * runtimes.size().
         */
        public AtomicInteger finishedCount;

        public RuntimeInfoCollectTask(InfoCallback callback, Collection<AppEngine> engines) {
            if (PatchProxy.isSupport(new Object[]{callback, engines}, this, changeQuickRedirect, 8377776)) {
                PatchProxy.accessDispatch(new Object[]{callback, engines}, this, changeQuickRedirect, 8377776);
                return;
            }
            // A thread-safe list and an atomic counter let results arrive from any thread without
            // being lost.
            this.infos = new CopyOnWriteArrayList<>();
            this.callback = callback;
            this.runtimes = engines;
            this.finishedCount = new AtomicInteger(0);
        }

        public void collect() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10954549)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10954549);
                return;
            }
            if (callback == null) {
                return;
            }
            // With no engines, checkAllCollected would never reach a size of zero, so the empty
            // list is delivered here directly.
            if (runtimes == null || runtimes.isEmpty()) {
                callback.onInfoReady(Collections.<JSRuntimeInfo>emptyList());
                return;
            }
            String type;
            for (final AppEngine engine : runtimes) {
                // A null engine still counts as finished, otherwise the total could never reach
                // the collection size.
                if (engine == null) {
                    ReporterLogger.w(TAG, "JSRuntimeInfoCollectTask#run: runtime null");
                    checkAllCollected();
                    continue;
                }
                String engineId = engine.getEngineId();
                if (engineId == null && engine.getRuntimeType() == RuntimeType.BASE_PRELOAD) {
                    engineId = getBasePreloadId();
                } else if (engineId == null) {
                    engineId = UNKNOWN_RUNTIME;
                }
                Page lastPage = engine.getLastPage();
                // The renderer of the last page decides the type first: NATIVE or RN gives
                // msc-native, and WEBVIEW gives msc-web. With no page, the runtime type decides;
                // for example, a base-preload engine with no pages is labelled msc-base-preload.
                if (lastPage != null) {
                    RendererType rendererType = lastPage.getRendererType();
                    if (rendererType == RendererType.NATIVE || rendererType == RendererType.RN) {
                        type = MSC_NATIVE;
                    } else if (rendererType == RendererType.WEBVIEW) {
                        type = MSC_WEB;
                    } else {
                        type = MSC_UNKNOWN;
                    }
                } else if (engine.getRuntimeType() == RuntimeType.BASE_PRELOAD) {
                    type = MSC_BASE_PRELOAD;
                } else if (engine.getRuntimeType() == RuntimeType.BIZ_PRELOAD) {
                    type = MSC_BIZ_PRELOAD;
                } else if (engine.getRuntimeType() == RuntimeType.NEW) {
                    type = MSC_RUNTIME_NEW;
                } else if (engine.getRuntimeType() == RuntimeType.KEEP_ALIVE) {
                    type = MSC_RUNTIME_KEEP_ALIVE;
                } else {
                    type = MSC_UNKNOWN;
                }
                // Final copies are needed because the anonymous listener captures them, while type
                // is reassigned on each loop pass.
                final String fType = type;
                final String fEngineId = engineId;
                engine.getJSRuntimeInfo(new RuntimeInfoListener() {
                    @Override
                    public void onResult(@Nullable RuntimeInfoListener.RuntimeInfoResult result) {
                        ReporterLogger.info(TAG, "JSRuntimeInfoCollectTask#run: info-> ", result);
                        // A null result adds nothing but is still counted below.
                        if (result != null) {
                            infos.add(new JSRuntimeInfo(result.name, result.value, fType, fEngineId));
                        }
                        checkAllCollected();
                    }
                });
            }
        }

        public final void checkAllCollected() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1853129)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1853129);
                return;
            }
            // The equality test lets only the increment that reaches the total post the callback.
            // For example, with three engines of which one is null, the counts go 1, 2, 3 and
            // delivery happens at 3. The live infos list is what gets handed over.
            final int num = finishedCount.incrementAndGet();
            if (runtimes.size() == num) {
                TaskExecutor.EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        ReporterLogger.info(TAG, "JSRuntimeInfoCollectTask#callback: result: ", infos);
                        callback.onInfoReady(infos);
                    }
                });
            }
        }
    }

    @Override
    public int getBizType() {
        // Reports a fixed business type of 0.
        return 0;
    }
}
