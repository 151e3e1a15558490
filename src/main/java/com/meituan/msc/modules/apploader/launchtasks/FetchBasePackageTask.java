/*
 * Loads an app engine's base package as an asynchronous launch task. execute works out an optional
 * debug package name, asks PackageLoadManager to load the base package, and returns a Future2 that
 * the UpdateCallback from loadLatestBasePackage completes later. On success the callback fills the
 * engine's own base PackageInfoWrapper with the resource and timing, registers it, reports
 * metrics, checks the local file when enabled and feeds the preload cache, then completes the
 * future. On failure it reports, notifies the launch monitor when it has an exception, and
 * completes the future exceptionally.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.dio.easy.DioFile;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.msc.common.abtest.AbTestSwitches;
import com.meituan.msc.common.aov_task.context.TaskContext;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.support.java.util.concurrent.Future2;
import com.meituan.msc.common.utils.BasePackageCacheManager;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.apploader.AppLoader;
import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.EngineInfoReporter;
import com.meituan.msc.modules.engine.EngineManager;
import com.meituan.msc.modules.preload.MSCHornPreloadConfig;
import com.meituan.msc.modules.preload.PackageDebugHelper;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.update.PackageLoadReporter;
import com.meituan.msc.modules.update.PackageInfo2;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.msc.modules.update.pkg.PackageLoadManager;
import com.meituan.msc.modules.update.pkg.UpdateCallback;
import com.meituan.msc.util.perf.PerfEventRecorder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Objects;

/**
 * The task's result is the PackageInfoWrapper the engine's package module already holds, filled in
 * place rather than newly built.
 */
public class FetchBasePackageTask extends BaseTask<PackageInfoWrapper> {
    /**
     * In every method, when PatchProxy.isSupport returns true for the arguments, the call goes to
     * PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public AppEngine engine;
    /**
     * Holds the identity hash in hex, so log lines from separate task instances can be told apart.
     */
    public String tag;
    /**
     * Read only outside the production environment, where a non-empty value takes precedence over
     * the PackageDebugHelper lookup.
     */
    public String debugPackageName;
    /**
     * Set only by the two-argument constructor, otherwise null, and passed unchanged to
     * loadBasePackage.
     */
    public String packageName;

