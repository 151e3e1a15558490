/*
 * Detects late-running frames on one Looper thread by having a single Runnable repost itself every
 * intervalMs through a Handler and measuring the real gap between its runs with System.nanoTime.
 * Gaps longer than the expected interval are recorded as spans on one of RenderOnlineTracer's two
 * recorders, chosen by threadType. Nothing runs until start() posts the first callback, and stop()
 * cancels the pending post and clears the baseline. lastFrameTimeNanos is the state shared between
 * the Runnable and stop(), and zero means no baseline exists yet.
 */
package com.meituan.msc.performance.hitchframe;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meituan.msc.performance.RenderOnlineTracer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HitchFrameDetector {
    public static final String TAG = "HitchFrameMonitor";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Time of the previous callback run; zero makes the next run set a baseline instead of
     * measuring a gap.
     */
    public long lastFrameTimeNanos;
    public Handler handler;
    /**
     * Delay between posts in milliseconds, which is also the base of the hitch threshold.
     */
    public int intervalMs;
    public ThreadType threadType;
    public boolean running;
    public RenderOnlineTracer reporter;
    public FrameRunnable frameCallback;

    public class FrameRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // java.lang.Runnable
        public void run() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // When PatchProxy supports this method, it dispatches the call and the measuring body
            // is skipped.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6134983)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6134983);
                return;
            }
            long nanoTime = System.nanoTime();
            // The gap includes the intended postDelayed wait. With intervalMs 16 the threshold is
            // 18 ms (18,000,000 ns), so a 25 ms gap records a 25 ms span starting at the previous
            // run.
            long elapsed = nanoTime - HitchFrameDetector.this.lastFrameTimeNanos;
            // A hitch is reported when the callback ran later than one interval plus 2 ms.
            if (HitchFrameDetector.this.lastFrameTimeNanos > 0 && elapsed > (HitchFrameDetector.this.intervalMs + 2) * 1000000.0d) {
                switch (HitchFrameDetector.this.threadType) {
                    case UI_THREAD:
                        // UI-thread hitches go to the secondary recorder and shadow-thread hitches
                        // go to the primary recorder, each with its own span code.
                        HitchFrameDetector.this.reporter.getSecondaryRecorder().recordSpan(10, HitchFrameDetector.this.lastFrameTimeNanos, elapsed);
                        break;
                    case SHADOW_THREAD:
                        HitchFrameDetector.this.reporter.getPrimaryRecorder().recordSpan(12, HitchFrameDetector.this.lastFrameTimeNanos, elapsed);
                        break;
                    default:
                        break;
                }
            }
            // The baseline is updated before reposting so that the next gap is measured from this
            // run.
            HitchFrameDetector.this.lastFrameTimeNanos = nanoTime;
            // The callback chain keeps itself alive this way until unschedule removes the pending
            // post.
            HitchFrameDetector.this.postFrameCallback();
        }

        public FrameRunnable() {
            Object[] objArr = {HitchFrameDetector.this};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15596911)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15596911);
            }
        }
    }

    public HitchFrameDetector(Context context, Looper looper, int i, ThreadType threadType, RenderOnlineTracer renderOnlineTracer) {
        Object[] objArr = {context, looper, Integer.valueOf(i), threadType, renderOnlineTracer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9628468)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9628468);
            return;
        }
        this.lastFrameTimeNanos = 0L;
        this.running = false;
        // Keeping one instance lets removeCallbacks find and cancel the posted Runnable.
        this.frameCallback = new FrameRunnable();
        // Callbacks run on the thread that owns the given looper.
        this.handler = new Handler(looper);
        this.intervalMs = i;
        this.threadType = threadType;
        this.reporter = renderOnlineTracer;
    }

    public void start(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12456568)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12456568);
        } else if (this.running) {
        } else {
            // A call while already running returns without effect, so no second chain starts and
            // the interval stays unchanged.
            this.running = true;
            // The interval passed here replaces the one given to the constructor.
            this.intervalMs = i;
            postFrameCallback();
        }
    }

    /**
     * Resets the baseline so the time spent stopped is not reported as a hitch on restart. running
     * is cleared, so a later start() resumes monitoring.
     */
    public void stop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12980204)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12980204);
            return;
        }
        // unschedule must run before running is cleared, because it only removes the callback
        // while running is true.
        unschedule();
        this.running = false;
        this.lastFrameTimeNanos = 0L;
    }

    public void unschedule() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15953711)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15953711);
        } else if (!this.running) {
        } else {
            this.handler.removeCallbacks(this.frameCallback);
        }
    }

    public final void postFrameCallback() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16319143)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16319143);
            return;
        }
        // The delay is intervalMs, so an interval of zero reposts as soon as the looper is free.
        this.handler.postDelayed(this.frameCallback, this.intervalMs);
    }
}
