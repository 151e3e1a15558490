/*
 * Keeps one shared list of page-route listeners and forwards page lifecycle events to them: page
 * start, resume and finish, route start and route change. loadListeners fills the list once from
 * ServiceRegistry under the key "msc_page_route_listener", and every notify method queues a task
 * on TaskExecutor that walks the list, so events sent before loading reach no listener. Loading
 * and every notify do nothing while MSCHornRollbackConfig.enablePageRouteListener() is false.
 */
package com.meituan.msc.modules.reporter;

import com.meituan.msc.common.executor.TaskExecutor;
import com.meituan.msc.lib.interfaces.IMSCPageRouteListener;
import com.meituan.msc.lib.interfaces.PageStartTimeParam;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 页面路由监听器管理
 */
public class PageRouteListenerManager {

    /**
     * Copy-on-write list: each notify task iterates a snapshot, so loadListeners can clear and
     * refill it while tasks run without a ConcurrentModificationException.
     */
    public List<IMSCPageRouteListener> listeners;

    /**
     * Volatile so the unlocked check in loadListeners sees a true written inside the synchronized
     * block by another thread; nothing here resets it once true.
     */
    public volatile boolean routeListenersLoaded;
    public static ChangeQuickRedirect changeQuickRedirect;

    public PageRouteListenerManager() {
        // When PatchProxy supports the call, the dispatched implementation runs instead and the
        // method returns early; the same pattern opens each method below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7002058)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    7002058);
            return;
        }
        listeners = new CopyOnWriteArrayList<>();
    }

    /**
     * Static accessor the anonymous tasks use to reach this instance's list; it reads the field
     * when a task runs, not when the event was sent.
     */
    public static List<IMSCPageRouteListener> getListeners(PageRouteListenerManager manager) {
        return manager.listeners;
    }

    /**
     * Holder class: the instance is built once, when InstanceHolder is first touched, with JVM
     * class initialization doing the locking.
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static PageRouteListenerManager getInstance() {
            return InstanceHolder.instance;
        }

        public static final PageRouteListenerManager instance = new PageRouteListenerManager();
    }

    public static PageRouteListenerManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13160913)) {
            return (PageRouteListenerManager) PatchProxy.accessDispatch(new Object[0], null,
                    changeQuickRedirect, 13160913);
        }
        return PageRouteListenerManager.InstanceHolder.getInstance();
    }

    public void loadListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16509313)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    16509313);
            return;
        }
        // The switch is read on every call, so while it is false nothing loads and the flag stays
        // false, letting a later call made while it returns true still load.
        if (!MSCHornRollbackConfig.enablePageRouteListener()) {
            return;
        }

        // Double-checked: the fast path skips the lock once loaded, and the second check inside
        // stops two threads that both passed it from loading twice.
        if (routeListenersLoaded) {
            return;
        }
        synchronized (this) {
            if (routeListenersLoaded) {
                return;
            }
            List<IMSCPageRouteListener> services = ServiceRegistry.loadServices(IMSCPageRouteListener.class, "msc_page_route_listener");
            // A null or empty result keeps the current contents, yet the flag below is still set,
            // so the registry is not asked again.
            if (services != null && !services.isEmpty()) {
                listeners.clear();
                listeners.addAll(services);
            }
            routeListenersLoaded = true;
        }
    }

    public void notifyPageFinish(final int pageId) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(pageId)}, this, changeQuickRedirect, 12048089)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(pageId)}, this, changeQuickRedirect,
                    12048089);
            return;
        }
        if (!MSCHornRollbackConfig.enablePageRouteListener()) {
            return;
        }
        // Runs asynchronously: the caller returns at once and the order between events depends on
        // how TaskExecutor schedules tasks. A listener that throws stops delivery to the listeners
        // after it for this event.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (IMSCPageRouteListener listener : getListeners(PageRouteListenerManager.this)) {
                    listener.onPageFinish(pageId);
                }
            }
        });
    }

    public void notifyPageRouteChanged(final int fromPageId, final int toPageId) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(fromPageId), Integer.valueOf(toPageId)}, this, changeQuickRedirect, 4794448)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(fromPageId), Integer.valueOf(toPageId)}, this, changeQuickRedirect,
                    4794448);
            return;
        }
        if (!MSCHornRollbackConfig.enablePageRouteListener()) {
            return;
        }
        // Both page ids are captured as final locals and passed unchanged to every listener.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (IMSCPageRouteListener listener : getListeners(PageRouteListenerManager.this)) {
                    listener.onPageRouteChanged(fromPageId, toPageId);
                }
            }
        });
    }

    public void notifyPageRouteStart(final int pageId, final PageStartTimeParam param) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(pageId), param}, this, changeQuickRedirect, 13993479)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(pageId), param}, this, changeQuickRedirect,
                    13993479);
            return;
        }
        if (!MSCHornRollbackConfig.enablePageRouteListener()) {
            return;
        }
        // param is handed over as given, including null, and the same object is shared by every
        // listener.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (IMSCPageRouteListener listener : getListeners(PageRouteListenerManager.this)) {
                    listener.onPageRouteStart(pageId, param);
                }
            }
        });
    }

    public void notifyPageResume(final int pageId) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(pageId)}, this, changeQuickRedirect, 2823481)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(pageId)}, this, changeQuickRedirect,
                    2823481);
            return;
        }
        if (!MSCHornRollbackConfig.enablePageRouteListener()) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (IMSCPageRouteListener listener : getListeners(PageRouteListenerManager.this)) {
                    listener.onPageResume(pageId);
                }
            }
        });
    }

    public void notifyPageStart(final int pageId) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(pageId)}, this, changeQuickRedirect, 3870441)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(pageId)}, this, changeQuickRedirect,
                    3870441);
            return;
        }
        if (!MSCHornRollbackConfig.enablePageRouteListener()) {
            return;
        }
        // Only listeners in the list when the task runs are called; listeners loaded after that
        // miss this event.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (IMSCPageRouteListener listener : getListeners(PageRouteListenerManager.this)) {
                    listener.onPageStart(pageId);
                }
            }
        });
    }
}
