/*
 * Tests that each container creation makes WebProxyPlugin copy the app info's proxy url into the
 * WebProxyManager singleton. A given url enables the proxy; null disables it. The container helper
 * builds minimal context stubs in which only the proxy url varies, getActivity returns null and
 * loadJs does nothing. tearDown resets the singleton's url so the proxy state does not carry over
 * to other tests.
 */
package com.sankuai.titans.proxy.webproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.ValueCallback;

import com.sankuai.titans.protocol.context.ITitansAppInfo;
import com.sankuai.titans.protocol.context.ITitansContainerContext;
import com.sankuai.titans.protocol.context.ITitansContext;
import com.sankuai.titans.protocol.lifecycle.annotation.TitansPlugin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebProxyPluginTest {

    @After
    public void tearDown() {
        WebProxyManager.getInstance().setProxyUrl("");
    }

    /**
     * Nests the stubs so that getTitansContext().getAppInfo().proxyUrl() returns the given value,
     * which may be null.
     */
    private static ITitansContainerContext container(final String proxyUrl) {
        final ITitansContext titansContext = new ITitansContext() {
            @Override
            public ITitansAppInfo getAppInfo() {
                return new ITitansAppInfo() {
                    @Override
                    public String proxyUrl() {
                        return proxyUrl;
                    }
                };
            }
        };
        return new ITitansContainerContext() {
            @Override
            public ITitansContext getTitansContext() {
                return titansContext;
            }

            @Override
            public Activity getActivity() {
                return null;
            }

            @Override
            public void loadJs(String js, ValueCallback<String> callback) {
            }
        };
    }

    @Test
    public void eachCreatedContainerSetsTheProxyFromTheAppsSettings() {
        WebProxyPlugin plugin = new WebProxyPlugin();
        // The plugin's registered name is read from its TitansPlugin annotation.
        assertEquals("WebProxyPlugin", WebProxyPlugin.class.getAnnotation(TitansPlugin.class).name());

        plugin.getContainerLifeCycle().onContainerCreated(container("http://proxy.example/p"));
        assertTrue(WebProxyManager.getInstance().enableProxy());
        // The url is stored exactly as given, and the proxy reports itself enabled.
        assertEquals("http://proxy.example/p", WebProxyManager.getInstance().getProxyUrl());

        // A container without a proxy turns it off; pages then load as they are.
        plugin.getContainerLifeCycle().onContainerCreated(container(null));
        assertFalse(WebProxyManager.getInstance().enableProxy());
        // With the proxy off, interception called with null arguments returns null, so no response
        // is substituted.
        assertNull(plugin.getWebPageLifeCycle().onWebShouldInterceptRequest(null, null));
    }
}
