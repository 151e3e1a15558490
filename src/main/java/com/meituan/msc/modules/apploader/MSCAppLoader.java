package com.meituan.msc.modules.apploader;

import android.support.annotation.NonNull;

import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.met.mercury.load.core.LoadCallback;
import com.meituan.met.mercury.load.core.ResourceLoaderFactory;
import com.meituan.msc.common.aov_task.TaskManager;
import com.meituan.msc.common.aov_task.TaskScheduler;
import com.meituan.msc.common.aov_task.exception.TaskStateException;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.aov_task.task.Task;
import com.meituan.msc.common.support.java.util.concurrent.Future2;
import com.meituan.msc.modules.api.legacy.appstate.AppStateModule;
import com.meituan.msc.modules.api.msi.navigation.NavigationOptions;
import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.apploader.launchtasks.AppInfo;
import com.meituan.msc.modules.apploader.launchtasks.BatchIdCollector;
import com.meituan.msc.modules.apploader.launchtasks.AppRouteTask;
import com.meituan.msc.modules.apploader.launchtasks.BundlePreloadTask;
import com.meituan.msc.modules.apploader.launchtasks.DataPrefetchTask;
import com.meituan.msc.modules.apploader.launchtasks.FetchBasePackageTask;
import com.meituan.msc.modules.apploader.launchtasks.FetchBuzPackageTask;
import com.meituan.msc.modules.apploader.launchtasks.FetchConfigPackageTask;
import com.meituan.msc.modules.apploader.launchtasks.PageLaunchTask;
import com.meituan.msc.modules.apploader.launchtasks.PreInitWebViewTask;
import com.meituan.msc.modules.apploader.launchtasks.PreParseCssTask;
import com.meituan.msc.modules.apploader.launchtasks.PreSendOnPageStartTask;
import com.meituan.msc.modules.apploader.launchtasks.Reporter;
import com.meituan.msc.modules.apploader.launchtasks.ServicePreInitTask;
import com.meituan.msc.modules.apploader.launchtasks.StartPageFinishTask;
import com.meituan.msc.modules.apploader.launchtasks.WebViewPreloadTask;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.JsEngine;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.update.PackageDownloadService;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app loader of one engine: each launch adds its tasks to the engine's launch graph and runs
 * the start task with what it depends on. The meta info (BatchIdCollector) is fetched once and
 * shared by the launches; the launch path, config package, style pre-parse and data prefetch
 * tasks hang on it, and the start task waits for them. A task that fails fails the launch: the
 * listeners hear of it and the load future fails with the task's AppLoadException.
 */
public class MSCAppLoader implements AppLoader {
    public static final String TAG = "MSCAppLoader";

    public final AppEngine engine;
    public volatile TaskManager taskManager = new TaskManager();
    public final List<AppLoadListener> listeners = new CopyOnWriteArrayList<>();
    public final ConcurrentHashMap<String, String> extras = new ConcurrentHashMap<>();
    public volatile Future2<Void> loadFuture = new Future2<>();
    public volatile String appPath;
    public volatile boolean loading;
    public volatile boolean launched;
    public volatile boolean background;
    public volatile boolean destroyed;
    public volatile boolean debuggable;
    public volatile boolean cached;
    public volatile long runStartTime;

    public MSCAppLoader(@NonNull AppEngine engine) {
        this.engine = engine;
    }

    @Override
    public void start(String appPath, Task<?> startTask, boolean preloadAsSubPackages, int requestType, long delayLaunchMs,
                      boolean activeSubLoad, boolean enableBoost, @NonNull NavigationOptions navReport) {
        runLaunch(appPath, startTask, requestType, delayLaunchMs, enableBoost, !navReport.enabled);
    }

    @Override
    public void launch(String appPath, Task<?> startTask, boolean preloadAsSubPackages, boolean launchFrameworkAfterPrepared,
                       int preloadSubPkgLoadStartupParam, long delayLaunchMs, boolean activeSubLoad, boolean ignoreReqSubPackages,
                       boolean launchOnReady, @NonNull NavigationOptions report) {
        runLaunch(appPath, startTask, preloadSubPkgLoadStartupParam, delayLaunchMs, false, !report.enabled);
    }

    @Override
    public void openPage(String appPath, int requestType, boolean enableBoost, @NonNull NavigationOptions options) {
        start(appPath, null, false, requestType, System.currentTimeMillis(), false, enableBoost, options);
    }

