/*
 * Routes app-wide and per-page lifecycle events to registered listeners. App events (create,
 * pause, resume, destroy) go to every entry in appLifecycles. Page events look up the
 * PageLifecycleManager stored under the page id written as a decimal string, and forward to it.
 * Managers are created lazily when a listener is added for a page, and dropped when that page is
 * destroyed. onDestroy notifies the app listeners and then empties every registry, so any listener
 * needed afterwards must be added again.
 */
package com.meituan.msi.view;

import android.support.annotation.NonNull;

import com.meituan.msi.bean.ModeFlags;
import com.meituan.msi.lifecycle.AppLifecycleListener;
import com.meituan.msi.lifecycle.IPageLifecycleCallback;
import com.meituan.msi.lifecycle.LifecycleCallbacks;
import com.meituan.msi.log.MsiLogger;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PageLifecycleRegistry extends IPageLifecycleCallback implements LifecycleCallbacks {

    /**
     * Copy-on-write lists let the notify loops iterate a snapshot, so a listener added or removed
     * during a callback causes no ConcurrentModificationException and takes effect on the next
     * event.
     */
    public List<LifecycleCallbacks> appLifecycles;
    public List<IPageLifecycleCallback> pageCallbacks;
    /**
     * Keys are page ids as strings. The int-based callbacks convert with String.valueOf, so page
     * 42 is found under "42"; a key registered as "042" would never receive events.
     * ConcurrentHashMap rejects null keys, so a null id throws NullPointerException here.
     */
    public Map<String, PageLifecycleManager> pageManagers;

    public PageLifecycleRegistry() {
        pageManagers = new ConcurrentHashMap<>();
        appLifecycles = new CopyOnWriteArrayList<>();
        pageCallbacks = new CopyOnWriteArrayList<>();
    }

    @NonNull
    public final PageLifecycleManager getOrCreatePage(String memoryPageId) {
        // The get-then-put runs under a lock so two threads creating the same id at once share
        // one manager.
        synchronized (this) {
            // ConcurrentHashMap alone would not make this get-then-put atomic; the surrounding
            // lock does.
            PageLifecycleManager pageLifecycleManager = pageManagers.get(memoryPageId);
            if (pageLifecycleManager == null) {
                pageLifecycleManager = new PageLifecycleManager();
                pageManagers.put(memoryPageId, pageLifecycleManager);
            }
            return pageLifecycleManager;
        }
    }

    public void addAppLifecycle(LifecycleCallbacks lifecycleCallbacks) {
        appLifecycles.add(lifecycleCallbacks);
    }

    /**
     * Like the other add methods, this creates the page's manager if it is missing, so listeners
     * may be registered before the page's first lifecycle event arrives.
     */
    public void addNativeLifecycleInterceptor(String memoryPageId, DialogHost nativeLifecycleInterceptor) {
        getOrCreatePage(memoryPageId).addStateListener(nativeLifecycleInterceptor);
    }

    public void addPageLifecycle(String memoryPageId, AppLifecycleListener lifecycleCallbacks) {
        getOrCreatePage(memoryPageId).addPageListener(lifecycleCallbacks);
    }

    public void addGlobalPageCallback(IPageLifecycleCallback pageLifecycleCallback) {
        pageCallbacks.add(pageLifecycleCallback);
    }

    public void addPageCallback(String memoryPageId, IPageLifecycleCallback pageLifecycleCallback) {
        getOrCreatePage(memoryPageId).addPageCallback(pageLifecycleCallback);
    }

    public void removeNativeLifecycleInterceptor(String memoryPageId, DialogHost nativeLifecycleInterceptor) {
        // The remove methods never create a manager: an unknown id is only logged, since there is
        // nothing to remove from.
        PageLifecycleManager pageLifecycleManager = pageManagers.get(memoryPageId);
        if (pageLifecycleManager == null) {
            MsiLogger.log(memoryPageId + " removeNativeLifecycleInterceptor fail");
            return;
        }
        pageLifecycleManager.removeStateListener(nativeLifecycleInterceptor);
    }

    public void removePageLifecycle(String memoryPageId, AppLifecycleListener lifecycleCallbacks) {
        PageLifecycleManager pageLifecycleManager = pageManagers.get(memoryPageId);
        if (pageLifecycleManager == null) {
            MsiLogger.log(memoryPageId + " removePageLifecycle fail");
            return;
        }
        pageLifecycleManager.removePageListener(lifecycleCallbacks);
    }

    public void removePageLifecycleCallback(String memoryPageId, IPageLifecycleCallback pageLifecycleCallback) {
        PageLifecycleManager pageLifecycleManager = pageManagers.get(memoryPageId);
        if (pageLifecycleManager == null) {
            MsiLogger.log(memoryPageId + " removePageLifecycleCallback fail");
            return;
        }
        pageLifecycleManager.removePageCallback(pageLifecycleCallback);
    }

    /**
     * After removal, later events for this id are ignored until an add method creates a fresh,
     * empty manager.
     */
    public void removePage(String memoryPageId) {
        pageManagers.remove(memoryPageId);
    }

    @Override
    public boolean onBackPressed(int memoryPageId, ModeFlags flags) {
        // Returns true as soon as the manager reports the back press as handled, and false when no
        // manager exists for this page.
        PageLifecycleManager pageLifecycleManager = pageManagers.get(String.valueOf(memoryPageId));
        if (pageLifecycleManager != null) {
            // 系统级别返回键被拦截 && 不向下传递
            if (pageLifecycleManager.onBackPressed()) {
                return true;
            }
            // Reached only if the first check did not consume the press, so interceptors take
            // priority over page callbacks.
            if (pageLifecycleManager.onBackPressed(memoryPageId, flags)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        for (LifecycleCallbacks appLifecycle : appLifecycles) {
            appLifecycle.onCreate();
        }
    }

    @Override
    public void onDestroy() {
        for (LifecycleCallbacks appLifecycle : appLifecycles) {
            appLifecycle.onDestroy();
        }
        // Clearing runs after the loop so that every app listener still receives onDestroy; the
        // registry stays usable but empty.
        clearAll();
    }

    @Override
    public void onPageCreate(int memoryPageId, ModeFlags flags) {
        PageLifecycleManager pageLifecycleManager = pageManagers.get(String.valueOf(memoryPageId));
        if (pageLifecycleManager != null) {
            pageLifecycleManager.onPageCreate(memoryPageId, flags);
        }
        // Global page callbacks are notified even when the page has no manager, but they receive
        // only onPageCreate, not the other page events.
        for (IPageLifecycleCallback pageCallback : pageCallbacks) {
            pageCallback.onPageCreate(memoryPageId, flags);
        }
    }

    @Override
    public void onPageDestroy(int memoryPageId, ModeFlags flags) {
        PageLifecycleManager pageLifecycleManager = pageManagers.get(String.valueOf(memoryPageId));
        if (pageLifecycleManager != null) {
            pageLifecycleManager.onPageDestroy(memoryPageId, flags);
        }
        // Removal comes after forwarding so the manager's listeners still see the destroy event
        // before the manager is discarded.
        removePage(String.valueOf(memoryPageId));
    }

    @Override
    public void onPagePaused(int memoryPageId, ModeFlags flags) {
        // Pause, resume, start and stop go only to the page's own manager and are silently dropped
        // if none exists.
        PageLifecycleManager pageLifecycleManager = pageManagers.get(String.valueOf(memoryPageId));
        if (pageLifecycleManager != null) {
            pageLifecycleManager.onPagePaused(memoryPageId, flags);
        }
    }

    @Override
    public void onPageResume(int memoryPageId, ModeFlags flags) {
        PageLifecycleManager pageLifecycleManager = pageManagers.get(String.valueOf(memoryPageId));
        if (pageLifecycleManager != null) {
            pageLifecycleManager.onPageResume(memoryPageId, flags);
        }
    }

    @Override
    public void onPageStart(int memoryPageId, ModeFlags flags) {
        PageLifecycleManager pageLifecycleManager = pageManagers.get(String.valueOf(memoryPageId));
        if (pageLifecycleManager != null) {
            pageLifecycleManager.onPageStart(memoryPageId, flags);
        }
    }

    @Override
    public void onPageStop(int memoryPageId, ModeFlags flags) {
        PageLifecycleManager pageLifecycleManager = pageManagers.get(String.valueOf(memoryPageId));
        if (pageLifecycleManager != null) {
            pageLifecycleManager.onPageStop(memoryPageId, flags);
        }
    }

    @Override
    public void onPause() {
        for (LifecycleCallbacks appLifecycle : appLifecycles) {
            appLifecycle.onPause();
        }
    }

    @Override
    public void onResume() {
        for (LifecycleCallbacks appLifecycle : appLifecycles) {
            appLifecycle.onResume();
        }
    }

    /**
     * 清空所有生命周期
     */
    public void clearAll() {
        // Drops all page managers as well as both global lists, so no listener registered earlier
        // is notified again.
        pageManagers.clear();
        appLifecycles.clear();
        pageCallbacks.clear();
    }

    /**
     * closePage, hidePage and showPage forward to the manager only if one exists, and are no-ops
     * otherwise.
     */
    public void closePage(int memoryPageId) {
        PageLifecycleManager pageLifecycleManager = pageManagers.get(String.valueOf(memoryPageId));
        if (pageLifecycleManager != null) {
            pageLifecycleManager.closePage(memoryPageId);
        }
    }

    public void hidePage(int memoryPageId) {
        PageLifecycleManager pageLifecycleManager = pageManagers.get(String.valueOf(memoryPageId));
        if (pageLifecycleManager != null) {
            pageLifecycleManager.hidePage(memoryPageId);
        }
    }

    public void showPage(int memoryPageId) {
        PageLifecycleManager pageLifecycleManager = pageManagers.get(String.valueOf(memoryPageId));
        if (pageLifecycleManager != null) {
            pageLifecycleManager.showPage(memoryPageId);
        }
    }

    /**
     * Unlike onPageDestroy, this leaves the manager in the map, so later events for this id still
     * reach it.
     */
    public void destroyPage(int memoryPageId) {
        PageLifecycleManager pageLifecycleManager = pageManagers.get(String.valueOf(memoryPageId));
        if (pageLifecycleManager != null) {
            pageLifecycleManager.destroyPage();
        }
    }
}
