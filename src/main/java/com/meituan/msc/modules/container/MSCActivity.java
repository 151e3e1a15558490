package com.meituan.msc.modules.container;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.msc.common.abtest.AbTestProvider;
import com.meituan.msc.common.framework.interfaces.PageEnv;
import com.meituan.msc.common.support.java.util.concurrent.CompletableFuture;
import com.meituan.msc.common.utils.IntentUtils;
import com.meituan.msc.lib.R;
import com.meituan.msc.lib.interfaces.IFileModule;
import com.meituan.msc.modules.api.input.InputEvent;
import com.meituan.msc.modules.api.legacy.appstate.AppStateModule;
import com.meituan.msc.modules.api.legacy.appstate.AppStateModuleImpl;
import com.meituan.msc.modules.api.msi.navigation.NavigationOptions;
import com.meituan.msc.modules.apploader.AppLoader;
import com.meituan.msc.modules.apploader.MSCAppLoader;
import com.meituan.msc.modules.engine.AppConfigModule;
import com.meituan.msc.modules.engine.AppConfigModuleImpl;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.EngineManager;
import com.meituan.msc.modules.engine.RendererManager;
import com.meituan.msc.modules.engine.RendererManagerImpl;
import com.meituan.msc.modules.engine.ServiceEngineModule;
import com.meituan.msc.modules.engine.dataprefetch.DataPrefetchModule;
import com.meituan.msc.modules.engine.dataprefetch.PrefetchHandlerCallback;
import com.meituan.msc.modules.file.FileModule;
import com.meituan.msc.modules.msi.MSIManagerModule;
import com.meituan.msc.modules.msi.MsiBridge;
import com.meituan.msc.modules.page.IPage;
import com.meituan.msc.modules.page.PageHost;
import com.meituan.msc.modules.page.PageManager;
import com.meituan.msc.modules.page.PageParams;
import com.meituan.msc.modules.page.reload.PageReloadInfo;
import com.meituan.msc.modules.page.render.ICssPreParseManager;
import com.meituan.msc.modules.page.render.PageRenderer;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.update.ABTestModule;
import com.meituan.msc.modules.update.PackageDownloadService;
import com.meituan.msc.modules.update.PackageLoader;
import com.meituan.msc.modules.viewmanager.ViewManagerDelegate;
import com.meituan.msc.modules.viewmanager.ViewManagerModule;
import com.meituan.msc.modules.update.bean.AppInfoBean;
import com.meituan.msc.render.rn.CssPreParseManager;
import com.meituan.msi.bean.PageLaunchParams;

import java.util.Collections;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Container screen of a mini-program. The app to open comes from the intent: the "appId" extra,
 * else the "appId" query of the intent's uri; the page from the "targetPath" extra or query.
 * An intent that names no app closes the screen at once. The page is laid out below the top
 * margin that the screen gives (0: full screen) and comes in with the screen's page transition.
 * The screen takes the app's engine that a preload left (else makes one) and launches the page
 * through the engine's app loader (the "disablePrefetch" extra leaves out the data prefetch), its
 * host's launch page task as the start task, so the app route goes to the service after it.
 */
public class MSCActivity extends Activity {
    public static final String EXTRA_APP_ID = "appId";
    public static final String EXTRA_TARGET_PATH = "targetPath";

    private String appId;
    private String targetPath;
    private TextView contentView;
    private PageLayout pageContainer;
    private AppEngine engine;
    private static final AtomicInteger ACTIVITY_ID = new AtomicInteger();
    // The framework's id of this screen instance (the pageId of PageRegistry's entries).
    private final int activityId = ACTIVITY_ID.incrementAndGet();
    private final Host host = new Host();
    private MSCAppLoader appLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appId = IntentUtils.getParam(getIntent(), EXTRA_APP_ID);
        targetPath = IntentUtils.getParam(getIntent(), EXTRA_TARGET_PATH);
        setContentView(R.layout.msc_activity_container);
        pageContainer = new PageLayout((FrameLayout) findViewById(R.id.msc_page_content));
        if (TextUtils.isEmpty(appId)) {
            finish();
            return;
        }
        cancelActivityTransition();
        if (!isTransparentPage()) {
            findViewById(R.id.msc_root).setBackgroundColor(Color.WHITE);
        }
        contentView = new TextView(this);
        contentView.setText(TextUtils.isEmpty(targetPath) ? appId : appId + targetPath);
        FrameLayout pageLayout = new FrameLayout(this);
        pageLayout.setBackgroundColor(Color.WHITE);
        pageLayout.addView(contentView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.topMargin = getTopMargin();
        pageContainer.getContentLayout().addView(pageLayout, params);
        applyPageTransition(pageLayout);
        ContainerHelper.launchState.setStarted();
        engine = obtainEngine(this, appId);
        appLoader = (MSCAppLoader) engine.getModule(AppLoader.class);
        engine.addModule(PageManager.class, host);
        engine.getContainerManager().containers.add(host);
        NavigationOptions options = new NavigationOptions.NavigationOptionsBuilder()
                .setEnabled(getIntent().getBooleanExtra("disablePrefetch", false)).build();
        appLoader.start(targetPath, new ContainerHost.LaunchPageTask(host), true, 0, System.currentTimeMillis(), false, false, options);
    }

