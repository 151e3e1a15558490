/*
 * Sends container lifecycle changes to a list of MRNLifecycleListener instances kept by a lazily
 * created singleton. The list is seeded from ServiceRegistry when the instance is built, and
 * addListener, removeListener and clearListeners change it at runtime. Because it is a
 * CopyOnWriteArrayList, dispatchLifecycle iterates a snapshot, and listeners can add or remove
 * themselves during a dispatch without disturbing it.
 */
package com.meituan.android.mrn.event;

import com.meituan.android.mrn.event.listeners.MRNLifecycleListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MRNEventCenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static volatile MRNEventCenter sInstance;

    public List<MRNLifecycleListener> listeners;

    /**
     * Double-checked locking on the class; volatile makes the unlocked first read see a fully
     * constructed instance.
     */
    public static MRNEventCenter getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13786557)) {
            return (MRNEventCenter) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13786557);
        } else {
            if (sInstance == null) {
                synchronized (MRNEventCenter.class) {
                    if (sInstance == null) {
                        sInstance = new MRNEventCenter();
                    }
                }
            }
            return sInstance;
        }
    }

    public MRNEventCenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9668256)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9668256);
            return;
        }
        // Registered listeners are loaded once, here. A null result from ServiceRegistry gives an
        // empty list, so listeners is never left null.
        final List<MRNLifecycleListener> services = ServiceRegistry.loadServices(MRNLifecycleListener.class, null);
        listeners = services == null ? new CopyOnWriteArrayList<MRNLifecycleListener>() : new CopyOnWriteArrayList<MRNLifecycleListener>(services);
    }

    /**
     * Calls each listener in list order on the calling thread; an exception from one listener
     * propagates and skips the listeners after it.
     */
    public void dispatchLifecycle(MRNContainerLifecycle state, EventInfo2 event) {
        if (PatchProxy.isSupport(new Object[]{state, event}, this, changeQuickRedirect, 15571159)) {
            PatchProxy.accessDispatch(new Object[]{state, event}, this, changeQuickRedirect, 15571159);
            return;
        }
        if (listeners != null && listeners.size() >= 1) {
            for (MRNLifecycleListener listener : listeners) {
                listener.onContainerLifecycle(state, event);
            }
        }
    }

    /**
     * 方便即时加入生命周期监听
     */
    public void addListener(MRNLifecycleListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 14328763)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 14328763);
        } else {
            // Duplicates are not checked, so a listener added twice receives every event twice.
            listeners.add(listener);
        }
    }

    /**
     * 清除所有的监听
     */
    public void clearListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16184010)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16184010);
        } else {
            listeners.clear();
        }
    }

    /**
     * 移除某个监听
     */
    public void removeListener(MRNLifecycleListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 2540807)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 2540807);
        } else {
            // Removes one occurrence, matched by equals; a listener that was added twice stays
            // registered once.
            listeners.remove(listener);
        }
    }

}
