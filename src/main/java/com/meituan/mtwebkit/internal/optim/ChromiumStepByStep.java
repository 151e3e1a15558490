/*
 * Steps the Chromium engine's startup forward one piece at a time by calling a bridge class loaded
 * through the WebView class loader via IdleTaskScheduler. Every method first asks PatchProxy
 * whether to dispatch elsewhere, and all real work is gated on the remote feature
 * "feature_optim_step_by_step". runNextTask advances a shared static step counter. A split
 * strategy, resolved once and cached, sets how many bridge tasks each step runs. After each step,
 * kernel version, task counts, step index and strategy name go into the crash reporter's custom
 * info. The state, test-hook and step methods throw unless called on the main thread.
 */
package com.meituan.mtwebkit.internal.optim;

import android.content.pm.PackageInfo;
import android.os.Looper;

import com.meituan.crashreporter.CrashReporter;
import com.meituan.mtwebkit.MTWebView;
import com.meituan.mtwebkit.MTWebViewFactory;
import com.meituan.mtwebkit.internal.AppContext;
import com.meituan.mtwebkit.internal.IdleTaskScheduler;
import com.meituan.mtwebkit.internal.MTWebViewConfigManager;
import com.meituan.mtwebkit.internal.MTWebViewFeatureList;
import com.meituan.mtwebkit.internal.MTWebViewManager;
import com.meituan.mtwebkit.internal.TraceAnalyzer;
import com.meituan.mtwebkit.internal.ThrowableReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;

import java.util.Arrays;

public final class ChromiumStepByStep {
    /**
     * Initial strategy name, reported until the first step replaces it with the split strategy's
     * name or noStrategyName.
     */
    public static final String defaultStrategyName = "default";
    public static final String noStrategyName = "noStrategy";
    /**
     * These keys label the crash reporter custom info written by reportMetrics and the detail log
     * in runNextTask.
     */
    public static final String kernelKey = "kernel";
    public static final String totalKey = "total";
    public static final String runTaskNumKey = "runTaskNum";
    public static final String indexKey = "index";
    public static final String strategyNameKey = "strategyName";
    /**
     * Reported as the kernel version when no WebView package info is available.
     */
    public static final String defaultVersion = "0";
    /**
     * Loaded with MTWebView.getWebViewClassLoader(); the strings passed to invoke elsewhere in
     * this class name methods on this bridge.
     */
    public static final String bridgeClassName =
            "com.meituan.mtwebview.chromium.optim.StartChromiumStepByStepBridge";
    public static final String strategyTag = "StartChromiumStepByStep";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Number of steps runNextTask has completed; with a split strategy it is also the next
     * position read from taskArray. Written on the main thread, volatile so getIndex sees it from
     * other threads.
     */
    public static volatile int index = 0;
    /**
     * Task count of the active plan: the strategy's runTaskNum, or the bridge's total task count
     * when no strategy applies.
     */
    public static volatile int runTaskNum = 0;
    public static volatile String strategyName = defaultStrategyName;

    /**
     * Stays false while MTWebViewFactory.getProvider() returns null, so each gated method keeps
     * calling it until one call yields a provider.
     */
    public static boolean providerChecked = false;

    public static BaseConfig2 splitStrategy = null;
    /**
     * Kept separate from splitStrategy so that a null lookup result is cached too and not looked
     * up again.
     */
    public static boolean splitStrategyChecked = false;