    /**
     * The app's engine that no screen holds yet (a preload's), else a new one, kept as the app's
     * engine, with its app loader and the modules its launch looks up.
     */
    public static AppEngine obtainEngine(Context context, String appId) {
        AppEngine engine = EngineManager.getEngine(appId);
        if (engine != null && engine.getContainerManager().containers.isEmpty()) {
            return engine;
        }
        engine = new AppEngine(appId);
        EngineManager.putEngine(engine);
        engine.addModule(AppLoader.class, new MSCAppLoader(engine));
        engine.addModule(ViewManagerDelegate.class, new ViewManagerDelegate());
        engine.addModule(ViewManagerModule.class, new ViewManagerModule());
        engine.addModule(ICssPreParseManager.class, new CssPreParseManager());
        engine.addModule(AbTestProvider.class, new ABTestModule());
        engine.addModule(AppConfigModule.class, new AppConfigModuleImpl(engine));
        engine.addModule(PackageDownloadService.class, new PackageLoader(engine));
        engine.addModule(RendererManager.class, new RendererManagerImpl());
        engine.addModule(IFileModule.class, new FileModule(context, appId));
        MSIManagerModule msi = new MSIManagerModule();
        engine.addModule(MsiBridge.class, msi);
        engine.addModule(MSIManagerModule.class, msi);
        engine.addModule(PrefetchHandlerCallback.class, new DataPrefetchModule());
        engine.addModule(ServiceEngineModule.class, new ServiceEngineModule(null));
        engine.addModule(AppStateModule.class, new AppStateModuleImpl(engine));
        return engine;
    }

