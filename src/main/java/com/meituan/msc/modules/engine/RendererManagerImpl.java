package com.meituan.msc.modules.engine;

import android.content.Context;
import android.view.View;

import com.meituan.msc.modules.page.render.AbstractPageRenderer;
import com.meituan.msc.modules.page.render.BaseRenderer;
import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

import java.util.List;

/**
 * The engine's renderer manager, a plain stand-in at the renderer boundary: no page renderer can be
 * made in this build (its creators are out), so preloads and loads make none and no renderer is
 * found for a path; it records whether the launch's packages are ready.
 */
public class RendererManagerImpl implements RendererManager {
    public static final String TAG = "RendererManager";

    public volatile boolean packageReady;

    @Override
    public void attachView(View container) {
    }

    @Override
    public void prepareRenderer(Context context, PackageInfoWrapper packageInfo, PageCallback callback) {
    }

    @Override
    public void loadRenderers(Context context, List<String> pages, PageCallback onPageLoadListener, boolean activated) {
    }

    @Override
    public void loadRenderer(Context context, PageCallback onPageLoadListener, boolean activated) {
    }

    @Override
    public void preloadRenderers(Context context, List<String> pagePaths, PageCallback callback, boolean activated) {
        ReporterLogger.info(TAG, "preloadRenderers: no renderer in this build", pagePaths);
    }

    @Override
    public AbstractPageRenderer getRendererForPath(String pagePath) {
        return null;
    }

    @Override
    public void onConfigChanged(Context context, boolean debugEntry) {
    }

    @Override
    public void startPage(Context context, String url) {
    }

    @Override
    public BaseRenderer createRenderer(RendererType rendererType) {
        return null;
    }

    @Override
    public void attachRenderer(BaseRenderer renderer) {
    }

    @Override
    public void detachRenderer(BaseRenderer renderer) {
    }

    @Override
    public int getRendererType(RendererType rendererType) {
        return rendererType.ordinal();
    }

    @Override
    public void destroy() {
    }

    @Override
    public BaseRenderer getRenderer(String webviewId) {
        return null;
    }

    @Override
    public boolean shouldOverrideUrl(Context context, String pageUrl, boolean hasPageStack) {
        return false;
    }

    /**
     * Whether the launch's packages are all loaded.
     */
    @Override
    public boolean isReady() {
        return packageReady;
    }

    @Override
    public void setInBackground(boolean isInBackground) {
    }

    @Override
    public void setPackageReady(boolean ready) {
        packageReady = ready;
    }
}
