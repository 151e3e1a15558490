/*
 * Fans view-level lifecycle events out to every plugin's ViewLifecycle and then to the
 * ViewLifecycle of the container's current binding. The constructor collects plugin lifecycles
 * once, in plugin order. Each dispatch method loops over that list, then resolves the binding
 * through getContainerLifecycle and notifies it too. Two of the methods also pass the View they
 * receive to each listener. Every method starts with a PatchProxy check that hands the call to an
 * active patch in place of its own body.
 */
package com.meituan.android.neohybrid.framework.lifecycle;

import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.android.neohybrid.protocol.container.LifecycleHolder;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.lifecycle.ViewLifecycle;
import com.meituan.android.neohybrid.protocol.plugin.NeoPlugin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ViewLifecycleDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A ContainerContext, so the adapter is reached directly here rather than through a page
     * context as in ExtendedLifecycleDispatcher.
     */
    public ContainerContext context;
    /**
     * Filled only by the constructor; its order is the order in which plugins hear every event.
     */
    public List<ViewLifecycle> lifecycles;

    public ViewLifecycleDispatcher(ContainerContext context, List<NeoPlugin> plugins) {
        if (PatchProxy.isSupport(new Object[]{context, plugins}, this, changeQuickRedirect, 5918671)) {
            PatchProxy.accessDispatch(new Object[]{context, plugins}, this, changeQuickRedirect, 5918671);
            return;
        }
        this.context = context;
        // Sized to the plugin count, but null plugins and plugins without a view lifecycle are
        // left out; three plugins, one of them null and one lacking a lifecycle, give a list of
        // one.
        this.lifecycles = new ArrayList<>(plugins.size());
        for (NeoPlugin plugin : plugins) {
            if (plugin != null) {
                ViewLifecycle lifecycle = plugin.getViewLifecycle();
                if (lifecycle != null) {
                    lifecycles.add(lifecycle);
                }
            }
        }
    }

    /**
     * After this, dispatches reach only the binding's lifecycle, because getContainerLifecycle
     * does not read the plugin list.
     */
    public void clearLifecycles() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2256693)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2256693);
            return;
        }
        if (lifecycles != null) {
            lifecycles.clear();
        }
    }

    @Nullable
    public final ViewLifecycle getContainerLifecycle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8609634)) {
            return (ViewLifecycle) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8609634);
        }
        // Resolved on every call, so a binding swapped in the adapter between events is picked up;
        // a null binding gives null, and the dispatch methods then skip the container step.
        LifecycleHolder.LifecycleBinding binding = context.getContainerAdapter().get();
        if (binding == null) {
            return null;
        }
        return binding.getViewLifecycle();
    }

    /**
     * 触发生命周期事件方法，具体事件含义参考 {@link com.meituan.android.neohybrid.protocol.lifecycle.ViewLifecycle}
     */
    public void dispatchCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10932972)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10932972);
            return;
        }
        // The loop runs before the binding is looked up, so plugins hear each event before the
        // container does.
        for (ViewLifecycle lifecycle : lifecycles) {
            lifecycle.onDestroyView(context);
        }
        // 兼容客户容器实现
        if (getContainerLifecycle() != null) {
            getContainerLifecycle().onDestroyView(context);
        }

    }

    /**
     * 触发生命周期事件方法，具体事件含义参考 {@link com.meituan.android.neohybrid.protocol.lifecycle.ViewLifecycle}
     */
    public void dispatchViewCreated(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 573196)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 573196);
            return;
        }
        // The same View reaches every plugin and then the binding; it is not checked for null
        // here.
        for (ViewLifecycle lifecycle : lifecycles) {
            lifecycle.onCreateView(context, view);
        }
        // 兼容客户容器实现
        if (getContainerLifecycle() != null) {
            getContainerLifecycle().onCreateView(context, view);
        }
    }

    /**
     * 触发生命周期事件方法，具体事件含义参考 {@link com.meituan.android.neohybrid.protocol.lifecycle.ViewLifecycle}
     */
    public void dispatchStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13278382)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13278382);
            return;
        }
        // Each listener receives the stored ContainerContext, not a per-call argument.
        for (ViewLifecycle lifecycle : lifecycles) {
            lifecycle.onSaveInstanceState(context);
        }
        // 兼容客户容器实现
        if (getContainerLifecycle() != null) {
            getContainerLifecycle().onSaveInstanceState(context);
        }
    }

    /**
     * 触发生命周期事件方法，具体事件含义参考 {@link com.meituan.android.neohybrid.protocol.lifecycle.ViewLifecycle}
     */
    public void dispatchResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8300447)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8300447);
            return;
        }
        for (ViewLifecycle lifecycle : lifecycles) {
            // With no plugins and no binding, this does nothing.
            lifecycle.onResume(context);
        }
        // 兼容客户容器实现
        if (getContainerLifecycle() != null) {
            getContainerLifecycle().onResume(context);
        }
    }

    /**
     * 触发生命周期事件方法，具体事件含义参考 {@link com.meituan.android.neohybrid.protocol.lifecycle.ViewLifecycle}
     */
    public void dispatchPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10508603)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10508603);
            return;
        }
        // Listeners run on the caller's thread one after another, so an exception from one stops
        // the rest, including the binding.
        for (ViewLifecycle lifecycle : lifecycles) {
            lifecycle.onPause(context);
        }
        // 兼容客户容器实现
        if (getContainerLifecycle() != null) {
            getContainerLifecycle().onPause(context);
        }
    }

    /**
     * 触发生命周期事件方法，具体事件含义参考 {@link com.meituan.android.neohybrid.protocol.lifecycle.ViewLifecycle}
     */
    public void dispatchStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7532833)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7532833);
            return;
        }
        // No state is kept between dispatches, so calls made out of order or twice are not
        // detected here.
        for (ViewLifecycle lifecycle : lifecycles) {
            lifecycle.onCreate(context);
        }
        // 兼容客户容器实现
        if (getContainerLifecycle() != null) {
            getContainerLifecycle().onCreate(context);
        }
    }

    /**
     * 触发生命周期事件方法，具体事件含义参考 {@link com.meituan.android.neohybrid.protocol.lifecycle.ViewLifecycle}
     */
    public void dispatchDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13287473)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13287473);
            return;
        }
        for (ViewLifecycle lifecycle : lifecycles) {
            lifecycle.onStart(context);
        }
        // 兼容客户容器实现
        if (getContainerLifecycle() != null) {
            getContainerLifecycle().onStart(context);
        }
    }

    /**
     * 触发生命周期事件方法，具体事件含义参考 {@link com.meituan.android.neohybrid.protocol.lifecycle.ViewLifecycle}
     */
    public void dispatchDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11271538)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11271538);
            return;
        }
        for (ViewLifecycle lifecycle : lifecycles) {
            lifecycle.onStop(context);
        }
        // 兼容客户容器实现
        if (getContainerLifecycle() != null) {
            getContainerLifecycle().onStop(context);
        }
    }

    /**
     * 触发生命周期事件方法，具体事件含义参考 {@link com.meituan.android.neohybrid.protocol.lifecycle.ViewLifecycle}
     */
    public void dispatchRestart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2038812)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2038812);
            return;
        }
        // Plugin lifecycles stay registered after this; call clearLifecycles to stop further
        // delivery to them.
        for (ViewLifecycle lifecycle : lifecycles) {
            lifecycle.onDestroy(context);
        }
        // 兼容客户容器实现
        if (getContainerLifecycle() != null) {
            getContainerLifecycle().onDestroy(context);
        }
    }

    /**
     * 触发生命周期事件方法，具体事件含义参考 {@link com.meituan.android.neohybrid.protocol.lifecycle.ViewLifecycle}
     */
    public void dispatchViewDestroyed(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 4906448)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 4906448);
            return;
        }
        for (ViewLifecycle lifecycle : lifecycles) {
            // The view is passed as given to each listener, in the same way as in
            // dispatchViewCreated.
            lifecycle.onViewAttached(context, view);
        }
        // 兼容客户容器实现
        if (getContainerLifecycle() != null) {
            getContainerLifecycle().onViewAttached(context, view);
        }
    }

}