    /**
     * The launch graph: meta info; launch path and target path; config package (meta), the base
     * package (shared by the launches) and, where a web view preloader serves the app, its
     * injection into the preloaded web view (base package), style
     * pre-parse (meta, target, launch path) and, unless prefetch is off, data prefetch (meta,
     * launch path, target); where a package download service serves the app, the app's packages
     * of the launch path (meta, launch path); where a renderer manager serves the app, the web view renderer
     * preload (target) and the early onPageStart (meta, target, after the preload); where the
     * app's service hears of app states, its onPagePreload (meta, target) and then the launch
     * page's onResourceReady (target, config and base packages); the start task after those, and
     * where the start task launches a page (a container's launch page or a route), the app route
     * sent to the service after it.
     */
    public void runLaunch(String path, Task<?> startTask, int requestId, long timestamp, boolean forcePrefetch, boolean prefetch) {
        if (destroyed) {
            return;
        }
        setAppPath(path);
        TaskManager manager = taskManager;
        BatchIdCollector meta = metaInfoTask(manager);
        AppInfo launchPath = manager.addTask(new AppInfo(path), meta);
        Reporter targetPath = manager.addTask(new Reporter(path));
        List<Task<?>> startDependencies = new ArrayList<>();
        FetchConfigPackageTask configPackage = manager.addTask(new FetchConfigPackageTask(engine), meta);
        startDependencies.add(configPackage);
        FetchBasePackageTask basePackage = basePackageTask(manager);
        startDependencies.add(basePackage);
        if (engine.getWebViewPreloader() != null) {
            startDependencies.add(manager.addTask(new WebViewPreloadTask(engine), basePackage));
        }
        startDependencies.add(manager.addTask(new PreParseCssTask(engine, requestId), meta, targetPath, launchPath));
        if (prefetch) {
            startDependencies.add(manager.addTask(new DataPrefetchTask(engine, requestId, timestamp, forcePrefetch), meta, launchPath, targetPath));
        }
        if (engine.getModule(PackageDownloadService.class) != null) {
            startDependencies.add(manager.addTask(new FetchBuzPackageTask(engine, "launch"), meta, launchPath));
        }
        if (engine.getRendererManager() != null) {
            PreInitWebViewTask preInitWebView = manager.addTask(new PreInitWebViewTask(engine), targetPath);
            startDependencies.add(preInitWebView);
            startDependencies.add(manager.addTask(new PreSendOnPageStartTask(engine), meta, targetPath, preInitWebView));
        }
        if (engine.getModule(AppStateModule.class) != null) {
            ServicePreInitTask servicePreInit = manager.addTask(new ServicePreInitTask(engine, true), meta, targetPath);
            startDependencies.add(servicePreInit);
            startDependencies.add(manager.addTask(new BundlePreloadTask(engine), targetPath, servicePreInit, configPackage, basePackage));
        }
        final Task<?> target = startTask != null ? startTask : new StartPageFinishTask();
        manager.addTask(target, startDependencies.toArray(new Task<?>[0]));
        launched = true;
        run(manager, target instanceof PageLaunchTask ? manager.addTask(new AppRouteTask(engine), target) : target);
    }

    /**
     * The meta info task already fetched (the launch then counts as cached), or the one still
     * running; a failed one is replaced so the fetch is tried again.
     */
    public final synchronized BatchIdCollector metaInfoTask(TaskManager manager) {
        BatchIdCollector running = null;
        for (Task<?> task : manager.graph.getAllTasks()) {
            if (task instanceof BatchIdCollector) {
                if (manager.isFinished(task)) {
                    cached = true;
                    return (BatchIdCollector) task;
                }
                if (!manager.scheduler.failedTasks.contains(task)) {
                    running = (BatchIdCollector) task;
                }
            }
        }
        return running != null ? running : manager.addTask(new BatchIdCollector(engine));
    }

    /**
     * The base package task of an earlier launch unless it failed; else a new one.
     */
    public final synchronized FetchBasePackageTask basePackageTask(TaskManager manager) {
        for (Task<?> task : manager.graph.getAllTasks()) {
            if (task instanceof FetchBasePackageTask && !manager.scheduler.failedTasks.contains(task)) {
                return (FetchBasePackageTask) task;
            }
        }
        return manager.addTask(new FetchBasePackageTask(engine));
    }

    public final void run(TaskManager manager, final Task<?> target) {
        loading = true;
        runStartTime = System.currentTimeMillis();
        final Future2<Void> future = loadFuture.isDone() ? (loadFuture = new Future2<>()) : loadFuture;
        manager.executeTask(target).whenComplete((m, error) -> {
            loading = false;
            if (error == null) {
                ReporterLogger.info(TAG, "launch done", engine.getAppId(), target);
                for (AppLoadListener listener : listeners) {
                    listener.onPackageLoaded(engine);
                }
                future.complete(null);
                return;
            }
            AppLoadException exception = toLoadException(error);
            ReporterLogger.w(TAG, "launch failed", engine.getAppId(), exception);
            Task<?> failed = error instanceof TaskStateException ? ((TaskStateException) error).getTask() : null;
            boolean critical = failed instanceof BaseTask && ((BaseTask<?>) failed).isCritical();
            for (AppLoadListener listener : listeners) {
                listener.onPackageFailed(engine, critical);
            }
            future.completeExceptionally(exception);
        });
    }

    public static AppLoadException toLoadException(Throwable error) {
        Throwable cause = error;
        while ((cause instanceof CompletionException || cause instanceof TaskStateException) && cause.getCause() != null) {
            cause = cause.getCause();
        }
        return cause instanceof AppLoadException ? (AppLoadException) cause : new AppLoadException(cause);
    }

