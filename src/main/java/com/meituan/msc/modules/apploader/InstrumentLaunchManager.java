/*
 * Prepares a mini-app launch from its intent before the container starts. When the
 * instrument-launch switch is on, it assigns a route id, creates an engine, stores a LaunchInfo2
 * record under that id and starts the engine's AppLoader. When the switch is off, it only resumes
 * the task scheduler of a reusable or preloaded engine. Later callers find the record through the
 * id written into the intent extra "mscInnerRouteId", using getLaunchInfo or findRuntime.
 * clearLaunchInfoForRuntime detaches an engine from its records, and removeLaunchInfo deletes a
 * record.
 */
package com.meituan.msc.modules.apploader;

import android.content.Intent;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.msc.common.utils.IntentUtils;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.api.msi.navigation.NavigationOptions;
import com.meituan.msc.modules.apploader.launchtasks.LaunchTaskHolder;
import com.meituan.msc.modules.container.ContainerConfig;
import com.meituan.msc.modules.container.ContainerHost;
import com.meituan.msc.modules.container.LaunchParams;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.EngineCallReason;
import com.meituan.msc.modules.engine.EngineFactory;
import com.meituan.msc.modules.engine.EngineManager;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.engine.QuickJsEngineSelector;
import com.meituan.msc.modules.preload.MSCHornPreloadConfig;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.service.MSCEngineType;
import com.meituan.msc.modules.update.metainfo.MetaInfoManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class InstrumentLaunchManager {

    public static final String LOG_TAG = "InstrumentLaunchManager";
    /**
     * Starts at 1, and each instrumented launch takes the next value, so ids run "1", "2", and so
     * on as strings. The same number is parsed back to an int for LaunchInfo2 and AppLoader.start.
     */
    public static AtomicInteger routeIdCounter = new AtomicInteger(1);
    public static InstrumentLaunchManager instance;

    // key: routeId
    public Map<String, LaunchInfo2> launchInfoMap;

    public InstrumentLaunchManager() {
        // A concurrent map, because records are put, read, removed and iterated through the shared
        // instance by any caller.
        launchInfoMap = new ConcurrentHashMap<>();
    }

    /**
     * Both null checks run while holding the class lock, so at most one instance is created
     * through this method.
     */
    public static InstrumentLaunchManager getInstance() {
        synchronized (InstrumentLaunchManager.class) {
            if (instance == null) {
                synchronized (InstrumentLaunchManager.class) {
                    if (instance == null) {
                        instance = new InstrumentLaunchManager();
                    }
                }
            }
            return instance;
        }
    }

    /**
     * Null info or a null or empty route id is ignored. An existing record under the same id is
     * replaced.
     */
    public void putLaunchInfo(String routeId, LaunchInfo2 launchInfo) {
        if (launchInfo == null || TextUtils.isEmpty(routeId)) {
            return;
        }
        launchInfoMap.put(routeId, launchInfo);
    }

    public AppEngine createRuntime(String appId, String targetPath, @NonNull ContainerConfig config,
                                   LaunchParams launchParams, boolean forceRestart, boolean isExternal) {

        // Meta info preparation for the app is requested before the engine is built, using the
        // container's meta-info config and launch params.
        MetaInfoManager.getInstance().prepareMetaInfo(null, appId, config.getMetaInfoConfig(), launchParams);
        AppEngine runtime = EngineFactory.createEngine(appId, targetPath, config, launchParams, forceRestart, isExternal);
        runtime.getRuntimeConfig().setExternalApp(isExternal);
        return runtime;
    }

    public LaunchInfo2 getLaunchInfo(String routeId) {
        if (TextUtils.isEmpty(routeId)) {
            return null;
        }
        return launchInfoMap.get(routeId);
    }

    /**
     * Returns null for an empty or unknown id, or for a record whose engine was cleared by
     * clearLaunchInfoForRuntime. Otherwise the stored engine is returned only if
     * EngineManager.checkReusable accepts it.
     */
    public AppEngine findRuntime(String routeId) {
        if (TextUtils.isEmpty(routeId)) {
            return null;
        }
        LaunchInfo2 launchInfo = launchInfoMap.get(routeId);
        if (launchInfo == null) {
            ReporterLogger.w(LOG_TAG, "return lanchInfo is null, routeId " + routeId);
            return null;
        }

        AppEngine undeadRuntime = launchInfo.getRuntime();
        if (undeadRuntime == null) {
            ReporterLogger.w(LOG_TAG, "launchInfoMap is not exist");
            return null;
        }
        // checkReusable fills this map with reasons when the engine is rejected. The reasons are
        // reported only if any were recorded.
        Map<AppEngine, EngineCallReason> reasonMap = new HashMap<>();
        if (EngineManager.checkReusable(undeadRuntime, reasonMap)) {
            return undeadRuntime;
        }

        if (!reasonMap.isEmpty()) {
            EngineManager.reportNotReusable(reasonMap);
        }
        return null;
    }

    /**
     * Route ids stay in the map, but every record holding this exact engine (compared by identity)
     * loses its engine and task references. Any exception while scanning is logged, not thrown.
     */
    public void clearLaunchInfoForRuntime(AppEngine runtime) {
        if (runtime == null) {
            return;
        }
        try {
            ReporterLogger.w(LOG_TAG, "removeLaunchInfo runtime " + runtime);
            Set<Map.Entry<String, LaunchInfo2>> entries = launchInfoMap.entrySet();
            for (Map.Entry<String, LaunchInfo2> entry : entries) {
                LaunchInfo2 launchInfo = entry.getValue();
                if (launchInfo != null && launchInfo.getRuntime() == runtime) {
                    launchInfo.setLaunchTask(null);
                    launchInfo.setAovTask(null);
                    launchInfo.setTaskList(null);
                    launchInfo.setRuntime(null);
                }
            }
        } catch (Exception e) {
            ReporterLogger.e(LOG_TAG, "removeLaunchInfo exception", e);
        }

    }

    public void removeLaunchInfo(String routeId) {
        ReporterLogger.w(LOG_TAG, "removeLaunchInfo " + routeId);
        if (!TextUtils.isEmpty(routeId) && launchInfoMap != null && launchInfoMap.containsKey(routeId)) {
            launchInfoMap.remove(routeId);
        }
    }

    /**
     * Called with the launch intent. In instrument mode the intent is modified by adding the route
     * id extra.
     */
    public void instrumentLaunch(Intent intent) {
        // Switch off: no record is created. With resource preload enabled, it prefers a reusable
        // engine for the app, or else a preloaded base engine (QuickJS if allowed for the app,
        // otherwise V8). It then unsuspends that engine's scheduler and runs its queued tasks.
        if (!MSCHornRollbackConfig.useInstrumentLaunch()) {
            if (!MSCHornPreloadConfig.isResourcePreloadEnabled()) {
                return;
            }
            String appId = ContainerHost.getAppId(intent);

            MSCEnvHelper.ensureFullInited();
            AppEngine reusableEngine = EngineManager.findReusableEngine(appId);
            AppEngine appEngine = reusableEngine != null ? reusableEngine : EngineManager.getPreloadedBaseEngine(QuickJsEngineSelector.isQuickJsAllowed(appId) ? MSCEngineType.QUICKJS : MSCEngineType.V8);

            if (appEngine != null) {
                appEngine.getModule(AppLoader.class).getTaskScheduler().setSuspended(false);
                appEngine.getModule(AppLoader.class).getTaskScheduler().runPendingTasks();
            }
            return;
        }
        // The id goes into the intent so the container opened from it can look up this record.
        String routeId = String.valueOf(routeIdCounter.getAndAdd(1));
        intent.putExtra("mscInnerRouteId", routeId);
        long startTime = System.currentTimeMillis();
        String appId = ContainerHost.getAppId(intent);

        String range = IntentUtils.getString(intent, "targetPath");
        LaunchParams launchParams = new LaunchParams(intent);
        boolean forceRestart = intent.getBooleanExtra("disableReuseAny", false);
        MSCEnvHelper.ensureFullInited();

        ReporterLogger.w(LOG_TAG, "instrument routeId ", routeId);
        LaunchInfo2 launchInfo = new LaunchInfo2(Integer.parseInt(routeId), true);
        launchInfo.setStartTime(startTime);
        // Monotonic clock, kept alongside the wall-clock startTime taken above.
        launchInfo.launchElapsedTime = SystemClock.elapsedRealtime();

        AppEngine runtime = createRuntime(appId, range, new ContainerConfig(intent), launchParams, forceRestart, IntentUtils.getBoolean(intent, "externalApp", false));
        launchInfo.setRuntime(runtime);

        LaunchTaskHolder launchTaskHolder = new LaunchTaskHolder();
        launchInfo.setLaunchTask(launchTaskHolder);

        // The record is marked ready and stored before AppLoader.start. A lookup by route id made
        // while start runs therefore already finds the engine and holder.
        launchInfo.ready = true;
        launchInfoMap.put(routeId, launchInfo);
        boolean disablePrefetch = IntentUtils.getBoolean(intent, "disablePrefetch", false);
        NavigationOptions options = new NavigationOptions.NavigationOptionsBuilder().setEnabled(disablePrefetch).build();
        String ignoreRouteMapping = IntentUtils.getString(intent, "__ignoreRouteMapping");
        // True only when "__ignoreRouteMapping" is exactly "persist". If the extra is absent or
        // has any other value, the result is false.
        boolean persist = ignoreRouteMapping != null && ignoreRouteMapping.equals("persist");
        // Passes the same LaunchTaskHolder stored in the record, so the record and the loader
        // share one holder.
        runtime.getModule(AppLoader.class).start(range, launchTaskHolder, true, Integer.parseInt(routeId), System.currentTimeMillis(), false, persist, options);
    }
}
