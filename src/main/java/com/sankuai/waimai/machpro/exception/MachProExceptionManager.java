/*
 * Keeps one process-wide registry of error listeners and passes each reported Throwable to every
 * listener registered at that moment. Callers get the shared instance through getInstance,
 * register with addListener and report through notifyError. Add, remove and the copy taken in
 * notifyError all lock the instance itself. Every method first asks PatchProxy whether a redirect
 * applies and, if so, hands its arguments to accessDispatch and skips its own body.
 */
package com.sankuai.waimai.machpro.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.List;

public class MachProExceptionManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile lets the unlocked null check in getInstance see a fully built instance that another
     * thread published.
     */
    public static volatile MachProExceptionManager instance;

    /**
     * Guarded by this instance's monitor; addListener keeps each listener in it at most once,
     * compared by identity.
     */
    public List<ErrorListener> listeners;

    public interface ErrorListener {
        void onError(Throwable e);
    }

    public static MachProExceptionManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11592801)) {
            return (MachProExceptionManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11592801);
        } else if (instance == null) {
            synchronized (MachProExceptionManager.class) {
                if (instance == null) {
                    instance = new MachProExceptionManager();
                }
            }
        }
        return instance;
    }

    public MachProExceptionManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7689804)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7689804);
        } else {
            this.listeners = new LinkedList<>();
        }
    }

    /**
     * Iterates over a copy taken under the lock that guards add and remove, so a listener may be
     * added or removed on another thread during a notify, or from onError.
     */
    public void notifyError(Throwable e) {
        Object[] objArr = {e};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6764614)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6764614);
            return;
        }
        List<ErrorListener> snapshot;
        synchronized (this) {
            snapshot = new LinkedList<>(this.listeners);
        }
        // Listeners run outside the lock, so a slow onError does not block add or remove. An
        // exception thrown by one listener propagates, and later listeners in the snapshot are not
        // called.
        for (ErrorListener listener : snapshot) {
            listener.onError(e);
        }
    }

    public synchronized void addListener(ErrorListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15297701)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15297701);
        } else if (listener != null) {
            for (ErrorListener existListener : this.listeners) {
                if (existListener == listener) {
                    return;
                }
            }
            this.listeners.add(listener);
        }
    }

    public synchronized void removeListener(ErrorListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16736947)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16736947);
        } else if (listener != null) {
            // List.remove uses equals and drops only the first match; removing a listener that is
            // not registered leaves the list unchanged.
            this.listeners.remove(listener);
        }
    }
}