    /**
     * Fetches the meta info ahead of a launch.
     */
    @Override
    public void prepare() {
        if (destroyed) {
            return;
        }
        TaskManager manager = taskManager;
        manager.executeTask(metaInfoTask(manager));
    }

    /**
     * Loads one package of the app from the package service; the listeners hear how it went.
     */
    @Override
    public void loadPackage(String packageName) {
        ResourceLoaderFactory.getLoader("mscsdk").loadNewest(packageName, DDLoadStrategy.NET_FIRST, null, new LoadCallback() {
            @Override
            public void onSuccess(DDResource resource) {
                for (AppLoadListener listener : listeners) {
                    listener.onPackageLoaded(engine);
                }
            }

            @Override
            public void onFail(Exception e) {
                ReporterLogger.w(TAG, "loadPackage failed", packageName, e);
                for (AppLoadListener listener : listeners) {
                    listener.onPackageFailed(engine, false);
                }
            }
        });
    }

    @Override
    public boolean isPaused() {
        return background;
    }

    /**
     * Finished tasks whose result is a package or a list of packages.
     */
    @Override
    public int getLoadedPackageCount() {
        TaskManager manager = taskManager;
        int count = 0;
        synchronized (manager) {
            for (Object result : manager.results.values()) {
                if (result instanceof PackageInfoWrapper) {
                    count++;
                } else if (result instanceof Collection) {
                    for (Object item : (Collection<?>) result) {
                        if (item instanceof PackageInfoWrapper) {
                            count++;
                        }
                    }
                }
            }
        }
        return count;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void addLoadListener(AppLoadListener listener) {
        listeners.add(listener);
    }

    @Override
    public void setAppPath(String appPath) {
        this.appPath = appPath;
    }

    @Override
    public String getAppPath() {
        return appPath;
    }

    /**
     * The names of the started tasks still unfinished once the launch in progress has run for the
     * timeout (ms); empty before that and when no launch is running.
     */
    @Override
    public List<String> getPackagePaths(long timeout) {
        List<String> names = new ArrayList<>();
        TaskScheduler scheduler = taskManager.scheduler;
        if (!loading || System.currentTimeMillis() - runStartTime < timeout) {
            return names;
        }
        synchronized (scheduler) {
            for (Task<?> task : scheduler.startedTasks) {
                if (!scheduler.manager.isFinished(task)) {
                    names.add(task.getName());
                }
            }
        }
        return names;
    }

    @Override
    public String getAppId() {
        return engine.getAppId();
    }

    @Override
    public boolean isReady() {
        return loadFuture.isDone() && !loadFuture.isCompletedExceptionally();
    }

    @Override
    public void setBackground(boolean background) {
        this.background = background;
    }

    @Override
    public JsEngine getEngine() {
        return engine.getModule(JsEngine.class);
    }

    @Override
    public boolean isRunning() {
        return launched && !destroyed;
    }

    @Override
    public boolean isLaunched() {
        return launched;
    }

    @Override
    public void setDebugMode(boolean debug) {
        ReporterLogger.setDebugEnabled(debug);
    }

    @Override
    public void setDebuggable(boolean debuggable) {
        this.debuggable = debuggable;
    }

    @Override
    public TaskScheduler getTaskScheduler() {
        return taskManager.scheduler;
    }

    @Override
    public boolean isFirstLaunch() {
        return !cached;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <TaskResult> List<Task<TaskResult>> getTasksByType(@NonNull Class<? extends Task<TaskResult>> taskType) {
        List<Task<TaskResult>> tasks = new ArrayList<>();
        for (Task<?> task : taskManager.graph.getAllTasks()) {
            if (taskType.isInstance(task)) {
                tasks.add((Task<TaskResult>) task);
            }
        }
        return tasks;
    }

    @Override
    public void destroy() {
        destroyed = true;
        loadFuture.cancel(false);
        listeners.clear();
    }

    @Override
    public boolean isCanceled() {
        return loadFuture.isCancelled();
    }

    @Override
    public boolean isStopped() {
        return destroyed || isCanceled();
    }

    @Override
    public Future2<Void> getLoadFuture() {
        return loadFuture;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public boolean isEnabled() {
        return !destroyed;
    }

    @Override
    public boolean isSuspended() {
        return background && loading;
    }

    @Override
    public boolean isInitialized() {
        return !taskManager.graph.getAllTasks().isEmpty();
    }

    @Override
    public boolean isCached() {
        return cached;
    }

    @Override
    public ConcurrentHashMap<String, String> getExtras() {
        return extras;
    }

    /**
     * The run of the graph in progress (or the last one).
     */
    @Override
    public Future2 getFutureTask() {
        return taskManager.scheduler.state.getExecuteFuture();
    }

    @Override
    public void finishLoading() {
        loading = false;
        loadFuture.complete(null);
    }

    /**
     * Forgets the graph and its results: the next launch fetches everything again.
     */
    @Override
    public void reset() {
        taskManager = new TaskManager();
        loadFuture = new Future2<>();
        loading = false;
        launched = false;
        cached = false;
    }
}
