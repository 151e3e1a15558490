package com.meituan.msc.modules.engine;

import android.content.Context;
import android.view.View;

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
}
