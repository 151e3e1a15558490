package com.meituan.msc.modules.apploader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.met.mercury.load.core.ResourceLoaderFactory;
import com.meituan.met.mercury.load.core.ResourceLoaders;
import com.meituan.msc.common.aov_task.context.TaskContext;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.aov_task.task.Task;
import com.meituan.msc.common.support.java.util.concurrent.Future2;
import com.meituan.msc.extern.IEnvInfo;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.api.legacy.appstate.AppStateModule;
import com.meituan.msc.modules.api.msi.navigation.NavigationOptions;
import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.apploader.launchtasks.AppRouteTask;
import com.meituan.msc.modules.apploader.launchtasks.BatchIdCollector;
import com.meituan.msc.modules.apploader.launchtasks.BundlePreloadTask;
import com.meituan.msc.modules.apploader.launchtasks.FetchBasePackageTask;
import com.meituan.msc.common.abtest.AbTestSwitches;
import com.meituan.msc.common.utils.AppMetaInfoHolder;
import com.meituan.msc.common.utils.AppUpdateUtils;
import com.meituan.msc.modules.engine.ServiceEngineModule;
import com.meituan.msc.modules.msi.MsiBridge;
import com.meituan.msc.modules.update.PackageDownloadService;
import com.meituan.msc.modules.update.PackageUpdateListener;
import com.meituan.msc.modules.apploader.launchtasks.DataPrefetchTask;
import com.meituan.msc.modules.apploader.launchtasks.FetchConfigPackageTask;
import com.meituan.msc.modules.apploader.launchtasks.PreInitWebViewTask;
import com.meituan.msc.modules.apploader.launchtasks.PreParseCssTask;
import com.meituan.msc.modules.apploader.launchtasks.PreSendOnPageStartTask;
import com.meituan.msc.modules.apploader.launchtasks.ServicePreInitTask;
import com.meituan.msc.modules.apploader.launchtasks.WebViewPreloadTask;
import com.meituan.msc.modules.container.ContainerHost;
import com.meituan.msc.modules.container.MSCActivity;
import com.meituan.msc.modules.container.MSCActivity1;
import com.meituan.msc.modules.api.msi.MSCApi;
import com.meituan.msc.modules.api.msi.api.AppPackageApi;
import com.meituan.msc.modules.apploader.launchtasks.FetchBuzPackageTask;
import com.meituan.msc.modules.engine.AppConfigModuleImpl;
import com.meituan.msc.modules.container.Page;
import com.meituan.msc.modules.engine.AppConfigModule;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.PageCallback;
import com.meituan.msc.modules.engine.RendererManager;
import com.meituan.msc.modules.page.render.AbstractPageRenderer;
import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.modules.page.render.webview.ErrorListener;
import com.meituan.msc.modules.page.render.webview.MSCWebViewRenderer;
import com.meituan.msc.modules.page.render.webview.PreloadStateHolder;
import com.meituan.msc.modules.page.render.webview.WebViewPreloader;
import com.meituan.msc.modules.preload.MSCHornPreloadConfig;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.msc.modules.update.pkg.PackageLoadManager;
import com.meituan.msc.modules.engine.dataprefetch.DataPrefetchModule;
import com.meituan.msc.modules.engine.dataprefetch.MSCHornDynamicPrefetchConfig;
import com.meituan.msc.modules.engine.dataprefetch.PrefetchHandlerCallback;
import com.meituan.msc.modules.engine.dataprefetch.PrefetchSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * The launch graph of the app loader: the container screen starts it, the meta info fetch gates
 * the launch tasks, and a failed fetch fails the launch.
 */
@RunWith(RobolectricTestRunner.class)
public class MSCAppLoaderTest {

    @Before
    public void clearLoaders() throws Exception {
        ReflectionHelpers.<Map<?, ?>>getStaticField(ResourceLoaders.class, "loaders").clear();
        MSCEnvHelper.init((IEnvInfo) Proxy.newProxyInstance(IEnvInfo.class.getClassLoader(), new Class<?>[]{IEnvInfo.class},
                (proxy, method, args) -> method.getName().equals("isProdEnv") ? Boolean.TRUE
                        : method.getName().equals("getApplicationContext") ? RuntimeEnvironment.getApplication() : null));
        addMeta(PackageLoadManager.BASE_PACKAGE_NAME, "{}");
    }

