package com.sankuai.titans.debug.adapter.plugin;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * The environment switches of the web container's debug tools.
 */
public interface ITitansEnvConfig {
    /** True when the test environment's config is used. */
    boolean isEnvTest(Context context);

    /** True when the new container is used; the value passed counts while no choice is made. */
    boolean isNewTitans(boolean newTitansConfig);

    View getEnvDebugView(Activity activity);
}
