/*
 * Keeps a process-wide list of Updatable observers and calls update() on each of them when
 * notifyObservers runs. getInstance returns the instance held by SingletonHolder, which the JVM
 * creates when that class is first initialised. Observers stay in the list until removeObserver is
 * called with the same object, so callers must pair each add with a remove.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.icon;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class SceneObserverHub {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Unsynchronised ArrayList that allows duplicates: an observer added twice is updated twice
     * per notify, and one removeObserver call removes only one occurrence.
     */
    public ArrayList<Updatable> observers;

    public SceneObserverHub() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12498228)) {
            observers = new ArrayList<>();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12498228);
        }
    }

    public static SceneObserverHub getInstance() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15960143)) {
            return SingletonHolder.get();
        } else {
            return (SceneObserverHub) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15960143);
        }
    }

    public void addObserver(Updatable updatable) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{updatable}, this, changeQuickRedirect, 6232724)) {
            // Null observers are ignored here, so this path never puts a null into the list that
            // notifyObservers walks.
            if (updatable != null)
                observers.add(updatable);
        } else {
            PatchProxy.accessDispatch(new Object[]{updatable}, this, changeQuickRedirect, 6232724);
        }
    }

    public void removeObserver(Updatable updatable) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{updatable}, this, changeQuickRedirect, 2450705)) {
            if (updatable != null)
                observers.remove(updatable);
        } else {
            PatchProxy.accessDispatch(new Object[]{updatable}, this, changeQuickRedirect, 2450705);
        }
    }

    public void notifyObservers() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6489477)) {
            // Walks the live list, so an update() that adds or removes observers during the loop
            // makes the for-each iterator throw ConcurrentModificationException.
            for (Updatable updatable : observers) {
                updatable.update();
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6489477);
        }
    }

    public static class SingletonHolder {
        public static final SceneObserverHub INSTANCE = new SceneObserverHub();

        public static SceneObserverHub get() {
            return SingletonHolder.INSTANCE;
        }
    }
}
