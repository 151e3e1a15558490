/*
 * Stages WebView warm-up into up to four segments that run when the main thread is idle:
 * background engine init, then either step-by-step Chromium rollback or a default user-agent
 * fetch, then pre-creating and caching a first WebView, and finally preparing the V8 engine's
 * AppLoader. startPreload picks the entry segment. Each later segment is an IdleCallback that
 * either stays registered to retry on the next idle or drops out and registers the next one
 * through addIdleTask. The segments share mutable fields: the resume time and paused flag set by
 * the lifecycle listener, the deferral counters and the measured init duration. When segment
 * control and degrade are both on, each segment runs inside ResourceCenter.loadResource instead of
 * being called directly.
 */
package com.meituan.msc.modules.page.render.webview;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.msc.common.executor.TaskExecutor;
import com.meituan.msc.common.lib.multiplex.WebViewPool;
import com.meituan.msc.common.utils.DeviceLoadUtils;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.apploader.AppLoader;
import com.meituan.msc.modules.devtools.DebugHelper;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.EngineManager;
import com.meituan.msc.modules.preload.MSCHornPreloadConfig;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.service.MSCEngineType;
import com.meituan.android.common.metricx.MetricsTrace;
import com.meituan.android.degrade.interfaces.resource.ResourceBase;
import com.meituan.android.degrade.interfaces.resource.ResourceCallback;
import com.meituan.android.degrade.interfaces.resource.ResourceCenter;
import com.meituan.mtwebkit.MTWebView;
import com.meituan.mtwebkit.internal.optim.ChromiumStepByStep;
import com.sankuai.android.jarvis.Jarvis;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PreloadWebViewManager {

    public static final String TAG = "PreloadWebViewManager";
    public static final String PRELOAD_KEY = "preload_webview";
    /**
     * volatile so the double-checked locking in getInstance never hands out a reference to a
     * partly built instance.
     */
    public static volatile PreloadWebViewManager instance;
    /**
     * Elapsed-realtime stamp taken in startPreload, passed to reportPreloadIdleDuration so the
     * reporter can measure how long the first idle took to arrive.
     */
    public long startElapsedTime = 0L;
    public boolean preloadEnabled;
    /**
     * Wall-clock milliseconds spent in doFirstSegmentPreload; preCreateTask scales its post-resume
     * wait from it. It stays 0 when segment one is skipped, which makes that wait 0.
     */
    public long initDuration = 0L;
    /**
     * Counts how many times preCreateTask deferred itself. It is not reset in the shown code, so
     * it accumulates across every registration of preCreateTask.
     */
    public long delayTimes = 0L;
    /**
     * Counts userAgentTask deferrals; once it exceeds the configured maximum, that task drops out.
     */
    public long userAgentDelayTimes = 0L;
    /**
     * Epoch milliseconds of the latest activity resume. 0 means none seen yet, and
     * backgroundInitTask keeps waiting while it is 0.
     */
    public long lastResumeTime = 0L;
    public boolean activityPaused;
    /**
     * Starts at -1 so the first rollback step run by doSecondSegmentPreload is numbered 0.
     */
    public int rollbackStep = -1;
    /**
     * These three flags are set on entry to their segment, before the work runs, so they say a
     * segment was attempted, not that it succeeded.
     */
    public boolean firstSegmentPreloaded = false;
    public boolean secondSegmentPreloaded = false;
    public boolean firstWebViewCached = false;
    /**
     * Number of times the background-init worker found the device busy and backed off; it is reset
     * only in startPreload.
     */
    public int retreatCount = 0;

    public PreloadWebViewManager() {
    }

    /**
     * Double-checked locking: the unsynchronized check keeps the common path lock-free, and the
     * second check inside the lock stops two racing threads from both constructing an instance.
     */
    public static PreloadWebViewManager getInstance() {
        if (instance == null) {
            synchronized (PreloadWebViewManager.class) {
                if (instance == null) {
                    instance = new PreloadWebViewManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the metrics name from the WebView type chosen for PRELOAD_KEY, adding "_C" when
     * scroll retreat and split is enabled. The same name keys tags, counts and trace sections, so
     * both parts must stay stable for reports to line up.
     */
    public String getPreloadStatName() {
        WebViewCreator.WebViewType type = WebViewCreator.getInstance().useMTWebView(PRELOAD_KEY) ? WebViewCreator.WebViewType.MT_WEB_VIEW : WebViewCreator.WebViewType.CHROME;
        String strategy = MSCHornPreloadConfig.enableScrollRetreatAndSplit() ? "_C" : "";
        return "MSC_PRELOAD_" + type.toString() + strategy;
    }

    public void startPreload(boolean preload, Activity activity) {
        // With preloading off, only tags and a negative start count are recorded; no fields change
        // and no idle task is queued.
        if (!MSCHornPreloadConfig.enablePreloadWebView()) {
            ReporterLogger.log(TAG, "no preload WebView", "homePageFpsOptimizeStrategy:", MSCHornPreloadConfig.getHomePageFpsOptimizeStrategy());
            MetricsTrace.putTag(getPreloadStatName(), "noPreloadWebView");
            MetricsTrace.putTag("homePageFpsOptimizeStrategy", MSCHornPreloadConfig.getHomePageFpsOptimizeStrategy() + "");
            WebViewPreloadReporter.getInstance().reportPreloadStartCount(false, getPreloadStatName());
            return;
        }
        WebViewPreloadReporter.getInstance().reportPreloadStartCount(true, getPreloadStatName());
        ReporterLogger.log(TAG,
                "preload WebView",
                "enableScrollRetreatAndSplit:",
                MSCHornPreloadConfig.enableScrollRetreatAndSplit(),
                "strategy: C",
                "homePageFpsOptimizeStrategy",
                MSCHornPreloadConfig.getHomePageFpsOptimizeStrategy());
        MetricsTrace.putTag(getPreloadStatName(), "PreloadWebView");
        MetricsTrace.putTag("homePageFpsOptimizeStrategy", MSCHornPreloadConfig.getHomePageFpsOptimizeStrategy() + "");

        // The start time and preload flag are written before branching because every route later
        // reads them in its idle tasks.
        startElapsedTime = SystemClock.elapsedRealtime();
        this.preloadEnabled = preload;
        boolean preloadWebView = WebViewCreator.getInstance().useMTWebView(PRELOAD_KEY);

        // Route one: the MT WebView already exists, so background init is skipped and the flow
        // jumps straight to pre-creation, reported as synchronous.
        if (MSCHornPreloadConfig.enableSkipInitWhenMTWebViewCreated() && preloadWebView && MTWebView.getMTWebViewIsCreate()) {
            enterPartTwo(true);
        } else if (preloadEnabled && !preloadWebView) {
            WebViewPreloadReporter.getInstance().reportPreloadBeforeInit(false, true);
            PreloadStateHolder.getInstance().enterState(PreloadStateHolder.PreloadState.BACKGROUND_INIT);
            addIdleTask(preCreateTask);
        } else {
            // Seeds the resume time if no resume has been seen, so backgroundInitTask, which waits
            // while it is 0, measures its resume delay from now instead of stalling.
            if (lastResumeTime == 0L) {
                lastResumeTime = System.currentTimeMillis();
            }
            retreatCount = 0;
            addIdleTask(backgroundInitTask);
        }
    }

    /**
     * Both config switches must be on, otherwise the engine is never prepared after the WebView.
     * The work is handed to TaskExecutor rather than run on the caller's thread.
     */
    public void scheduleSegmentFour() {
        if (!MSCHornPreloadConfig.enablePreloadWebView()) {
            return;
        }
        if (!MSCHornPreloadConfig.enableEnginePreloadAfterWebView()) {
            return;
        }

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Under the degrade framework, load() runs the segment if the resource is granted;
                // a rejection only logs, with the resource id in the place of the reason, and the
                // segment is not retried.
                if (MSCHornPreloadConfig.enableControlWebViewSegmentPreload() && DebugHelper.isDegradeEnabled()) {
                    ResourceCenter.getInstance().loadResource(new ResourceBase() {
                        @Override
                        public void load() {
                            ReporterLogger.log(TAG, "doSegmentPreload by degradeFramework, step:4");
                            preloadSegmentFour();
                        }

                        @Override
                        public String getResourceId() {
                            return "webview";
                        }

                        @Override
                        public String getResourceUrl() {
                            return "MSC";
                        }

                        @Override
                        public String getResourceVersion() {
                            return "webViewSegmentPreload4";
                        }
                    }, new ResourceCallback() {
                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onResult(String resourceId, JSONObject error) {
                            ReporterLogger.log(TAG, "doSegmentPreload is rejected by degradeFramework, step:4, reason:" + resourceId);
                        }
                    });
                } else {
                    ReporterLogger.log(TAG, "doSegmentPreload by normal, step:4");
                    preloadSegmentFour();
                }
            }
        });
    }

    /**
     * Callbacks fire for every activity in the process, so a pause in one activity followed by a
     * resume in another clears activityPaused and restarts the resume-delay windows that every
     * idle task checks.
     */
    public void registerLifecycleListener(Context context) {
        ReporterLogger.log(TAG, "registerLifecycleListener");
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Moving this stamp pushes back every "time since resume" gate, so preloading
                // waits again after each resume.
                PreloadWebViewManager.this.lastResumeTime = System.currentTimeMillis();
                PreloadWebViewManager.this.activityPaused = false;
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                PreloadWebViewManager.this.activityPaused = true;
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    /**
     * Whether the callback stays registered is decided by the boolean it returns, as with
     * MessageQueue.IdleHandler, which the non-holder path wraps. On the holder path, a null
     * handler means the task is not registered at all.
     */
    public final void addIdleTask(final IdleCallback callback) {
        if (MSCHornPreloadConfig.enableIdleHandlerHolder()) {
            if (IdleHandlerHolder.getHandler() != null) {
                IdleHandlerHolder.getHandler().addIdleHandler(callback);
            }
        } else {
            final MessageQueue.IdleHandler handler = new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    return callback.queueIdle();
                }
            };
            // Looper.getQueue() is only available from API 23; before that, register from the main thread
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Looper.myQueue().addIdleHandler(handler);
                    }
                });
            } else {
                // Can be called from the background-init worker thread as well as the main thread;
                // in both cases the handler joins the main looper's queue.
                Looper.getMainLooper().getQueue().addIdleHandler(handler);
            }
        }
    }

    /**
     * Segment one gate, run on main-thread idles. Returning true waits for a later idle; returning
     * false removes it. Example: with a resume delay of 3000 ms and a resume 1200 ms ago it
     * returns true; once 3000 ms have passed it starts the worker and returns false.
     */
    public IdleCallback backgroundInitTask = new IdleCallback() {
        @Override
        public boolean queueIdle() {
            WebViewPreloadReporter.getInstance().reportPreloadIdleDuration(startElapsedTime);
            if (lastResumeTime == 0) {
                return true;
            }

            // Init already done elsewhere, so the task drops out for good and nothing further is
            // chained from here.
            if (WebViewCreator.isBackgroundInited()) {
                ReporterLogger.log(TAG, "isBackgroundInited", WebViewCreator.isBackgroundInited());
                return false;
            }

            if (activityPaused) {
                return true;
            }

            if (System.currentTimeMillis() - lastResumeTime < MSCHornPreloadConfig.getBackgroundInitResumeDelay()) {
                return true;
            }

            // Sampling starts before the worker thread reads getCpuUsage.
            DeviceLoadUtils.startCpuSampling();
            Jarvis.newThread("msc-background-init-webview", new Runnable() {
                @Override
                public void run() {
                    double cpu = DeviceLoadUtils.getCpuUsage();
                    int queueSize = Thread.activeCount();
                    final int delayThreshold = MSCHornPreloadConfig.getRetreatDelayThreshold();
                    final long delayTime = MSCHornPreloadConfig.getRetreatDelayTime();
                    // Busy means CPU above threshold or more live threads than allowed. Example
                    // with threshold 3: retreats one to three re-register at once, and from the
                    // fourth on the worker sleeps delayTime before re-registering, spacing out
                    // retries.
                    if (cpu > MSCHornPreloadConfig.getCpuUsageThreshold() || queueSize > MSCHornPreloadConfig.getActiveThreadThreshold()) {
                        // Device is busy: back off and retry on a later idle
                        retreatCount++;
                        if (retreatCount > delayThreshold) {
                            try {
                                Thread.sleep(delayTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // Re-registration is needed because this idle callback has already
                        // returned false and left the queue.
                        addIdleTask(backgroundInitTask);
                        return;
                    }
                    if (MSCHornPreloadConfig.enableControlWebViewSegmentPreload() && DebugHelper.isDegradeEnabled()) {
                        ResourceCenter.getInstance().loadResource(new ResourceBase() {
                            @Override
                            public void load() {
                                ReporterLogger.log(TAG, "doSegmentPreload by degradeFramework, step:1");
                                doFirstSegmentPreload(delayThreshold, delayTime);
                            }

                            @Override
                            public String getResourceId() {
                                return "webview";
                            }

                            @Override
                            public String getResourceUrl() {
                                return "MSC";
                            }

                            @Override
                            public String getResourceVersion() {
                                return "webViewSegmentPreload1";
                            }
                        }, new ResourceCallback() {
                            @Override
                            public void onComplete() {
                            }

                            @Override
                            public void onResult(String resourceId, JSONObject error) {
                                ReporterLogger.log(TAG, "doSegmentPreload is rejected by degradeFramework, step:1, reason:" + resourceId);
                            }
                        });
                    } else {
                        ReporterLogger.log(TAG, "doSegmentPreload by normal, step:1");
                        doFirstSegmentPreload(delayThreshold, delayTime);
                    }
                }
            }).start();
            // Dropped because the worker thread now owns the follow-up: either a retreat that
            // re-registers, or the first segment itself.
            return false;
        }
    };

    /**
     * Segment two, reached only from doFirstSegmentPreload when scroll retreat and split is on
     * with MT WebView. Pausing waits without counting, but once the deferral count passes the
     * maximum the task drops without ever scheduling preCreateTask.
     */
    public IdleCallback userAgentTask = new IdleCallback() {
        @Override
        public boolean queueIdle() {
            ReporterLogger.trace(TAG, "callGetDefaultUAForMTWebViewTask queueIdle");
            if (activityPaused) {
                return true;
            }

            long getDefaultUserAgentDelayTimesThreshold = MSCHornPreloadConfig.getDefaultUserAgentMaxDelayTimes();
            if (userAgentDelayTimes > getDefaultUserAgentDelayTimesThreshold) {
                ReporterLogger.log(TAG, "getDefaultUserAgentDelayTimes:", userAgentDelayTimes, "exceed", getDefaultUserAgentDelayTimesThreshold);
                return false;
            }

            // All three conditions must pass to proceed: the resume window has passed, CPU is not
            // above its threshold, and threads are at most their threshold. Example: with a 2000
            // ms window and a resume 500 ms ago, it defers and userAgentDelayTimes goes from 0 to
            // 1.
            boolean inTimeWindow = (System.currentTimeMillis() - lastResumeTime) < MSCHornPreloadConfig.getDefaultUserAgentResumeDelay();
            double cpu = DeviceLoadUtils.getCpuUsage();
            int queueSize = Thread.activeCount();
            if (!inTimeWindow
                    && !(cpu > MSCHornPreloadConfig.getCpuUsageThreshold())
                    && queueSize <= MSCHornPreloadConfig.getActiveThreadThreshold()) {
                if (MSCHornPreloadConfig.enableRollbackWebViewStepByStep() && ChromiumStepByStep.isEnabled()) {
                    // Read before the step runs; returning it keeps this task registered while
                    // steps remain, so each idle runs at most one step. When none remain,
                    // doSecondSegmentPreload(false) hands off to preCreateTask.
                    final boolean hasNextTask = ChromiumStepByStep.hasNextStep();
                    if (MSCHornPreloadConfig.enableControlWebViewSegmentPreload() && DebugHelper.isDegradeEnabled()) {
                        ResourceCenter.getInstance().loadResource(new ResourceBase() {
                            @Override
                            public void load() {
                                ReporterLogger.log(TAG, "doSegmentPreload by degradeFramework, step:2");
                                doSecondSegmentPreload(hasNextTask);
                            }

                            @Override
                            public String getResourceId() {
                                return "webview";
                            }

                            @Override
                            public String getResourceUrl() {
                                return "MSC";
                            }

                            @Override
                            public String getResourceVersion() {
                                return "webViewSegmentPreload2";
                            }
                        }, new ResourceCallback() {
                            @Override
                            public void onComplete() {
                            }

                            @Override
                            public void onResult(String resourceId, JSONObject error) {
                                ReporterLogger.log(TAG, "doSegmentPreload is rejected by degradeFramework, step:2, reason:" + resourceId);
                            }
                        });
                    } else {
                        ReporterLogger.log(TAG, "doSegmentPreload by normal, step:2");
                        doSecondSegmentPreload(hasNextTask);
                    }
                    return hasNextTask;
                } else {
                    // Without step-by-step rollback, the default user agent is fetched right here
                    // on the main thread, then pre-creation is queued.
                    WebViewCreator.getInstance().fetchDefaultUserAgent();
                    ReporterLogger.log(TAG, "complete getDefaultUserAgent, wait to preCreate");
                    addIdleTask(preCreateTask);
                    return false;
                }
            } else {
                userAgentDelayTimes++;
                return true;
            }
        }
    };

    /**
     * Segment three, queued from startPreload routes, enterPartTwo, doFirstSegmentPreload and
     * doSecondSegmentPreload. It pre-creates the first WebView once the device is calm enough
     * after a resume.
     */
    public IdleCallback preCreateTask = new IdleCallback() {
        @Override
        public boolean queueIdle() {
            ReporterLogger.log(TAG, "preCreateWebViewTask queueIdle");
            double cpu = DeviceLoadUtils.getCpuUsage();
            if (PreloadWebViewManager.this.preloadEnabled) {
                WebViewPreloadReporter.getInstance().reportPreloadIdleDuration(startElapsedTime);
            }
            if (activityPaused) {
                return true;
            }
            long timeNow = System.currentTimeMillis();
            // Example: initDuration 400 ms with ratio 1.5 gives 600 ms, so a resume 250 ms ago
            // defers. If lastResumeTime is still 0, the elapsed time is huge and this gate passes.
            long precreateDelayTime = (long) (initDuration * MSCHornPreloadConfig.getPreCreateDelayRatio());
            int queueSize = Thread.activeCount();
            // Checked before the readiness gates. Calls one to three that find the device not
            // ready defer and raise delayTimes to 3; the fourth call then reports the thresholds
            // and drops, even if conditions are now met.
            if (delayTimes > 2) {
                WebViewPreloadReporter.getInstance().reportPrecreateThresholdConfig(timeNow - lastResumeTime, precreateDelayTime, cpu, MSCHornPreloadConfig.getCpuUsageThreshold(), queueSize, MSCHornPreloadConfig.getActiveThreadThreshold());
                ReporterLogger.log(TAG, "preCreateWebViewIdleHandler delayTimes", delayTimes);
                return false;
            } else if (timeNow - lastResumeTime < precreateDelayTime
                    || cpu > MSCHornPreloadConfig.getCpuUsageThreshold()
                    || queueSize > MSCHornPreloadConfig.getActiveThreadThreshold()) {
                delayTimes++;
                return true;
            }

            if (MSCHornPreloadConfig.enableControlWebViewSegmentPreload() && DebugHelper.isDegradeEnabled()) {
                ResourceCenter.getInstance().loadResource(new ResourceBase() {
                    @Override
                    public void load() {
                        ReporterLogger.log(TAG, "doSegmentPreload by degradeFramework, step:3");
                        cacheFirstWebView();
                    }

                    @Override
                    public String getResourceId() {
                        return "webview";
                    }

                    @Override
                    public String getResourceUrl() {
                        return "MSC";
                    }

                    @Override
                    public String getResourceVersion() {
                        return "webViewSegmentPreload3";
                    }
                }, new ResourceCallback() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onResult(String resourceId, JSONObject error) {
                        ReporterLogger.log(TAG, "doSegmentPreload is rejected by degradeFramework, step:3, reason:" + resourceId);
                    }
                });
            } else {
                ReporterLogger.log(TAG, "doSegmentPreload by normal, step:3");
                cacheFirstWebView();
            }
            // Once the work is dispatched, the task leaves the queue whether or not the degrade
            // framework grants it.
            return false;
        }
    };

    /**
     * Runs background engine init for the WebView type chosen for PRELOAD_KEY and times it. A
     * Throwable is logged rather than propagated, so the duration report and exitState still
     * happen, and a fast failure still lets the chain continue.
     */
    public final void doFirstSegmentPreload(int retreatDelayThreshold, long retreatDelayTime) {
        firstSegmentPreloaded = true;
        ReporterLogger.log(TAG, "#doFirstSegmentPreload");
        long s = System.currentTimeMillis();
        String statName = getPreloadStatName();
        MetricsTrace.startSection(PreloadStateHolder.PreloadState.BACKGROUND_INIT.name(), statName);
        boolean success = false;
        try {
            WebViewCreator.WebViewType type = WebViewCreator.getInstance().useMTWebView(PRELOAD_KEY) ? WebViewCreator.WebViewType.MT_WEB_VIEW : WebViewCreator.WebViewType.CHROME;
            WebViewCreator.initOnBackground(MSCEnvHelper.getContext(), type);
            success = true;
        } catch (Throwable e) {
            ReporterLogger.logError(TAG, e, "init on background");
        }
        MetricsTrace.endSection(PreloadStateHolder.PreloadState.BACKGROUND_INIT.name(), statName);
        initDuration = System.currentTimeMillis() - s;

        // Snapshot of the retreat settings so the duration report can be read against how many
        // back-offs preceded it.
        Map<String, Object> retreatConfig = new HashMap<>();
        retreatConfig.put("retreatCount", retreatCount);
        retreatConfig.put("retreatDelayThreshold", retreatDelayThreshold);
        retreatConfig.put("retreatDelayTime", retreatDelayTime);
        WebViewPreloadReporter.getInstance().reportBackgroundInitDuration(initDuration, success, retreatConfig);
        PreloadStateHolder.getInstance().exitState();
        // Only a quick init chains onward. Example: with a 1000 ms threshold, 1500 ms of init
        // reports the delay config and stops, so no WebView is pre-created from this path.
        if (initDuration < MSCHornPreloadConfig.getBackgroundInitDurationThreshold()) {
            DeviceLoadUtils.startCpuSampling();
            // MT WebView with split enabled goes through segment two first; every other case goes
            // straight to pre-creation.
            if (MSCHornPreloadConfig.enableScrollRetreatAndSplit() && WebViewCreator.getInstance().useMTWebView(PRELOAD_KEY)) {
                addIdleTask(this.userAgentTask);
            } else {
                addIdleTask(preCreateTask);
            }
        } else {
            WebViewPreloadReporter.getInstance().reportPrecreateDelayConfig(initDuration, MSCHornPreloadConfig.getBackgroundInitDurationThreshold());
        }
    }

    /**
     * Segment four: prepares the V8 engine's AppLoader; returns quietly when no V8 engine exists
     * yet.
     */
    public final void preloadSegmentFour() {
        ReporterLogger.log(TAG, "doSegmentWebViewPreload:4 enableControlWebViewSegmentPreload:" + MSCHornPreloadConfig.enableControlWebViewSegmentPreload());
        AppEngine engine = EngineManager.getEngine(MSCEngineType.V8);
        if (engine == null) {
            return;
        }
        engine.getModule(AppLoader.class).prepare();
    }

    public final void doSecondSegmentPreload(boolean hasNextTask) {
        secondSegmentPreloaded = true;
        ReporterLogger.log(TAG, "doSecondSegmentPreload hasNextTask:" + hasNextTask);
        // Runs one rollback step per call inside a trace section named by its index, such as
        // rollbackWebViewStepByStep0 for the first call, then publishes the step index to
        // WebViewPool. With no steps left, it moves on to pre-creation.
        if (hasNextTask) {
            rollbackStep++;
            String channel = MSCHornPreloadConfig.enableRollbackWebViewStepByStep() + "," + ChromiumStepByStep.isEnabled();
            MetricsTrace.startSection("rollbackWebViewStepByStep" + rollbackStep, channel);
            ChromiumStepByStep.runNextStep();
            MetricsTrace.endSection("rollbackWebViewStepByStep" + rollbackStep, channel);
            WebViewPool.getInstance().putParam("Wscurrent", getRollbackStep());
        } else {
            addIdleTask(preCreateTask);
        }
    }

    /**
     * For MT WebView the pool is warmed unless disabled; a PRE_CREATE WebView is then created for
     * every type. scheduleSegmentFour repeats its own config checks, so calling it unconditionally
     * here is harmless when those are off.
     */
    public final void cacheFirstWebView() {
        firstWebViewCached = true;
        ReporterLogger.log(TAG, "doSegmentWebViewPreload:3 enableControlWebViewSegmentPreload:" + MSCHornPreloadConfig.enableControlWebViewSegmentPreload());
        if (WebViewCreator.getInstance().useMTWebView(PRELOAD_KEY)) {
            if ((!MSCHornPreloadConfig.disableWebViewPoolPreload())) {
                WebViewPool.getInstance().preload("msc_preload", MSCEnvHelper.getContext());
            }
        }
        ReporterLogger.log(TAG, "cacheFirstWebView");
        HashMap<String, Object> extraHashParam = new HashMap<>();
        WebViewCreator.getInstance().createWebView(MSCEnvHelper.getContext(), WebViewCreator.CreateScene.PRE_CREATE, PRELOAD_KEY, extraHashParam);
        scheduleSegmentFour();
    }

    /**
     * Queues pre-creation without background init; sync and preloadEnabled are only passed through
     * to the reporter.
     */
    public void enterPartTwo(boolean sync) {
        ReporterLogger.log(TAG, "#enterPart2");
        WebViewPreloadReporter.getInstance().reportPreloadBeforeInit(sync, preloadEnabled);
        PreloadStateHolder.getInstance().enterState(PreloadStateHolder.PreloadState.BACKGROUND_INIT);
        addIdleTask(preCreateTask);
    }

    public boolean isFirstSegmentPreloaded() {
        return firstSegmentPreloaded;
    }

    public boolean isSecondSegmentPreloaded() {
        return secondSegmentPreloaded;
    }

    public boolean isFirstWebViewCached() {
        return firstWebViewCached;
    }

    public boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    /**
     * -1 means no rollback step has run; otherwise it is the index of the most recent step.
     */
    public int getRollbackStep() {
        return rollbackStep;
    }
}
