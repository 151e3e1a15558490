/*
 * Fans each step of a page's lifecycle out to the registered page listeners, while the inherited
 * ServiceHub part carries the container's own steps to its services. Each step reaches the
 * listeners in the order they were added, and a page listener and a service are registered apart,
 * through addPageCallback and addService.
 */
package com.meituan.msi.api;

import com.meituan.msi.bean.ModeFlags;
import com.meituan.msi.lifecycle.IPageLifecycleCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The APIs of the pages of a container: passes the container's and its pages' lifecycles to the
 * ones that listen. A back press goes to them in order until one takes it.
 */
public class PageHub extends ServiceHub {
    /**
     * Copy-on-write: each loop walks a snapshot, so a listener that removes itself mid-dispatch
     * still gets the step underway, and one added mid-dispatch first hears the next step.
     */
    public final List<IPageLifecycleCallback> pageCallbacks = new CopyOnWriteArrayList<>();

    public void addPageCallback(IPageLifecycleCallback callback) {
        // Null and an already registered listener (by equals) are skipped, so no listener hears a
        // step twice.
        if (callback != null && !pageCallbacks.contains(callback)) {
            pageCallbacks.add(callback);
        }
    }

    public void removePageCallback(IPageLifecycleCallback callback) {
        pageCallbacks.remove(callback);
    }

    public void onPageCreate(int pageId, ModeFlags flags) {
        for (IPageLifecycleCallback callback : pageCallbacks) {
            callback.onPageCreate(pageId, flags);
        }
    }

    public void onPageStart(int pageId, ModeFlags flags) {
        for (IPageLifecycleCallback callback : pageCallbacks) {
            callback.onPageStart(pageId, flags);
        }
    }

    public void onPageResume(int pageId, ModeFlags flags) {
        for (IPageLifecycleCallback callback : pageCallbacks) {
            callback.onPageResume(pageId, flags);
        }
    }

    public void onPagePaused(int pageId, ModeFlags flags) {
        for (IPageLifecycleCallback callback : pageCallbacks) {
            callback.onPagePaused(pageId, flags);
        }
    }

    public void onPageStop(int pageId, ModeFlags flags) {
        for (IPageLifecycleCallback callback : pageCallbacks) {
            callback.onPageStop(pageId, flags);
        }
    }

    public void onPageDestroy(int pageId, ModeFlags flags) {
        for (IPageLifecycleCallback callback : pageCallbacks) {
            callback.onPageDestroy(pageId, flags);
        }
    }

    /**
     * Stops at the first listener that returns true, and the later ones never see the press; false
     * means none took it, which is also the answer when no listener is registered.
     */
    public boolean onBackPressed(int pageId, ModeFlags flags) {
        for (IPageLifecycleCallback callback : pageCallbacks) {
            if (callback.onBackPressed(pageId, flags)) {
                return true;
            }
        }
        return false;
    }
}