    public FetchBasePackageTask(@NonNull AppEngine appEngine) {
        super("FetchBasePackage");
        Object[] objArr = {appEngine};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3311970)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3311970);
            return;
        }
        // For example, a hash code of 255 gives the tag "FetchBasePkgTask@ff".
        this.tag = "FetchBasePkgTask@" + Integer.toHexString(hashCode());
        this.engine = appEngine;
    }

    public FetchBasePackageTask(@NonNull AppEngine appEngine, String str) {
        super("FetchBasePackage");
        Object[] objArr = {appEngine, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1239619)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1239619);
            return;
        }
        this.tag = "FetchBasePkgTask@" + Integer.toHexString(hashCode());
        this.engine = appEngine;
        this.packageName = str;
    }

    /**
     * Read by resolvePackageName during execute, so it must be set before execute runs to have any
     * effect.
     */
    public void setDebugPackageName(String str) {
        this.debugPackageName = str;
    }

    @Override
    public Future2<PackageInfoWrapper> execute(TaskContext taskContext) {
        Object[] objArr = {taskContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3859276)) {
            return (Future2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3859276);
        }
        final PerfEventRecorder recorder = this.engine.getPerfEventRecorder();
        // Shares the manager's base package load info with the engine before the load starts.
        this.engine.basePackageLoadInfo = PackageLoadManager.getInstance().basePackageLoadInfo;
        final Future2<PackageInfoWrapper> future2 = new Future2<>();
        final String resolvePackageName = resolvePackageName(this.engine.getModule(AppLoader.class));
        // The callback is built while the arguments are evaluated, so its start timestamp is taken
        // just before loadBasePackage runs.
        PackageLoadManager.getInstance().loadBasePackage(recorder, this.engine, resolvePackageName, this.packageName, loadLatestBasePackage(future2, resolvePackageName));
        // The future is still pending here and completes only when the callback fires.
        return future2;
    }

    @Nullable
    public final String resolvePackageName(AppLoader appLoader) {
        Object[] objArr = {appLoader};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1302125)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1302125);
        }
        // Production always yields null, ignoring both debug sources.
        if (MSCEnvHelper.getEnvInfo().isProdEnv()) {
            return null;
        }
        if (!TextUtils.isEmpty(this.debugPackageName)) {
            return this.debugPackageName;
        }
        // Falls back to a debug base package looked up by the loader's app ID, which may also be
        // null.
        return PackageDebugHelper.INSTANCE.getDebugBasePackage(appLoader.getAppId());
    }

    public final UpdateCallback<DDResource> loadLatestBasePackage(final Future2<PackageInfoWrapper> future2, final String str) {
        Object[] objArr = {future2, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12530553)) {
            return (UpdateCallback) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12530553);
        }
        // One start time feeds both the stored load time and the reported duration: starting at
        // 1000 ms and succeeding at 1250 ms reports 250 ms.
        final long currentTimeMillis = System.currentTimeMillis();
        return new UpdateCallback<DDResource>() {
            @Override
            public void onSuccess(@NonNull final DDResource dDResource) {
                // The same wrapper instance is mutated, registered and then handed to the future.
                PackageInfoWrapper basePkg = FetchBasePackageTask.this.engine.getPackageModule().getBasePackage();
                basePkg.setResource(dDResource);
                basePkg.setLoadTime(currentTimeMillis, System.currentTimeMillis());
                FetchBasePackageTask.this.engine.getPackageRegistry().register(basePkg);
                EngineInfoReporter.onBasePackageLoaded(FetchBasePackageTask.this.engine, basePkg);
                // Source is "network" when the resource came from the network, otherwise "local".
                PackageInfo2 packageInfo = new PackageInfo2.PackageInfoBuilder().withSourceFrom(dDResource.isFromNet() ? "network" : "local").withVersion(FetchBasePackageTask.this.engine.getPackageModule().getBasePackageVersion()).withPhaseData(dDResource.getLoadPhaseData()).withName(basePkg.getPackageName()).withRuntimeSource(EngineManager.getRuntimeSource(FetchBasePackageTask.this.engine)).build();
                PackageLoadReporter reporter = PackageLoadReporter.create(FetchBasePackageTask.this.engine);
                reporter.reportLoadDuration(packageInfo, System.currentTimeMillis() - currentTimeMillis);
                reporter.reportLoadSuccess(packageInfo);
                // Runs before the cache step, so the wrapper's local file state is set before it
                // is preloaded.
                FetchBasePackageTask.this.checkPackageInvalid(basePkg);
                // Clearing happens before preloading, so after a network download older cached
                // content is dropped and only the new package is preloaded.
                if (AbTestSwitches.isViewLayerIoOptimizationEnabled()) {
                    if (Objects.equals(basePkg.getSourceFrom(), "network")) {
                        // 本次为网络下载时，清空预加载缓存
                        BasePackageCacheManager.getInstance().clearCache();
                    }
                    BasePackageCacheManager.getInstance().preloadPackage(basePkg);
                }
                ReporterLogger.w(FetchBasePackageTask.this.tag, FetchBasePackageTask.this.name, "loadLatestBasePackage success", "productType", dDResource.getProductType());
                // Completing last means waiters only see a wrapper that is already registered and
                // reported.
                future2.complete(basePkg);
            }

            @Override
            public void onFailure(String msg, AppLoadException appLoadException) {
                // The failure report still takes version and name from the engine's current base
                // package wrapper.
                PackageInfoWrapper basePkg = FetchBasePackageTask.this.engine.getPackageModule().getBasePackage();
                PackageLoadReporter reporter = PackageLoadReporter.create(FetchBasePackageTask.this.engine);
                reporter.reportLoadFailure(new PackageInfo2.PackageInfoBuilder().withVersion(basePkg.getVersion()).withName(basePkg.getPackageName()).withPhaseData(appLoadException != null ? appLoadException.getLoadPhaseData() : null).withRuntimeSource(EngineManager.getRuntimeSource(FetchBasePackageTask.this.engine)).build(), appLoadException);
                // appLoadException may be null, as with the load phase data above; the monitor
                // is only notified when an exception is present.
                if (appLoadException != null) {
                    FetchBasePackageTask.this.engine.getLaunchMonitor().onLoadFailed(FetchBasePackageTask.this.engine.getAppId(), appLoadException.getErrorCode(), appLoadException);
                }
                // Logs the resolved debug package name, which is null in production.
                ReporterLogger.w(FetchBasePackageTask.this.tag, FetchBasePackageTask.this.name, "loadLatestBasePackage failed:", str);
                // Waiters get the load exception, or a RuntimeException carrying msg when none was
                // passed.
                future2.completeExceptionally(appLoadException != null ? appLoadException : new RuntimeException(msg));
            }
        };
    }

    public final void checkPackageInvalid(@NonNull PackageInfoWrapper packageInfoWrapper) {
        Object[] objArr = {packageInfoWrapper};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 146373)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 146373);
        } else if (MSCHornPreloadConfig.isCheckPackageInvalidEnabled()) {
            ReporterLogger.w(this.tag, "checkPackageInvalidAndReport");
            DDResource resource = packageInfoWrapper.getResource();
            // Without a resource nothing is checked and the wrapper's local state stays unchanged.
            if (resource != null) {
                boolean fileExists = new DioFile(resource.getLocalPath()).exists();
                // Cache validity is asked only when the file exists, so a missing file leaves both
                // flags false.
                boolean cacheValid = fileExists && resource.isLocalCacheValid();
                packageInfoWrapper.setLocalState(fileExists, cacheValid);
                // Any missing file or invalid cache is reported, with fileExists telling the two
                // cases apart.
                if (!fileExists || !cacheValid) {
                    PackageLoadReporter.Companion.getDefault().reportPackageInvalid(packageInfoWrapper, fileExists);
                }
            }
        }
    }
}
