/*
 * Declares the renderer-facing page contract: shared flags for whether the renderer is enabled,
 * initialized and content-ready plus a render mode, and abstract hooks for engine binding, page
 * loading, render paths and pending or rendered keys. The enabled flag is volatile so that a
 * change made on one thread is seen by readers on other threads; the other flags are plain fields
 * with no such guarantee.
 */
package com.meituan.msc.modules.page.render;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.msc.modules.engine.PageCallback;
import com.meituan.msc.modules.page.render.webview.ErrorListener;

import java.util.List;
import java.util.Set;

public abstract class AbstractPageRenderer extends BaseRenderer {

    /**
     * Starts out true; isEnabled and setEnabled only read and write this field and check nothing
     * else.
     */
    public volatile boolean enabled = true;

    public boolean initialized;

    public boolean contentReady;

    public int renderMode = 0;

    public boolean isInitialized() {
        return initialized;
    }

    public abstract boolean isSuspended();

    public boolean isContentReady() {
        return contentReady;
    }

    public abstract boolean isAttachedToPage();

    @NonNull
    public abstract Set<String> getPendingKeys();

    @NonNull
    public abstract Set<String> getRenderedKeys();

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public abstract void bindEngine(@Nullable PageCallback pageCallback, boolean isSessionSync);

    public abstract void unbindEngine(@Nullable PageCallback pageCallback);

    public abstract void loadPage(String pagePath, boolean isSsr);

    public abstract void setRenderPaths(@Nullable List<String> pagePaths);

    public abstract boolean isRecycled();

    public abstract AbstractPageRenderer setWebViewClient(ErrorListener webviewClient);
}
