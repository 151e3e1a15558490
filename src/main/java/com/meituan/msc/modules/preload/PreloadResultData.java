package com.meituan.msc.modules.preload;

/**
 * What a business preload loaded: the app, its page and whether only the web view was preloaded.
 */
public class PreloadResultData {
    public String appId;
    public String targetPath;
    public boolean preloadWebView;
}
