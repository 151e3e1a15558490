package com.meituan.msc.uimanager;

import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.msc.csslib.ValueSupplier;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.performance.RenderOnlineTracer;

import java.util.Arrays;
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
    public final SparseArray<View> cachedViews = new SparseArray<>();
    public final SparseArray<ViewManager2> cachedViewManagers = new SparseArray<>();
    /**
     * The context the views under a root tag are made with, kept by that tag, for a view made again
     * by its root tag (the custom list's reused items).
     */
    public final SparseArray<MSCContext> rootContexts = new SparseArray<>();
    /**
     * See {@link #getRootViewTag()}.
     */
    public int rootViewTag = -1;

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
        rootContexts.put(rootViewTag, context);
        View view = viewManager.createView(tag, context, props);
        view.setId(tag);
        tagsToViews.put(tag, view);
        tagsToViewManagers.put(tag, viewManager);
        CREATE_VIEW_COUNT.incrementAndGet();
    }

    /**
     * A view made with the context of the views of its root tag (see {@link #rootContexts}).
     */
    public void createView(int rootTag, int tag, String className, @Nullable PropsMap props) {
        createView(rootContexts.get(rootTag), tag, rootTag, className, props, 0, false);
    }

    /**
     * A view made before (a reused one) kept under the tag, with the manager of its class.
     */
    public synchronized void registerView(int tag, View view, String className) {
        view.setId(tag);
        tagsToViews.put(tag, view);
        tagsToViewManagers.put(tag, viewManagers.getViewManager(className));
    }

    /**
     * The view moves from its tag (its id, when that tag still holds it) to the given one.
     */
    public synchronized void changeViewTag(int tag, View view, String className) {
        if (tagsToViews.get(view.getId()) == view) {
            detachView(view.getId());
        }
        registerView(tag, view, className);
    }

    /**
     * The view under the tag is no longer known by it: it stays in its parent and its manager is
     * not told (a reused list item keeps it); null when there is none.
     */
    @Nullable
    public synchronized View detachView(int tag) {
        View view = tagsToViews.get(tag);
        tagsToViews.remove(tag);
        tagsToViewManagers.remove(tag);
        return view;
    }

    /**
     * The children at the indices taken out of the given group of the tag (highest index first);
     * they stay known by their tags. The class names the group in reports.
     */
    public synchronized void removeChildren(int tag, @Nullable ViewGroup parent, String className, int[] indices) {
        if (parent != null) {
            removeChildrenAt(parent, indices);
        }
    }

    /**
     * The children at the indices taken out of the group, highest index first; an index past its
     * children is skipped.
     */
    private static void removeChildrenAt(ViewGroup group, int[] indices) {
        int[] sorted = indices.clone();
        Arrays.sort(sorted);
        for (int i = sorted.length - 1; i >= 0; i--) {
            if (sorted[i] < group.getChildCount()) {
                group.removeViewAt(sorted[i]);
            }
        }
    }

    /**
     * The page's root view kept under its tag, which the page's views are made in.
     */
    public synchronized void addRootView(int tag, View view) {
        view.setId(tag);
        tagsToViews.put(tag, view);
        rootViewTag = tag;
    }

    /**
     * The tag of the root view added last, -1 before one is added.
     */
    public int getRootViewTag() {
        return rootViewTag;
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
     * The command goes to the manager of the view under the tag; a tag without a view is skipped.
     */
    @SuppressWarnings("unchecked")
    public synchronized void dispatchCommand(int tag, int commandId, @Nullable ReadableArray args) {
        View view = tagsToViews.get(tag);
        ViewManager2 viewManager = tagsToViewManagers.get(tag);
        if (view != null && viewManager != null) {
            viewManager.receiveCommand(view, commandId, args);
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized void dispatchCommand(int tag, String commandId, @Nullable ReadableArray args) {
        View view = tagsToViews.get(tag);
        ViewManager2 viewManager = tagsToViewManagers.get(tag);
        if (view != null && viewManager != null) {
            viewManager.receiveCommand(view, commandId, args);
        }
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
        if (scrollListener != null) {
            scrollListener.onViewDropped(tag);
        }
    }

    /**
     * Told on the UI thread of each view dropped for good (not one kept for reuse), so that what
     * the page keeps for a scroll view by its tag (the custom scroll manager's controller) goes.
     */
    public interface ScrollListener {
        void onViewDropped(int tag);
    }

    @Nullable
    public volatile ScrollListener scrollListener;

    public void setScrollListener(@Nullable ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * The view under the tag, if any, dropped as above; it stays in its parent.
     */
    public void dropView(int tag) {
        View view = tagsToViews.get(tag);
        if (view != null) {
            dropView(view);
        }
    }

    /**
     * The view taken from its parent; it stays known under its tag.
     */
    public void detachView(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * The view under the tag taken from its parent and dropped.
     */
    public synchronized void removeViewByTag(int tag) {
        View view = tagsToViews.get(tag);
        if (view == null) {
            return;
        }
        detachView(view);
        dropView(view);
    }

    /**
     * The view under the tag measured at exactly its size and placed at x, y in its parent, in
     * pixels; a tag without a view is skipped.
     */
    public synchronized void updateLayout(int tag, int x, int y, int width, int height) {
        View view = tagsToViews.get(tag);
        if (view == null) {
            return;
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(x, y, x + width, y + height);
    }

    /**
     * As {@link #updateLayout(int, int, int, int, int)}; the parent tag and view class name the view
     * in traces.
     */
    public void updateLayout(int parentTag, int tag, int x, int y, int width, int height, String className) {
        updateLayout(tag, x, y, width, height);
    }

    /**
     * Extra data of a layout pass (a text's laid-out text, an image's size) for the view's manager.
     */
    @SuppressWarnings("unchecked")
    public synchronized void updateViewExtraData(int tag, Object extraData) {
        View view = tagsToViews.get(tag);
        ViewManager2 viewManager = tagsToViewManagers.get(tag);
        if (view == null || viewManager == null) {
            return;
        }
        viewManager.updateExtraData(view, extraData);
    }

    /**
     * Changes the children of the group under the tag, as React Native's does: the children at the
     * indices to remove are taken out (highest index first), the views to add are put at their
     * indices (in ascending order), and the views of the tags to delete are taken from their parent
     * and dropped. Any of the three may be null.
     */
    public synchronized void manageChildren(int tag, @Nullable int[] indicesToRemove,
                                            @Nullable ChildPosition[] viewsToAdd, @Nullable int[] tagsToDelete) {
        View parent = tagsToViews.get(tag);
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        if (indicesToRemove != null) {
            removeChildrenAt(group, indicesToRemove);
        }
        if (viewsToAdd != null) {
            ChildPosition[] positions = viewsToAdd.clone();
            Arrays.sort(positions, (a, b) -> a.index - b.index);
            for (ChildPosition position : positions) {
                View child = tagsToViews.get(position.tag);
                if (child == null) {
                    continue;
                }
                detachView(child);
                group.addView(child, Math.min(position.index, group.getChildCount()));
            }
        }
        if (tagsToDelete != null) {
            for (int deleteTag : tagsToDelete) {
                removeViewByTag(deleteTag);
            }
        }
    }

    /**
     * The group under the tag holds the views of the given positions only: its children are taken
     * out, then these are put at their indices.
     */
    public synchronized void setChildren(int tag, ChildPosition[] children) {
        View parent = tagsToViews.get(tag);
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ((ViewGroup) parent).removeAllViews();
        manageChildren(tag, null, children, null);
    }

    /**
     * The view under the tag is no longer known by it; kept for reuse it goes to the cache of
     * views, where a view created with reuse takes it from, and its manager is not told to drop it.
     */
    public synchronized void dropViewForCache(int tag, boolean keepForReuse) {
        View view = tagsToViews.get(tag);
        if (view == null) {
            return;
        }
        if (!keepForReuse) {
            dropView(view);
            return;
        }
        cachedViews.put(tag, view);
        cachedViewManagers.put(tag, tagsToViewManagers.get(tag));
        detachView(tag);
    }

    /**
     * A view for the tag: the cached one of the reuse tag, when a cached view may be used and one of
     * the same manager is there, with the new props; else a new one.
     */
    @SuppressWarnings("unchecked")
    public synchronized void createViewWithReuse(MSCContext context, int tag, String className, @Nullable PropsMap props,
                                                 int reuseTag, boolean useCache) {
        View view = useCache ? cachedViews.get(reuseTag) : null;
        ViewManager2 viewManager = cachedViewManagers.get(reuseTag);
        if (view == null || viewManager == null || !className.equals(viewManager.getName())) {
            createView(context, tag, -1, className, props, 0, true);
            return;
        }
        cachedViews.remove(reuseTag);
        cachedViewManagers.remove(reuseTag);
        view.setId(tag);
        tagsToViews.put(tag, view);
        tagsToViewManagers.put(tag, viewManager);
        if (props != null) {
            viewManager.updateProperties(view, props);
        }
    }
}
