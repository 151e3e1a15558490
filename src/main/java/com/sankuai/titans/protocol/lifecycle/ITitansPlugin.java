package com.sankuai.titans.protocol.lifecycle;

import android.app.Activity;
import android.view.View;

import com.sankuai.titans.protocol.context.ITitansContext;

/**
 * A plugin of the web container: it is told when the container is ready and hands out the
 * lifecycles it follows; either lifecycle may be null.
 */
public interface ITitansPlugin {
    void onTitansReady(ITitansContext titansContext);

    IContainerLifeCycle getContainerLifeCycle();

    IWebPageLifeCycle getWebPageLifeCycle();

    /** The view the plugin adds to the debug page, or null. */
    View getDebugItem(Activity activity);
}
