package com.meituan.msc.modules.page.render.webview;

/**
 * What the web view preload has done so far in this process.
 */
public class PreloadStateHolder {
    public static final PreloadStateHolder INSTANCE = new PreloadStateHolder();

    /**
     * A stage of the preload: BACKGROUND_INIT while the web view is made in the background.
     */
    public enum PreloadState {
        BACKGROUND_INIT
    }

    /**
     * Whether the base package has been injected into the preloaded web view.
     */
    public volatile boolean basePackageInjected;

    public static PreloadStateHolder getInstance() {
        return INSTANCE;
    }

    public void markBasePackageInjected() {
        basePackageInjected = true;
    }
}
