/*
 * Wraps another WebViewClient so that a failed page load can be recovered by loading a mapped URL
 * instead. When onReceivedError fires, handleMeshUrl strips the query from the failing URL, looks
 * the result up in the map MeshCore keeps for the held Context and, on a hit, loads the mapped URL
 * through that Context's JsHost. Only on a miss does the wrapped client see the error, while
 * onPageFinished is passed straight through. Each method first asks PatchProxy whether
 * changeQuickRedirect supports the call, and if so it uses the dispatched result instead of
 * running its body.
 */
package com.sankuai.mesh;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dianping.titans.js.JsHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mesh.core.MeshCore;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class MeshWebViewClient extends WebViewClient {
   public static ChangeQuickRedirect changeQuickRedirect;
   public WebViewClient delegate;
   /**
    * The reference is weak so this client does not keep the Context alive; once it is collected,
    * handleMeshUrl returns false.
    */
   public WeakReference<Context> contextRef;
   public MeshWebViewClient(WebViewClient client, Context context) {
      Object[] params = {client, context};
      ChangeQuickRedirect redirect = changeQuickRedirect;
      if (PatchProxy.isSupport(params, this, redirect, 4376325)) {
         PatchProxy.accessDispatch(params, this, redirect, 4376325);
         return;
      }
      delegate = client;
      contextRef = new WeakReference<>(context);
   }

   // Loads the URL mapped to the given one (query stripped) in the context's JsHost, if any.
   public final boolean handleMeshUrl (String url) {
      Object[] params = {url};
      ChangeQuickRedirect redirect = changeQuickRedirect;
      if (PatchProxy.isSupport(params, this, redirect, 12976749)) {
         // The dispatched result is unboxed as a Boolean to stand in for the method's own return
         // value.
         return ((Boolean) PatchProxy.accessDispatch(params, this, redirect, 12976749)).booleanValue();
      }
      if (TextUtils.isEmpty(url)) {
         return false;
      }
      Context context = contextRef.get();
      if (context != null) {
         HashMap<String, String> urlMap = MeshCore.urlMappings.get(context);
         if (urlMap != null) {
            int index = url.indexOf("?");
            String newUrl = url;
            // The check is > 0, not >= 0, so a URL that starts with "?" is looked up unchanged; a
            // "#" fragment is not stripped either.
            if (index > 0) {
               newUrl = url.substring(0, index);
            }
            String offlineUrl = urlMap.get(newUrl);
            if (offlineUrl != null) {
               JsHost jsHost = MeshCore.getJsHost(context);
               // With no JsHost the method falls through to false even though a mapping exists, so
               // the error still reaches the delegate.
               if (jsHost != null) {
                  jsHost.loadUrl(offlineUrl);
                  return true;
               }
            }
         }
      }
      return false;
   }

   @Override
   public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
      Object[] params = {webView, Integer.valueOf(errorCode), description, failingUrl};
      ChangeQuickRedirect redirect = changeQuickRedirect;
      if (PatchProxy.isSupport(params, this, redirect, 15878956)) {
         PatchProxy.accessDispatch(params, this, redirect, 15878956);
      } else {
         // A true result returns early, so the delegate never sees an error that was handled by
         // loading the mapped URL.
         if (handleMeshUrl(failingUrl)) return;
         delegate.onReceivedError(webView, errorCode, description, failingUrl);
      }
   }

   @Override
   public void onPageFinished(WebView webView, String url) {
      Object[] params = {webView, url};
      ChangeQuickRedirect redirect = changeQuickRedirect;
      if (PatchProxy.isSupport(params, this, redirect, 12267685)) {
         PatchProxy.accessDispatch(params, this, redirect, 12267685);
      } else {
         // Only this callback and onReceivedError reach the delegate; other callbacks keep
         // WebViewClient's own behaviour.
         delegate.onPageFinished(webView, url);
      }
   }
}
