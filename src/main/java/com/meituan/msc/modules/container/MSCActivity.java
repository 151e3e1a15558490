package com.meituan.msc.modules.container;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.msc.common.abtest.AbTestProvider;
import com.meituan.msc.common.utils.IntentUtils;
import com.meituan.msc.lib.R;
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
import com.meituan.msc.modules.msi.MSIManagerModule;
import com.meituan.msc.modules.msi.MsiBridge;
import com.meituan.msc.modules.page.render.ICssPreParseManager;
import com.meituan.msc.modules.update.ABTestModule;
import com.meituan.msc.modules.update.PackageDownloadService;
import com.meituan.msc.modules.update.PackageLoader;
import com.meituan.msc.modules.viewmanager.ViewManagerDelegate;
import com.meituan.msc.modules.viewmanager.ViewManagerModule;
import com.meituan.msc.render.rn.CssPreParseManager;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Container screen of a mini-program. The app to open comes from the intent: the "appId" extra,
 * else the "appId" query of the intent's uri; the page from the "targetPath" extra or query.
 * An intent that names no app closes the screen at once. The page is laid out below the top
 * margin that the screen gives (0: full screen) and comes in with the screen's page transition.
 * The screen makes the app's engine with the modules its launch looks up and launches the page
 * through the engine's app loader (the "disablePrefetch" extra leaves out the data prefetch).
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
        engine = new AppEngine(appId);
        EngineManager.putEngine(engine);
        MSCAppLoader appLoader = new MSCAppLoader(engine);
        engine.addModule(AppLoader.class, appLoader);
        engine.addModule(ViewManagerDelegate.class, new ViewManagerDelegate());
        engine.addModule(ViewManagerModule.class, new ViewManagerModule());
        engine.addModule(ICssPreParseManager.class, new CssPreParseManager());
        engine.addModule(AbTestProvider.class, new ABTestModule());
        engine.addModule(AppConfigModule.class, new AppConfigModuleImpl(engine));
        engine.addModule(PackageDownloadService.class, new PackageLoader(engine));
        engine.addModule(RendererManager.class, new RendererManagerImpl());
        MSIManagerModule msi = new MSIManagerModule();
        engine.addModule(MsiBridge.class, msi);
        engine.addModule(MSIManagerModule.class, msi);
        engine.addModule(PrefetchHandlerCallback.class, new DataPrefetchModule());
        engine.addModule(ServiceEngineModule.class, new ServiceEngineModule(null));
        engine.addModule(AppStateModule.class, new AppStateModuleImpl(engine));
        NavigationOptions options = new NavigationOptions.NavigationOptionsBuilder()
                .setEnabled(getIntent().getBooleanExtra("disablePrefetch", false)).build();
        appLoader.start(targetPath, null, true, 0, System.currentTimeMillis(), false, false, options);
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

    public int getActivityId() {
        return activityId;
    }

    public String getAppId() {
        return appId;
    }

    public String getTargetPath() {
        return targetPath;
    }
}
