/*
 * Plugs a new NsfLifecycle, given this plugin, in as the view lifecycle and returns null for
 * container and context lifecycles; getTag supplies the tag used on report lines.
 */
package com.meituan.android.neohybrid.app.base.plugin.command;

import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifecycle;
import com.meituan.android.neohybrid.protocol.lifecycle.ContextLifecycle;
import com.meituan.android.neohybrid.protocol.lifecycle.ViewLifecycle;
import com.meituan.android.neohybrid.protocol.plugin.NeoPlugin;

public class NSFPlugin implements NeoPlugin {

    public static final String TAG = "NSFPlugin";

    public static String getTag() {
        return TAG;
    }

    @Override
    public ContainerLifecycle getContainerLifecycle() {
        return null;
    }

    @Override
    public ViewLifecycle getViewLifecycle() {
        return new NsfLifecycle(this);
    }

    @Override
    public ContextLifecycle getContextLifecycle() {
        return null;
    }
}
