/*
 * Supplies the old-version debug hooks by handing out the app mock, web proxy, JS injection and
 * environment config implementations from the plugin packages. Each getter creates a new object on
 * every call, so two calls never return the same instance.
 */
package com.sankuai.titans.debug.business.old;

import com.sankuai.titans.debug.adapter.old.IOldAppMockIntercept;
import com.sankuai.titans.debug.adapter.old.IOldEnvConfig;
import com.sankuai.titans.debug.adapter.old.IOldJsInject;
import com.sankuai.titans.debug.adapter.old.IOldTitansDebug;
import com.sankuai.titans.debug.adapter.old.IOldWebProxyIntercept;
import com.sankuai.titans.debug.business.plugin.appmock.AppMockPlugin;
import com.sankuai.titans.debug.business.plugin.env.TitansEnvDebug;
import com.sankuai.titans.debug.business.plugin.jsinject.JsInjectPlugin;
import com.sankuai.titans.debug.business.plugin.webproxy.WebProxyPlugin;

public class OldTitansDebugImpl implements IOldTitansDebug {

    @Override
    public IOldAppMockIntercept getAppMock() {
        return new AppMockPlugin();
    }

    @Override
    public IOldWebProxyIntercept getWebProxy() {
        return new WebProxyPlugin();
    }

    @Override
    public IOldJsInject getJsInject() {
        return new JsInjectPlugin();
    }

    @Override
    public IOldEnvConfig getEnvConfig() {
        // The same TitansEnvDebug class also supplies the env debug view in TitansEnvConfigImpl.
        return new TitansEnvDebug();
    }
}
