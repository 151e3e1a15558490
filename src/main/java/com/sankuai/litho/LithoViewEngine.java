/*
 * Builds and shows dynamic layouts with Litho. createView inflates a ViewNode tree into a
 * DynamicView, and createComponent turns a LayoutController into a Litho Component.
 * showComponentTree and clearContainer put that Component into, or take it out of, a LithoView
 * inside a DynamicContainer. Each overridden method first offers the call to PatchProxy through
 * the static changeQuickRedirect, and its own body runs only when that check declines. A static
 * weak map from each container LithoView to a one-element holder lets a later showComponentTree
 * swap in new state, so the attach and detach listeners registered once keep reporting to the
 * newest controller.
 */
package com.sankuai.litho;

import android.support.annotation.Keep;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.ComponentTree;
import com.facebook.litho.LithoView;
import com.facebook.litho.LithoViewPools;
import com.meituan.android.dynamiclayout.api.ContainerHelper;
import com.meituan.android.dynamiclayout.api.ContainerStateData;
import com.meituan.android.dynamiclayout.api.DynamicContainer;
import com.meituan.android.dynamiclayout.controller.LayoutController;
import com.meituan.android.dynamiclayout.controller.event.ViewAttachedEvent;
import com.meituan.android.dynamiclayout.controller.event.ViewDetachedEvent;
import com.meituan.android.dynamiclayout.controller.presenter.ViewEngine;
import com.meituan.android.dynamiclayout.listener.PerformanceMonitor;
import com.meituan.android.dynamiclayout.viewnode.ViewNode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

@Keep
public class LithoViewEngine implements ViewEngine {
    /**
     * Shared redirect target handed to every PatchProxy check in this class.
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * When true, createViewInner computes layout right after inflating the view instead of leaving
     * that to later.
     */
    public boolean preComputeLayout = true;
    /**
     * Passed to computeLayout to choose asynchronous computation; it only matters while
     * preComputeLayout is true.
     */
    public boolean asyncCompute = true;
    /**
     * Holds, per container LithoView, the state data most recently shown in it.
     */
    private static final Map<View, WeakReference<ContainerStateData[]>> currentStateData = new WeakHashMap<>();

    public void setPreComputeLayout(boolean preComputeLayout) {
        this.preComputeLayout = preComputeLayout;
    }

    public void setAsyncCompute(boolean asyncCompute) {
        this.asyncCompute = asyncCompute;
    }

    /**
     * Does nothing; setting it has no effect on any path here.
     */
    @Deprecated
    public void setDebug(boolean debug) {
    }

