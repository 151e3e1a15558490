package com.meituan.msc.modules.page.render.webview.impl;

import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.ValueCallback;

import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.manager.ModuleEventDispatcher;
import com.meituan.msc.modules.manager.ModuleManager;
import com.meituan.msc.modules.page.render.webview.DataCallback;
import com.meituan.msc.modules.page.render.webview.PageListener;
import com.meituan.msc.modules.page.render.webview.PreloadStateHolder;
import com.meituan.msc.modules.page.render.webview.ScriptSource;
import com.meituan.msc.modules.page.render.webview.ScrollListener;
import com.meituan.msc.modules.page.render.webview.ViewCallback;
import com.meituan.msc.modules.page.render.webview.WebViewCreator;
import com.meituan.msc.modules.page.render.webview.WebViewRenderer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Renderer whose operations do nothing and whose getters return empty defaults.
 */
public class NoOpWebView implements WebViewRenderer {
    /**
     * Static redirect handle passed to PatchProxy; while PatchProxy does not report support for a
     * method id, the method returns its built-in constant.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void setPageEngine(AppEngine engine) {
    }

    @Override
    public void setOnContentScrollChangeListener(ScrollListener listener) {
    }

    @Override
    public void setOnPageFinishedListener(PageListener listener) {
    }

    @Override
    public void setOnReloadListener(DataCallback listener) {
    }

    @Override
    public void setOnFullScreenListener(ViewCallback listener) {
    }

    /**
     * Callers must expect null here, since there is no underlying view to attach or measure.
     */
    @Override
    public View getWebView() {
        return null;
    }

    @Override
    public void loadUrl(String url) {
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
    }

    @Override
    public void addJavascriptInterface(Object javaScriptInterface, String interfaceName) {
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getUserAgentString() {
        return null;
    }

    @Override
    public void setUserAgentString(String userAgentString) {
    }

    @Override
    public void injectScript(ScriptSource scriptSource) {
    }

    /**
     * The callback is never invoked, so code waiting on a script result from this renderer never
     * receives one.
     */
    @Override
    public void evaluateScript(ScriptSource scriptSource, @Nullable ValueCallback<String> callback) {
    }

    @Override
    public String tag() {
        return null;
    }

    @Override
    public void attachManagers(ModuleManager moduleManager, ModuleEventDispatcher eventDispatcher) {
    }

    @Override
    public void setCreateScene(WebViewCreator.CreateScene scene) {
    }

    @Override
    public WebViewCreator.CreateScene getWebViewCreateScene() {
        return null;
    }

    /**
     * With no arguments and id 3687992, a supported PatchProxy supplies the value, cast to Long
     * and unboxed; otherwise -1 is returned to mark that no creation time exists.
     */
    @Override
    public long getCreateTimeMillis() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3687992)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3687992);
        } else {
            return -1;
        }
    }

    /**
     * Zero here, not -1, so a caller summing durations adds nothing for this renderer.
     */
    @Override
    public long getWebViewInitializationDuration() {
        return 0;
    }

    /**
     * Null rather than an empty list, so callers must check before iterating.
     */
    @Override
    public List<Long> getRenderProcessGoneTimeList() {
        return null;
    }

    @Override
    public void setScrollY(int scrollY) {
    }

    @Override
    public void setScrollOffset(int offset) {
    }

    @Override
    public void resetScroll() {
    }

    @Override
    public int getContentScrollY() {
        return 0;
    }

    @Override
    public int getContentHeight() {
        return 0;
    }

    @Override
    public void setWebViewBackgroundColor(int color) {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onResume() {
    }

    /**
     * Always false, so code gating work on readiness never proceeds with this renderer.
     */
    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void setPreloadState(PreloadStateHolder.PreloadState preloadState) {

    }

    /**
     * Same redirect check as getCreateTimeMillis, but the fallback is an empty string rather than
     * null, so callers can test emptiness directly.
     */
    @Override
    public String getConsoleLogErrorMessage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14059342)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14059342);
        }
        return "";
    }

    /**
     * Null even after setPreloadState, because the state passed there is never stored.
     */
    @Override
    public PreloadStateHolder.PreloadState getPreloadState() {
        return null;
    }
}
