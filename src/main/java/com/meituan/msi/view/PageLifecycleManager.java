/*
 * Fans dialog and page events out to three separate registries of weakly held receivers: dialog
 * hosts, page lifecycle callbacks and app lifecycle listeners. Each dispatch method locks one
 * list, walks it in registration order, prunes entries whose target has been collected and
 * forwards the call to the rest. Boolean queries stop at the first receiver that returns true.
 * Receivers are registered and unregistered through the add and remove methods. closePage and
 * destroyPage combine these steps for a whole page.
 */
package com.meituan.msi.view;

import com.meituan.msi.bean.ModeFlags;
import com.meituan.msi.lifecycle.AppLifecycleListener;
import com.meituan.msi.lifecycle.IPageLifecycleCallback;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Forwards dialog and page lifecycle events to weakly held listeners,
 * dropping references whose targets have been collected.
 */
public class PageLifecycleManager extends IPageLifecycleCallback implements DialogHost {

    /**
     * Each list also serves as the monitor that guards it, so any outside code touching a list
     * should synchronize on that same list object.
     */
    public List<WeakReference<DialogHost>> stateListeners;
    public List<WeakReference<IPageLifecycleCallback>> pageCallbacks;
    public List<WeakReference<AppLifecycleListener>> pageListeners;

    /**
     * LinkedList lets the iterator's remove drop a cleared entry in constant time during dispatch.
     */
    public PageLifecycleManager() {
        stateListeners = new LinkedList<>();
        pageCallbacks = new LinkedList<>();
        pageListeners = new LinkedList<>();
    }

    @Override
    public void setLayoutMode(final int mode) {
        // The lock is held while listeners run, so a listener must not add or remove entries
        // during the callback; the fail-fast iterator would throw ConcurrentModificationException
        // on its next step.
        synchronized (stateListeners) {
            for (Iterator<WeakReference<DialogHost>> it = stateListeners.iterator(); it.hasNext(); ) {
                // get returns null once the host has been garbage-collected, and pruning happens
                // only here, lazily, during dispatch rather than in a separate sweep.
                DialogHost listener = it.next().get();
                if (listener == null) {
                    it.remove();
                } else {
                    listener.setLayoutMode(mode);
                }
            }
        }
    }

    @Override
    public void dismissDialog() {
        // Reaches every live host, so all dialogs they manage are told to close.
        synchronized (stateListeners) {
            for (Iterator<WeakReference<DialogHost>> it = stateListeners.iterator(); it.hasNext(); ) {
                DialogHost listener = it.next().get();
                if (listener == null) {
                    it.remove();
                } else {
                    listener.dismissDialog();
                }
            }
        }
    }