    @Override
    public View createView(LayoutController controller, ViewNode mainNode, int topIndex, int botIndex, ViewGroup parent, boolean attach2Parent) {
        if (PatchProxy.isSupport(new Object[]{controller, mainNode, new Integer(topIndex), new Integer(botIndex), parent, new Byte(attach2Parent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "3535d193bdebc23d2fae47a1cf45b8e0", 4611686018427387904L)) {
            return ((View) PatchProxy.accessDispatch(new Object[]{controller, mainNode, new Integer(topIndex), new Integer(botIndex), parent, new Byte(attach2Parent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "3535d193bdebc23d2fae47a1cf45b8e0"));
        }
        // createViewInner repeats the PatchProxy check under its own key before doing the work.
        return createViewInner(controller, mainNode, topIndex, botIndex, parent, attach2Parent);
    }

    private View createViewInner(LayoutController controller, ViewNode mainNode, int topIndex, int botIndex, ViewGroup parent, boolean attach2Parent) {
        if (PatchProxy.isSupport(new Object[]{controller, mainNode, new Integer(topIndex), new Integer(botIndex), parent, new Byte(attach2Parent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "269e031ab3213ae51ac753f3494350bc", 4611686018427387904L)) {
            return ((View) PatchProxy.accessDispatch(new Object[]{controller, mainNode, new Integer(topIndex), new Integer(botIndex), parent, new Byte(attach2Parent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "269e031ab3213ae51ac753f3494350bc"));
        }
        // A null controller or a controller without a Context yields null, and the parent is left
        // untouched.
        if (controller != null && controller.getContext() != null) {
            Utils.initSoLoader(controller.getContext());
            DynamicView view = DynamicView.create(controller.getContext(), controller, mainNode);
            // Stores the node under the same tag key that showComponentTree uses for the root node
            // on its LithoView.
            view.setTag(R.id.dynamic_layout_tag_data, mainNode);
            view.allChildInflated();
            if (this.preComputeLayout) {
                view.computeLayout(this.asyncCompute);
            }
            // The view is added only when both attach2Parent is set and parent is non-null;
            // otherwise the caller must attach it.
            if (attach2Parent && parent != null) {
                parent.addView(view);
            }

            return view;
        }

        return null;
    }

    @Override
    public Object createComponent(final LayoutController controller, final ViewNode viewTagData) {
        if (PatchProxy.isSupport(new Object[]{controller, viewTagData}, this, changeQuickRedirect, false, "d292b379596123a6154b81618d68ce45", 4611686018427387904L)) {
            return ((Object) PatchProxy.accessDispatch(new Object[]{controller, viewTagData}, this, changeQuickRedirect, false, "d292b379596123a6154b81618d68ce45"));
        } else {
            // Unlike createViewInner, controller is dereferenced without a null check, so callers
            // must pass a non-null one.
            Utils.initSoLoader(controller.getContext());
            ComponentContext context = new ComponentContext(controller.getContext());
            long start = PerformanceMonitor.now();
            Component result;
            // Prebuilt component data takes priority; only without it is a builder made from
            // viewTagData, wrapped in a LithoLayoutController, and released after creating the
            // Component.
            if (controller.getComponentData() != null) {
                result = Utils.createComponent(context, controller.getComponentData());
            } else {
                result = Utils.createBuilder(viewTagData, new LithoLayoutController(controller), null).createComponentAndRelease(context);
            }

            // The timing covers both branches, since start is taken before either creation path.
            PerformanceMonitor.reportComponentCreated(result, start, controller);
            return result;
        }
    }


    @Override
    public void showComponentTree(final DynamicContainer container, final ContainerStateData stateData) {
        if (PatchProxy.isSupport(new Object[]{container, stateData}, this, changeQuickRedirect, false, "8757a935604f9e503f691fa80d9374f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{container, stateData}, this, changeQuickRedirect, false, "8757a935604f9e503f691fa80d9374f5");
            return;
        }

        LithoView lithoView = null;
        // The view is reused only when the container holds exactly one child and it is a
        // LithoView; two children, or one non-Litho child, lead to acquiring a fresh LithoView
        // that is added alongside them.
        if (container.getChildCount() == 1 && container.getChildAt(0) instanceof LithoView) {
            lithoView = (LithoView) container.getChildAt(0);
            // Replacing slot 0 redirects the listeners registered earlier to the new stateData's
            // controller; if the weak reference is empty, nothing is replaced.
            WeakReference<ContainerStateData[]> ref = currentStateData.get(lithoView);
            ContainerStateData[] current = ref != null ? ref.get() : null;
            if (current != null) {
                current[0] = stateData;
            }
        } else {
            lithoView = LithoViewPools.acquire(container.getContext());
            // The one-element array is a mutable cell shared by the map entry and the listener
            // below. Because the listener captures it and the view keeps the listener, it stays
            // reachable as long as the view does.
            final ContainerStateData[] holder = {stateData};
            currentStateData.put(lithoView, new WeakReference<>(holder));
            lithoView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;


                @Override
                public void onViewAttachedToWindow(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "972a87079aab379aee61b55864fe1e10", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "972a87079aab379aee61b55864fe1e10");
                        return;
                    }
                    // Reads holder[0] at event time, so the event goes to whichever stateData was
                    // shown last.
                    holder[0].controller.dispatchEvent(new ViewAttachedEvent(container.getContext()));
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "9603718a86321c51a6cf070c8813dcbf", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "9603718a86321c51a6cf070c8813dcbf");
                        return;
                    }
                    holder[0].controller.dispatchEvent(new ViewDetachedEvent(container.getContext()));
                }
            });
            container.addView(lithoView);
        }

        lithoView.setTag(R.id.dynamic_layout_tag_data, stateData.controller.getRootNode());
        LayoutController controller = stateData.controller;
        ViewNode mainNode = controller.getRootNode();
        // A new observable is made on every show, delegating to this stateData, and is set on both
        // the controller and its root node so that both report through the same object.
        DynamicView.ViewNodeObservable viewNodeObservable = new DynamicView.ViewNodeObservable();
        viewNodeObservable.setDelegate(stateData);
        controller.setViewNodeObservable(viewNodeObservable);
        mainNode.setViewNodeObservable(viewNodeObservable);

        // An existing tree is kept and only its component swapped when stateData allows reuse.
        // Otherwise the old tree is detached first and a new one is built with incremental mount
        // turned off.
        if (lithoView.getComponentTree() != null && stateData.canReuseComponent()) {
            lithoView.setComponent((Component) stateData.component);
        } else {
            lithoView.setComponentTree(null);
            lithoView.setComponentTree(ComponentTree.create(lithoView.getComponentContext(), (Component) stateData.component).incrementalMount(false).build());
        }
        // Runs only after the LithoView holds the new component.
        ContainerHelper.onComponentTreeShown(container, stateData);
    }

    @Override
    public void clearContainer(DynamicContainer container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, "88cc7eaf47a9b72518f46c94d29fd04b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, "88cc7eaf47a9b72518f46c94d29fd04b");
            return;
        }
        // Only the first child is checked, matching the single LithoView that showComponentTree
        // installs. The view stays in the container with a null tree, so the next
        // showComponentTree reuses the view but, finding getComponentTree null, builds a new tree.
        if (container.getChildCount() > 0) {
            View child = container.getChildAt(0);
            if (child instanceof LithoView) {
                ((LithoView) child).setComponentTree(null);
            }
        }
    }
}
