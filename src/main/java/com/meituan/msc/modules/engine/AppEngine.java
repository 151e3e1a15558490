package com.meituan.msc.modules.engine;

import android.content.Context;

import com.meituan.msc.exception.ExceptionHandler;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.jse.bridge.JavaScriptModule;
import com.meituan.msc.jse.bridge.queue.ReactQueueConfigurationSpec;
import com.meituan.msc.modules.container.ContainerManager;
import com.meituan.msc.modules.container.MultiPageContainer;
import com.meituan.msc.modules.manager.KeyValuePair;
import com.meituan.msc.modules.manager.ModuleBase;
import com.meituan.msc.modules.page.PageManager;
import com.meituan.msc.modules.page.render.ICssPreParseManager;
import com.meituan.msc.modules.page.render.webview.WebViewPreloader;
import com.meituan.msc.modules.reporter.DefaultReporterConfig;
import com.meituan.msc.modules.reporter.MSCReporter;
import com.meituan.msc.modules.reporter.ReportContext;
import com.meituan.msc.modules.reporter.ReporterConfig;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.service.ServiceRuntime;
import com.meituan.msc.modules.service.codecache.CodeCacheManager;
import com.meituan.msc.modules.update.bean.AppInfoBean;
import com.meituan.msc.modules.update.PackageDownloadService;
import com.meituan.msc.modules.update.PackageLoadReporter;
import com.meituan.msc.modules.update.PackageModule;
import com.meituan.msc.modules.update.PackageRegistry;
import com.meituan.msc.modules.update.PackageUpdateManager;
import com.meituan.msc.util.perf.PerfEventRecorder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The runtime of one mini-program: its app id and the modules that serve it, looked up by class.
 */
public class AppEngine {

    public final String appId;
    public final Map<Class<?>, Object> modules = new ConcurrentHashMap<>();
    /**
     * Whether the page being launched lies in the main package (no package info tells it yet: false).
     */
    public volatile boolean isMainPackage;
    /**
     * Whether the service has been told of the launch page ahead of it (onPagePreload).
     */
    public volatile boolean onPagePreloadSent;
    /**
     * How this engine's runtime came to be: "new" when a launch made it.
     */
    public volatile String runtimeSource = "new";
    /**
     * The app locates through the map SDK rather than the pages' location loaders; nothing in
     * the build turns it on.
     */
    public volatile boolean useMapLocation;
    /**
     * The data prefetch takes the pages' path checks and stops its queue with the engine; nothing
     * in the tree turns it on.
     */
    public volatile boolean dynamicPrefetchEnabled;
    /**
     * The id of this run of the app, made with the engine.
     */
    public final String appUuid = UUID.randomUUID().toString();
    /**
     * The package load manager's record of the base package load, once this engine asked for it.
     */
    public volatile Map<String, Object> basePackageLoadInfo;
    /**
     * Extra values kept for the app's reports (the rendering cache's status and duration); null
     * until the first is put.
     */
    public volatile Map<String, Object> extraInfo;
    /**
     * The app's meta info, once the launch has fetched it.
     */
    public volatile AppInfoBean metaInfo;
    public volatile boolean destroyed;
    /**
     * The pages rendered on this engine. No renderer in the build counts its renders here yet.
     */
    public volatile int renderCount;
    /**
     * The data of the last event posted under each name.
     */
    public final Map<String, Object> postedEvents = new ConcurrentHashMap<>();
    public final PerfEventRecorder perfEventRecorder = new PerfEventRecorder();
    public final PackageModule packageModule = new PackageModule();
    public final PackageRegistry packageRegistry = new PackageRegistry();
    public final PackageUpdateManager packageUpdateManager = new PackageUpdateManager(this);
    public final LaunchMonitor launchMonitor = new LaunchMonitor();
    public final MSCReporter reporter = new MSCReporter();
    /**
     * What the engine's log and reports are written with (its debug switch among them).
     */
    public final ReporterConfig config = new DefaultReporterConfig();
    public final EngineEventNotifier eventNotifier = new EngineEventNotifier(this);
    public final ContainerManager containerManager = new ContainerManager();
    /**
     * Whether the app may hide the loading view of its launch itself (hideMSCLoadingView).
     */
    public volatile boolean supportHideLoadingView;
    /**
     * The renderers (by hash code) whose page metrics are sampled.
     */
    public final Set<Integer> cMetricsRenderers = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * Exceptions of the engine's own work (no page tags); see {@link ExceptionHandler}.
     */
    public final ExceptionHandler exceptionHandler = new ExceptionHandler(this, new ConcurrentHashMap<>());
    /**
     * Scripts are imported one call per file even when an import asks for a combo; nothing in
     * the tree sets it.
     */
    public volatile boolean comboImportDisabled;

    public AppEngine(String appId) {
        this.appId = appId;
    }

    /**
     * The app's uuid that a data prefetch fills its "app.uuid" key with: this run's id (a guess: no
     * file tells what the uuid is).
     */
    public String getAppConfig() {
        return appUuid;
    }

    public ReporterConfig getConfig() {
        return config;
    }

    public String getAppId() {
        return appId;
    }

    public <T> void addModule(Class<T> clazz, T module) {
        if (module instanceof ModuleBase) {
            ((ModuleBase) module).appEngine = this;
        }
        modules.put(clazz, module);
    }