    @Override
    public boolean isShowing() {
        // Returns true as soon as any live host reports showing; an empty or fully cleared list
        // yields false. For example, with entries [cleared, A false, B true, C], the cleared entry
        // is removed, A is asked, B answers true and C is neither asked nor pruned.
        synchronized (stateListeners) {
            for (Iterator<WeakReference<DialogHost>> it = stateListeners.iterator(); it.hasNext(); ) {
                DialogHost listener = it.next().get();
                if (listener == null) {
                    it.remove();
                } else {
                    if (listener.isShowing()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean consumeEvent(String s) {
        // The first host that consumes the event ends the walk, so registration order decides
        // which host gets priority.
        synchronized (stateListeners) {
            for (Iterator<WeakReference<DialogHost>> it = stateListeners.iterator(); it.hasNext(); ) {
                DialogHost listener = it.next().get();
                if (listener == null) {
                    it.remove();
                } else {
                    if (listener.consumeEvent(s)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Same first-taker rule as consumeEvent: a back press is handled by the earliest
        // registered host that claims it.
        synchronized (stateListeners) {
            for (Iterator<WeakReference<DialogHost>> it = stateListeners.iterator(); it.hasNext(); ) {
                DialogHost listener = it.next().get();
                if (listener == null) {
                    it.remove();
                } else {
                    if (listener.onBackPressed()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onPageCreate(int webviewId, ModeFlags flags) {
        // webviewId and flags are passed through unchanged to every live callback; the same
        // pattern repeats for the other page events below.
        synchronized (pageCallbacks) {
            for (Iterator<WeakReference<IPageLifecycleCallback>> it = pageCallbacks.iterator(); it.hasNext(); ) {
                IPageLifecycleCallback callback = it.next().get();
                if (callback == null) {
                    it.remove();
                } else {
                    callback.onPageCreate(webviewId, flags);
                }
            }
        }
    }

    @Override
    public boolean onBackPressed(int webviewId, ModeFlags flags) {
        // Uses the callback list, not the dialog host list, so the no-argument onBackPressed and
        // this overload never consult each other's receivers.
        synchronized (pageCallbacks) {
            for (Iterator<WeakReference<IPageLifecycleCallback>> it = pageCallbacks.iterator(); it.hasNext(); ) {
                IPageLifecycleCallback callback = it.next().get();
                if (callback == null) {
                    it.remove();
                } else {
                    if (callback.onBackPressed(webviewId, flags)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onPagePaused(int webviewId, ModeFlags flags) {
        synchronized (pageCallbacks) {
            for (Iterator<WeakReference<IPageLifecycleCallback>> it = pageCallbacks.iterator(); it.hasNext(); ) {
                IPageLifecycleCallback callback = it.next().get();
                if (callback == null) {
                    it.remove();
                } else {
                    callback.onPagePaused(webviewId, flags);
                }
            }
        }
    }

    @Override
    public void onPageResume(int webviewId, ModeFlags flags) {
        synchronized (pageCallbacks) {
            for (Iterator<WeakReference<IPageLifecycleCallback>> it = pageCallbacks.iterator(); it.hasNext(); ) {
                IPageLifecycleCallback callback = it.next().get();
                if (callback == null) {
                    it.remove();
                } else {
                    callback.onPageResume(webviewId, flags);
                }
            }
        }
    }

    @Override
    public void onPageStart(int webviewId, ModeFlags flags) {
        synchronized (pageCallbacks) {
            for (Iterator<WeakReference<IPageLifecycleCallback>> it = pageCallbacks.iterator(); it.hasNext(); ) {
                IPageLifecycleCallback callback = it.next().get();
                if (callback == null) {
                    it.remove();
                } else {
                    callback.onPageStart(webviewId, flags);
                }
            }
        }
    }

    @Override
    public void onPageStop(int webviewId, ModeFlags flags) {
        synchronized (pageCallbacks) {
            for (Iterator<WeakReference<IPageLifecycleCallback>> it = pageCallbacks.iterator(); it.hasNext(); ) {
                IPageLifecycleCallback callback = it.next().get();
                if (callback == null) {
                    it.remove();
                } else {
                    callback.onPageStop(webviewId, flags);
                }
            }
        }
    }

    @Override
    public void onPageDestroy(int webviewId, ModeFlags flags) {
        synchronized (pageCallbacks) {
            for (Iterator<WeakReference<IPageLifecycleCallback>> it = pageCallbacks.iterator(); it.hasNext(); ) {
                IPageLifecycleCallback callback = it.next().get();
                if (callback == null) {
                    it.remove();
                } else {
                    callback.onPageDestroy(webviewId, flags);
                }
            }
        }
    }

    /**
     * Duplicates are not checked, so adding the same host twice makes it receive each event twice.
     * Only a weak reference is stored, so the caller must keep the host reachable elsewhere or it
     * will silently drop out.
     */
    public void addStateListener(DialogHost listener) {
        synchronized (stateListeners) {
            this.stateListeners.add(new WeakReference<DialogHost>(listener));
        }
    }

    /**
     * Stores only a weak reference, so a listener that nothing else holds can be collected and
     * vanish before the next notification.
     */
    public void addPageListener(AppLifecycleListener listener) {
        synchronized (pageListeners) {
            this.pageListeners.add(new WeakReference<AppLifecycleListener>(listener));
        }
    }

    public void addPageCallback(IPageLifecycleCallback callback) {
        synchronized (pageCallbacks) {
            this.pageCallbacks.add(new WeakReference<>(callback));
        }
    }

    /**
     * Forwards the value to onStateChange, whereas notifyPageListeners sends the same kind of int
     * to onNotify on the same listeners.
     */
    public void notifyPageListenersStateChange(int state) {
        synchronized (pageListeners) {
            for (Iterator<WeakReference<AppLifecycleListener>> it = pageListeners.iterator(); it.hasNext(); ) {
                AppLifecycleListener listener = it.next().get();
                if (listener == null) {
                    it.remove();
                } else {
                    listener.onStateChange(state);
                }
            }
        }
    }

    public void notifyPageListeners(int state) {
        synchronized (pageListeners) {
            for (Iterator<WeakReference<AppLifecycleListener>> it = pageListeners.iterator(); it.hasNext(); ) {
                AppLifecycleListener listener = it.next().get();
                if (listener == null) {
                    it.remove();
                } else {
                    listener.onNotify(state);
                }
            }
        }
    }

    public void removeStateListener(DialogHost listener) {
        synchronized (stateListeners) {
            for (Iterator<WeakReference<DialogHost>> it = stateListeners.iterator(); it.hasNext(); ) {
                WeakReference<DialogHost> ref = it.next();
                // Matches by identity (==), not equals, and removes every matching entry including
                // duplicates, clearing any collected references along the way.
                if (ref.get() == null || ref.get() == listener) {
                    it.remove();
                }
            }
        }
    }

    public void removePageListener(AppLifecycleListener listener) {
        synchronized (pageListeners) {
            for (Iterator<WeakReference<AppLifecycleListener>> it = pageListeners.iterator(); it.hasNext(); ) {
                WeakReference<AppLifecycleListener> ref = it.next();
                // A null argument removes only cleared entries, because it equals exactly the
                // references whose get returns null.
                if (ref.get() == null || ref.get() == listener) {
                    it.remove();
                }
            }
        }
    }

    public void removePageCallback(IPageLifecycleCallback callback) {
        synchronized (pageCallbacks) {
            for (Iterator<WeakReference<IPageLifecycleCallback>> it = pageCallbacks.iterator(); it.hasNext(); ) {
                WeakReference<IPageLifecycleCallback> ref = it.next();
                // Removal here does not affect the other two lists, so an object registered in
                // several roles must be removed from each.
                if (ref.get() == null || ref.get() == callback) {
                    it.remove();
                }
            }
        }
    }

    /** Tells the page listeners that the page is shown. */
    public void showPage(int pageId) {
        // Shares the pruning walk with the other page-listener dispatches; pageId is forwarded
        // unchanged.
        synchronized (pageListeners) {
            for (Iterator<WeakReference<AppLifecycleListener>> it = pageListeners.iterator(); it.hasNext(); ) {
                AppLifecycleListener listener = it.next().get();
                if (listener == null) {
                    it.remove();
                } else {
                    listener.onPageShow(pageId);
                }
            }
        }
    }

    /** Tells the page listeners that the page is hidden. */
    public void hidePage(int pageId) {
        synchronized (pageListeners) {
            for (Iterator<WeakReference<AppLifecycleListener>> it = pageListeners.iterator(); it.hasNext(); ) {
                AppLifecycleListener listener = it.next().get();
                if (listener == null) {
                    it.remove();
                } else {
                    listener.onPageHide(pageId);
                }
            }
        }
    }

    /** A closed page is hidden for good: its listeners hear it hidden, and its dialogs go. */
    public void closePage(int pageId) {
        // Listeners hear the hide before dialogs are dismissed, and the two steps take different
        // locks one after the other. dismissDialog does not filter by pageId, so it reaches every
        // registered dialog host.
        hidePage(pageId);
        dismissDialog();
    }

    /** Forgets every listener and callback of the page. */
    public void destroyPage() {
        // Each lock is taken and released in turn and never nested, so this cannot deadlock
        // against the single-lock dispatch methods. Afterwards every dispatch is a no-op until new
        // receivers are added.
        synchronized (stateListeners) {
            stateListeners.clear();
        }
        synchronized (pageListeners) {
            pageListeners.clear();
        }
        synchronized (pageCallbacks) {
            pageCallbacks.clear();
        }
    }
}
