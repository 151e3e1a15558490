/*
 * Adapts a KNB web container to the WebCompat interface that the hybrid framework drives.
 * initialize creates the KNB instance once and hooks its page events. onCreateView then builds the
 * view and adds the JavaScript bridge, and onRestoreState completes setup and installs the toolbar
 * icons. The other methods forward lifecycle, result and script calls to the KNB instance. Page
 * start, finish and error are reported to the optional KernelListener and published on EventBus
 * under OpenPage.TAG plus the container's configured URL, so initialize must run before any method
 * that touches knbWebCompat.
 */
package com.meituan.android.neohybrid.kernel.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.meituan.com.neohybrid.R;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.dianping.titans.ui.TitansUIManager;
import com.meituan.android.neohybrid.framework.eventbus.EventBus;
import com.meituan.android.neohybrid.kernel.webview.bridge.OpenPage;
import com.meituan.android.neohybrid.kernel.webview.config.KNBConfig;
import com.meituan.android.neohybrid.neo.bridge.constants.BridgeConstants;
import com.meituan.android.neohybrid.protocol.callback.ResultCallback;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.kernel.KernelListener;
import com.meituan.android.neohybrid.protocol.kernel.WebCompat;
import com.meituan.android.neohybrid.protocol.kernel.WebCompatHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBWebCompactFactory;
import com.sankuai.meituan.android.knb.KNBWebCompat;
import com.sankuai.meituan.android.knb.listener.AbsOnWebClientListener;

import java.util.HashMap;
import java.util.Map;

public class KNBWebCompatImpl implements WebCompat {
    /**
     * Read by each guarded method: when PatchProxy.isSupport reports a redirect for that method's
     * number, the arguments go to PatchProxy.accessDispatch, its result is returned, and the
     * method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until initialize runs, so loadUrl, getProgress, the lifecycle forwards and the other
     * delegating methods throw NullPointerException if called earlier.
     */
    public KNBWebCompat knbWebCompat;

    /**
     * Assigned by onCreateView and handed out by getView, which returns null before that.
     */
    public View view;

    /**
     * Optional: every page callback checks it for null, so a page may load before
     * setKernelListener is called.
     */
    public KernelListener kernelListener;

    /**
     * Needed by getConfig and by the bridge handler made in onCreateView; set on every initialize
     * call.
     */
    public ContainerContext containerContext;

