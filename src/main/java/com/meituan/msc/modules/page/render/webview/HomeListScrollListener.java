/*
 * Tracks whether a RecyclerView list is scrolling. Each onScrolled call marks it as scrolling and
 * reschedules a one-second timer on a single-thread scheduler owned by the listener. The list
 * counts as stopped only after a full second passes with no further scroll events. The flag is
 * volatile, so isScrolling can be read from other threads.
 */
package com.meituan.msc.modules.page.render.webview;

import android.support.v7.widget.RecyclerView;

import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 用于检测首页列表滑动
 */
public class HomeListScrollListener extends RecyclerView.OnScrollListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "HomeListScrollListener";

    /**
     * Written both by scheduleScrollEnd and by the scheduler's timer task, so it is volatile for
     * readers on other threads.
     */
    public volatile boolean scrolling;
    public boolean reportEnabled;

    public ScheduledExecutorService executor;
    public ScheduledFuture<?> scrollEndTask;

    public HomeListScrollListener() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 15597731)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 15597731);
            return;
        }
        this.scrolling = false;
        this.reportEnabled = false;
        // Each listener gets its own scheduler; the name string includes this object's hashCode.
        this.executor = Jarvis.newSingleThreadScheduledExecutor("MSC-" + hashCode());
    }

    /**
     * 滚动停止状态，在窗口期内（1s）没有onScroll，则认为本次滑动结束
     */
    public void scheduleScrollEnd() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 2156685)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 2156685);
            return;
        }
        scrolling = true;
        // Cancelling the previous timer without interrupting means each new scroll event pushes
        // the stop time back: events at 0 ms and 700 ms leave scrolling true until about 1700 ms.
        if (scrollEndTask != null && !scrollEndTask.isDone()) {
            scrollEndTask.cancel(false);
        }
        scrollEndTask = executor.schedule(new Runnable() {
            @Override
            public void run() {
                scrolling = false;
            }
        }, 1, TimeUnit.SECONDS);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[] { recyclerView, new Integer(newState) }, this, changeQuickRedirect2, 16463892)) {
            PatchProxy.accessDispatch(new Object[] { recyclerView, new Integer(newState) }, this, changeQuickRedirect2, 16463892);
            return;
        }
        super.onScrollStateChanged(recyclerView, newState);
        // Scroll state changes are only logged; the scrolling flag depends only on onScrolled and
        // the timer.
        ReporterLogger.log(TAG, "onScrollStateChanged, newState:" + newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[] { recyclerView, new Integer(dx), new Integer(dy) }, this, changeQuickRedirect2, 6551585)) {
            PatchProxy.accessDispatch(new Object[] { recyclerView, new Integer(dx), new Integer(dy) }, this, changeQuickRedirect2, 6551585);
            return;
        }
        super.onScrolled(recyclerView, dx, dy);
        ReporterLogger.logConcat(TAG, "onScrolled, dx:", Integer.valueOf(dx), " , dy:", Integer.valueOf(dy));
        // Every call restarts the one-second stop timer, whatever dx and dy are.
        scheduleScrollEnd();
    }

    public boolean isReportEnabled() {
        return this.reportEnabled;
    }

    public boolean isScrolling() {
        return this.scrolling;
    }

    public void setReportEnabled(boolean z) {
        this.reportEnabled = z;
    }
}
