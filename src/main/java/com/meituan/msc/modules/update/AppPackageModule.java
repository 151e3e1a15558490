package com.meituan.msc.modules.update;

/**
 * The app's package as its engine serves it to the page renderers, as {@code AppConfigModule}
 * serves its config; null from the engine when none serves the app.
 */
public interface AppPackageModule {

    /**
     * Whether the app's package turns the blink renderer on for the page at the path (no query).
     */
    boolean isBlinkEnabledForPage(String pagePath);
}
