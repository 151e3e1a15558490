/*
 * Times the homepage on a single tracker whose clock starts at process start: render-end steps are
 * recorded by name, and the net render end also reports the whole tracker with optional labels and
 * then sets a flag. Later calls still record steps; the flag only triggers a debug log. Each
 * public method first offers the call to the redirect, which may handle it in place of the body.
 */
package com.meituan.metrics.speedmeter;

import android.support.annotation.Nullable;

import com.meituan.android.common.metricx.utils.XLogger;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.util.TimeUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class HomepageMeter {

    public static final String TAG = "CHomepageMeter";
    public static final String HOMEPAGE_METRIC_NAME = "c_homepage";

    /**
     * Created once at class load; every report method writes into this same tracker, so steps from
     * all callers accumulate together.
     */
    public static MetricsTracker meter = MetricsTracker.create(HOMEPAGE_METRIC_NAME, TimeUtil.processStartElapsedTimeMillis());

    public static final String CACHE_RENDER_END_NAME = "c_homepage_cache_render_end";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String NET_RENDER_END_NAME = "c_homepage_net_render_end";
    /**
     * Volatile so a set from one thread is seen by checkReported on another; nothing here ever
     * resets it.
     */
    public static volatile boolean netRenderReported;

    // Only logs in debug mode when the net render end was already reported; does not block further records.
    public static void checkReported() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 2578336)) {
            PatchProxy.accessDispatch(args, null, redirect, 2578336);
            return;
        }
        if (Metrics.debug && netRenderReported) {
            XLogger.debug(TAG, "already report");
        }
    }

    public static void reportRenderEnd(String name) {
        Object[] args = {name};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 15862692)) {
            PatchProxy.accessDispatch(args, null, redirect, 15862692);
            return;
        }
        checkReported();
        meter.recordStep(name);
    }

    public static void reportCacheRenderEnd() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 3760280)) {
            PatchProxy.accessDispatch(args, null, redirect, 3760280);
            return;
        }
        checkReported();
        meter.recordStep(CACHE_RENDER_END_NAME);
    }

    public static void reportNetRenderEnd(@Nullable Map<String, Object> label) {
        Object[] args = {label};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 11830013)) {
            PatchProxy.accessDispatch(args, null, redirect, 11830013);
            return;
        }
        checkReported();
        meter.recordStep(NET_RENDER_END_NAME);
        // The net render step is recorded before the report is sent, and the flag is set only
        // after both.
        meter.report(label);
        netRenderReported = true;
    }
}
