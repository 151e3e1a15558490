/*
 * Routes WebView resource requests to a mock proxy while a shared app-mock flag is on, and builds
 * a debug switch that turns that flag on and off. Requests arrive through the older
 * interceptRequest entry point or the page lifecycle's intercept hook, and both end in
 * appMockInterceptRequest. That method reads the flag held by the AppMockManager singleton and
 * returns null when it is off, so the WebView loads the request itself. getDebugView and
 * getDebugItem share one builder that reads and writes the same flag.
 */
package com.sankuai.titans.debug.business.plugin.appmock;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.sankuai.titans.debug.adapter.old.IOldAppMockIntercept;
import com.sankuai.titans.debug.adapter.plugin.ITitansDebugPluginConfig;
import com.sankuai.titans.debug.business.PluginManager;
import com.sankuai.titans.debug.business.R;
import com.sankuai.titans.debug.business.plugin.DebugSwitch;
import com.sankuai.titans.debug.business.plugin.util.OkAppMockInterceptor;
import com.sankuai.titans.protocol.context.ITitansContext;
import com.sankuai.titans.protocol.context.ITitansWebPageContext;
import com.sankuai.titans.protocol.lifecycle.IContainerLifeCycle;
import com.sankuai.titans.protocol.lifecycle.ITitansPlugin;
import com.sankuai.titans.protocol.lifecycle.IWebPageLifeCycle;
import com.sankuai.titans.protocol.lifecycle.WebPageLifeCycleAdapter;
import com.sankuai.titans.protocol.lifecycle.WebUrlLoadParam;
import com.sankuai.titans.protocol.lifecycle.annotation.TitansPlugin;

@TitansPlugin(version = "2.0.1", name = "AppMockPlugin", events = {})
public class AppMockPlugin implements IOldAppMockIntercept, ITitansPlugin {

    @Override
    public WebResourceResponse interceptRequest(WebResourceRequest request, String appId) {
        return appMockInterceptRequest(request, appId);
    }

    @Override
    public View getDebugView(Activity activity) {
        return getAppMockDebugView(activity);
    }

    @Override
    public IContainerLifeCycle getContainerLifeCycle() {
        // This plugin adds no container lifecycle hooks; only page-level hooks are supplied.
        return null;
    }

    @Override
    public IWebPageLifeCycle getWebPageLifeCycle() {
        return new WebPageLifeCycleAdapter() {
            @Override
            public boolean onWebUrlLoad(ITitansWebPageContext pageContext, WebUrlLoadParam urlLoadParam) {
                AppMockManager.getInstance().setEnable(AppMockManager.getInstance().enable());
                return false;
            }

            @Override
            public WebResourceResponse onWebShouldInterceptRequest(ITitansWebPageContext context, WebResourceRequest request) {
                ITitansDebugPluginConfig pluginConfig = PluginManager.getInstance().getPluginConfig();
                // With no plugin config the app id is an empty string, and the request still goes
                // through the same mock path.
                String appId = pluginConfig == null ? "" : pluginConfig.getUUID();
                return appMockInterceptRequest(request, appId);
            }
        };
    }

    @Override
    public void onTitansReady(ITitansContext titansContext) {

    }

    private WebResourceResponse appMockInterceptRequest(WebResourceRequest request, String appId) {
        // The flag is checked on every request, so toggling the debug switch takes effect on the
        // next request without reloading anything.
        if (!AppMockManager.getInstance().enable()) {
            return null;
        }
        // WebResourceRequest only exists from API 21, so older devices always get null and no
        // mocking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                return AppMockManager.getInstance().getProxyResponse(request, new OkAppMockInterceptor(appId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private View getAppMockDebugView(Activity activity) {
        if (null == activity) {
            return null;
        }
        // Inflating with a null root means no parent layout params are applied to the inflated
        // view.
        View appMockView = LayoutInflater.from(activity).inflate(R.layout.titans_appmock, null);
        DebugSwitch ds = appMockView.findViewById(R.id.debugswitch_appmock);
        // The switch starts in the current flag state so the view matches what interception is
        // doing.
        ds.changeSwitch(AppMockManager.getInstance().enable());
        ds.setTitle(activity.getString(R.string.titans_knb_debug_appmock_title));
        ds.setSwitchListener(new DebugSwitch.OnSwitchListener() {
            @Override
            public void onSwitch(boolean enable) {
                // Sets the shared flag to the value the switch reports.
                AppMockManager.getInstance().setEnable(enable);
            }
        });
        // The switch itself is returned rather than the inflated root layout.
        return ds;
    }

    @Override
    public View getDebugItem(Activity activity) {
        return getAppMockDebugView(activity);
    }

}
