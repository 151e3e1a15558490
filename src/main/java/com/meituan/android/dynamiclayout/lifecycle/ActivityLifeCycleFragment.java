/*
 * Forwards the host Activity's lifecycle events to registered listeners by hooking into this
 * Fragment's own callbacks. Listeners are held through weak references in a copy-on-write list, so
 * registering does not keep a listener alive. Adding or removing during a dispatch also does not
 * disturb the loop in progress. Each lifecycle override calls super first, then passes
 * getActivity() to every listener that is still reachable, and onDestroy finally empties the list.
 */
package com.meituan.android.dynamiclayout.lifecycle;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 拦截Activity的生命周期,通知相关的生命周期回调
 */
public class ActivityLifeCycleFragment extends Fragment {
    /**
     * Entries whose listener has been garbage collected are skipped during dispatch but never
     * pruned, so they remain until onDestroy clears the list.
     */
    public List<WeakReference<ActivityLifeCycleListener>> listeners = new CopyOnWriteArrayList<>();

    /**
     * Registration is idempotent by identity: a listener already present, compared with ==, is not
     * added twice, so each event reaches it once. A null listener matches nothing and is stored as
     * an empty reference, which dispatch then skips.
     */
    public void addListener(ActivityLifeCycleListener listener) {
        for (WeakReference<ActivityLifeCycleListener> reference : listeners) {
            if (reference == null) {
                continue;
            }
            ActivityLifeCycleListener l = reference.get();
            if (l == null) {
                continue;
            }
            if (l == listener) {
                return;
            }
        }
        listeners.add(new WeakReference<ActivityLifeCycleListener>(listener));
    }

    public void removeListener(ActivityLifeCycleListener listener) {
        // the list holds weak references, so match on the referenced listener
        for (WeakReference<ActivityLifeCycleListener> reference : listeners) {
            // WeakReference does not override equals, so remove deletes exactly this entry.
            // Removing while iterating is allowed because the copy-on-write iterator walks a
            // snapshot, and a null listener removes nothing.
            if (reference != null && listener != null && reference.get() == listener) {
                listeners.remove(reference);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A listener added during this loop goes into a new copy of the list, so it is not called
        // for the event being dispatched.
        for (WeakReference<ActivityLifeCycleListener> reference : listeners) {
            if (reference == null) {
                continue;
            }
            ActivityLifeCycleListener listener = reference.get();
            if (listener == null) {
                continue;
            }
            listener.onCreate(getActivity());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        for (WeakReference<ActivityLifeCycleListener> reference : listeners) {
            if (reference == null) {
                continue;
            }
            ActivityLifeCycleListener listener = reference.get();
            if (listener == null) {
                continue;
            }
            listener.onStart(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (WeakReference<ActivityLifeCycleListener> reference : listeners) {
            if (reference == null) {
                continue;
            }
            ActivityLifeCycleListener listener = reference.get();
            if (listener == null) {
                continue;
            }
            listener.onResume(getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (WeakReference<ActivityLifeCycleListener> reference : listeners) {
            if (reference == null) {
                continue;
            }
            ActivityLifeCycleListener listener = reference.get();
            if (listener == null) {
                continue;
            }
            listener.onPause(getActivity());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (WeakReference<ActivityLifeCycleListener> reference : listeners) {
            if (reference == null) {
                continue;
            }
            ActivityLifeCycleListener listener = reference.get();
            if (listener == null) {
                continue;
            }
            listener.onStop(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (WeakReference<ActivityLifeCycleListener> reference : listeners) {
            if (reference == null) {
                continue;
            }
            ActivityLifeCycleListener listener = reference.get();
            if (listener == null) {
                continue;
            }
            listener.onDestroy(getActivity());
        }
        // Clearing after the final dispatch drops every registration, so nothing registered before
        // destruction is called again unless it is added anew.
        listeners.clear();
    }
}
