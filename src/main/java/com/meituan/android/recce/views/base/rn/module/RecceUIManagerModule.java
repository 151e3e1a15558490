/*
 * Registry of one context's root views and view managers. Root views get tags from a counter and
 * their measure specs are stored by tag. Managers sit in a name-keyed map that the list
 * constructor fills up front, or that the resolver fills on demand. destroy empties all three
 * stores.
 */
package com.meituan.android.recce.views.base.rn.module;

import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.exception.RecceInnerExceptionDispatcher;
import com.meituan.android.recce.views.base.rn.viewmanager.RecceViewManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The root views of a context and the view managers by name, given as a list or resolved on
 * first use.
 */
public class RecceUIManagerModule {
    /** Root view tags are 1, 11, 21...: the bundle's own view tags never end in 1. */
    private static final int ROOT_VIEW_TAG_INCREMENT = 10;

    /**
     * Returns null for names it does not know; when a resolver is set, getViewManagerNames asks it
     * instead of the cache.
     */
    public interface ViewManagerResolver {
        @Nullable
        RecceViewManager getViewManager(String viewManagerName);

        List<String> getViewManagerNames();
    }

    /**
     * Options of the UI manager of a page.
     */
    public static class Config {
        public boolean lazyViewManagers;
    }

    private final RecceContext context;
    private final ViewManagerResolver resolver;
    /**
     * Keyed by getName(), so in the list constructor a later manager with the same name replaces
     * an earlier one.
     */
    private final Map<String, RecceViewManager> viewManagers = new HashMap<>();
    private final Config config;
    private final RecceInnerExceptionDispatcher dispatcher;
    private final SparseArray<ViewGroup> rootViews = new SparseArray<>();
    private final SparseArray<int[]> rootLayoutSpecs = new SparseArray<>();
    /**
     * Next tag to hand out; destroy does not reset it, so tags are not reused.
     */
    private int nextRootViewTag = 1;

    public RecceUIManagerModule(RecceContext context, ViewManagerResolver resolver, Config config,
                                RecceInnerExceptionDispatcher dispatcher) {
        this.context = context;
        this.resolver = resolver;
        this.config = config;
        this.dispatcher = dispatcher;
    }

    public RecceUIManagerModule(RecceContext context, List<RecceViewManager> managers, Config config,
                                RecceInnerExceptionDispatcher dispatcher) {
        // A null resolver means only the managers in the list can ever be found.
        this(context, (ViewManagerResolver) null, config, dispatcher);
        for (RecceViewManager manager : managers) {
            viewManagers.put(manager.getName(), manager);
        }
    }

    @Nullable
    public RecceViewManager getViewManager(String name) {
        RecceViewManager manager = viewManagers.get(name);
        // The resolver is asked only on a miss. Null answers are not cached, so an unknown name
        // asks the resolver again on every call.
        if (manager == null && resolver != null) {
            manager = resolver.getViewManager(name);
            if (manager != null) {
                viewManagers.put(name, manager);
            }
        }
        return manager;
    }

    public List<String> getViewManagerNames() {
        if (resolver != null) {
            return resolver.getViewManagerNames();
        }
        // Without a resolver, this returns a new list of the cached names in HashMap order.
        return new ArrayList<>(viewManagers.keySet());
    }

    public synchronized int addRootView(ViewGroup rootView) {
        // Returns the current value and then advances it by ten.
        int tag = nextRootViewTag;
        nextRootViewTag += ROOT_VIEW_TAG_INCREMENT;
        rootViews.put(tag, rootView);
        return tag;
    }

    @Nullable
    public synchronized ViewGroup getRootView(int tag) {
        return rootViews.get(tag);
    }

    public synchronized void updateRootLayoutSpecs(int rootViewTag, int widthMeasureSpec, int heightMeasureSpec) {
        // Stores {width, height} as a new array, replacing any earlier specs for that tag.
        rootLayoutSpecs.put(rootViewTag, new int[] {widthMeasureSpec, heightMeasureSpec});
    }

    /**
     * Clears roots, specs and cached managers, while the tag counter keeps counting.
     */
    public synchronized void destroy() {
        rootViews.clear();
        rootLayoutSpecs.clear();
        viewManagers.clear();
    }
}
