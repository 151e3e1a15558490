/*
 * Runs three HitchFrameDetector instances, one each for the main looper and for the JS and
 * native-modules loopers of a ReactContext, all reporting to one RenderOnlineTracer. They share a
 * frame delay derived from the display refresh rate, which is worked out at construction and again
 * on start. start, pause and stop fan out to all three detectors.
 */
package com.meituan.msc.performance.hitchframe;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.meituan.msc.common.utils.ViewUtils;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.performance.RenderOnlineTracer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HitchFrameManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int DEFAULT_DELAY = 17;
    public HitchFrameDetector jsDetector;
    public HitchFrameDetector shadowDetector;
    public HitchFrameDetector uiDetector;
    /**
     * Once true, updateFrameDelay keeps the current frameDelayMs and no longer queries the refresh
     * rate.
     */
    public boolean refreshRateKnown;
    public int frameDelayMs;

    // The frame delay is one refresh period plus 1 ms, or 17 ms while the refresh rate is unknown.
    public final void updateFrameDelay(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14486898)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14486898);
        } else if (this.refreshRateKnown || context == null) {
        } else {
            // Example: 60 Hz gives 1000/60 = 16 by integer division, plus 1 = 17, and 120 Hz gives
            // 8 + 1 = 9. A rate of 0 or less keeps 17 and leaves the flag false, so a later call
            // tries again.
            int refreshRate = ViewUtils.getRefreshRate(context);
            if (refreshRate <= 0) {
                this.frameDelayMs = 17;
                this.refreshRateKnown = false;
                return;
            }
            this.frameDelayMs = (1000 / refreshRate) + 1;
            this.refreshRateKnown = true;
        }
    }

    /**
     * The delay is computed before the detectors are built, so each one receives it as its initial
     * interval.
     */
    public HitchFrameManager(ReactContext reactContext, RenderOnlineTracer renderOnlineTracer) {
        Object[] objArr = {reactContext, renderOnlineTracer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13247226)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13247226);
            return;
        }
        this.refreshRateKnown = false;
        this.frameDelayMs = 17;
        updateFrameDelay(reactContext);
        this.uiDetector = new HitchFrameDetector(reactContext, Looper.getMainLooper(), this.frameDelayMs, ThreadType.UI_THREAD, renderOnlineTracer);
        this.jsDetector = new HitchFrameDetector(reactContext, reactContext.getJSLooper(), this.frameDelayMs, ThreadType.JS_THREAD, renderOnlineTracer);
        this.shadowDetector = new HitchFrameDetector(reactContext, reactContext.getNativeModulesLooper(), this.frameDelayMs, ThreadType.SHADOW_THREAD, renderOnlineTracer);
    }

    /**
     * Stops all three detectors, clearing each one's stored frame time.
     */
    public void stop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5096530)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5096530);
            return;
        }
        this.uiDetector.stop();
        this.jsDetector.stop();
        this.shadowDetector.stop();
    }

    /**
     * A null view does nothing. Otherwise the delay is refreshed from the view's context, which
     * matters when the constructor could not read the refresh rate. Each detector is then started
     * with that delay, replacing the interval it was built with.
     */
    public void start(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13875339)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13875339);
        } else if (view == null) {
        } else {
            updateFrameDelay(view.getContext());
            this.uiDetector.start(this.frameDelayMs);
            this.jsDetector.start(this.frameDelayMs);
            this.shadowDetector.start(this.frameDelayMs);
        }
    }

    /**
     * Removes pending callbacks on all three detectors but, unlike stop, keeps each stored frame
     * time.
     */
    public void pause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4642526)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4642526);
            return;
        }
        this.uiDetector.unschedule();
        this.jsDetector.unschedule();
        this.shadowDetector.unschedule();
    }

    /**
     * The page is gone: the detectors stop for good.
     */
    public void release() {
        stop();
    }
}
