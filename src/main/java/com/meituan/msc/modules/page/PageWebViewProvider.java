/*
 * Exposes a page's MsiWebView along with its loading and readiness flags.
 */
package com.meituan.msc.modules.page;

import com.meituan.msc.modules.api.msi.webview.MsiWebView;

public interface PageWebViewProvider {
    MsiWebView getWebView();

    boolean isLoading();

    boolean isWebViewReady();
}
