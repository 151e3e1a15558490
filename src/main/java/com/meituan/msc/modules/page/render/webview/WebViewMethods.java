/*
 * Static helpers that send page lifecycle events from native code into a page's JavaScript bundle.
 * Most of them fetch the WebViewPageListener proxy from a BundleTable and call one of its methods.
 * sendInitialData instead calls the WebViewPageData module's onInitialData by name, with callbacks
 * that record performance marks when the call starts and when it resolves. Each helper uses the
 * BundleTable without a null check.
 */
package com.meituan.msc.modules.page.render.webview;

import android.webkit.ValueCallback;

import com.meituan.msc.jse.bridge.JavaScriptModule;
import com.meituan.msc.util.perf.PerfTracer2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebViewMethods {
    /**
     * PatchProxy may take over any method here before its body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The helpers below reach the page by calling methods on the object that getJSModule returns
     * for this interface.
     */
    public interface WebViewPageListener extends JavaScriptModule {
        void disableFFPDetect();

        void onCheckWhiteScreen();

        void onPagePreload(JSONObject obj);

        void onPageRecycle();

        void onPageStart(String pagePath, String pageQuery);

        void onResourcePreload(JSONObject obj);

        void onUserTapBackToTop();

        void startFFPDetect();
    }

    public static void disableFfpDetect(BundleTable bundleTable) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{bundleTable}, null, changeQuickRedirect2, 5075462)) {
            PatchProxy.accessDispatch(new Object[]{bundleTable}, null, changeQuickRedirect2, 5075462);
            return;
        }
        bundleTable.getJSModule(WebViewPageListener.class).disableFFPDetect();
    }

    public static void sendInitialData(BundleTable bundleTable, String initialData, boolean disableFFPDetect) {
        ValueCallback<String> resolve;
        ContainerStateCallbacks callbacks;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{bundleTable, initialData, new Byte(disableFFPDetect ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect2, 11611223)) {
            PatchProxy.accessDispatch(new Object[]{bundleTable, initialData, new Byte(disableFFPDetect ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect2, 11611223);
            return;
        }
        // When requested, FFP detection is switched off before the initial data is sent, so the
        // disable call goes out first.
        if (disableFFPDetect) {
            disableFfpDetect(bundleTable);
        }
        JSONArray args = new JSONArray();
        // initialData is sent as a single string argument and is not parsed into JSON here.
        args.put(initialData);

        // Records the end mark once the script side resolves the call; the result string is
        // ignored.
        resolve = (ValueCallback<String>) res -> {
            PerfTracer2.getInstance().instant("send_initial_data_to_page_end").report();
        };

        // Only onStart is overridden, and it records the start mark for this call.
        callbacks = new ContainerStateCallbacks() {
            @Override
            public void onStart() {
                PerfTracer2.getInstance().instant("send_initial_data_to_page").report();
            }
        };

        // Calls the module and method by name instead of going through WebViewPageListener.
        bundleTable.callJSModuleMethod("WebViewPageData", "onInitialData", args, resolve, callbacks);
    }

    public static void preloadPage(BundleTable bundle, JSONObject options) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{bundle, options}, null, changeQuickRedirect2, 11523639)) {
            PatchProxy.accessDispatch(new Object[]{bundle, options}, null, changeQuickRedirect2, 11523639);
            return;
        }
        // options reach the script's onPagePreload without being checked here.
        bundle.getJSModule(WebViewPageListener.class).onPagePreload(options);
    }

    public static void preloadResources(BundleTable bundle, JSONObject options) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{bundle, options}, null, changeQuickRedirect2, 9901670)) {
            PatchProxy.accessDispatch(new Object[]{bundle, options}, null, changeQuickRedirect2, 9901670);
            return;
        }
        // Same path as preloadPage, but it goes to onResourcePreload.
        bundle.getJSModule(WebViewPageListener.class).onResourcePreload(options);
    }

    public static void startPage(BundleTable bundle, String pagePath, String pageQuery) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{bundle, pagePath, pageQuery}, null, changeQuickRedirect2, 3260310)) {
            PatchProxy.accessDispatch(new Object[]{bundle, pagePath, pageQuery}, null, changeQuickRedirect2, 3260310);
            return;
        }
        // Path and query are sent as two separate arguments; this helper does not join or encode
        // them.
        bundle.getJSModule(WebViewPageListener.class).onPageStart(pagePath, pageQuery);
    }

    public static void recyclePage(BundleTable bundle) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{bundle}, null, changeQuickRedirect2, 7962348)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, null, changeQuickRedirect2, 7962348);
            return;
        }
        bundle.getJSModule(WebViewPageListener.class).onPageRecycle();
    }

    public static void startFfpDetect(BundleTable bundle) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{bundle}, null, changeQuickRedirect2, 8059841)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, null, changeQuickRedirect2, 8059841);
            return;
        }
        // Counterpart of disableFfpDetect.
        bundle.getJSModule(WebViewPageListener.class).startFFPDetect();
    }

    public static void checkWhiteScreen(BundleTable bundle) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{bundle}, null, changeQuickRedirect2, 12089713)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, null, changeQuickRedirect2, 12089713);
            return;
        }
        // Only asks the script to run its white-screen check; the method returns void, so no
        // result comes back through this call.
        bundle.getJSModule(WebViewPageListener.class).onCheckWhiteScreen();
    }

    public static void scrollToTop(BundleTable bundle) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{bundle}, null, changeQuickRedirect2, 15773284)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, null, changeQuickRedirect2, 15773284);
            return;
        }
        // Maps the native scroll-to-top action onto the script's onUserTapBackToTop.
        bundle.getJSModule(WebViewPageListener.class).onUserTapBackToTop();
    }
}
