/*
 * Detects stalls on one Looper's thread and reports them with stack samples of that thread. A
 * timing window opens either from the looper's dispatch log lines, through println, or from each
 * doFrame call once frames arrive. Either way, checkTask is posted on a handler bound to the same
 * looper. Each checkTask run adds a stack sample; once the window has lasted thresholdMs with at
 * least one sample, it gives a copy of the samples to the callback and stops reposting. The phase
 * field picks the source: 0 uses looper logging, 1 uses frame callbacks, and only doFrame changes
 * it.
 */
package com.meituan.msc.modules.page.render.rn.lag;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

import com.meituan.metrics.looper_logging.LooperLoggingManager;
import com.meituan.msc.modules.page.render.rn.fps.FpsMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LagMonitor implements Printer, FpsMonitor.FrameCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean enabled;

    /**
     * Upper bound on samples kept per window; collectSample replaces the newest entry once the
     * list reaches it.
     */
    public int maxSamples;

    /**
     * True while a window is open; println sets it from each log line's first character, and
     * startSampling sets it directly.
     */
    public volatile boolean running = false;

    /**
     * elapsedRealtime at which the current window opened; checkTask subtracts it to get the stall
     * duration.
     */
    public volatile long startTimeMs = 0;

    public List<StackSample> samples = Collections.synchronizedList(new ArrayList<>());

    //阈值
    public long thresholdMs;

    public long checkIntervalMs;

    public Looper looper;

    public Handler handler;

    public String threadName;

    public Thread thread;

    /**
     * Checks done in the current window; it is reset to 0 when a window ends or restarts, and its
     * first increment clears reported.
     */
    public volatile int sampleCount;

    public LagCallback callback;

    /**
     * Set after a report so that a window is reported at most once and checkTask stops reposting.
     */
    public boolean reported;

    /**
     * With any value other than 0 or 1, registerListeners, unregisterListeners and doFrame do
     * nothing.
     */
    public int phase = 0;

    public LagMonitor(int maxSamples, boolean enabled, long thresholdMs, Looper looper, LagCallback callback) {
        Object[] objArr = {new Integer(maxSamples), new Byte(enabled ? (byte) 1 : (byte) 0), new Long(thresholdMs), looper, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a redirect is installed for this method, the call is handed to it and the body is
        // skipped; every method below opens with the same guard.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6165908)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6165908);
            return;
        }
        this.callback = callback;
        this.thresholdMs = thresholdMs;
        // For a thresholdMs of 3000 this gives 1500; for 1200 the half is 600, so the floor raises
        // it to 1000.
        this.checkIntervalMs = Math.max(thresholdMs / 2, 1000L);
        this.handler = new Handler(looper);
        this.looper = looper;
        this.thread = looper.getThread();
        this.threadName = thread.getName();
        this.enabled = enabled;
        this.maxSamples = maxSamples;
    }

    public Runnable checkTask =
            new Runnable() {
                {
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(new Object[]{LagMonitor.this}, this, changeQuickRedirect2, 9162422)) {
                        PatchProxy.accessDispatch(new Object[]{LagMonitor.this}, this, changeQuickRedirect2, 9162422);
                    }
                }

                @Override
                public void run() {
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 2382381)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 2382381);
                        return;
                    }
                    //正在处理消息且fps监控开启
                    if (running && FpsMonitor.getInstance().isEnabled()) {
                        collectSample();
                        //卡顿采样中的采样次数
                        sampleCount++;
                        // For a window opened at 50000 and checked at 53100 this is 3100, which
                        // meets a 3000 threshold.
                        long times = SystemClock.elapsedRealtime() - startTimeMs;
                        //本轮第一次采样时重置上报标记
                        if (sampleCount == 1) {
                            reported = false;
                        }
                        // callback不为空且还未上报
                        if (callback != null && !reported) {
                            //超过设置的卡顿阈值进行上报
                            if (times >= thresholdMs) {
                                //采样不为空且大于卡顿阈值
                                if (!samples.isEmpty()) {
                                    // The callback gets a new ArrayList, so later clears of
                                    // samples leave its copy intact.
                                    callback.onLagDetected(times, threadName, new ArrayList<>(samples));
                                    handler.removeCallbacks(this);
                                    reported = true;
                                }
                            }
                        }

                        //还未上报的继续投递
                        if (running && !reported) {
                            // Checks repeat every checkIntervalMs until the window closes or a
                            // report is made.
                            handler.postDelayed(this, checkIntervalMs);
                        }
                    }
                }
            };

    @Override
    public void doFrame(long l) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Long(l)}, this, changeQuickRedirect2, 9874657)) {
            PatchProxy.accessDispatch(new Object[]{new Long(l)}, this, changeQuickRedirect2, 9874657);
            return;
        }
        // On the first frame in phase 0, the looper printer is removed and phase becomes 1, and
        // the same frame falls into case 1. From then on every frame restarts the window, so stall
        // time is measured from the latest frame.
        switch (phase) {
            case 0:
                runOnLooper(new Runnable() {
                    @Override
                    public void run() {
                        LooperLoggingManager.getInstance().removePrinter(looper, LagMonitor.this);
                    }
                });
                phase = 1;
                // fall through
            case 1:
                startSampling();
                return;
            default:
                return;
        }
    }

    public void registerOnThread() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 8557852)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 8557852);
        } else {
            runOnLooper(new Runnable() {
                @Override
                public void run() {
                    registerListeners();
                }
            });
        }
    }

    public void unregisterOnThread() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 12521739)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 12521739);
        } else {
            runOnLooper(new Runnable() {
                @Override
                public void run() {
                    unregisterListeners();
                }
            });
        }
    }

    @Override
    public void println(String s) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect2, 1733340)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect2, 1733340);
            return;
        }
        // Lines are ignored when monitoring is disabled, when a debugger is attached, or when the
        // line is null or empty.
        if (enabled && !Debug.isDebuggerConnected() && s != null && s.length() > 0) {
            // Android's looper logs a line starting with '>' before dispatching a message and a
            // line starting with '<' after it, so any first character other than '>' closes the
            // window.
            running = s.charAt(0) == '>';
            if (running) {
                startTimeMs = SystemClock.elapsedRealtime();
                samples.clear();
                handler.postDelayed(checkTask, checkIntervalMs);
            } else {
                // Closing the window cancels the pending check and resets the count, so the next
                // window's first check clears reported.
                sampleCount = 0;
                handler.removeCallbacks(checkTask);
            }
        }
    }

    public final void registerListeners() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 1599666)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 1599666);
            return;
        }
        // Phase 0 registers both sources so that the first frame can switch to phase 1; phase 1
        // registers frames only and opens a window at once.
        switch (phase) {
            case 0:
                LooperLoggingManager.getInstance().addPrinter(looper, this);
                FpsMonitor.getInstance().addFrameCallback(this);
                return;
            case 1:
                FpsMonitor.getInstance().addFrameCallback(this);
                startSampling();
                return;
            default:
                return;
        }
    }

    /**
     * The runnable runs inline when already on the monitored looper's thread and is otherwise
     * posted to it, so listener changes happen on that thread.
     */
    public final void runOnLooper(Runnable runnable) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect2, 14829760)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect2, 14829760);
        } else if (Looper.myLooper() == looper) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public final void startSampling() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 4823289)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 4823289);
            return;
        }
        // Removing any pending check first keeps only one checkTask queued when windows restart on
        // every frame.
        handler.removeCallbacks(checkTask);
        samples.clear();
        sampleCount = 0;
        startTimeMs = SystemClock.elapsedRealtime();
        handler.postDelayed(checkTask, checkIntervalMs);
        running = true;
    }

    public final void unregisterListeners() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 14557027)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 14557027);
            return;
        }
        switch (phase) {
            case 0:
                // In phase 0 only the printer is removed, and in phase 1 only the frame callback.
                LooperLoggingManager.getInstance().removePrinter(looper, this);
                return;
            case 1:
                FpsMonitor.getInstance().removeFrameCallback(this);
                return;
            default:
                return;
        }
    }

    public final void collectSample() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 965191)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 965191);
            return;
        }
        try {
            // At capacity the newest sample is replaced, so the window's earliest samples are
            // kept: with maxSamples 3, [a, b, c] becomes [a, b, d].
            if (samples.size() >= maxSamples)
                samples.remove(samples.size() - 1);
            long ts = System.currentTimeMillis();
            StackTraceElement[] stackTrace = thread.getStackTrace();
            if (stackTrace.length > 0) {
                StackSample sample = new StackSample(ts, stackTrace);
                samples.add(sample);
            }
        } catch (Throwable throwable) {
            // Any failure while sampling discards all samples of the window, and checkTask will
            // not report while the list is empty.
            samples.clear();
        }
    }
}
