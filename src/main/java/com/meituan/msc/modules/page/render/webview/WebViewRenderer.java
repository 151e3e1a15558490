/*
 * Declares what a page renderer backed by a web view must offer, on top of the page lifecycle and
 * scrolling contracts it extends. Callers use it to load a URL or HTML data, inject or evaluate
 * scripts, reach the underlying View, and register listeners for page-finished, reload and
 * full-screen events. It also exposes creation and preload metadata such as the create scene,
 * preload state and timing values.
 */
package com.meituan.msc.modules.page.render.webview;

import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.ValueCallback;

import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.manager.ModuleEventDispatcher;
import com.meituan.msc.modules.manager.ModuleManager;
import com.meituan.msc.modules.page.render.PageLifecycle;
import com.meituan.msc.modules.page.render.ScrollablePage;

import java.util.List;

/**
 * 功能：WebView模式渲染层的接口，抽象并统一H5容器不同内核提供的能力
 */
public interface WebViewRenderer extends PageLifecycle, ScrollablePage {


    void attachManagers(ModuleManager moduleManager, ModuleEventDispatcher moduleEventDispatcher);

    void loadUrl(String url);

    /**
     * Parameters follow the order of android.webkit.WebView.loadDataWithBaseURL, so a
     * WebView-based implementation can forward them unchanged.
     */
    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
                             String historyUrl);

    String getUrl();

    void injectScript(ScriptSource script);

    /**
     * The callback is nullable, so a caller that does not need the result can pass null;
     * ValueCallback delivers the result as a String.
     */
    void evaluateScript(ScriptSource script, @Nullable ValueCallback<String> callback);

    View getWebView();

    void setWebViewBackgroundColor(int color);

    void setScrollY(int scrollY);

    void setCreateScene(WebViewCreator.CreateScene createScene);

    /**
     * Paired with getPreloadState below; the possible values are defined by
     * PreloadStateHolder.PreloadState.
     */
    void setPreloadState(PreloadStateHolder.PreloadState preloadState);

    PreloadStateHolder.PreloadState getPreloadState();

    long getWebViewInitializationDuration();

    WebViewCreator.CreateScene getWebViewCreateScene();

    long getCreateTimeMillis();

    List<Long> getRenderProcessGoneTimeList();

    void setOnPageFinishedListener(PageListener listener);

    void setOnReloadListener(DataCallback listener);

    void setOnFullScreenListener(ViewCallback listener);

    void setPageEngine(AppEngine appEngine);

    boolean isReady();

    void setUserAgentString(String userAgentString);

    void addJavascriptInterface(Object o, String name);

    String getUserAgentString();

    String getConsoleLogErrorMessage();

    void onResume();

    String tag();

    void destroy();
}
