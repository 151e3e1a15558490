/*
 * Plugin that supplies only a context lifecycle, returning null for the container and view
 * lifecycles. Once a NeoContext is ready, it registers the neohybrid.openPage and
 * neohybrid.encrypt bridge names with JsHandlerFactory, mapping each name to its handler class.
 */
package com.meituan.android.neohybrid.kernel.webview.plugin;

import com.dianping.titans.js.JsHandlerFactory;
import com.meituan.android.neohybrid.base.jshandler.EncryptJsHandler;
import com.meituan.android.neohybrid.kernel.webview.bridge.OpenPage;
import com.meituan.android.neohybrid.protocol.context.NeoContext;
import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifecycle;
import com.meituan.android.neohybrid.protocol.lifecycle.ContextLifecycle;
import com.meituan.android.neohybrid.protocol.lifecycle.ContextLifecycleAdapter;
import com.meituan.android.neohybrid.protocol.lifecycle.ViewLifecycle;
import com.meituan.android.neohybrid.protocol.plugin.NeoPlugin;

public class KNBPlugin implements NeoPlugin {
    @Override
    public ContainerLifecycle getContainerLifecycle() {
        return null;
    }

    @Override
    public ViewLifecycle getViewLifecycle() {
        return null;
    }

    @Override
    public ContextLifecycle getContextLifecycle() {
        // Registration waits for onContextReady, so the two bridge names are mapped only after a
        // context exists. The factory is given classes, not instances.
        return new ContextLifecycleAdapter(){
            @Override
            public void onContextReady(NeoContext neoContext) {
                JsHandlerFactory.registerJsHandler("neohybrid.openPage",
                        OpenPage.class);
                JsHandlerFactory.registerJsHandler("neohybrid.encrypt", EncryptJsHandler.class);
            }
        };
    }
}
