/*
 * Starts a package download through PackageDownloadService and returns a Future2 that an inner
 * listener settles from the download callbacks. onPackageReady runs for each package: the main
 * package triggers config loading and a local-file validity check, and renderer-specific resource
 * caching runs behind A/B switches. onPackageListLoaded marks packages ready and posts
 * AllPackagesReadyForLaunch while launched is false, then completes the future only if config
 * initialization succeeds. A config failure or onError completes the future exceptionally instead.
 * The listener shares the outer task's engine, packagePath, logTag and launched fields.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.dio.easy.DioFile;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.msc.common.abtest.AbTestSwitches;
import com.meituan.msc.common.aov_task.context.AsyncTaskContext;
import com.meituan.msc.common.aov_task.context.TaskContext;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.support.java.util.concurrent.Future2;
import com.meituan.msc.common.utils.AppMetaInfoHolder;
import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.RendererManager;
import com.meituan.msc.modules.engine.ServiceEngineModule;
import com.meituan.msc.modules.manager.KeyValuePair;
import com.meituan.msc.modules.msi.MsiBridge;
import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.modules.preload.MSCHornPreloadConfig;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.service.ServiceErrorRecorder;
import com.meituan.msc.modules.update.PackageDownloadService;
import com.meituan.msc.modules.update.PackageLoadReporter;
import com.meituan.msc.modules.update.PackageUpdateListener;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.List;

public class PackageLoadTask extends BaseTask<List<PackageInfoWrapper>> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public AppEngine engine;
    /**
     * This class only ever assigns false here. onPackageListLoaded reads the flag to decide
     * whether to mark packages ready and post the launch event.
     */
    public boolean launched;
    public String logTag;
    /**
     * The three-argument constructor passes -1. The value goes unchanged to
     * downloadPackageByVersion.
     */
    public long loadTimeout;
    /**
     * Forwarded to downloadPackageByVersion, and compared with "launch" to decide whether native
     * package caching runs.
     */
    public String packagePath;

    /**
     * Each execute call gets its own listener, bound to the future that call returns. path is the
     * resolved package path and is used to look up the renderer type.
     */
    public class PackageLoadListener implements PackageUpdateListener {
        public final String path;
        public final Future2<List<PackageInfoWrapper>> future;

        public PackageLoadListener(String str, Future2<List<PackageInfoWrapper>> future2) {
            this.path = str;
            this.future = future2;
        }

        /**
         * Runs only when the Horn preload config enables it and the wrapper has a resource. Cache
         * validity is checked only if the local file exists. For a missing file, both flags are
         * false, and reportPackageInvalid receives fileExists=false.
         */
        public final void checkPackageInvalidAndReport(@NonNull PackageInfoWrapper packageInfoWrapper) {
            if (!MSCHornPreloadConfig.isCheckPackageInvalidEnabled()) {
                return;
            }
            ReporterLogger.info(PackageLoadTask.this.logTag, "checkPackageInvalidAndReport");
            DDResource resource = packageInfoWrapper.getResource();
            if (resource == null) {
                return;
            }
            boolean fileExists = new DioFile(resource.getLocalPath()).exists();
            boolean cacheValid = false;
            if (fileExists) {
                cacheValid = resource.isLocalCacheValid();
            }
            packageInfoWrapper.setLocalState(fileExists, cacheValid);
            if (!fileExists || !cacheValid) {
                PackageLoadReporter.Companion.getDefault().reportPackageInvalid(packageInfoWrapper, fileExists);
            }
        }

        /**
         * Loads the app config first, then initializes the MSI APIs. Any exception records the
         * error, fails the future with code 109000 through onError, reports, and returns false.
         * This method can run twice for one load: once when the main package is ready and again
         * when the whole list is loaded.
         */
        public final boolean initConfig() {
            try {
                PackageLoadTask.this.engine.getAppConfigModule().loadConfig();
                PackageLoadTask.this.engine.getModule(MsiBridge.class).initApis();
                return true;
            } catch (Exception exc) {
                ServiceErrorRecorder.record("initConfig", PackageLoadTask.this.engine.getMetaInfo().getAppId());
                // fails the pending load future
                onError("initConfigError", new AppLoadException(109000, "initConfigError"));
                PackageLoadTask.this.engine.getReporter().reportError(PackageLoadTask.this.engine.getReportContext(), 109000, exc);
                ReporterLogger.error(PackageLoadTask.this.logTag, exc, "initConfigError");
                return false;
            }
        }

        @Override
        public final void onStart() {
            ReporterLogger.info(PackageLoadTask.this.logTag, "onPackageLoadStart");
        }

        @Override
        public final void onPackageListLoaded(List<PackageInfoWrapper> list) {
            if (!PackageLoadTask.this.launched) {
                // Inside this branch launched is false, so setPackageReady always receives true.
                PackageLoadTask.this.engine.getModule(RendererManager.class).setPackageReady(!PackageLoadTask.this.launched);
                PackageLoadTask.this.engine.postEvent(new KeyValuePair<>("AllPackagesReadyForLaunch", list));
                AppMetaInfoHolder.getInstance().setMetaInfo(PackageLoadTask.this.engine.getMetaInfo());
            }
            // On failure the future has already been completed exceptionally inside initConfig, so
            // skipping complete leaves that failure in place.
            boolean configInitialized = initConfig();
            ReporterLogger.info(PackageLoadTask.this.logTag, "onAllPackageLoaded", Boolean.valueOf(configInitialized));
            if (configInitialized) {
                this.future.complete(list);
            }
        }

        @Override
        public final void onError(String str, Exception exc) {
            ReporterLogger.info(PackageLoadTask.this.logTag, "onPackageLoadFailed");
            this.future.completeExceptionally(exc);
        }

        @Override
        public final void onPackageReady(PackageInfoWrapper packageInfoWrapper) {
            // Loads config as soon as the main package is ready, ahead of the full list.
            if (packageInfoWrapper.isMainPackage()) {
                initConfig();
                checkPackageInvalidAndReport(packageInfoWrapper);
            }
            // The WebView code cache is filled only when the switch is on, the engine is not
            // destroyed, and this path renders with WEBVIEW.
            if (AbTestSwitches.enableWebViewPackageCache() && !PackageLoadTask.this.engine.destroyed && PackageLoadTask.this.engine.getMetaInfo().getRendererType(this.path) == RendererType.WEBVIEW) {
                HashSet<String> preloadFiles = PackageLoadTask.this.engine.getAppConfigModule().getPreloadFiles(this.path);
                PackageLoadTask.this.engine.getCodeCacheManager().cachePackageFiles(packageInfoWrapper, preloadFiles);
            }
            // Native-side caching runs only for the "launch" package path. WEBVIEW and NATIVE each
            // cache their own file set; any other renderer type caches nothing.
            if (AbTestSwitches.isPackageCacheNativeEnabled() && TextUtils.equals(PackageLoadTask.this.packagePath, "launch") && !PackageLoadTask.this.engine.destroyed) {
                RendererType rendererType = PackageLoadTask.this.engine.getMetaInfo().getRendererType(this.path);
                ReporterLogger.debug(PackageLoadTask.this.logTag, "【PackageCacheNative】业务包缓存，缓存类型： " + rendererType + "业务包路径：" + this.path);
                if (rendererType == RendererType.WEBVIEW) {
                    HashSet<String> webViewFiles = PackageLoadTask.this.engine.getAppConfigModule().getWebViewCacheFiles(this.path);
                    PackageLoadTask.this.engine.getModule(ServiceEngineModule.class).cachePackageResources(packageInfoWrapper, webViewFiles, rendererType);
                } else if (rendererType == RendererType.NATIVE) {
                    HashSet<String> nativeFiles = PackageLoadTask.this.engine.getAppConfigModule().getNativeCacheFiles(this.path);
                    PackageLoadTask.this.engine.getModule(ServiceEngineModule.class).cachePackageResources(packageInfoWrapper, nativeFiles, rendererType);
                }
            }
        }
    }

    public PackageLoadTask(@NonNull AppEngine appEngine, String str, String str2) {
        // Delegates with a loadTimeout of -1. The redirect check below runs after the
        // four-argument constructor has already finished.
        this(appEngine, str, str2, -1L);
        Object[] objArr = {appEngine, str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12740645)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12740645);
        }
    }

    @Override
    public void onComplete(AsyncTaskContext asyncTaskContext) {
    }

    public String resolvePackagePath(TaskContext taskContext) {
        // Returns null in this class, so the download gets a null path unless a subclass overrides
        // this method.
        return null;
    }

    @Override
    public Future2<List<PackageInfoWrapper>> execute(TaskContext taskContext) {
        Object[] objArr = {taskContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11370352)) {
            return (Future2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11370352);
        }
        String resolvePackagePath = resolvePackagePath(taskContext);
        Future2<List<PackageInfoWrapper>> future2 = new Future2<>();
        this.engine.getModule(PackageDownloadService.class).downloadPackageByVersion(resolvePackagePath, this.packagePath, this.loadTimeout, new PackageLoadListener(resolvePackagePath, future2));
        return future2;
    }

    public PackageLoadTask(@NonNull AppEngine appEngine, String str, String str2, long j) {
        // str is the task name passed to BaseTask and is also the prefix of logTag.
        super(str);
        Object[] objArr = {appEngine, str, str2, new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5755565)) {
            // On a redirect the fields below are never set, so engine stays null.
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5755565);
            return;
        }
        this.launched = false;
        this.engine = appEngine;
        this.packagePath = str2;
        this.loadTimeout = j;
        // Adds the hex identity hash so logs from different tasks can be told apart, for example
        // "PackageLoad@1a2b3c" for a task named PackageLoad.
        this.logTag = str + "@" + Integer.toHexString(hashCode());
    }
}
