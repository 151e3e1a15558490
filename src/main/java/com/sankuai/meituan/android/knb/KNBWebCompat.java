package com.sankuai.meituan.android.knb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.sankuai.meituan.android.knb.listener.OnAppendUAListener;
import com.sankuai.meituan.android.knb.listener.OnFinishHandler;
import com.sankuai.meituan.android.knb.listener.OnMessageReceiveListener;
import com.sankuai.meituan.android.knb.listener.OnWebClientListener;
import com.dianping.titans.js.BridgeManager;
import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.BaseJsHandler;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The web container inside a screen: a WebView with the settings, page listener and finish
 * handler given to it.
 */
public class KNBWebCompat {

    public Activity activity;
    public Context context;
    public final WebSettings webSettings = new WebSettings();
    public WebView webView;
    public OnWebClientListener webClientListener;
    public OnAppendUAListener appendUAListener;
    public OnFinishHandler finishHandler;
    public boolean allowUniversalAccessFromFileURLs;
    public boolean allowFileAccessFromFileURLs;
    /** Runs the page's bridge calls and keeps the last handler of each method. */
    public BridgeManager bridgeManager;

    /** The name of the page's bridge object: window.KNBNative.invoke(method, args, callbackId). */
    public static final String JS_INTERFACE_NAME = "KNBNative";

    public KNBWebCompat(Activity activity) {
        this.activity = activity;
    }

