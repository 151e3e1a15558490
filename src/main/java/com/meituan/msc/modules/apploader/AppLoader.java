/*
 * Declares the contract for loading and launching an app's packages on a JsEngine, with the work
 * organized as typed Task objects under a TaskScheduler. Callers register AppLoadListener
 * callbacks, then call launch or start with an app path and a start task. Afterwards they read
 * state flags, tasks, extras and futures.
 */
package com.meituan.msc.modules.apploader;

import android.support.annotation.NonNull;

import com.meituan.msc.common.aov_task.TaskScheduler;
import com.meituan.msc.common.aov_task.task.Task;
import com.meituan.msc.common.support.java.util.concurrent.Future2;
import com.meituan.msc.modules.api.msi.navigation.NavigationOptions;
import com.meituan.msc.modules.engine.JsEngine;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public interface AppLoader {
    /**
     * Fixed event name strings; as interface fields they are implicitly public static final.
     */
    String APP_PROP_UPDATED = "AppPropUpdated";
    String FRAMEWORK_PACKAGE_LOADED = "FrameworkPackageLoaded";
    String ALL_PACKAGES_READY_FOR_LAUNCH = "AllPackagesReadyForLaunch";
    String LOAD_FAILED = "LoadFailed";
    String NOTIFY_SHOW_YOUXUAN_REOPEN_DIALOG = "notify_show_youxuan_reopen_dialog";
    String NOTIFY_REOPEN_YOUXUAN_WIDGET = "notify_reopen_youxuan_widget";

    boolean isPaused();

    int getLoadedPackageCount();

    boolean isLoading();

    void addLoadListener(AppLoadListener listener);

    void setAppPath(String appPath);

    /**
     * Takes the app path, a start task, preload and timing options, and a non-null
     * NavigationOptions object.
     */
    void launch(String appPath, Task<?> startTask, boolean preloadAsSubPackages, boolean launchFrameworkAfterPrepared, int preloadSubPkgLoadStartupParam, long delayLaunchMs, boolean activeSubLoad, boolean ignoreReqSubPackages,
                boolean launchOnReady, @NonNull NavigationOptions report);

    /**
     * Returns the names of the launch's tasks still running after the given time (ms), as the
     * load reporter reads them.
     */
    List<String> getPackagePaths(long appRequestId);

    void prepare();

    String getAppId();

    boolean isReady();

    void setBackground(boolean background);

    JsEngine getEngine();

    boolean isRunning();

    boolean isLaunched();

    void setDebugMode(boolean debug);

    TaskScheduler getTaskScheduler();

    boolean isFirstLaunch();

    <TaskResult> List<Task<TaskResult>> getTasksByType(@NonNull Class<? extends Task<TaskResult>> taskType);

    void destroy();

    boolean isCanceled();

    boolean isStopped();

    Future2<Void> getLoadFuture();

    boolean isDestroyed();

    void loadPackage(String packageName);

    /**
     * The NavigationOptions argument is annotated non-null.
     */
    void openPage(String appPath, int requestType, boolean enableBoost, @NonNull NavigationOptions options);

    boolean isEnabled();

    boolean isSuspended();

    boolean isInitialized();

    boolean isCached();

    /**
     * The map is a ConcurrentHashMap, so callers on several threads can read and write extras
     * without their own locking.
     */
    ConcurrentHashMap<String, String> getExtras();

    /**
     * Returns a raw Future2, without the Void type argument that getLoadFuture declares.
     */
    Future2 getFutureTask();

    void setDebuggable(boolean debuggable);

    /**
     * Unlike launch, this takes a requestType and an enableBoost flag.
     */
    void start(String appPath, Task<?> startTask, boolean preloadAsSubPackages, int requestType, long delayLaunchMs, boolean activeSubLoad, boolean enableBoost, @NonNull NavigationOptions navReport);

    void finishLoading();

    void reset();

    String getAppPath();
}
