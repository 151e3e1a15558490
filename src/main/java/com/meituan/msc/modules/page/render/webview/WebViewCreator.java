package com.meituan.msc.modules.page.render.webview;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Which web view the container's scenes create: the MT web view kernel in the scenes that enable
 * it, else the system's.
 */
public class WebViewCreator {
    public static final WebViewCreator INSTANCE = new WebViewCreator();

    public enum WebViewType {
        MT_WEB_VIEW,
        CHROME
    }

    /**
     * Why a web view was created: PRE_CREATE when it is made ahead of use, by the preload.
     */
    public enum CreateScene {
        PRE_CREATE
    }

    public final Set<String> mtWebViewScenes = new CopyOnWriteArraySet<>();

    public static WebViewCreator getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled(String scene) {
        return mtWebViewScenes.contains(scene);
    }
}
