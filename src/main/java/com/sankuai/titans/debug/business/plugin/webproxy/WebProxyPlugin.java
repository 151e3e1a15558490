/*
 * Wires a debug web proxy into the container. On each container creation it copies the proxy
 * address from the debug plugin config into the shared WebProxyManager. Intercepted requests reach
 * one helper, whether they come from the page lifecycle or from the older intercept interface. The
 * helper returns the manager's proxied response, or null so the WebView loads the request
 * normally. The old interface can also set the address directly.
 */
package com.sankuai.titans.debug.business.plugin.webproxy;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.sankuai.titans.debug.adapter.old.IOldWebProxyIntercept;
import com.sankuai.titans.debug.adapter.plugin.ITitansDebugPluginConfig;
import com.sankuai.titans.debug.business.PluginManager;
import com.sankuai.titans.protocol.context.ITitansContainerContext;
import com.sankuai.titans.protocol.context.ITitansContext;
import com.sankuai.titans.protocol.context.ITitansWebPageContext;
import com.sankuai.titans.protocol.lifecycle.ContainerLifeCycleAdapter;
import com.sankuai.titans.protocol.lifecycle.IContainerLifeCycle;
import com.sankuai.titans.protocol.lifecycle.ITitansPlugin;
import com.sankuai.titans.protocol.lifecycle.IWebPageLifeCycle;
import com.sankuai.titans.protocol.lifecycle.WebPageLifeCycleAdapter;
import com.sankuai.titans.protocol.lifecycle.annotation.TitansPlugin;

@TitansPlugin(name = "WebProxyPlugin", events = {}, version = "2.0.1")
public class WebProxyPlugin implements IOldWebProxyIntercept, ITitansPlugin {

    @Override
    public IContainerLifeCycle getContainerLifeCycle() {
        return new ContainerLifeCycleAdapter() {
            @Override
            public void onContainerCreated(ITitansContainerContext containerContext) {
                super.onContainerCreated(containerContext);
                ITitansDebugPluginConfig pluginConfig = PluginManager.getInstance().getPluginConfig();
                // A missing config stores "", which disables the proxy. Every container creation
                // overwrites the address, so a URL passed to setProxyUrl lasts only until the next
                // container is created.
                String proxyUrl = pluginConfig != null ? pluginConfig.getProxyUrl() : "";
                WebProxyManager.getInstance().setProxyUrl(proxyUrl);
            }
        };
    }

    @Override
    public IWebPageLifeCycle getWebPageLifeCycle() {
        return new WebPageLifeCycleAdapter() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public WebResourceResponse onWebShouldInterceptRequest(ITitansWebPageContext pageContext,
                    WebResourceRequest request) {
                // The WebResourceRequest variant of request interception exists only from Lollipop
                // on, hence the API annotation.
                return webProxyInterceptRequest(request);
            }
        };
    }

    @Override
    public void onTitansReady(ITitansContext titansContext) {

    }


    @Override
    public View getDebugItem(Activity activity) {
        // The plugin contributes no debug UI entry.
        return null;
    }

    @Override
    public void setProxyUrl(String url) {
        // A null URL is normalised to "", keeping the manager's address non-null and the proxy
        // disabled.
        WebProxyManager.getInstance().setProxyUrl(TextUtils.isEmpty(url) ? "" : url);
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse interceptRequest(WebResourceRequest webResourceRequest) {
        return webProxyInterceptRequest(webResourceRequest);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private WebResourceResponse webProxyInterceptRequest(WebResourceRequest webResourceRequest) {
        // The address is checked before any fetch, so with no proxy configured every request falls
        // straight through to null.
        if (WebProxyManager.getInstance().enableProxy()) {
            try {
                return WebProxyManager.getInstance().getProxyResponse(webResourceRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