    @Override
    protected void onResume() {
        super.onResume();
        host.updateVisibility(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        host.updateVisibility(false);
    }

    /**
     * The result of a screen that an msi API of the page started goes to the API.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (engine != null) {
            engine.getModule(MSIManagerModule.class).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (engine != null) {
            EngineManager.removeEngine(engine);
        }
    }

    public AppEngine getEngine() {
        return engine;
    }

    /**
     * The layout that holds the page view.
     */
    public static class PageLayout {
        private final FrameLayout contentLayout;

        public PageLayout(FrameLayout contentLayout) {
            this.contentLayout = contentLayout;
        }

        public FrameLayout getContentLayout() {
            return contentLayout;
        }
    }

    public PageLayout getPageContainer() {
        return pageContainer;
    }

    public boolean isPageFinishing() {
        return isFinishing();
    }

    /**
     * Whether the screen behind shows through around the page.
     */
    public boolean isTransparentPage() {
        return false;
    }

    /**
     * Distance in pixels of the page below the top of the screen.
     */
    public int getTopMargin() {
        return 0;
    }

    public void applyPageTransition(ViewGroup pageLayout) {
    }

    /**
     * Called as the screen is created, in place of the system's window animation.
     */
    public void cancelActivityTransition() {
    }

    /**
     * Lays out the load error view before it is shown (see ContainerHost2).
     */
    public void customErrorViewLayout(View errorView) {
    }

    public ContainerHost getHost() {
        return host;
    }

    public int getActivityId() {
        return activityId;
    }

    public String getAppId() {
        return appId;
    }

    public String getTargetPath() {
        return targetPath;
    }

    /**
     * The screen as the host of its launch page, which is the one page of the container's stack
     * (the engine's page manager). The screen draws no page of its own (no renderer in the build):
     * render, input and navigation calls within the page do nothing and answer null or false.
     */
    public class Host extends ContainerHost implements Page, PageManager {
        private boolean visible;

        @Override
        public String getAppId() {
            return appId;
        }

        @Override
        public AppEngine getAppEngine() {
            return engine;
        }

        /**
         * The version the meta info names (the intent names none); 0 before it is fetched.
         */
        @Override
        public long getAppVersion() {
            AppInfoBean metaInfo = engine.getMetaInfo();
            try {
                return metaInfo != null ? Long.parseLong(metaInfo.getVersion()) : 0;
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        @Override
        public String getCustomVersion() {
            return null;
        }

        @Override
        public void refresh() {
            contentView.invalidate();
        }

        @Override
        public Stack<PageReloadInfo> getReloadInfoStack() {
            PageReloadInfo info = new PageReloadInfo();
            info.pagePath = getPagePath();
            Stack<PageReloadInfo> stack = new Stack<>();
            stack.push(info);
            return stack;
        }

        @Override
        public Page getTopPage() {
            return this;
        }

        @Override
        public boolean isActive() {
            return true;
        }

        @Override
        public boolean isAnimating() {
            return false;
        }

        @Override
        public ContainerHost2 getContainer() {
            return null;
        }

        @Override
        public int getPageId() {
            return activityId;
        }

        /**
         * The target path, else the app's launch page.
         */
        @Override
        public String getPagePath() {
            return !TextUtils.isEmpty(targetPath) ? targetPath : engine.getAppConfigModule().getLaunchPagePath();
        }

        @Override
        public boolean isLoaded() {
            return appLoader.isReady();
        }

        @Override
        public PageEnv getPageEnvironment() {
            return null;
        }

        @Override
        public void setTimeout(long timeoutMillis, int pageMethodCode) {
        }

        @Override
        public void onReady() {
        }

        @Override
        public Map<String, Object> getLaunchParams() {
            return Collections.emptyMap();
        }

        @Override
        public CompletableFuture<PageRenderer> requestRender(boolean force, long timeout, int pageMethodCode) {
            return null;
        }

        @Override
        public void setRenderFuture(CompletableFuture<PageRenderer> renderFuture) {
        }

        @Override
        public boolean isReady() {
            return appLoader.isReady();
        }

        @Override
        public void sendInput(InputEvent input) {
        }

        @Override
        public void dispatchInput(InputEvent inputFrame) {
        }

        @Override
        public void navigateTo(String pageUrl) {
        }

        @Override
        public void setPageUrl(String pageUrl) {
        }

        @Override
        public void show() {
        }

        @Override
        public void hide() {
        }

        @Override
        public void openPage(Intent intent, int requestCode, Bundle options, PageLaunchParams pageLaunchParams) {
            MSCActivity.this.startActivityForResult(intent, requestCode, options);
        }

        @Override
        public PageHost getPageView() {
            return null;
        }

        @Override
        public void setTitle(String title) {
            MSCActivity.this.setTitle(title);
        }

        @Override
        public boolean isPaused() {
            return !visible;
        }

        @Override
        public boolean isLoading() {
            return appLoader.isLoading();
        }

        @Override
        public void handleError(String errorMsg, int errorType, Throwable throwable) {
            ReporterLogger.error("MSCActivity", errorMsg, errorType, throwable);
        }

        @Override
        public boolean isVisible() {
            return visible;
        }

        @Override
        public boolean hasRoute(String route) {
            return hasPage(route);
        }

        @Override
        public ViewGroup.LayoutParams createLayoutParams(PageParams pageLaunchParams) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.topMargin = getTopMargin();
            return params;
        }

        @Override
        public Activity getActivity() {
            return MSCActivity.this;
        }

        @Override
        public void attachActivity(Activity activity) {
        }

        @Override
        public Lifecycle.State getLifecycleState() {
            return isDestroyed() ? Lifecycle.State.DESTROYED : visible ? Lifecycle.State.RESUMED : Lifecycle.State.CREATED;
        }

        @Override
        public IPage getCurrentPage() {
            return null;
        }

        @Override
        public boolean isRendered() {
            return false;
        }

        @Override
        public boolean updateVisibility(boolean visible) {
            boolean changed = this.visible != visible;
            this.visible = visible;
            return changed;
        }

        @Override
        public Intent getIntent() {
            return MSCActivity.this.getIntent();
        }

        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
            MSCActivity.this.startActivityForResult(intent, requestCode);
        }

        @Override
        public void onActivityResult(int requestCode, Intent data) {
        }

        @Override
        public boolean canGoBack() {
            return false;
        }

        @Override
        public boolean isSwipeEnabled() {
            return false;
        }

        @Override
        public boolean isFullScreen() {
            return getTopMargin() == 0;
        }

        @Override
        public boolean isFinishing() {
            return MSCActivity.this.isFinishing();
        }

        @Override
        public int getContainerId() {
            return activityId;
        }

        @Override
        public void onAppRoute() {
        }
    }
}
