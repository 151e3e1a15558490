package com.meituan.msc.config;

import android.support.annotation.Keep;

import com.meituan.msc.lib.interfaces.HornConfigHolder;

/**
 * Switches of the native renderer and its CSS parser, updated through Horn; each is off until the
 * config turns it on.
 */
public class MSCRenderConfig extends HornConfigHolder<MSCRenderConfig.Config> {
    public static final String HORN_KEY = "msc_render_config";

    public static volatile MSCRenderConfig instance;

    @Keep
    public static class Config {
        public boolean enableCssParserLog = false;
        public boolean enableCssParserReport = false;
        public boolean enableCssVariable = false;
        public boolean enableCssCompatMode = false;
        public boolean enableRendererLog = false;
        public boolean enableRendererReport = false;
        public boolean enableCssPreParseV2 = false;
        public boolean disableRenderErrorReport = false;
    }

    public MSCRenderConfig() {
        super(HORN_KEY, Config.class);
    }

    public static MSCRenderConfig getInstance() {
        if (instance == null) {
            synchronized (MSCRenderConfig.class) {
                if (instance == null) {
                    instance = new MSCRenderConfig();
                }
            }
        }
        return instance;
    }

    public static boolean enableCssParserLog() {
        return getInstance().config.enableCssParserLog;
    }

    public static boolean enableCssParserReport() {
        return getInstance().config.enableCssParserReport;
    }

    public static boolean enableCssVariable() {
        return getInstance().config.enableCssVariable;
    }

    public static boolean enableCssCompatMode() {
        return getInstance().config.enableCssCompatMode;
    }

    public static boolean enableRendererLog() {
        return getInstance().config.enableRendererLog;
    }

    public static boolean enableRendererReport() {
        return getInstance().config.enableRendererReport;
    }

    /**
     * Pages' styles are prepared ahead of their renderer, and released with the engine.
     */
    public static boolean enableCssPreParseV2() {
        return getInstance().config.enableCssPreParseV2;
    }

    /**
     * The renderer's own errors (wrong props, failed commands) are neither logged nor reported to
     * the runtime.
     */
    public static boolean disableRenderErrorReport() {
        return getInstance().config.disableRenderErrorReport;
    }
}
