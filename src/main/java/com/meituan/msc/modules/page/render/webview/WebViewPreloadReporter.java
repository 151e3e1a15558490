/*
 * Sends WebView preload and pre-creation telemetry through the MSCReporter event builder, using
 * one lazily created shared instance returned by getInstance. Each report method first offers its
 * arguments to PatchProxy; when a redirect is supported, it hands the call over and returns
 * without sending. Otherwise it builds an event with newEvent, adds tags and an optional numeric
 * value, and calls send. The three part flags are shared state that let the user-agent, part 2 and
 * part 3 timings go out at most once per instance, unless the static setters reset them. Those
 * three sends run on TaskExecutor, so they happen after the calling method returns.
 */
package com.meituan.msc.modules.page.render.webview;

import android.os.SystemClock;

import com.meituan.msc.common.executor.TaskExecutor;
import com.meituan.msc.modules.reporter.MSCReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class WebViewPreloadReporter extends MSCReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed object, not just the reference.
     */
    public static volatile WebViewPreloadReporter instance;
    /**
     * Each flag stays false until a Runnable below claims the matching event for sending; the
     * flags are checked and set under the instance lock.
     */
    public volatile boolean part3Reported;
    public volatile boolean part2Reported;
    public volatile boolean part1Reported;

    public static WebViewPreloadReporter getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A supported redirect replaces the whole lookup: its result is returned and no instance
        // is created here.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14678253)) {
            return (WebViewPreloadReporter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14678253);
        }
        // Double-checked locking: the unlocked check skips the lock once the instance exists, and
        // the second check inside the lock stops two threads that both saw null from each creating
        // an instance.
        if (instance == null) {
            synchronized (WebViewPreloadReporter.class) {
                if (instance == null) {
                    instance = new WebViewPreloadReporter();
                }
            }
        }
        return instance;
    }

    public WebViewPreloadReporter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3009104)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3009104);
            return;
        }
        // All three flags start false, so each once-only timing can be sent one time for this
        // instance.
        this.part3Reported = false;
        this.part2Reported = false;
        this.part1Reported = false;
        // Registered as a common tag on this reporter, so none of the report methods below adds it
        // to its own event.
        addCommonTag("sdkVersion", "1.76.7");
    }

    public void reportPrecreateThresholdConfig(long currentTime, long delayTime, double currentRate, double cpuUsageRatio, int threadCount, int threadActiveCount) {
        // Primitive arguments are boxed, in parameter order, into the array that PatchProxy
        // receives.
        Object[] objArr = {new Long(currentTime), new Long(delayTime), new Double(currentRate), new Double(cpuUsageRatio), new Integer(threadCount), new Integer(threadActiveCount)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13136203)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13136203);
            return;
        }
        // All six arguments go out as tags only; no numeric value is set on this event.
        newEvent("msc.cancel.webview.precreate.threshold.config").tag("currentTime", currentTime).tag("delayTime", delayTime).tag("currentRate", currentRate).tag("cpuUsageRatio", cpuUsageRatio).tag("threadCount", threadCount).tag("threadActiveCount", threadActiveCount).send();
    }

    public void reportPrecreateDelayConfig(long backgroundInitTimeMill, long webViewCreateDelayThreshold) {
        Object[] objArr = {new Long(backgroundInitTimeMill), new Long(webViewCreateDelayThreshold)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13176655)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13176655);
            return;
        }
        newEvent("msc.cancel.webview.precreate.delay.config").tag("backgroundInitTimeMill", backgroundInitTimeMill).tag("webViewCreateDelayThreshold", webViewCreateDelayThreshold).send();
    }

    public void reportBackgroundInitDuration(long duration, boolean isInitSuccess, Map<String, Object> extraInfo) {
        // Booleans reach PatchProxy as a Byte of 1 or 0 rather than as a Boolean.
        Object[] objArr = {new Long(duration), new Byte(isInitSuccess ? (byte) 1 : (byte) 0), extraInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16106904)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16106904);
            return;
        }
        // The type tag comes from the preload_webview switch at send time, not from the WebView
        // that was actually initialised: enabled gives MT_WEB_VIEW, disabled gives CHROME.
        WebViewCreator.WebViewType webViewType = WebViewCreator.getInstance().isEnabled("preload_webview") ? WebViewCreator.WebViewType.MT_WEB_VIEW : WebViewCreator.WebViewType.CHROME;
        // The extraInfo entries are merged as tags after the fixed ones, and duration becomes the
        // event value.
        newEvent("msc.webview.backgroundinit.duration").tag("isInitSuccess", isInitSuccess).tag("webviewType", webViewType.toString()).tags(extraInfo).value(duration).send();
    }

    public void reportPreloadBeforeInit(boolean isMTWebViewPreload, boolean isKNBInit) {
        Object[] objArr = {new Byte(isMTWebViewPreload ? (byte) 1 : (byte) 0), new Byte(isKNBInit ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14964098)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14964098);
            return;
        }
        newEvent("msc.webview.preload.before.init").tag("isMTWebViewPreload", isMTWebViewPreload).tag("isKNBInit", isKNBInit).send();
    }

    public void reportPrecreateDuration(boolean isKNBInit, long duration, boolean isCreateWebviewSuccess, Map<String, Object> extraInfo) {
        Object[] objArr = {new Byte(isKNBInit ? (byte) 1 : (byte) 0), new Long(duration), new Byte(isCreateWebviewSuccess ? (byte) 1 : (byte) 0), extraInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 472339)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 472339);
            return;
        }
        // Same switch-based type choice as in reportBackgroundInitDuration.
        WebViewCreator.WebViewType webViewType = WebViewCreator.getInstance().isEnabled("preload_webview") ? WebViewCreator.WebViewType.MT_WEB_VIEW : WebViewCreator.WebViewType.CHROME;
        // Unlike reportBackgroundInitDuration, this passes the enum itself to tag instead of its
        // toString result.
        newEvent("msc.webview.precreate.duration").tag("isKNBInit", isKNBInit).tag("isCreateWebViewSuccess", isCreateWebviewSuccess).tag("webviewType", webViewType).tags(extraInfo).value(duration).send();
    }

    public void reportPreloadIdleDuration(long startTime) {
        Object[] objArr = {new Long(startTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5858549)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5858549);
            return;
        }
        // startTime must come from SystemClock.elapsedRealtime, because the tag subtracts it from
        // that clock: a start of 5000 and a current reading of 7500 give 2500 ms. The value is the
        // calling thread's CPU time, a different measure from the tag.
        newEvent("msc.webview.preload.idle.duration").tag("durationFromMSCInit", SystemClock.elapsedRealtime() - startTime).value(SystemClock.currentThreadTimeMillis()).send();
    }

    public void reportPreloadStartCount(boolean success, String webViewType) {
        Object[] objArr = {new Byte(success ? (byte) 1 : (byte) 0), webViewType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4955838)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4955838);
            return;
        }
        // Success maps to a value of 1.0 and failure to 0.0; the caller-supplied type is the only
        // tag.
        newEvent("msc.webview.preload.start.count").tag("preloadWebViewType", webViewType).value(success ? 1.0d : 0.0d).send();
    }

    /**
     * Static accessors that the anonymous Runnables below use to read and write the flags of the
     * reporter passed in.
     */
    public static boolean isPart1Reported(WebViewPreloadReporter reporter) {
        return reporter.part1Reported;
    }

    /**
     * Returns the value just stored, not the previous one, so the result cannot show whether the
     * flag changed.
     */
    public static boolean setPart1Reported(WebViewPreloadReporter reporter, boolean reported) {
        reporter.part1Reported = reported;
        return reported;
    }

    public static boolean isPart2Reported(WebViewPreloadReporter reporter) {
        return reporter.part2Reported;
    }

    public static boolean setPart2Reported(WebViewPreloadReporter reporter, boolean reported) {
        reporter.part2Reported = reported;
        return reported;
    }

    public static boolean isPart3Reported(WebViewPreloadReporter reporter) {
        return reporter.part3Reported;
    }

    public static boolean setPart3Reported(WebViewPreloadReporter reporter, boolean reported) {
        reporter.part3Reported = reported;
        return reported;
    }

    /**
     * The Runnable captures duration, and the check and send run later on TaskExecutor. The caller
     * returns at once, and a repeated call only queues a task that exits at the flag check.
     */
    public void reportUserAgentTime(final long duration) {
        Object[] objArr = {new Long(duration)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4434692)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4434692);
            return;
        }
        // Reported only once per instance
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The check and the set below run under one lock, so only one task can pass the
                // check and send.
                synchronized (WebViewPreloadReporter.this) {
                    if (WebViewPreloadReporter.isPart1Reported(WebViewPreloadReporter.this)) {
                        return;
                    }
                    // The flag is set before send, so a failure while sending does not clear it
                    // and the timing is not retried.
                    WebViewPreloadReporter.setPart1Reported(WebViewPreloadReporter.this, true);
                }
                // Read on the executor thread, so this is that thread's CPU time, not the
                // caller's.
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                WebViewPreloadReporter.this.newEvent("msc.bikeWebView.part.getDefaultUserAgent.time").tag("duration", duration).value(currentThreadTimeMillis).send();
            }
        });
    }

    /**
     * Sends the part 3 timing once per instance; its value is the CPU time of the executor thread
     * that runs the task, read after the claim.
     */
    public void reportPart3Time() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16326548)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16326548);
            return;
        }
        // Reported only once per instance
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Locking on the reporter itself means this claim also excludes the part 1 and
                // part 2 claims at the same moment, though each uses its own flag.
                synchronized (WebViewPreloadReporter.this) {
                    if (WebViewPreloadReporter.isPart3Reported(WebViewPreloadReporter.this)) {
                        return;
                    }
                    WebViewPreloadReporter.setPart3Reported(WebViewPreloadReporter.this, true);
                }
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                WebViewPreloadReporter.this.newEvent("msc.bikeWebView.part3.time").value(currentThreadTimeMillis).send();
            }
        });
    }

    /**
     * Same pattern as reportPart3Time but with the part2 flag; the flags are independent, so
     * calling one never suppresses the other.
     */
    public void reportPart2Time() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12148645)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12148645);
            return;
        }
        // Reported only once per instance
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (WebViewPreloadReporter.this) {
                    if (WebViewPreloadReporter.isPart2Reported(WebViewPreloadReporter.this)) {
                        return;
                    }
                    // Setting the flag before leaving the lock is what lets a second queued task
                    // see true and return.
                    WebViewPreloadReporter.setPart2Reported(WebViewPreloadReporter.this, true);
                }
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                // No tags are attached; the event carries only the executor thread's CPU time as
                // its value.
                WebViewPreloadReporter.this.newEvent("msc.bikeWebView.part2.time").value(currentThreadTimeMillis).send();
            }
        });
    }
}
