package com.meituan.msc.render.rn.renderingcache;

import android.view.ViewGroup;

import com.meituan.msc.config.AppFeatureConfig;
import com.meituan.msc.modules.container.ContainerHost;
import com.meituan.msc.modules.container.Page;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.reporter.ReporterLogger;

public class RenderingCacheContainerListener {

    public static void onContainerCreated(ContainerHost mscPage, ViewGroup container) {
        if (mscPage == null) {
           return;
        }
        // Every lifecycle hook checks this flag first, so a disabled app never reaches the
        // renderer registry.
        if (!isRenderingCacheEnabled(mscPage.getAppId())) {
            // rendering cache is off for this app: optionally wipe its cached files
            if (MSCHornRollbackConfig.isClearRenderingCacheEnabled()) {
                try {
                    // A failure here is logged and swallowed so that container creation can
                    // continue.
                    RenderingCacheUtils.clearAppCache(mscPage.getAppId());
                } catch (Exception e) {
                    ReporterLogger.logError("ContainerListenerForRenderingCache", "remove all render cache files failed", e);
                }
            }
            return;
        }

        // A null container is allowed; in that case nothing is shown.
        if (container != null) {
            RenderingCacheRenderer.showRenderingCache(mscPage, container);
        }
    }

    public static void onPageHide(ContainerHost mscPage) {
        if (mscPage == null || !isRenderingCacheEnabled(mscPage.getAppId())) {
            return;
        }
        // The host is the page the registry keys renderers by (the container's Host is both).
        final RenderingCacheRenderer renderer = RenderingCacheRegistry.getRenderer((Page) mscPage);
        if (renderer != null) {
            // Hiding the page only marks the renderer suspended, so that showing it again can
            // resume it; it is released when the page is destroyed.
            renderer.suspended = true;
        }
    }

    public static void onPageShow(ContainerHost mscPage) {
        if (mscPage == null || !isRenderingCacheEnabled(mscPage.getAppId())) {
            return;
        }
        final RenderingCacheRenderer renderer = RenderingCacheRegistry.getRenderer((Page) mscPage);
        if (renderer != null) {
            renderer.resume();
        }
    }

    public static void onPageDestroy(ContainerHost mscPage) {
        if (mscPage == null || !isRenderingCacheEnabled(mscPage.getAppId())) {
            return;
        }
        final RenderingCacheRenderer renderer = RenderingCacheRegistry.getRenderer((Page) mscPage);
        if (renderer != null) {
            renderer.release();
        }
    }

    /**
     * This flag is checked per app on every call, so a change in the config takes effect at the
     * next lifecycle event.
     */
    public static boolean isRenderingCacheEnabled(String appId) {
        return AppFeatureConfig.getInstance().isEnabled("renderingCache", appId);
    }


}
