/*
 * Measures response delay by pairing a start, taken from touch-end events, with an end, taken when
 * the renderer reports an event processed or delayed, and forwards both to ResponseDelayMonitor.
 * The constructor registers for host lifecycle callbacks; onHostResume attaches the touch listener
 * to the event dispatcher, and onHostPause detaches it and sends an end report of its own. End
 * reports are posted to the UI thread, where the dispatch time is read and the renderer's common
 * tags are attached. The enabled flag is checked first by every public method and by the listener.
 */
package com.meituan.msc.render.rn;

import android.os.SystemClock;

import com.meituan.metrics.laggy.respond.ResponseDelayMonitor;
import com.meituan.msc.jse.bridge.LifecycleEventListener;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.uimanager.events.Event;
import com.meituan.msc.uimanager.events.EventListener;
import com.meituan.msc.views.MSCRootView;
import com.meituan.robust.ChangeQuickRedirect;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Monitors touch-to-response latency for one renderer and reports it to ResponseDelayMonitor; holds
 * context and renderer only weakly, so every entry point returns quietly once either has been
 * collected.
 */
public class RenderPerfMonitor implements LifecycleEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public EventListener touchEventListener;
    public boolean enabled;
    public WeakReference<ReactContext> contextRef;
    public WeakReference<NativeRenderer> rendererRef;
    /**
     * Time of the last touch-end sent as a start; a touch-end with the same timestamp is not
     * reported again, and since the field starts at 0, a first timestamp of 0 is ignored too.
     */
    public long lastTouchTime;

    public RenderPerfMonitor(ReactContext reactContext, NativeRenderer renderer) {
        // Only touch-end events start a measurement; the listener is added to the dispatcher on
        // resume, not here, so no touches are recorded until onHostResume runs.
        this.touchEventListener = new EventListener() {
            @Override
            public void onEventDispatch(Event event) {

                if (!RenderPerfMonitor.this.enabled) {
                    return;
                }

                if ("topTouchEnd".equals(event.getEventName())) {
                    recordTouchEnd(event.getTimestampMs());
                }
            }
        };
        this.enabled = true;
        this.contextRef = new WeakReference<>(reactContext);
        this.rendererRef = new WeakReference<>(renderer);
        reactContext.addLifecycleEventListener(this);
    }

    public void reportEventProcessed(MSCRootView reactRootView, JSONObject params) {
        if (!this.enabled) {
            return;
        }
        final NativeRenderer renderer = this.rendererRef.get();
        if (renderer == null) {
            return;
        }

        if (params.has("eventTime")) {
            // The value is read as a string and parsed, so a non-integer value makes
            // Long.parseLong throw NumberFormatException out of this method.
            final long eventTime = Long.parseLong(params.optString("eventTime"));
            int viewTag = params.optInt("viewTag");
            final Map<String, Object> attributes = new HashMap<String, Object>();
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Sampled when the runnable executes rather than when the report arrives, so
                    // any wait to reach the UI thread counts toward the measured delay.
                    long dispatchTime = SystemClock.uptimeMillis();
                    Map<String, Object> metrics = renderer.getReporter().getCommonTags();
                    ResponseDelayMonitor.getInstance().onMscResponseEnd(eventTime, dispatchTime, metrics);
                }
            });
        } else {
            ReporterLogger.log("[MSCUIManagerModule@onNativeEventProcessed]", "param format error");
        }
    }

    /**
     * Sends the same end report as reportEventProcessed, but takes the event time directly, with
     * no parsing and no log on bad input.
     */
    public void reportEventDelay(final long eventTime) {
        if (!this.enabled) {
            return;
        }
        final NativeRenderer renderer = this.rendererRef.get();
        if (renderer == null) {
            return;
        }

        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                long dispatchTime = SystemClock.uptimeMillis();
                Map<String, Object> metrics = renderer.getReporter().getCommonTags();
                ResponseDelayMonitor.getInstance().onMscResponseEnd(eventTime, dispatchTime, metrics);
            }
        });
    }

    public void recordTouchEnd(long timestamp) {
        if (!this.enabled) {
            return;
        }
        NativeRenderer renderer = this.rendererRef.get();
        if (renderer == null) {
            return;
        }

        if (timestamp == this.lastTouchTime) {
            return;
        }

        this.lastTouchTime = timestamp;
        // The renderer type string is passed as the label of the measurement being started.
        ResponseDelayMonitor.getInstance().onMscResponseStart(renderer.getType().toString(), timestamp);
    }

    @Override
    public void onHostDestroy() {
        if (!this.enabled) {
            return;
        }

        // Only the lifecycle listener is removed here; the touch listener is detached in
        // onHostPause.
        if (this.contextRef != null) {
            ReactContext reactContext = this.contextRef.get();
            if (reactContext != null) {
                reactContext.removeLifecycleEventListener(this);
            }
        }
    }

    @Override
    public void onHostPause() {
        if (!this.enabled) {
            return;
        }

        if (this.contextRef != null) {
            ReactContext reactContext = this.contextRef.get();
            if (reactContext != null) {
                reactContext.getUIImplementation().getEventDispatcher().removeListener(this.touchEventListener);
            }
        }

        NativeRenderer renderer = this.rendererRef.get();
        // Unlike the other methods, a collected renderer does not stop this report; it is sent
        // with null tags instead.
        Map<String, Object> metrics = renderer == null ? null : renderer.getReporter().getCommonTags();
        long timestamp = SystemClock.uptimeMillis();
        // No processed event triggers this end, so Long.MAX_VALUE fills the event-time argument
        // and the pause moment is the dispatch time.
        ResponseDelayMonitor.getInstance().onMscResponseEnd(Long.MAX_VALUE, timestamp, metrics);
    }

    @Override
    public void onHostResume() {
        if (!this.enabled) {
            return;
        }

        if (this.contextRef != null) {
            ReactContext reactContext = this.contextRef.get();
            if (reactContext != null) {
                // This pairs with the removal in onHostPause, so touches are only observed while
                // the host is resumed.
                reactContext.getUIImplementation().getEventDispatcher().addListener(this.touchEventListener);
            }
        }
    }
}
