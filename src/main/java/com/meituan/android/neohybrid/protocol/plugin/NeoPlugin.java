package com.meituan.android.neohybrid.protocol.plugin;

import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifecycle;
import com.meituan.android.neohybrid.protocol.lifecycle.ContextLifecycle;
import com.meituan.android.neohybrid.protocol.lifecycle.ViewLifecycle;

/**
 * A container plugin: each getter may return null when the plugin has no hooks of that kind.
 */
public interface NeoPlugin {

    ContainerLifecycle getContainerLifecycle();

    ViewLifecycle getViewLifecycle();

    ContextLifecycle getContextLifecycle();
}
