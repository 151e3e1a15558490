/*
 * Delivers the context-ready event to every plugin that supplies a ContextLifecycle. The
 * constructor gathers those lifecycles once, in plugin order, and dispatch calls onContextReady on
 * each one with the stored NeoContext. Unlike the container and view dispatchers, it has no
 * container-binding step and no way to clear its list.
 */
package com.meituan.android.neohybrid.framework.lifecycle;

import com.meituan.android.neohybrid.protocol.context.NeoContext;
import com.meituan.android.neohybrid.protocol.lifecycle.ContextLifecycle;
import com.meituan.android.neohybrid.protocol.plugin.NeoPlugin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class LifecycleDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    public NeoContext context;
    public List<NeoPlugin> plugins;
    public List<ContextLifecycle> lifecycles;

    public LifecycleDispatcher(NeoContext context, List<NeoPlugin> plugins) {
        if (PatchProxy.isSupport(new Object[]{context, plugins}, this, changeQuickRedirect, 11346723)) {
            PatchProxy.accessDispatch(new Object[]{context, plugins}, this, changeQuickRedirect, 11346723);
            return;
        }
        this.context = context;
        this.plugins = plugins;
        // Null plugins and plugins that return no context lifecycle are skipped, so the list can
        // be shorter than plugins.
        this.lifecycles = new ArrayList<>(plugins.size());
        for (NeoPlugin plugin : plugins) {
            if (plugin != null) {
                ContextLifecycle lifecycle = plugin.getContextLifecycle();
                if (lifecycle != null) {
                    lifecycles.add(lifecycle);
                }
            }
        }
    }

    /**
     * 触发生命周期事件方法，具体事件含义参考 {@link com.meituan.android.neohybrid.protocol.lifecycle.ContextLifecycle}
     */
    public void dispatch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8542356)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8542356);
            return;
        }
        // Calling dispatch again notifies the same listeners again; nothing records whether it has
        // already run.
        for (ContextLifecycle lifecycle : lifecycles) {
            lifecycle.onContextReady(context);
        }
    }
}
