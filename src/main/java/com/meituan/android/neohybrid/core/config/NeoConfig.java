package com.meituan.android.neohybrid.core.config;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * The page config of the first-generation container; it reads the same Bundle keys as the
 * protocol config, and a host sets its request (nsf), loading, look and downgrade settings and
 * the parameters it hands the page's tunnel.
 */
public class NeoConfig extends com.meituan.android.neohybrid.protocol.config.NeoConfig {

    public NSFConfig nsfConfig;
    public LoadingConfig loadingConfig;
    public UIConfig uiConfig;
    public DowngradeConfig downgradeConfig;
    public Map<String, Object> neoTunnelParams = new HashMap<>();

    public NeoConfig() {
    }

    public NeoConfig(Bundle extras) {
        super(extras);
    }

    public NSFConfig nsfConfig() {
        if (nsfConfig == null) {
            nsfConfig = new NSFConfig();
        }
        return nsfConfig;
    }

    public LoadingConfig loadingConfig() {
        if (loadingConfig == null) {
            loadingConfig = new LoadingConfig();
        }
        return loadingConfig;
    }

    public UIConfig uiConfig() {
        if (uiConfig == null) {
            uiConfig = new UIConfig();
        }
        return uiConfig;
    }

    public DowngradeConfig downgradeConfig() {
        if (downgradeConfig == null) {
            downgradeConfig = new DowngradeConfig();
        }
        return downgradeConfig;
    }

    public void setNeoScene(String scene) {
        this.scene = scene;
    }

    public void setNeoTunnelParams(Map<String, Object> params) {
        this.neoTunnelParams = params != null ? params : new HashMap<>();
    }

    /**
     * The loading view: whether it shows, for how long at most, and whether it runs without a view.
     */
    public static class LoadingConfig {
        public boolean loadingEnabled;
        public long loadingDuration;
        public boolean loadingNoView;

        public void setLoadingEnabled(boolean loadingEnabled) {
            this.loadingEnabled = loadingEnabled;
        }

        public void setLoadingDuration(long loadingDuration) {
            this.loadingDuration = loadingDuration;
        }

        public void setLoadingNoView(boolean loadingNoView) {
            this.loadingNoView = loadingNoView;
        }
    }

    /**
     * The colours of the page's progress bar, title bar and status bar ("#aarrggbb" or "#rrggbb").
     */
    public static class UIConfig {
        public String progressColor;
        public String titleBarColor;
        public String statusBarColor;

        public void setProgressColor(String progressColor) {
            this.progressColor = progressColor;
        }

        public void setTitleBarColor(String titleBarColor) {
            this.titleBarColor = titleBarColor;
        }

        public void setStatusBarColor(String statusBarColor) {
            this.statusBarColor = statusBarColor;
        }
    }

    /**
     * When the page is given up: after this many milliseconds without an answer from it.
     */
    public static class DowngradeConfig {
        public long noResponseTime;

        public void setNoResponseTime(long noResponseTime) {
            this.noResponseTime = noResponseTime;
        }
    }
}