    /**
     * Called before onCreateView by hosts that make the compat before they have an activity.
     */
    public void onCreate(Context context, Bundle savedInstanceState) {
        this.context = context;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The activity when there is one, else the context given to onCreate.
     */
    public Context getContext() {
        return activity != null ? activity : context;
    }

    /**
     * Loads a url: at once when the web view exists, else when it is made.
     */
    public interface WebHandler {
        void loadUrl(String url);

        void loadJs(String js);
    }

    public WebHandler getWebHandler() {
        return new WebHandler() {
            @Override
            public void loadUrl(String url) {
                if (webView != null) {
                    webView.loadUrl(url);
                } else {
                    webSettings.setLoadUrl(url);
                }
            }

            @Override
            public void loadJs(String js) {
                if (webView != null) {
                    webView.loadUrl(js);
                }
            }
        };
    }

    private final Map<OnMessageReceiveListener, JsHandlerFactory.PublishReceiver> messageReceivers = new HashMap<>();

    /**
     * Hands listener the data of each published message whose action is its messageType().
     */
    public synchronized void registerMessageReceiverListener(final OnMessageReceiveListener listener) {
        if (listener == null || messageReceivers.containsKey(listener)) {
            return;
        }
        JsHandlerFactory.PublishReceiver receiver = new JsHandlerFactory.PublishReceiver() {
            @Override
            public void onPublish(JSONObject message) {
                if (message.optString("action").equals(listener.messageType())) {
                    JSONObject data = message.optJSONObject("data");
                    listener.onMessageReceive(data != null ? data : new JSONObject());
                }
            }
        };
        messageReceivers.put(listener, receiver);
        JsHandlerFactory.addPublishReceiver(receiver);
    }

    public synchronized void unregisterMessageReceiverListener(OnMessageReceiveListener listener) {
        JsHandlerFactory.PublishReceiver receiver = messageReceivers.remove(listener);
        if (receiver != null) {
            JsHandlerFactory.removePublishReceiver(receiver);
        }
    }

    public WebSettings getWebSettings() {
        return webSettings;
    }

    public WebView getWebView() {
        return webView;
    }

    public void setOnWebViewClientListener(OnWebClientListener listener) {
        this.webClientListener = listener;
    }

    /**
     * The listener's text is appended to the web view's user agent when the view is made.
     */
    public void setOnAppendUAListener(OnAppendUAListener listener) {
        this.appendUAListener = listener;
    }

    public void loadUrl(String url) {
        getWebHandler().loadUrl(url);
    }

    public void setOnFinishHandler(OnFinishHandler handler) {
        this.finishHandler = handler;
    }

    public void setAllowUniversalAccessFromFileURLs(boolean allow) {
        allowUniversalAccessFromFileURLs = allow;
        if (webView != null) {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(allow);
        }
    }

    public void setAllowFileAccessFromFileURLs(boolean allow) {
        allowFileAccessFromFileURLs = allow;
        if (webView != null) {
            webView.getSettings().setAllowFileAccessFromFileURLs(allow);
        }
    }

    /**
     * Makes the web view, applies the settings and loads the url set in the settings.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        FrameLayout root = new FrameLayout(getContext());
        webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(allowUniversalAccessFromFileURLs);
        webView.getSettings().setAllowFileAccessFromFileURLs(allowFileAccessFromFileURLs);
        String appendedUA = appendUAListener == null ? null : appendUAListener.onAppendUA();
        if (appendedUA != null) {
            webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " " + appendedUA);
        }
        if (webSettings.backgroundColorSet) {
            webView.setBackgroundColor(webSettings.backgroundColor);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (webClientListener != null) {
                    webClientListener.onPageStarted(url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (webClientListener != null) {
                    webClientListener.onPageFinished(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (webClientListener != null) {
                    webClientListener.onReceivedError(errorCode, description, failingUrl);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (webClientListener != null) {
                    webClientListener.onReceivedSslError(handler, error);
                } else {
                    handler.cancel();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return webClientListener != null && webClientListener.shouldOverrideUrlLoading(url);
            }
        });
        bridgeManager = new BridgeManager(new JsHost() {
            @Override
            public Context getContext() {
                return KNBWebCompat.this.getContext();
            }

            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void loadJs(String js) {
                getWebHandler().loadJs(js);
            }
        }, null);
        webView.addJavascriptInterface(new JsInterface(), JS_INTERFACE_NAME);
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (webSettings.loadUrl != null) {
            webView.loadUrl(webSettings.loadUrl);
        }
        return root;
    }

    /**
     * Restores the page history saved by onSaveInstanceState.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        if (webView != null && savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (webView != null && outState != null) {
            webView.saveState(outState);
        }
    }

    public void onStart() {
    }

    public void onStop() {
    }

    /**
     * A screen's result goes to the page's bridge handlers; the one that opened it (by its request
     * code) takes it, even after other calls.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (bridgeManager != null) {
            for (BaseJsHandler handler : bridgeManager.getHandlers()) {
                handler.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (bridgeManager != null) {
            for (BaseJsHandler handler : bridgeManager.getHandlers()) {
                handler.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    public void onDestroy() {
        synchronized (this) {
            for (JsHandlerFactory.PublishReceiver receiver : messageReceivers.values()) {
                JsHandlerFactory.removePublishReceiver(receiver);
            }
            messageReceivers.clear();
        }
        if (bridgeManager != null) {
            bridgeManager.destory();
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Goes back in the page history, or closes: the finish handler first, else the activity.
     */
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        finish();
    }

    public void finish() {
        if (finishHandler != null && finishHandler.onFinish()) {
            return;
        }
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * The page's side of the bridge: a call (method, its arguments as JSON text, the id of its
     * callback) runs the method's handler on the main thread, and the handler's answer comes back
     * to the page's window.KNBCore.callback(callbackId, result).
     */
    public class JsInterface {
        @JavascriptInterface
        public void invoke(final String method, final String args, final String callbackId) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        bridgeManager.invoke(method, args, callbackId);
                    }
                }
            });
        }
    }

    /**
     * What the page shows: url, title bar, background and the UI resources of the title bar.
     */
    public static class WebSettings {
        public String loadUrl;
        public boolean titleBarVisible = true;
        public int backgroundColor;
        public boolean backgroundColorSet;
        public Object uiManager;

        public void setLoadUrl(String url) {
            this.loadUrl = url;
        }

        public void invisibleTitleBar() {
            titleBarVisible = false;
        }

        public void setBackgroundColor(int color) {
            backgroundColor = color;
            backgroundColorSet = true;
        }

        /**
         * Sets the resources (icons, progress bar, error layout) of the title bar.
         */
        public void setUIManager(Object uiManager) {
            this.uiManager = uiManager;
        }
    }
}