    @After
    public void resetEnvAndLoaders() {
        MSCEnvHelper.init(null);
        ReflectionHelpers.setStaticField(MSCEnvHelper.class, "context", null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(ResourceLoaders.class, "loaders").clear();
    }

    @Test
    public void launchWaitsForTheBasePackageAndFailsWithoutIt() throws Exception {
        AppEngine engine = new AppEngine("app4");
        addMeta("app4", "{\"appId\":\"app4\",\"entryPath\":\"pages/index\"}");
        MSCAppLoader loader = new MSCAppLoader(engine);
        loader.start("pages/a", null, false, 1, 0L, false, false, options(true));
        assertNull(loader.getLoadFuture().get());
        assertEquals("2", engine.getPackageModule().getBasePackageVersion());
        assertSame(engine.getPackageModule().getBasePackage(), engine.getPackageRegistry().packages.get(PackageLoadManager.BASE_PACKAGE_NAME));

        // A fresh engine whose meta info and base package the service doesn't have: both fetches fail, so does the launch, and its monitor hears of it.
        ReflectionHelpers.<Map<?, ?>>getStaticField(ResourceLoaders.class, "loaders").clear();
        AppEngine other = new AppEngine("app4");
        MSCAppLoader failing = new MSCAppLoader(other);
        failing.start("pages/a", null, false, 2, 0L, false, false, options(true));
        assertTrue(loadError(failing) instanceof AppLoadException);
        assertEquals(1, other.getLaunchMonitor().failedCodes.size());
        assertNull(other.getPackageModule().getBasePackage().getResource());

        // Once the service has both, a relaunch fetches them with new tasks.
        addMeta(PackageLoadManager.BASE_PACKAGE_NAME, "{}");
        addMeta("app4", "{\"appId\":\"app4\"}");
        failing.start("pages/a", null, false, 3, 0L, false, false, options(true));
        assertNull(failing.getLoadFuture().get(5, TimeUnit.SECONDS));
        assertEquals(2, failing.getTasksByType(BatchIdCollector.class).size());
        assertEquals(2, failing.getTasksByType(FetchBasePackageTask.class).size());
    }

    @Test
    public void containerScreenLaunchesThroughItsLoaderAndTheUnreachableServiceFailsIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MSCActivity.class)
                .putExtra("appId", "app1").putExtra("targetPath", "pages/home");
        MSCActivity activity = Robolectric.buildActivity(MSCActivity.class, intent).setup().get();
        MSCAppLoader loader = (MSCAppLoader) activity.getEngine().getModule(AppLoader.class);
        assertEquals("pages/home", loader.getAppPath());
        assertFalse(loader.isLoading());
        assertFalse(loader.isReady());
        assertTrue(loadError(loader).getMessage().contains("unreachable"));
    }

    @Test
    public void containerScreenLaunchesThroughItsOwnEngineModules() throws Exception {
        addMeta("app8", "{\"appId\":\"app8\",\"version\":\"3\",\"entryPath\":\"pages/index\",\"configPackage\":{}}");
        MSCHornDynamicPrefetchConfig.Config previous = MSCHornDynamicPrefetchConfig.get().config;
        MSCHornDynamicPrefetchConfig.Config prefetchOn = new MSCHornDynamicPrefetchConfig.Config();
        prefetchOn.enable = true;
        MSCHornDynamicPrefetchConfig.get().config = prefetchOn;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MSCActivity1.class).putExtra("appId", "app8");
        AppEngine engine;
        try {
            engine = Robolectric.buildActivity(MSCActivity1.class, intent).setup().get().getEngine();
            // The launch's route reaches the data prefetch module; its config package can't be fetched, so the prefetch ends with no config.
            DataPrefetchModule prefetch = (DataPrefetchModule) engine.getModule(PrefetchHandlerCallback.class);
            long deadline = System.currentTimeMillis() + 5000;
            while ((prefetch.prefetchTasks.get("0") == null || prefetch.prefetchTasks.get("0").getState() != PrefetchSession.State.FINISH)
                    && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
            }
            assertEquals(PrefetchSession.State.FINISH, prefetch.prefetchTasks.get("0").getState());
            assertSame(engine.getMetaInfo().getConfigPackage(), prefetch.packageInfo);
            assertNull(prefetch.packageInfo.getResource());
            assertNull(prefetch.configLoaded);
        } finally {
            MSCHornDynamicPrefetchConfig.get().config = previous;
        }
        MSCAppLoader loader = (MSCAppLoader) engine.getModule(AppLoader.class);

        // The main package is not on the device and the service can't be reached: the download service fails the launch's package task.
        assertTrue(loadError(loader).getMessage().contains("msc app8@3"));
        assertEquals(1, loader.getTasksByType(FetchBuzPackageTask.class).size());
        assertEquals("pages/index", engine.getAppConfigModule().getLaunchPagePath());
        assertFalse(engine.getRendererManager().isReady());

        // On the device without its app config: the config module's load fails the package task (initConfigError).
        File dir = File.createTempFile("main", "");
        dir.delete();
        dir.mkdirs();
        ResourceLoaderFactory.getLoader("msc").addLocal(new DDResource("app8", "3", dir.getPath(), "md5"));
        loader.start(null, null, false, 2, 0L, false, false, options(true));
        assertEquals(109000, ((AppLoadException) loadError(loader)).getErrorCode());

        // With it: the config module reads it, the packages are ready and the container's APIs act on the engine.
        try (FileWriter writer = new FileWriter(new File(dir, AppConfigModuleImpl.CONFIG_FILE))) {
            writer.write("{\"pages\":[\"pages/home\",\"pages/b\"],\"tabBar\":{\"list\":[{\"pagePath\":\"pages/b\"}]}}");
        }
        loader.start(null, null, false, 3, 0L, false, false, options(true));
        assertNull(loader.getLoadFuture().get(5, TimeUnit.SECONDS));
        assertEquals("pages/home", engine.getAppConfigModule().getLaunchPagePath());
        assertTrue(engine.getAppConfigModule().isTabPage("pages/b"));
        assertTrue(engine.getRendererManager().isReady());
        assertSame(engine, ((MSCApi) engine.getModule(MsiBridge.class).getApiPortal().apiOf(AppPackageApi.class)).getEngine());
        // The service's app listener heard that the launch page's resources are ready; the config doesn't let it hear of the page ahead.
        List<List<Object>> serviceCalls = engine.getModule(ServiceEngineModule.class).getService().appListenerCalls;
        assertEquals("onResourceReady", serviceCalls.get(serviceCalls.size() - 1).get(0));
        assertFalse(serviceCalls.stream().anyMatch(call -> call.get(0).equals("onPagePreload")));
    }

    @Test
    public void containerScreenLaunchesItsPageAndSendsItsRoute() throws Exception {
        addMeta("app9", "{\"appId\":\"app9\",\"version\":\"3\"}");
        File dir = File.createTempFile("main", "");
        dir.delete();
        dir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, AppConfigModuleImpl.CONFIG_FILE))) {
            writer.write("{\"pages\":[\"pages/home\"]}");
        }
        ResourceLoaderFactory.getLoader("msc").addLocal(new DDResource("app9", "3", dir.getPath(), "md5"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MSCActivity1.class).putExtra("appId", "app9");
        MSCActivity activity = Robolectric.buildActivity(MSCActivity1.class, intent).setup().get();
        AppEngine engine = activity.getEngine();
        MSCAppLoader loader = (MSCAppLoader) engine.getModule(AppLoader.class);

        // After the packages, the screen's launch page task ran and the app route told the service of the launch page and its id.
        assertNull(loader.getLoadFuture().get(5, TimeUnit.SECONDS));
        List<List<Object>> serviceCalls = engine.getModule(ServiceEngineModule.class).getService().appListenerCalls;
        assertEquals(Arrays.asList("onAppRoute", "pages/home", activity.getActivityId()), serviceCalls.get(serviceCalls.size() - 1));
        // The engine's page manager is the screen's: its launch page is on top and in its stack.
        assertSame(activity, engine.getPageManager().getTopPage().getActivity());
        assertEquals(1, AppUpdateUtils.checkPageExists("app9", "pages/home?x=1"));
        assertEquals(0, AppUpdateUtils.checkPageExists("app9", "pages/b"));
    }

    @Test
    public void launchTasksRunAfterTheMetaInfoAndTheStartTaskLast() throws Exception {
        AppEngine engine = new AppEngine("app1");
        List<String> prefetch = new CopyOnWriteArrayList<>();
        engine.addModule(PrefetchHandlerCallback.class, recorder(PrefetchHandlerCallback.class, prefetch));
        MSCAppLoader loader = new MSCAppLoader(engine);
        List<String> listener = new ArrayList<>();
        loader.addLoadListener(recorder(AppLoadListener.class, listener));

        // No meta info: the launch fails critically before any launch task has run.
        loader.start("pages/home?x=1", null, false, 3, 100L, false, false, options(false));
        assertEquals(Arrays.asList("onPackageFailed true"), listener);
        assertTrue(prefetch.isEmpty());
        assertTrue(loadError(loader) instanceof AppLoadException);

        // The next launch fetches the meta info again; without a target the main package's entry path is prefetched.
        addMeta("app1", "{\"appId\":\"app1\",\"version\":\"2\",\"entryPath\":\"pages/index\",\"configPackage\":{}}");
        RecordingStart start = new RecordingStart();
        loader.start(null, start, false, 4, 200L, false, false, options(false));
        assertNull(loader.getLoadFuture().get());
        assertTrue(prefetch.contains("reportRequest pages/index 4 200 false"));
        assertTrue(start.finishedBefore.contains(BatchIdCollector.class));
        assertTrue(start.finishedBefore.contains(DataPrefetchTask.class));
        assertTrue(start.finishedBefore.contains(FetchConfigPackageTask.class));
        assertTrue(start.finishedBefore.contains(PreParseCssTask.class));
        assertEquals("onPackageLoaded", listener.get(1));
        assertTrue(loader.isReady());
        // The config package task releases the prefetch callback before it flushes it, off the launch thread.
        long deadline = System.currentTimeMillis() + 5000;
        synchronized (prefetch) {
            while (!prefetch.contains("flush") && System.currentTimeMillis() < deadline) {
                prefetch.wait(500);
            }
        }
        assertTrue(prefetch.contains("flush"));
        assertTrue(prefetch.indexOf("release") < prefetch.indexOf("flush"));

        // A later launch reuses the fetched meta info; with prefetch off no prefetch task joins.
        loader.start("pages/b", null, false, 5, 300L, false, false, options(true));
        assertNull(loader.getLoadFuture().get());
        assertTrue(loader.isCached());
        assertEquals(2, loader.getTasksByType(BatchIdCollector.class).size());
        assertEquals(2, loader.getTasksByType(DataPrefetchTask.class).size());
        assertEquals(1, prefetch.stream().filter(call -> call.startsWith("reportRequest")).count());
    }

    @Test
    public void basePackageGoesIntoThePreloadedWebViewWhenPreloadAndInjectionAreOn() throws Exception {
        AppEngine engine = new AppEngine("app5");
        List<String> calls = new CopyOnWriteArrayList<>();
        engine.addModule(WebViewPreloader.class, (WebViewPreloader) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebViewPreloader.class}, (proxy, method, args) -> {
                    calls.add(((PackageInfoWrapper) args[1]).getPackageName());
                    ((PageCallback) args[2]).onReceiveValue("ok");
                    return null;
                }));
        addMeta("app5", "{\"appId\":\"app5\"}");
        MSCAppLoader loader = new MSCAppLoader(engine);

        // Switched off: the base package is handed on without an injection.
        loader.start("pages/a", null, false, 1, 0L, false, false, options(true));
        assertNull(loader.getLoadFuture().get());
        assertTrue(calls.isEmpty());

        MSCHornPreloadConfig.Config previous = MSCHornPreloadConfig.get().config;
        MSCHornPreloadConfig.Config config = new MSCHornPreloadConfig.Config();
        config.preloadBasePackage = true;
        config.injectBasePackage = true;
        MSCHornPreloadConfig.get().config = config;
        PreloadStateHolder.getInstance().basePackageInjected = false;
        try {
            loader.start("pages/b", null, false, 2, 0L, false, false, options(true));
            assertNull(loader.getLoadFuture().get());
            assertEquals(Arrays.asList(PackageLoadManager.BASE_PACKAGE_NAME), calls);
            assertTrue(PreloadStateHolder.getInstance().basePackageInjected);
            // The launches share the base package; each injects it.
            assertEquals(1, loader.getTasksByType(FetchBasePackageTask.class).size());
            assertEquals(2, loader.getTasksByType(WebViewPreloadTask.class).size());
        } finally {
            MSCHornPreloadConfig.get().config = previous;
            PreloadStateHolder.getInstance().basePackageInjected = false;
        }
    }

    @Test
    public void rendererTasksPreloadTheWebViewLaunchPageAndSendItsStartEarly() throws Exception {
        AppEngine engine = new AppEngine("app2");
        List<String> calls = new CopyOnWriteArrayList<>();
        TestRenderer renderer = new TestRenderer(calls);
        engine.addModule(AppConfigModule.class, (AppConfigModule) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AppConfigModule.class}, (proxy, method, args) -> "pages/web".equals(args[0]) ? RendererType.WEBVIEW : RendererType.NATIVE));
        engine.addModule(RendererManager.class, (RendererManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{RendererManager.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + " " + args[args.length == 4 ? 1 : 0]);
                    return method.getName().equals("getRendererForPath") ? renderer : null;
                }));
        addMeta("app2", "{\"appId\":\"app2\",\"entryPath\":\"pages/index\"}");
        MSCAppLoader loader = new MSCAppLoader(engine);

        renderer.canPreSendOnPageStart = true;
        loader.start("pages/web?x=1", null, false, 1, 0L, false, false, options(true));
        assertNull(loader.getLoadFuture().get());
        assertEquals(Arrays.asList("preloadRenderers [pages/web]", "getRendererForPath pages/web", "sendOnPageStart pages/web?x=1 true"), calls);

        // A natively drawn page is not preloaded; a renderer that may not is sent no early start.
        calls.clear();
        renderer.canPreSendOnPageStart = false;
        loader.start("pages/native", null, false, 2, 0L, false, false, options(true));
        assertNull(loader.getLoadFuture().get());
        assertEquals(Arrays.asList("getRendererForPath pages/native"), calls);
        assertEquals(2, loader.getTasksByType(PreInitWebViewTask.class).size());
        assertEquals(2, loader.getTasksByType(PreSendOnPageStartTask.class).size());
    }

    @Test
    public void serviceHearsOfTheLaunchPageBeforeItsResourcesAreReady() throws Exception {
        AppEngine engine = new AppEngine("app3");
        List<String> calls = new CopyOnWriteArrayList<>();
        engine.addModule(AppStateModule.class, recorder(AppStateModule.class, calls));
        boolean[] preInit = {true};
        engine.addModule(AppConfigModule.class, (AppConfigModule) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AppConfigModule.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getLaunchPagePath":
                            return "pages/index";
                        case "isServicePreInitEnabled":
                            return preInit[0];
                        case "isTabPage":
                            return false;
                        default:
                            return RendererType.NATIVE;
                    }
                }));
        addMeta("app3", "{\"appId\":\"app3\",\"appName\":\"Three\",\"version\":\"7\"}");
        MSCAppLoader loader = new MSCAppLoader(engine);

        // No target: both events name the app's launch page, the preload first.
        loader.start(null, null, false, 1, 0L, false, false, options(true));
        assertNull(loader.getLoadFuture().get());
        assertEquals(2, calls.size());
        assertTrue(calls.get(0).startsWith("sendOnPagePreload ") && calls.get(0).endsWith(" -1"));
        JSONObject preload = new JSONObject(calls.get(0).substring(18, calls.get(0).length() - 3));
        assertEquals("pages/index", preload.getString("path"));
        assertEquals("native", preload.getString("engineType"));
        assertEquals("Three", preload.getString("appName"));
        assertEquals("appLaunch", preload.getString("openType"));
        assertEquals("onResourceReady {\"path\":\"pages\\/index\"}", calls.get(1));
        assertTrue(engine.onPagePreloadSent);

        // The app's config turns the preload off; the resources are still announced.
        calls.clear();
        preInit[0] = false;
        loader.start("pages/b", null, false, 2, 0L, false, false, options(true));
        assertNull(loader.getLoadFuture().get());
        assertEquals(Arrays.asList("onResourceReady {\"path\":\"pages\\/b\"}"), calls);
        assertEquals(2, loader.getTasksByType(ServicePreInitTask.class).size());
        assertEquals(2, loader.getTasksByType(BundlePreloadTask.class).size());
    }

    @Test
    public void packagesOfTheLaunchPathLoadTheConfigAndGoToTheServiceBeforeTheStart() throws Exception {
        AppEngine engine = new AppEngine("app6");
        List<String> calls = new CopyOnWriteArrayList<>();
        engine.addModule(MsiBridge.class, recorder(MsiBridge.class, calls));
        List<String> rendererCalls = new CopyOnWriteArrayList<>();
        engine.addModule(RendererManager.class, recorder(RendererManager.class, rendererCalls));
        engine.addModule(AppConfigModule.class, (AppConfigModule) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AppConfigModule.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getRendererTypeForPage")) {
                        return RendererType.NATIVE;
                    }
                    calls.add(method.getName());
                    return new HashSet<>(Arrays.asList("app.js"));
                }));
        File dir = File.createTempFile("pkg", "");
        dir.delete();
        dir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, "app.js"))) {
            writer.write("App()");
        }
        PackageInfoWrapper main = new PackageInfoWrapper();
        main.setResource(new DDResource("main", "3", dir.getPath(), "md5"));
        main.mainPackage = true;
        engine.addModule(PackageDownloadService.class, (PackageDownloadService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PackageDownloadService.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + " " + args[0] + " " + args[1]);
                    ((PackageUpdateListener) args[3]).onPackageReady(main);
                    ((PackageUpdateListener) args[3]).onPackageListLoaded(Arrays.asList(main));
                    return null;
                }));
        ServiceEngineModule service = new ServiceEngineModule(null);
        engine.addModule(ServiceEngineModule.class, service);
        addMeta("app6", "{\"appId\":\"app6\",\"entryPath\":\"pages/index\",\"rendererTypes\":{\"pages/a\":\"native\"}}");
        MSCHornPreloadConfig.Config previous = MSCHornPreloadConfig.get().config;
        MSCHornPreloadConfig.Config config = new MSCHornPreloadConfig.Config();
        config.packageCacheNative = true;
        MSCHornPreloadConfig.get().config = config;
        AbTestSwitches.packageCacheNativeGroup = AbTestSwitches.EXPERIMENT_GROUP_1;
        try {
            // The launch's PackageLoadTask (FetchBuzPackageTask): the main package loads the config and the APIs, and (native cache switch and experiment on) its files go to the service.
            MSCAppLoader loader = new MSCAppLoader(engine);
            loader.start("pages/a", null, false, 1, 0L, false, false, options(true));
            assertNull(loader.getLoadFuture().get());
            assertEquals(Arrays.asList("downloadPackageByVersion pages/a launch", "loadConfig", "initApis", "getNativeCacheFiles", "loadConfig", "initApis"), calls);
            assertTrue(rendererCalls.contains("setPackageReady true"));
            assertEquals(Arrays.asList(main), engine.postedEvents.get(AppLoader.ALL_PACKAGES_READY_FOR_LAUNCH));
            assertSame(engine.getMetaInfo(), AppMetaInfoHolder.getInstance().metaInfo);
            assertEquals("App()", new String(service.getService().cachedResources.get("app.js")));
        } finally {
            MSCHornPreloadConfig.get().config = previous;
            AbTestSwitches.packageCacheNativeGroup = "";
            AppMetaInfoHolder.getInstance().setMetaInfo(null);
        }
    }

    @Test
    public void aLaunchedPageHasItsRouteSentAndAFinishingOneFailsTheLaunch() throws Exception {
        AppEngine engine = new AppEngine("app5");
        List<String> calls = new CopyOnWriteArrayList<>();
        engine.addModule(AppStateModule.class, recorder(AppStateModule.class, calls));
        engine.addModule(AppConfigModule.class, (AppConfigModule) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AppConfigModule.class}, (proxy, method, args) -> "isServicePreInitEnabled".equals(method.getName()) ? false : null));
        addMeta("app5", "{\"appId\":\"app5\"}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> pageCalls = new CopyOnWriteArrayList<>();
        Page page = (Page) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Page.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getActivity":
                    return activity;
                case "getPagePath":
                    return "pages/a";
                case "getPageId":
                    return 7;
                case "isVisible":
                    return false;
                default:
                    pageCalls.add(method.getName());
                    return null;
            }
        });
        MSCAppLoader loader = new MSCAppLoader(engine);
        loader.start("pages/a", new ContainerHost.LaunchPageTask(page), false, 1, 0L, false, false, options(true));
        assertNull(loader.getLoadFuture().get(5, TimeUnit.SECONDS));
        assertEquals("sendOnAppRoute pages/a 7", calls.get(calls.size() - 1));
        assertEquals(Arrays.asList("onAppRoute"), pageCalls);
        assertSame(engine, engine.postedEvents.get("App_Router"));

        // The page's screen is finishing: the PageLaunchTask gives no render params, which fails the launch.
        activity.finish();
        loader.start("pages/a", new ContainerHost.LaunchPageTask(page), false, 2, 0L, false, false, options(true));
        assertEquals(114000, ((AppLoadException) loadError(loader)).getErrorCode());
        assertEquals(2, loader.getTasksByType(AppRouteTask.class).size());
    }

    /**
     * Records each call as its name and its arguments other than the engine.
     */
    private static <T> T recorder(Class<T> type, List<String> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            StringBuilder call = new StringBuilder(method.getName());
            for (Object arg : args == null ? new Object[0] : args) {
                if (!(arg instanceof AppEngine)) {
                    call.append(' ').append(arg);
                }
            }
            synchronized (calls) {
                calls.add(call.toString());
                calls.notifyAll();
            }
            return null;
        }));
    }

    private static NavigationOptions options(boolean disablePrefetch) {
        return new NavigationOptions.NavigationOptionsBuilder().setEnabled(disablePrefetch).build();
    }

    private static Throwable loadError(MSCAppLoader loader) throws InterruptedException {
        try {
            loader.getLoadFuture().get();
            throw new AssertionError("launch did not fail");
        } catch (ExecutionException e) {
            return e.getCause();
        }
    }

    private static void addMeta(String appId, String json) throws Exception {
        File file = File.createTempFile("meta", ".json");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(json);
        }
        ResourceLoaderFactory.getLoader("mscsdk").addLocal(new DDResource(appId, "2", file.getPath(), "md5"));
    }

    static class TestRenderer extends MSCWebViewRenderer {
        final List<String> calls;

        TestRenderer(List<String> calls) {
            this.calls = calls;
        }

        @Override
        public void sendOnPageStart(String pagePath, boolean preSend) {
            calls.add("sendOnPageStart " + pagePath + " " + preSend);
        }

        @Override
        public boolean isSuspended() {
            return false;
        }

        @Override
        public boolean isAttachedToPage() {
            return false;
        }

        @Override
        public Set<String> getPendingKeys() {
            return new HashSet<>();
        }

        @Override
        public Set<String> getRenderedKeys() {
            return new HashSet<>();
        }

        @Override
        public void bindEngine(PageCallback pageCallback, boolean isSessionSync) {
        }

        @Override
        public void unbindEngine(PageCallback pageCallback) {
        }

        @Override
        public void loadPage(String pagePath, boolean isSsr) {
        }

        @Override
        public void setRenderPaths(List<String> pagePaths) {
        }

        @Override
        public boolean isRecycled() {
            return false;
        }

        @Override
        public AbstractPageRenderer setWebViewClient(ErrorListener webviewClient) {
            return this;
        }
    }

    static class RecordingStart extends BaseTask<Void> {
        final List<Class<?>> finishedBefore = new ArrayList<>();

        RecordingStart() {
            super("RecordingStart");
        }

        @Override
        public Future2<Void> execute(TaskContext tc) {
            for (Task<?> task : tc.getTaskManager().graph.getAllTasks()) {
                if (tc.getTaskManager().isFinished(task)) {
                    finishedBefore.add(task.getClass());
                }
            }
            return Future2.completedFuture(null);
        }
    }
}
