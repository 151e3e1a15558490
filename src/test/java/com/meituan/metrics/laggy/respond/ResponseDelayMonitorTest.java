/*
 * Tests the response-delay monitor through its page-sampler callback. A native start and end on
 * one page yields one reported metric with its duration, and a forced MSC end closes the pending
 * MSC responses. setUp enables the monitor, routes reports into a blocking queue through the
 * global response listener, finds the monitor among the sampler manager's callbacks and enters a
 * built activity. tearDown clears pending responses and disables the monitor again.
 */
package com.meituan.metrics.laggy.respond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;

import com.meituan.metrics.Metrics;
import com.meituan.metrics.laggy.respond.model.PageResponseMetric;
import com.meituan.metrics.sampler.PageSamplerCallback;
import com.meituan.metrics.sampler.SamplerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ResponseDelayMonitorTest {

    /**
     * Filled by the response listener; a blocking queue so each test can wait up to five seconds
     * for a report.
     */
    private final BlockingQueue<PageResponseMetric> reported = new LinkedBlockingQueue<>();
    private PageSamplerCallback monitor;
    private Activity activity;

    @Before
    public void setUp() {
        ResponseDelayMonitor.configure(true, 3000);
        Metrics.getInstance().responseListener = new ResponseListener() {
            @Override
            public void onResponse(PageResponseMetric metric) {
                reported.add(metric);
            }
        };
        // the monitor registers itself with the sampler manager, which tells it of the pages
        ResponseDelayMonitor.getInstance();
        monitor = null;
        // Keeps the last ResponseDelayMonitor among the callbacks; if none is registered, monitor
        // stays null and onActivityEnter below throws.
        for (PageSamplerCallback callback : SamplerManager.getInstance().callbacks) {
            if (callback instanceof ResponseDelayMonitor) {
                monitor = callback;
            }
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity's hash code serves as the page id that the native start and end calls use.
        monitor.onActivityEnter(activity, activity.hashCode());
    }

    @After
    public void tearDown() {
        ResponseDelayMonitor.getInstance().clearAll();
        ResponseDelayMonitor.configure(false, 3000);
    }

    @Test
    public void aNativeResponseIsReportedWithItsDurationWhenItEnds() throws Exception {
        // The start lies 120 ms back, and the end call passes that same start; the exact 120
        // expected relies on no uptime passing between the calls under the test clock.
        long start = SystemClock.uptimeMillis() - 120;
        monitor.onNativeResponseStart(activity.hashCode(), start);
        monitor.onNativeResponseEnd(activity.hashCode(), start);

        // A null from a timed-out poll fails at the first field access.
        PageResponseMetric metric = reported.poll(5, TimeUnit.SECONDS);
        assertEquals(Activity.class.getName(), metric.pageName);
        assertEquals(120, metric.responseTime);
        // Once reported, the response no longer waits among the pending ones.
        assertTrue(ResponseDelayMonitor.getInstance().pendingResponses.isEmpty());
    }

    @Test
    public void pendingMscResponsesEndTogetherOnTheForcedEndAndAnEndOfAnotherStackFindsNothing() throws Exception {
        long start = SystemClock.uptimeMillis() - 300;
        monitor.onMscResponseStart("pages/index", start);
        // an end of another stack with the same start time has another key
        monitor.onNativeResponseEnd(activity.hashCode(), start);
        // The native end matched nothing, so the MSC entry is still the only pending one.
        assertEquals(1, ResponseDelayMonitor.getInstance().pendingResponses.size());

        // Long.MAX_VALUE as the first argument marks a forced end; an end time of start + 200
        // gives the expected 200 ms, and the given extras appear in the metric beside the
        // mscForceEnd flag.
        monitor.onMscResponseEnd(Long.MAX_VALUE, start + 200, Collections.<String, Object>singletonMap("reason", "pageHide"));

        PageResponseMetric metric = reported.poll(5, TimeUnit.SECONDS);
        assertEquals(200, metric.responseTime);
        assertEquals(true, metric.extras.get("mscForceEnd"));
        assertEquals("pageHide", metric.extras.get("reason"));
    }
}
