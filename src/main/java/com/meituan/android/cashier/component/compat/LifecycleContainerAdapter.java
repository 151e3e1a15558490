/*
 * Combines several lifecycle listeners behind one LifecycleHolder.LifecycleBinding. Listeners live
 * in two lists, one for container events and one for view events. The constructor seeds these
 * lists from the binding being replaced, and the add and remove methods change them afterwards.
 * getContainerLifecycle and getViewLifecycle each return a fresh forwarder that walks the current
 * list on every event, so listeners added after a forwarder was handed out still get later events.
 * Two container events also record page state through PageStateUtils before forwarding, which is
 * how ContainerHelper.runAfterBundleLoaded learns that loading has finished.
 */
package com.meituan.android.cashier.component.compat;

import android.view.View;

import com.meituan.android.neohybrid.protocol.container.LifecycleHolder;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.context.PageContext;
import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifecycle;
import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifecycleAdapter;
import com.meituan.android.neohybrid.protocol.lifecycle.ViewLifecycle;
import com.meituan.android.neohybrid.protocol.lifecycle.ViewLifecycleAdapter;
import com.meituan.android.pay.base.utils.function.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器：把多个生命周期监听合并到一个 LifecycleBinding 中，并分发给所有监听者
 */
public class LifecycleContainerAdapter implements LifecycleHolder.LifecycleBinding {

    /**
     * Read by the PatchProxy guard at the top of the constructor and of each method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receivers of onResize, onLoaded, onRequestError and onPageError, called in insertion order.
     * Duplicates are kept, so a listener added twice is called twice.
     */
    public List<ContainerLifecycle> containerListeners;
    /**
     * Receivers of the eight view events forwarded by getViewLifecycle, in insertion order.
     */
    public List<ViewLifecycle> viewListeners;

    /**
     * Wrapping keeps whatever the old binding handled: its container and view lifecycles become
     * the first entries. A null binding adds nothing, and neither does a null lifecycle, because
     * the add methods skip null.
     */
    public LifecycleContainerAdapter(LifecycleHolder.LifecycleBinding binding) {
        if (PatchProxy.isSupport(new Object[]{binding}, this, changeQuickRedirect, 197739)) {
            PatchProxy.accessDispatch(new Object[]{binding}, this, changeQuickRedirect, 197739);
            return;
        }
        containerListeners = new ArrayList<>();
        viewListeners = new ArrayList<>();
        if (null != binding) {
            addContainerListener(binding.getContainerLifecycle());
            addViewListener(binding.getViewLifecycle());
        }
    }

