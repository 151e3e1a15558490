package com.meituan.msc.modules.engine;

import android.content.Context;
import android.view.View;

import com.meituan.msc.modules.page.render.AbstractPageRenderer;
import com.meituan.msc.modules.page.render.BaseRenderer;
import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

import java.util.List;

/**
 * Creates, attaches and looks up renderers, with lookup keyed by webview id.
 */
public interface RendererManager {
    void attachView(View container);

    void prepareRenderer(Context context, PackageInfoWrapper packageInfo, PageCallback callback);

    void loadRenderers(Context context, List<String> pages, PageCallback onPageLoadListener,
                       boolean activated);

    void loadRenderer(Context context, PageCallback onPageLoadListener, boolean activated);

    /**
     * Makes ready ahead of their launch the renderers of the pages (paths without query).
     */
    void preloadRenderers(Context context, List<String> pagePaths, PageCallback callback, boolean activated);

    /**
     * The renderer made ready for the page (path without query), null when there is none.
     */
    AbstractPageRenderer getRendererForPath(String pagePath);

    void onConfigChanged(Context context, boolean debugEntry);

    void startPage(Context context, String url);

    BaseRenderer createRenderer(RendererType rendererType);

    void attachRenderer(BaseRenderer renderer);

    void detachRenderer(BaseRenderer renderer);

    int getRendererType(RendererType rendererType);

    void destroy();

    BaseRenderer getRenderer(String webviewId);

    boolean shouldOverrideUrl(Context context, String pageUrl, boolean hasPageStack);

    boolean isReady();

    void setInBackground(boolean isInBackground);

    /**
     * Told when the packages of the launch are all loaded (true) before the renderers start on them.
     */
    void setPackageReady(boolean ready);
}
