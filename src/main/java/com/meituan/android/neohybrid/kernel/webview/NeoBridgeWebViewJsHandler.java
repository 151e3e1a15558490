/*
 * Exposes native bridges to page JavaScript. An instance is registered on a WebView, and its two
 * @JavascriptInterface methods look up a bridge by name in the container's bridge manager and
 * invoke it with the page's options and data JSON. Both methods return the bridge's immediate
 * result as a string. callAsync also supplies a callback that, once the bridge finishes, calls the
 * page's neo_bridge.callAsync function with the code, message, options and data; call supplies no
 * callback.
 */
package com.meituan.android.neohybrid.kernel.webview;

import android.annotation.SuppressLint;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.meituan.android.neohybrid.protocol.bridge.BridgeFactory;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class NeoBridgeWebViewJsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ContainerContext mContainerContext;
    public BridgeFactory mBridgeManager;
    public WebView mWebView;

    public NeoBridgeWebViewJsHandler(ContainerContext nb, WebView webView) {
        Object[] objArr = {nb, webView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15168656)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15168656);
            return;
        }
        this.mContainerContext = nb;
        // The bridge manager is read once here, so the container's neo context must already hold
        // one, and a manager set on it later is not seen.
        this.mBridgeManager = this.mContainerContext.getNeoContext().getBridgeManager();
        this.mWebView = webView;
    }

    @Keep
    @JavascriptInterface
    @SuppressLint({"JavascriptInterface"})
    public String callAsync(@NonNull String name, @Nullable String optionsJson, @Nullable String dataJson) {
        Object[] objArr = {name, optionsJson, dataJson};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12103021)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12103021);
        }
        // The callback's result must carry code, message, options and data; if a member is
        // missing, get returns null and the formatting step fails with a NullPointerException.
        return this.mBridgeManager.createBridge(name).invoke(mContainerContext, optionsJson, dataJson, (JsonObject result) -> {
            Object[] objArr2 = {result};
            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 3765510)) {
                PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 3765510);
                return;
            }
            // code must be numeric and message a string; options and data are the bridge's JSON
            // objects, written out as JSON text. The message is inserted as JSON when it parses,
            // otherwise as a quoted literal; for example, "{\"a\":1}" is inserted as {"a":1}, and
            // hi is inserted as "hi".
            String format = String.format("javascript:neo_bridge.callAsync(%d,%s,%s,%s)", result.get("code").getAsInt(), toJsArgument(result.get("message").getAsString()), result.get("options").toString(), result.get("data").toString());
            // Sends the formatted javascript: URL back into the same web view; the script's return
            // value is not used.
            mWebView.evaluateJavascript(format, resultJson -> {
                Object[] objArr3 = {resultJson};
                ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr3, null, changeQuickRedirect4, 1183088)) {
                    PatchProxy.accessDispatch(objArr3, null, changeQuickRedirect4, 1183088);
                }
            });
        }).toString();
    }

    @Keep
    @JavascriptInterface
    @SuppressLint({"JavascriptInterface"})
    public String call(@NonNull String name, @NonNull String optionsJson, @Nullable String dataJson) {
        Object[] objArr = {name, optionsJson, dataJson};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9736305)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9736305);
        }
        // With a null callback, the bridge can answer only through its return value.
        return this.mBridgeManager.createBridge(name).invoke(mContainerContext, optionsJson, dataJson, null).toString();
    }

    /**
     * Turns a message into a JS argument: null becomes the literal null, and text that parses as
     * JSON is inserted as that JSON, so 42 becomes the number 42 and true becomes a boolean. Any
     * other text is quoted as a JSON string.
     */
    private static String toJsArgument(String value) {
        if (value == null) {
            return "null";
        }
        try {
            return new JsonParser().parse(value).toString();
        } catch (JsonParseException e) {
            return new JsonPrimitive(value).toString();
        }
    }
}
