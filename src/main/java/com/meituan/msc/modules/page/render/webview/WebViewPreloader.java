package com.meituan.msc.modules.page.render.webview;

import android.content.Context;

import com.meituan.msc.modules.engine.PageCallback;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

/**
 * Makes a web view ready ahead of an app's pages, served to the launch by the app's engine.
 */
public interface WebViewPreloader {

    /**
     * Runs the base package in the preloaded web view; the callback hears how it went.
     */
    void injectBasePackage(Context context, PackageInfoWrapper basePackage, PageCallback callback);
}