    /**
     * Builds a new forwarder on each call. The forwarder holds no list of its own and reads
     * containerListeners when each event arrives.
     */
    @Override
    public ContainerLifecycle getContainerLifecycle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 507453)) {
            return (ContainerLifecycle) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 507453);
        }
        return new ContainerLifecycleAdapter() {
            @Override
            public void onResize(PageContext pageContext, int width, int height) {
                super.onResize(pageContext, width, height);
                // Width and height are passed to each listener unchanged, through
                // CollectionUtils.forEachNonNull over the current list.
                CollectionUtils.forEachNonNull(containerListeners, listener -> dispatchStatusChange(pageContext, width, height, listener));
            }

            @Override
            public void onLoaded(PageContext pageContext) {
                super.onLoaded(pageContext);
                // The flag is stored before the listeners run. A listener that checks
                // PageStateUtils.isBundleLoadFinished during this dispatch sees it as finished,
                // and so does any later runAfterBundleLoaded call.
                PageStateUtils.setBundleLoadFinished(pageContext.getContainerContext(), true);
                CollectionUtils.forEachNonNull(containerListeners, listener -> dispatchReady(pageContext, listener));
            }

            private void dispatchStatusChange(PageContext pageContext, int width, int height, ContainerLifecycle listener) {
                listener.onResize(pageContext, width, height);
            }

            @Override
            public void onRequestError(PageContext pageContext, int code, String msg) {
                // A request error is only forwarded; unlike onPageError, it records no page state.
                super.onRequestError(pageContext, code, msg);
                CollectionUtils.forEachNonNull(containerListeners, listener -> dispatchError(pageContext, code, msg, listener));
            }

            @Override
            public void onPageError(PageContext pageContext, int code, String msg) {
                super.onPageError(pageContext, code, msg);
                // A page error marks the page finished before forwarding and leaves the
                // bundle-loaded flag as it was.
                PageStateUtils.setPageFinished(pageContext.getContainerContext(), true);
                CollectionUtils.forEachNonNull(containerListeners, listener -> dispatchFailure(pageContext, code, msg, listener));
            }

            private void dispatchError(PageContext pageContext, int code, String msg, ContainerLifecycle listener) {
                listener.onRequestError(pageContext, code, msg);
            }

            private void dispatchFailure(PageContext pageContext, int code, String msg, ContainerLifecycle listener) {
                listener.onPageError(pageContext, code, msg);
            }

            private void dispatchReady(PageContext pageContext, ContainerLifecycle listener) {
                listener.onLoaded(pageContext);
            }
        };
    }

    /**
     * Like getContainerLifecycle, this builds a new forwarder per call that reads viewListeners
     * when each event arrives. It forwards onCreateView, onSaveInstanceState, onPause, onStart,
     * onStop, onDestroy, onDestroyView and onViewAttached, each after the ViewLifecycleAdapter
     * superclass call.
     */
    @Override
    public ViewLifecycle getViewLifecycle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6944241)) {
            return (ViewLifecycle) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6944241);
        }
        return new ViewLifecycleAdapter() {

            @Override
            public void onCreateView(ContainerContext containerContext, View view) {
                super.onCreateView(containerContext, view);
                // Each forwarded event hands the list to CollectionUtils.forEachNonNull with a
                // lambda that calls the matching dispatch helper for one listener.
                CollectionUtils.forEachNonNull(viewListeners, listener -> dispatchCreateView(containerContext, view, listener));
            }

            @Override
            public void onSaveInstanceState(ContainerContext containerContext) {
                super.onSaveInstanceState(containerContext);
                CollectionUtils.forEachNonNull(viewListeners, listener -> dispatchSaveInstanceState(containerContext, listener));
            }

            @Override
            public void onPause(ContainerContext containerContext) {
                super.onPause(containerContext);
                CollectionUtils.forEachNonNull(viewListeners, listener -> dispatchPause(containerContext, listener));
            }

            @Override
            public void onStart(ContainerContext containerContext) {
                super.onStart(containerContext);
                CollectionUtils.forEachNonNull(viewListeners, listener -> dispatchStart(containerContext, listener));
            }

            @Override
            public void onStop(ContainerContext containerContext) {
                super.onStop(containerContext);
                CollectionUtils.forEachNonNull(viewListeners, listener -> dispatchStop(containerContext, listener));
            }

            @Override
            public void onDestroy(ContainerContext containerContext) {
                super.onDestroy(containerContext);
                CollectionUtils.forEachNonNull(viewListeners, listener -> dispatchDestroy(containerContext, listener));
            }

            @Override
            public void onDestroyView(ContainerContext containerContext) {
                super.onDestroyView(containerContext);
                CollectionUtils.forEachNonNull(viewListeners, listener -> dispatchDestroyView(containerContext, listener));
            }

            @Override
            public void onViewAttached(ContainerContext containerContext, View view) {
                super.onViewAttached(containerContext, view);
                CollectionUtils.forEachNonNull(viewListeners, listener -> dispatchViewAttached(containerContext, view, listener));
            }

            // Each helper passes its arguments unchanged to the callback of the same name on one
            // listener.
            private void dispatchCreateView(ContainerContext containerContext, View view, ViewLifecycle listener) {
                listener.onCreateView(containerContext, view);
            }

            private void dispatchSaveInstanceState(ContainerContext containerContext, ViewLifecycle listener) {
                listener.onSaveInstanceState(containerContext);
            }

            private void dispatchPause(ContainerContext containerContext, ViewLifecycle listener) {
                listener.onPause(containerContext);
            }

            private void dispatchStart(ContainerContext containerContext, ViewLifecycle listener) {
                listener.onStart(containerContext);
            }

            private void dispatchStop(ContainerContext containerContext, ViewLifecycle listener) {
                listener.onStop(containerContext);
            }

            private void dispatchDestroy(ContainerContext containerContext, ViewLifecycle listener) {
                listener.onDestroy(containerContext);
            }

            private void dispatchDestroyView(ContainerContext containerContext, ViewLifecycle listener) {
                listener.onDestroyView(containerContext);
            }

            private void dispatchViewAttached(ContainerContext containerContext, View view, ViewLifecycle listener) {
                listener.onViewAttached(containerContext, view);
            }
        };
    }

    /**
     * Null is ignored, and the same listener can be added more than once.
     */
    public void addViewListener(ViewLifecycle listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 13036450)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 13036450);
            return;
        }
        if (null != listener) {
            viewListeners.add(listener);
        }
    }

    public void addContainerListener(ContainerLifecycle listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 9949039)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 9949039);
            return;
        }
        if (null != listener) {
            containerListeners.add(listener);
        }
    }

    /**
     * List.remove matches by equals and drops only the first occurrence, so a listener added twice
     * needs two removals.
     */
    public void removeViewListener(ViewLifecycle listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 10459071)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 10459071);
            return;
        }
        if (null != listener) {
            viewListeners.remove(listener);
        }
    }

    /**
     * Follows the same rule as removeViewListener. ContainerHelper.removeLifecycle reaches this
     * only when the binding is already this adapter.
     */
    public void removeContainerListener(ContainerLifecycle listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 1287643)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 1287643);
            return;
        }
        if (null != listener) {
            containerListeners.remove(listener);
        }
    }
}
