/*
 * This registers the web proxy with the Titans plugin framework, which takes its container and web
 * page lifecycle handlers from here. The container handler then pushes the app's proxy URL into
 * WebProxyManager.
 */
package com.sankuai.titans.proxy.webproxy;

import android.app.Activity;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.titans.protocol.context.ITitansContext;
import com.sankuai.titans.protocol.lifecycle.IContainerLifeCycle;
import com.sankuai.titans.protocol.lifecycle.ITitansPlugin;
import com.sankuai.titans.protocol.lifecycle.IWebPageLifeCycle;
import com.sankuai.titans.protocol.lifecycle.annotation.TitansPlugin;

@TitansPlugin(name = "WebProxyPlugin", version = "20.5.7", events = {})
public class WebProxyPlugin implements ITitansPlugin {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onTitansReady(ITitansContext titansContext) {

    }

    @Override
    public IContainerLifeCycle getContainerLifeCycle() {
        // Each call returns a new handler, which keeps no instance state.
        return new WebProxyContainerLifeCycle();
    }

    @Override
    public IWebPageLifeCycle getWebPageLifeCycle() {
        return new WebProxyPageLifeCycle();
    }

    @Override
    public View getDebugItem(Activity activity) {
        // This plugin offers no debug view.
        return null;
    }
}