    /**
     * Calls getTotalTaskCount, so it may reach the bridge again; each call overwrites the previous
     * values under the same keys.
     */
    public static void reportMetrics() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 155294)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 155294);
            return;
        }
        String kernel = getKernelVersion();
        CrashReporter.addCustomInfo(kernelKey, kernel);
        CrashReporter.addCustomInfo(totalKey, String.valueOf(getTotalTaskCount()));
        CrashReporter.addCustomInfo(runTaskNumKey, String.valueOf(getRunTaskNum()));
        CrashReporter.addCustomInfo(indexKey, String.valueOf(getIndex()));
        CrashReporter.addCustomInfo(strategyNameKey, getStrategyName());
    }

    /**
     * Returns the WebView package versionCode as a string, e.g. versionCode 123 gives "123", or
     * "0" without package info.
     */
    public static String getKernelVersion() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3892069)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3892069);
        }
        PackageInfo packageInfo = MTWebViewManager.getWebViewPackageInfo();
        String kernel = packageInfo == null ? defaultVersion : String.valueOf(packageInfo.versionCode);
        return kernel;
    }

    /**
     * Synchronized so concurrent first calls resolve the strategy only once. If package info is
     * missing or the split strategy is disabled at that first call, it stays null for the rest of
     * the process even if both change later.
     */
    public static synchronized BaseConfig2 getSplitStrategy() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2288530)) {
            return (BaseConfig2) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2288530);
        }
        // The strategy is resolved only once per process
        if (!splitStrategyChecked) {
            PackageInfo packageInfo = MTWebViewManager.getWebViewPackageInfo();
            if (packageInfo != null && MTWebViewConfigManager.isSplitStrategyEnabled()) {
                TraceAnalyzer.log(strategyTag, "packageInfo is not null && splitStrategyEnabled");
                // The lookup key is the kernel versionCode as a string, the same form
                // getKernelVersion reports.
                splitStrategy = ArenaAbTestConfig.findSplitStrategy(String.valueOf(packageInfo.versionCode));
            }
            splitStrategyChecked = true;
        }
        TraceAnalyzer.log(strategyTag, "getSplitStrategy, mSplitStrategy is not null ? "
                + String.valueOf(splitStrategy != null));
        return splitStrategy;
    }

    public static int getStartChromiumState() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 16691124)) {
            return (int) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 16691124);
        }
        // Comparing loopers detects a call off the main thread; such a call throws before touching
        // the bridge.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            TraceAnalyzer.log(strategyTag, "getStartChromiumStateForTest can only run in ui thread");
            throw new RuntimeException(
                    "This method needs to be called on the main thread");
        }
        // Returns -1 without loading the bridge when the remote feature is off.
        if (MTWebViewFeatureList.checkRemoteIfSupport("feature_optim_step_by_step")) {
            if (!providerChecked) {
                TraceAnalyzer.log(strategyTag, "MTWebViewFactory.getProvider()");
                providerChecked = MTWebViewFactory.getProvider() != null;
            }
            TraceAnalyzer.log(strategyTag, "getStartChromiumStateForTest");
            // The bridge result is cast to Integer and unboxed to int for the return value.
            return (Integer) IdleTaskScheduler.load(
                    bridgeClassName,
                    MTWebView.getWebViewClassLoader())
                    .invoke("getStartChromiumStateForTest")
                    .result();
        }

        return -1;
    }

    /**
     * Same flow as getStartChromiumState but queries the step-by-step state method on the bridge.
     */
    public static int getStartChromiumStepByStepState() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9528082)) {
            return (int) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9528082);
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            TraceAnalyzer.log(strategyTag, "getStartChromiumStepByStepStateForTest can only run in ui thread");
            throw new RuntimeException(
                    "This method needs to be called on the main thread");
        }
        if (MTWebViewFeatureList.checkRemoteIfSupport("feature_optim_step_by_step")) {
            if (!providerChecked) {
                TraceAnalyzer.log(strategyTag, "MTWebViewFactory.getProvider()");
                providerChecked = MTWebViewFactory.getProvider() != null;
            }
            TraceAnalyzer.log(strategyTag, "getStartChromiumStepByStepStateForTest");
            return (Integer) IdleTaskScheduler.load(
                    bridgeClassName,
                    MTWebView.getWebViewClassLoader())
                    .invoke("getStartChromiumStepByStepStateForTest")
                    .result();
        }

        return -1;
    }

    /**
     * Has no main-thread check, unlike its neighbours, so reportMetrics may call it from anywhere.
     * Returns 0 when the feature is off, and 4 after reporting the throwable when the bridge call
     * fails.
     */
    public static int getTotalTaskCount() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14848864)) {
            return (int) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14848864);
        }
        if (MTWebViewFeatureList.checkRemoteIfSupport("feature_optim_step_by_step")) {
            try {
                TraceAnalyzer.log(strategyTag, "getTotalTaskCount");
                return (Integer) IdleTaskScheduler.load(
                        bridgeClassName,
                        MTWebView.getWebViewClassLoader())
                        .invoke("getTotalTaskCount")
                        .result();
            } catch (Throwable e) {
                TraceAnalyzer.log(strategyTag, "getTotalTaskCount fail");
                ThrowableReporter.reportThrowable(e);
                return 4;
            }
        }

        return 0;
    }

    /**
     * Any throwable inside the gated block, including the provider lookup, is printed and turned
     * into false.
     */
    public static boolean hasNextTask() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1144911)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 1144911);
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            TraceAnalyzer.log(strategyTag, "hasNextTask can only run in ui thread");
            throw new RuntimeException(
                    "This method needs to be called on the main thread");
        }
        if (MTWebViewFeatureList.checkRemoteIfSupport("feature_optim_step_by_step")) {
            try {
                if (!providerChecked) {
                    TraceAnalyzer.log(strategyTag, "MTWebViewFactory.getProvider()");
                    providerChecked = MTWebViewFactory.getProvider() != null;
                }
                TraceAnalyzer.log(strategyTag, "hasNextTask");
                IdleTaskScheduler scheduler = IdleTaskScheduler.load(
                        bridgeClassName,
                        MTWebView.getWebViewClassLoader());
                // Boolean.TRUE.equals yields false for a null or non-Boolean bridge result instead
                // of throwing.
                return Boolean.TRUE.equals(scheduler.invoke("hasNextTask").result());
            } catch (Throwable e) {
                e.printStackTrace();
                return false;
            }
        }

        return false;
    }

    /**
     * Only the remote feature flag is read; the provider and the bridge are not touched.
     */
    public static boolean isSupported() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14590467)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14590467);
        }
        boolean remoteSupported = MTWebViewFeatureList.checkRemoteIfSupport("feature_optim_step_by_step");
        TraceAnalyzer.log(strategyTag, "isSupported " + Boolean.toString(remoteSupported));
        return remoteSupported;
    }

    /**
     * Forwards its parameter, which shadows the static index field, to the bridge; the bridge's
     * result is ignored.
     */
    public static void replaceTaskToThrowException(int index) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(index)}, null, changeQuickRedirect, 5881331)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(index)}, null, changeQuickRedirect, 5881331);
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            TraceAnalyzer.log(strategyTag, "replaceTaskToThrowExceptionForTest can only run in ui thread");
            throw new RuntimeException(
                    "This method needs to be called on the main thread");
        }
        if (MTWebViewFeatureList.checkRemoteIfSupport("feature_optim_step_by_step")) {
            if (!providerChecked) {
                TraceAnalyzer.log(strategyTag, "MTWebViewFactory.getProvider()");
                providerChecked = MTWebViewFactory.getProvider() != null;
            }
            TraceAnalyzer.log(strategyTag, "replaceTaskToThrowExceptionForTest");
            IdleTaskScheduler.load(
                    bridgeClassName,
                    MTWebView.getWebViewClassLoader())
                    .invoke("replaceTaskToThrowExceptionForTest", index);
        }
    }

    /**
     * Counterpart of replaceTaskToThrowException; it asks the bridge to restore the replaced task.
     */
    public static void restoreReplacedTask() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2748630)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2748630);
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            TraceAnalyzer.log(strategyTag, "restoreReplacedTaskForTest can only run in ui thread");
            throw new RuntimeException(
                    "This method needs to be called on the main thread");
        }
        if (MTWebViewFeatureList.checkRemoteIfSupport("feature_optim_step_by_step")) {
            if (!providerChecked) {
                TraceAnalyzer.log(strategyTag, "MTWebViewFactory.getProvider()");
                providerChecked = MTWebViewFactory.getProvider() != null;
            }
            TraceAnalyzer.log(strategyTag, "restoreReplacedTaskForTest");
            IdleTaskScheduler.load(
                    bridgeClassName,
                    MTWebView.getWebViewClassLoader())
                    .invoke("restoreReplacedTaskForTest");
        }
    }

    /**
     * A step needs the main thread and the feature flag. It uses the split strategy only in the
     * main process, and only when the strategy's total equals the bridge's current task count.
     * Otherwise it runs exactly one bridge task.
     */
    public static void runNextTask() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10743699)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10743699);
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            TraceAnalyzer.log(strategyTag, "runNextTask can only run in ui thread");
            throw new RuntimeException(
                    "This method needs to be called on the main thread");
        }
        if (MTWebViewFeatureList.checkRemoteIfSupport("feature_optim_step_by_step")) {
            TraceAnalyzer.log(strategyTag, "runNextTask");
            if (!providerChecked) {
                TraceAnalyzer.log(strategyTag, "MTWebViewFactory.getProvider()");
                providerChecked = MTWebViewFactory.getProvider() != null;
            }

            // This local shadows the static field; getSplitStrategy fills and caches that field on
            // its first call.
            BaseConfig2 splitStrategy = getSplitStrategy();
            // getTotalTaskCount is called again on every step, so the match is rechecked against
            // the bridge each time.
            if (ProcessUtils.isMainProcess(AppContext.getContext()) && splitStrategy != null && splitStrategy.total == getTotalTaskCount()) {
                TraceAnalyzer.logDetail(strategyTag, "supportSplitStrategy,"
                        + kernelKey + ": " + splitStrategy.kernel + "; "
                        + totalKey + ": " + splitStrategy.total + "; "
                        + runTaskNumKey + ": " + splitStrategy.runTaskNum + "; "
                        + "taskArray: " + Arrays.toString(splitStrategy.taskArray) + "; "
                        + strategyNameKey + ": " + splitStrategy.strategyName, null);

                // Each step runs as many glue tasks as the strategy assigns to it
                if (index < splitStrategy.runTaskNum) {
                    // Requires taskArray to hold at least runTaskNum entries. Example with
                    // runTaskNum 3 and taskArray {2,1,1}: steps 0, 1 and 2 run 2, 1 and 1 bridge
                    // tasks. Index then reaches 3, and further calls run nothing and report
                    // nothing.
                    int temp = splitStrategy.taskArray[index];
                    for (int i = 0; i < temp; i++) {
                        runNextTaskInGlue();
                    }
                    // The counters advance only after all of the step's tasks return; if a bridge
                    // call throws, index and the metrics stay unchanged.
                    index++;
                    runTaskNum = splitStrategy.runTaskNum;
                    strategyName = splitStrategy.strategyName;
                    reportMetrics();
                }

            } else {
                TraceAnalyzer.log(strategyTag, "runNextTask no SplitStrategy");
                // Without a strategy each call runs one bridge task. Index keeps growing past the
                // total, since this branch has no upper bound.
                runNextTaskInGlue();
                index++;
                // Also re-queries the bridge, so runTaskNum matches what reportMetrics then
                // reports as total.
                runTaskNum = getTotalTaskCount();
                strategyName = noStrategyName;
                reportMetrics();
            }
        }
    }

    /**
     * Has no thread check and no feature gate of its own. Each call loads the bridge through
     * IdleTaskScheduler.load again and invokes its runNextTask.
     */
    public static void runNextTaskInGlue() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10955822)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10955822);
            return;
        }
        TraceAnalyzer.log(strategyTag, "runNextTaskInGlue");
        IdleTaskScheduler.load(
                bridgeClassName,
                MTWebView.getWebViewClassLoader())
                .invoke("runNextTask");
    }

    public static int getRunTaskNum() {
        return runTaskNum;
    }

    /**
     * Delegates to the config manager's isStrategyEnabled. That is a separate check from
     * isSplitStrategyEnabled, which getSplitStrategy consults.
     */
    public static boolean isStrategyEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15318078)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15318078);
        }
        return MTWebViewConfigManager.isStrategyEnabled();
    }

    public static int getIndex() {
        return index;
    }

    public static String getStrategyName() {
        return strategyName;
    }
}
