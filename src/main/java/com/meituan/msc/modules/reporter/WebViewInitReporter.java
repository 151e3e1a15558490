/*
 * Reports how long a WebView took to initialise as the metric msc.launch.duration.webview.init.
 * The metric is tagged with the process, WebView type, preload settings, first-init flag and
 * whether the app is in the foreground. The constructor stores sdkVersion and mscAppId on the
 * reporter before any metric is built.
 */
package com.meituan.msc.modules.reporter;

import android.os.SystemClock;

import com.meituan.msc.common.process.MscProcess;
import com.meituan.msc.common.utils.ArgsUtils;
import com.meituan.msc.modules.container.ContainerHelper;
import com.meituan.msc.modules.page.render.webview.WebViewCreator;
import com.meituan.mtwebkit.internal.preload.PreloadState;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WebViewInitReporter extends MSCReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public WebViewInitReporter(String appId) {
        Object[] objArr = {appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9402577)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9402577);
            return;
        }
        // Each reporter instance is bound to one app id; sdkVersion is a fixed string.
        put("sdkVersion", "1.76.7").put("mscAppId", appId);
    }

    public void reportInitDuration(WebViewCreator.WebViewType webViewType, long durationMs, String page, long startRealtimeMills) {
        boolean webviewFirstInit;
        WebViewCreator.WebViewType webViewType2;
        Object[] objArr = {webViewType, new Long(durationMs), page, new Long(startRealtimeMills)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8327020)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8327020);
            return;
        }
        // The system WebView fallback shares the Chrome init state
        if (webViewType != WebViewCreator.WebViewType.MT_WEB_VIEW_SYSTEM) {
            webViewType2 = webViewType;
        } else {
            webViewType2 = WebViewCreator.WebViewType.CHROME;
        }
        // firstInit is true when the map holds false for the possibly remapped type, and the map
        // must have an entry for that type or unboxing the null throws.
        webviewFirstInit = !WebViewCreator.firstInitMap.get(webViewType2).booleanValue();
        MscProcess current = MscProcess.current();
        // The tag name comes from the original type, so a system fallback is reported under its
        // own name while its first-init state is read from the Chrome entry.
        String prefixName = ReportContext.typeName(webViewType);
        boolean isMTPreloadClose = PreloadState.getInstance().isClosed();
        // The tag realInitDuration carries the caller's durationMs, while the metric duration runs
        // from startRealtimeMills to now on the elapsed-realtime clock, e.g. start 1000 and now
        // 1450 gives 450; process is empty when there is no current MscProcess.
        metric("msc.launch.duration.webview.init").tags(ArgsUtils.toArgMap("process", current == null ? "" : current.name(), "webViewType", prefixName, "isPreload", Boolean.valueOf(true ^ ContainerHelper.preloadConfig.isPreloadDisabled()), "isMTWebViewPreload", Boolean.valueOf(isMTPreloadClose), "firstInit", Boolean.valueOf(webviewFirstInit), "appForeground", Boolean.valueOf(ContainerHelper.foregroundState.isAppForeground()), "realInitDuration", Long.valueOf(durationMs), "usage", page)).duration(SystemClock.elapsedRealtime() - startRealtimeMills).report();
    }
}