    /**
     * Null when no module of that class serves this app.
     */
    public <T> T getModule(Class<T> clazz) {
        return clazz.cast(modules.get(clazz));
    }

    /**
     * The module that pre-parses page styles; null when none serves this app.
     */
    public ICssPreParseManager getCssPreParseManager() {
        return getModule(ICssPreParseManager.class);
    }

    /**
     * The module that makes and hands out the page renderers; null when none serves this app.
     */
    public RendererManager getRendererManager() {
        return getModule(RendererManager.class);
    }

    /**
     * The app's config; null when no config module serves this app.
     */
    public AppConfigModule getAppConfigModule() {
        return getModule(AppConfigModule.class);
    }

    public PerfEventRecorder getPerfEventRecorder() {
        return perfEventRecorder;
    }

    public PackageModule getPackageModule() {
        return packageModule;
    }

    public PackageRegistry getPackageRegistry() {
        return packageRegistry;
    }

    public PackageUpdateManager getPackageUpdateManager() {
        return packageUpdateManager;
    }

    /**
     * The engine's package loader, the module that downloads packages; null when none is added.
     */
    public PackageDownloadService getPackageLoader() {
        return getModule(PackageDownloadService.class);
    }

    /**
     * The reporter of this app's package loads.
     */
    public PackageLoadReporter getPackageLoadReporter() {
        return PackageLoadReporter.create(this);
    }

    /**
     * The context the engine's work runs in: the host's application.
     */
    public Context getRuntimeContext() {
        return MSCEnvHelper.getContext();
    }

    public LaunchMonitor getLaunchMonitor() {
        return launchMonitor;
    }

    /**
     * The module that preloads web views for the app's pages; null when none serves this app.
     */
    public WebViewPreloader getWebViewPreloader() {
        return getModule(WebViewPreloader.class);
    }

    public MSCReporter getReporter() {
        return reporter;
    }

    /**
     * The tags of this engine's reports: its app id.
     */
    public ReportContext getReportContext() {
        return new ReportContext().tag("mscAppId", appId);
    }

    public AppInfoBean getMetaInfo() {
        return metaInfo;
    }

    public CodeCacheManager getCodeCacheManager() {
        return CodeCacheManager.getInstance();
    }

    /**
     * Posts an engine event (a name, e.g. AppLoader.ALL_PACKAGES_READY_FOR_LAUNCH, and its data).
     */
    public void postEvent(KeyValuePair<?> event) {
        ReporterLogger.info("AppEngine", "postEvent", appId, event.getKey());
        postedEvents.put(event.getKey(), event.getValue() != null ? event.getValue() : event.getKey());
    }

    /**
     * The container of the app's pages; null while no container serves this app.
     */
    public MultiPageContainer getMultiPageContainer() {
        return getModule(MultiPageContainer.class);
    }

    /**
     * The page stack of the app's container; null while none is added.
     */
    public PageManager getPageManager() {
        return getModule(PageManager.class);
    }

    public ContainerManager getContainerManager() {
        return containerManager;
    }

    public EngineEventNotifier getEventNotifier() {
        return eventNotifier;
    }

    public void markCMetricsRenderer(int rendererHash) {
        cMetricsRenderers.add(rendererHash);
    }

    public boolean hasCMetricsSampledPage() {
        return !cMetricsRenderers.isEmpty();
    }

    public void setOnPagePreloadSent(boolean sent) {
        onPagePreloadSent = sent;
    }

    public int getRenderCount() {
        return renderCount;
    }

    public ExceptionHandler getExceptionHandler() {
        return exceptionHandler;
    }

    public boolean isComboImportDisabled() {
        return comboImportDisabled;
    }

    /**
     * Whether the page shown now has made a recycled list; nothing in the tree records one, so false.
     */
    public volatile boolean rListAtCurrentPage;

    public boolean hasRListAtCurrentPage() {
        return rListAtCurrentPage;
    }

    /**
     * The pages the app's container holds; 0 while none is added.
     */
    public int getPageCount() {
        MultiPageContainer container = getMultiPageContainer();
        return container != null ? container.getPageCount() : 0;
    }

    /**
     * The script runtime of the engine's service; null when no service serves the app.
     */
    public ServiceRuntime getRuntime() {
        ServiceEngineModule service = getModule(ServiceEngineModule.class);
        return service != null ? service.getService() : null;
    }

    /**
     * The queues the engine's service script runs on, which its renderers' contexts share; the
     * default queues when no service serves the app.
     */
    public ReactQueueConfigurationSpec getThreadSpec() {
        ServiceEngineModule service = getModule(ServiceEngineModule.class);
        return service != null ? service.getJsExecutor().getQueueConfigurationSpec() : ReactQueueConfigurationSpec.createDefault();
    }

    /**
     * Whether the engine still has its service runtime: it is not destroyed and a service serves it.
     */
    public boolean hasActiveInstance() {
        return !destroyed && getModule(ServiceEngineModule.class) != null;
    }

    /**
     * The service script's module of the type; null without a service (see
     * {@link ServiceEngineModule#getJSModule}).
     */
    public <T extends JavaScriptModule> T getJSModule(Class<T> moduleClass) {
        ServiceEngineModule service = getModule(ServiceEngineModule.class);
        return service != null ? service.getJSModule(moduleClass) : null;
    }
}
