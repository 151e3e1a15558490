/*
 * Fans container-level lifecycle events out to every plugin's ContainerLifecycle and then to the
 * lifecycle of the current container binding. The constructor collects plugin lifecycles once, in
 * plugin order. Each dispatch method walks that list and afterwards asks getContainerLifecycle for
 * the binding's lifecycle, which is resolved afresh through the page context on every call.
 * clearLifecycles empties the plugin list, after which dispatches reach only the binding. The page
 * context given at construction is handed unchanged to every callback.
 */
package com.meituan.android.neohybrid.framework.lifecycle;

import android.support.annotation.Nullable;

import com.meituan.android.neohybrid.protocol.container.LifecycleHolder;
import com.meituan.android.neohybrid.protocol.context.PageContext;
import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifecycle;
import com.meituan.android.neohybrid.protocol.plugin.NeoPlugin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ExtendedLifecycleDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Passed as the first argument to every ContainerLifecycle callback, and used to reach the
     * container adapter.
     */
    public PageContext context;
    /**
     * Filled only by the constructor, in plugin order; dispatch order follows this list.
     */
    public List<ContainerLifecycle> lifecycles;

    public ExtendedLifecycleDispatcher(PageContext context, List<NeoPlugin> plugins) {
        if (PatchProxy.isSupport(new Object[]{context, plugins}, this, changeQuickRedirect, 9844595)) {
            PatchProxy.accessDispatch(new Object[]{context, plugins}, this, changeQuickRedirect, 9844595);
            return;
        }
        this.context = context;
        // Sized to the plugin count as an upper bound, because null plugins and plugins without a
        // container lifecycle are skipped; for plugins [A, null, B with no lifecycle, C] the list
        // ends as [A's, C's].
        this.lifecycles = new ArrayList<>(plugins.size());
        for (NeoPlugin plugin : plugins) {
            if (plugin != null) {
                ContainerLifecycle lifecycle = plugin.getContainerLifecycle();
                if (lifecycle != null) {
                    lifecycles.add(lifecycle);
                }
            }
        }
    }

    /**
     * Only the plugin list is emptied; getContainerLifecycle still resolves the binding, so later
     * dispatches keep reaching the container's own lifecycle.
     */
    public void clearLifecycles() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14676628)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14676628);
            return;
        }
        if (lifecycles != null) {
            lifecycles.clear();
        }
    }

    @Nullable
    public final ContainerLifecycle getContainerLifecycle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9918346)) {
            return (ContainerLifecycle) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9918346);
        }
        // Walks from the page context to its container context and adapter on each call, so the
        // result follows whatever binding the adapter holds at that moment; a null binding yields
        // null instead of an exception.
        LifecycleHolder.LifecycleBinding binding = context.getContainerContext().getContainerAdapter().get();
        if (binding == null) {
            return null;
        }
        return binding.getContainerLifecycle();
    }

    /**
     * 触发生命周期事件方法，具体事件含义参考 {@link com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifecycle}
     */
    public void dispatchPrepare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16329291)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16329291);
            return;
        }
        // Plugins are notified before the container binding, in the order they were collected.
        for (ContainerLifecycle lifecycle : lifecycles) {
            lifecycle.onLoaded(context);
        }
        // 兼容客户容器实现
        if (getContainerLifecycle() != null) {
            getContainerLifecycle().onLoaded(context);
        }

    }

    /**
     * 触发生命周期事件方法，具体事件含义参考 {@link com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifecycle}
     */
    public void dispatchProgress(int loaded, int resource) {
        if (PatchProxy.isSupport(new Object[]{loaded, resource}, this, changeQuickRedirect, 5351792)) {
            PatchProxy.accessDispatch(new Object[]{loaded, resource}, this, changeQuickRedirect, 5351792);
            return;
        }
        for (ContainerLifecycle lifecycle : lifecycles) {
            // loaded and resource are forwarded unchanged to each plugin and then to the binding.
            lifecycle.onResize(context, loaded, resource);
        }
        // 兼容客户容器实现
        if (getContainerLifecycle() != null) {
            getContainerLifecycle().onResize(context, loaded, resource);
        }
    }


    /**
     * 触发生命周期事件方法，具体事件含义参考 {@link com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifecycle}
     */
    public void dispatchStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16474378)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16474378);
            return;
        }
        for (ContainerLifecycle lifecycle : lifecycles) {
            lifecycle.canClose(context);
        }
        // 兼容客户容器实现
        if (getContainerLifecycle() != null) {
            getContainerLifecycle().canClose(context);
        }
    }


    /**
     * 触发生命周期事件方法，具体事件含义参考 {@link com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifecycle}
     */
    public void dispatchError(int code, String msg) {
        if (PatchProxy.isSupport(new Object[]{code, msg}, this, changeQuickRedirect, 1261870)) {
            PatchProxy.accessDispatch(new Object[]{code, msg}, this, changeQuickRedirect, 1261870);
            return;
        }
        for (ContainerLifecycle lifecycle : lifecycles) {
            // code and msg reach each plugin and then the binding unchanged.
            lifecycle.onRequestError(context, code, msg);
        }
        // 兼容客户容器实现
        if (getContainerLifecycle() != null) {
            getContainerLifecycle().onRequestError(context, code, msg);
        }
    }


    /**
     * 触发生命周期事件方法，具体事件含义参考 {@link com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifecycle}
     */
    public void dispatchWarning(int x, String y) {
        if (PatchProxy.isSupport(new Object[]{x, y}, this, changeQuickRedirect, 16323824)) {
            PatchProxy.accessDispatch(new Object[]{x, y}, this, changeQuickRedirect, 16323824);
            return;
        }
        for (ContainerLifecycle lifecycle : lifecycles) {
            // DefaultKernel passes its code and msg in here as x and y; they are forwarded
            // unchanged.
            lifecycle.onPageError(context, x, y);
        }
        // 兼容客户容器实现
        if (getContainerLifecycle() != null) {
            getContainerLifecycle().onPageError(context, x, y);
        }
    }

    /**
     * 触发生命周期事件方法，具体事件含义参考 {@link com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifecycle}
     */
    public void dispatchStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8696168)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8696168);
            return;
        }
        for (ContainerLifecycle lifecycle : lifecycles) {
            lifecycle.canGoBack(context);
        }
        // 兼容客户容器实现
        if (getContainerLifecycle() != null) {
            getContainerLifecycle().canGoBack(context);
        }
    }

    /**
     * 触发生命周期事件方法，具体事件含义参考 {@link com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifecycle}
     */
    public void dispatchDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11281555)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11281555);
            return;
        }
        for (ContainerLifecycle lifecycle : lifecycles) {
            // Plugin lifecycles stay in the list after this call; only clearLifecycles removes
            // them.
            lifecycle.onFinish(context);
        }
        // 兼容客户容器实现
        if (getContainerLifecycle() != null) {
            getContainerLifecycle().onFinish(context);
        }
    }

}
