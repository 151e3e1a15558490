/*
 * Counts visible pages across activities and turns changes in that count into app-level foreground
 * and background events for registered ActivityObserver instances. Callers pair notifyForeground
 * and notifyBackground for each page: the call that takes the count from 0 to 1 queues
 * onForeground, and the call that returns it to 0 queues onBackground. Observer callbacks run as
 * tasks on a low-priority executor rather than inline, and getInstance hands out one shared
 * monitor.
 */
package com.meituan.android.base.analyse;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.android.jarvis.JarvisThreadPriority;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.Set;
import java.util.concurrent.ExecutorService;

public class PageViewMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile so that the double-checked lazy initialisation in getInstance publishes a fully
     * constructed monitor.
     */
    public static volatile PageViewMonitor instance;
    public ExecutorService executor;
    public Set<ActivityObserver> observers;
    /**
     * Pages shown minus pages hidden; events fire only when this count moves between 0 and 1.
     */
    public int pageCount;

    public PageViewMonitor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, redirect, 12612037)) {
            this.observers = new CopyOnWriteArraySet<>();
            // Created as a single-thread executor, so queued observer callbacks run one at a time
            // in the order they were submitted.
            this.executor = Jarvis.newSingleThreadExecutor("baseanalyse-PageViewMonitor", JarvisThreadPriority.PRIORITY_LOW);
        } else {
            PatchProxy.accessDispatch(objArr, this, redirect, 12612037);
        }
    }

    public static PageViewMonitor getInstance() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, redirect, 6667358)) {
            return (PageViewMonitor) PatchProxy.accessDispatch(new Object[0], null, redirect, 6667358);
        }
        // Checked once without the lock and again inside it, so concurrent first calls create only
        // one monitor.
        if (instance == null) {
            synchronized (PageViewMonitor.class) {
                if (instance == null) {
                    instance = new PageViewMonitor();
                }
            }
        }
        return instance;
    }

    public void notifyForeground(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, redirect, 7016838)) {
            // Only the first visible page brings the app to the foreground
            if (this.pageCount == 0) {
                this.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The observer set is copy-on-write and read on the executor thread; adding
                        // or removing an observer while it is iterated is safe.
                        for (ActivityObserver activityObserver : PageViewMonitor.this.observers) {
                            activityObserver.onForeground(activity);
                        }
                    }
                });
            }
            this.pageCount++;
            return;
        }
        PatchProxy.accessDispatch(objArr, this, redirect, 7016838);
    }

    public void notifyBackground(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, redirect, 9292120)) {
            // Decremented before the check, so only the call that brings the count to exactly 0
            // queues onBackground, passing the last page hidden.
            int i = this.pageCount - 1;
            this.pageCount = i;
            if (i == 0) {
                this.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        for (ActivityObserver activityObserver : PageViewMonitor.this.observers) {
                            activityObserver.onBackground(activity);
                        }
                    }
                });
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, this, redirect, 9292120);
    }

    /**
     * Returns the live observer set itself, not a copy.
     */
    public static Set getObservers(PageViewMonitor monitor) {
        return monitor.observers;
    }

    public void addObserver(ActivityObserver activityObserver) {
        Object[] objArr = {activityObserver};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, redirect, 3822747)) {
            // Backed by a set, so adding the same observer twice keeps one entry and it is
            // notified once per event.
            this.observers.add(activityObserver);
        } else {
            PatchProxy.accessDispatch(objArr, this, redirect, 3822747);
        }
    }

    public void removeObserver(ActivityObserver activityObserver) {
        Object[] objArr = {activityObserver};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, redirect, 9709325)) {
            this.observers.remove(activityObserver);
        } else {
            PatchProxy.accessDispatch(objArr, this, redirect, 9709325);
        }
    }
}