    @Override
    public void initialize(@NonNull final ContainerContext context, @Nullable Bundle savedInstanceState) {
        Object[] objArr = {context, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16619204)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16619204);
            return;
        }
        // Stored before the early return, so a repeat call changes what getConfig reads, while the
        // listener below still publishes with the context captured on the first call.
        this.containerContext = context;
        if (knbWebCompat != null) {
            return;
        }
        knbWebCompat = KNBWebCompactFactory.getKNBCompact(0);
        // KNB's onCreate always receives a Bundle, an empty one when no saved state exists.
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        }
        knbWebCompat.onCreate(context.getContext(), savedInstanceState);
        // Page events flow through this listener to kernelListener and to EventBus subscribers
        // waiting on this container's URL.
        knbWebCompat.setOnWebViewClientListener(new AbsOnWebClientListener() {
            @Override
            public void onPageFinished(String url) {
                // A finished URL on the knb config's ignore list is dropped entirely: no
                // onPageFinish and no EventBus event. A null config ignores nothing.
                KNBConfig config = getConfig();
                if (null != config && config.isIgnoreUrls(url)) {
                    return;
                }
                if (kernelListener != null) {
                    kernelListener.onPageFinish();
                }
                // Success payload, for example {code=200, status=success, message=success}.
                Map<String, Object> data = new HashMap<>();
                data.put("code", 200);
                data.put("status", "success");
                data.put("message", "success");
                // The topic uses the container's configured URL rather than the finished url
                // argument, so subscribers keyed by the page they opened still hear about it after
                // a redirect.
                EventBus.publish(OpenPage.TAG + context.getConfigHost().getConfig().getUrl(), data);
            }

            @Override
            public void onPageStarted(String url, Bitmap icon) {
                if (kernelListener != null) {
                    kernelListener.onPageStart();
                }
            }

            @Override
            public void onReceivedError(int errorCode, String description, String failingUrl) {
                if (kernelListener != null) {
                    kernelListener.onPageError(errorCode, description);
                }
                Map<String, Object> data = new HashMap<>();
                // Failure payload: code -2, status fail, and the KNB error description as the
                // message.
                data.put("code", -2);
                data.put("status", "fail");
                data.put("message", description);
                EventBus.publish(OpenPage.TAG + context.getConfigHost().getConfig().getUrl(), data);
            }
        });
    }

    /**
     * Looks up the plugin config registered under "knb" through the stored container context, so
     * it needs initialize to have run first; the caller in onPageFinished allows for a null
     * result.
     */
    public final KNBConfig getConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return (KNBConfig) (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13208067) ? PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13208067) : containerContext.getConfigHost().findPluginConfig("knb"));
    }

    @Override
    public String getKernel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10448985)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10448985);
        }
        // The kernel name is fixed as "webview".
        return "webview";
    }

    @Override
    public void loadUrl(String url) {
        Object[] objArr = {url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16184933)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16184933);
        } else {
            // Loads through KNB's web handler rather than calling the WebView directly.
            knbWebCompat.getWebHandler().loadUrl(url);
        }
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public int getProgress() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7502059)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7502059)).intValue();
        }
        // The value returned as progress is the web view's current load progress.
        return knbWebCompat.getWebView().getProgress();
    }

    @Override
    public int getLoadStatus() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13577805)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13577805)).intValue();
        }
        return knbWebCompat.getWebView().getMeasuredWidth();
    }

    @Override
    public void refresh() {
    }

    @Override
    @Deprecated
    public void executeJs(String js, Object[] params) {
    }

    @Override
    public void callJsWithCallback(String method, Object[] params, ResultCallback callback) {
        // Hands this instance to the shared helper, which carries out the call and delivers its
        // result to the callback.
        WebCompatHelper.executeJsWithCallback(this, method, params, callback);
    }

    @Override
    @Deprecated
    public String callJsForResult(String method, Object[] params) {
        return null;
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        Object[] objArr = {script, resultCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4159318)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4159318);
        } else {
            // Runs the script on KNB's WebView; the result string, if any, is delivered to
            // resultCallback.
            knbWebCompat.getWebView().evaluateJavascript(script, resultCallback);
        }
    }

    @Override
    public String getUserAgent() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14580869)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14580869);
        }
        // Reports the user agent currently set in the WebView's settings.
        return knbWebCompat.getWebView().getSettings().getUserAgentString();
    }

    @Override
    public void setSize(int width, int height) {
        Object[] objArr = {Integer.valueOf(width), Integer.valueOf(height)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14230077)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14230077);
        } else {
            // The two values go straight to View.measure as measure specs, so callers should build
            // them with View.MeasureSpec rather than pass plain pixel sizes.
            knbWebCompat.getWebView().measure(width, height);
        }
    }

    @Override
    public void attachActivity(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12988222)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12988222);
        } else {
            // KNB keeps the activity it uses for its work, so this should be called with the
            // hosting activity.
            knbWebCompat.setActivity(activity);
        }
    }

    @Override
    public void setKernelListener(KernelListener listener) {
        // Replaces any earlier listener; passing null turns off the page callbacks.
        kernelListener = listener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Object[] objArr = {Integer.valueOf(requestCode), permissions, grantResults};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9031424)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9031424);
        } else {
            // Forwarded unchanged so KNB can finish permission requests it started from the page.
            knbWebCompat.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Object[] objArr = {Integer.valueOf(requestCode), Integer.valueOf(resultCode), data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8192201)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8192201);
        } else {
            // Forwarded unchanged so KNB can deliver results of activities it launched.
            knbWebCompat.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onBackPressed() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1555610)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1555610)).booleanValue();
        }
        // KNB handles the back press, yet false is returned in every case, so the caller cannot
        // tell whether the web page consumed it.
        knbWebCompat.onBackPressed();
        return false;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container) {
        Object[] objArr = {inflater, container};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2328363)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2328363);
        }
        view = knbWebCompat.onCreateView(inflater, container);
        // The page reaches the container's bridges through this interface on its web view.
        WebView webView = knbWebCompat.getWebView();
        // The handler is bound to the stored container context and this WebView, and is exposed to
        // scripts under BridgeConstants.TAG.
        webView.addJavascriptInterface(new NeoBridgeWebViewJsHandler(containerContext, webView), BridgeConstants.TAG);
        return view;
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9986626)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9986626);
            return;
        }
        // KNB's activity-created step gets the restored state first, and the UI manager is
        // installed only after it.
        knbWebCompat.onActivityCreated(savedInstanceState);

        // A new manager is built on each restore, replacing the one set before.
        knbWebCompat.getWebSettings().setUIManager(createUiManager());
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14095829)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14095829);
        } else {
            // After this the KNB instance is not cleared, so later calls still reach the destroyed
            // instance.
            knbWebCompat.onDestroy();
        }
    }

    @Override
    public void onPause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5880581)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5880581);
        } else {
            // Pause, resume, start and stop are each passed to KNB in the order the host calls
            // them.
            knbWebCompat.onPause();
        }
    }

    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9091845)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9091845);
        } else {
            knbWebCompat.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Object[] objArr = {outState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11108956)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11108956);
        } else {
            // KNB writes its own state into the caller's Bundle, which can come back later through
            // initialize or onRestoreState.
            knbWebCompat.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8038643)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8038643);
        } else {
            knbWebCompat.onStart();
        }
    }

    @Override
    public void onStop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2365380)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2365380);
        } else {
            knbWebCompat.onStop();
        }
    }

    /**
     * Builds the toolbar icon set for the KNB page.
     */
    public final TitansUIManager createUiManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12213549)) {
            return (TitansUIManager) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12213549);
        }
        TitansUIManager uiManager = new TitansUIManager();
        // The default and custom back buttons share one icon, and the close button uses a black
        // close icon.
        uiManager.setBackIconId(R.mipmap.neo_web_ic_home_as_up_indicator);
        uiManager.setCustomBackIconId(R.mipmap.neo_web_ic_home_as_up_indicator);
        uiManager.setCloseIconId(R.mipmap.neo_web_close_black);
        return uiManager;
    }
}
