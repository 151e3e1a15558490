package com.meituan.msc.uimanager;

import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.msc.csslib.ValueSupplier;
import com.meituan.msc.performance.RenderOnlineTracer;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The page's native views by tag, with the view manager that made each; used on the UI thread by
 * the operations of the renderer's {@link UIViewOperationQueue}.
 */
public class NativeViewHierarchyManager {

    /**
     * Views created by every manager of the process, read by a renderer before and after its page.
     */
    public static final AtomicLong CREATE_VIEW_COUNT = new AtomicLong();

    public final ViewManagerRegistry viewManagers;
    @Nullable
    public final RenderOnlineTracer renderOnlineTracer;
    @Nullable
    public final ValueSupplier traceSupplier;
    public final SparseArray<View> tagsToViews = new SparseArray<>();
    public final SparseArray<ViewManager2> tagsToViewManagers = new SparseArray<>();

    public NativeViewHierarchyManager(ViewManagerRegistry viewManagers, @Nullable RenderOnlineTracer renderOnlineTracer) {
        this(viewManagers, renderOnlineTracer, null);
    }

    public NativeViewHierarchyManager(ViewManagerRegistry viewManagers, @Nullable RenderOnlineTracer renderOnlineTracer,
                                      @Nullable ValueSupplier traceSupplier) {
        this.viewManagers = viewManagers;
        this.renderOnlineTracer = renderOnlineTracer;
        this.traceSupplier = traceSupplier;
    }

    /**
     * A view of the named manager made with its initial props and kept under its tag.
     */
    public synchronized void createView(MSCContext context, int tag, int rootViewTag, String className,
                                        @Nullable PropsMap props, int initialUpdate, boolean canReuse) {
        ViewManager2 viewManager = viewManagers.getViewManager(className);
        View view = viewManager.createView(tag, context, props);
        view.setId(tag);
        tagsToViews.put(tag, view);
        tagsToViewManagers.put(tag, viewManager);
        CREATE_VIEW_COUNT.incrementAndGet();
    }

    /**
     * The view kept under the tag, null when there is none.
     */
    @Nullable
    public View resolveView(int tag) {
        return tagsToViews.get(tag);
    }

    @Nullable
    public ViewManager2 resolveViewManager(int tag) {
        return tagsToViewManagers.get(tag);
    }

    /**
     * New props for the view under the tag through its manager; a tag without a view is skipped.
     */
    @SuppressWarnings("unchecked")
    public synchronized void updateProperties(int tag, String className, PropsMap props) {
        View view = tagsToViews.get(tag);
        ViewManager2 viewManager = tagsToViewManagers.get(tag);
        if (view == null || viewManager == null) {
            return;
        }
        viewManager.updateProperties(view, props);
    }

    /**
     * The view and, for a group, its children are forgotten and handed to their managers' drop.
     */
    @SuppressWarnings("unchecked")
    public void dropView(View view) {
        int tag = view.getId();
        ViewManager2 viewManager = tagsToViewManagers.get(tag);
        if (view instanceof ViewGroup && viewManager != null) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (tagsToViews.get(child.getId()) == child) {
                    dropView(child);
                }
            }
        }
        if (viewManager != null) {
            viewManager.onDropViewInstance(view);
        }
        tagsToViews.remove(tag);
        tagsToViewManagers.remove(tag);
    }

    /**
     * The view under the tag taken from its parent and dropped.
     */
    public synchronized void removeViewByTag(int tag) {
        View view = tagsToViews.get(tag);
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        dropView(view);
    }
}
