/*
 * Checks that a lag monitor watching the main looper reports a message that runs past its
 * threshold exactly once, together with the stack samples taken during that message.
 */
package com.meituan.msc.modules.page.render.rn.lag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.meituan.msc.modules.page.render.rn.fps.FpsMonitor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LagMonitorTest {

    @Before
    public void setUp() {
        // Clearing the FPS monitor's callbacks keeps a registration left by another test from
        // remaining.
        FpsMonitor.getInstance().callbacks.clear();
        // Choreographer frames are paused with a 10 second delay, so the frame machinery stays
        // quiet while the looper is idled for 3 seconds.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofSeconds(10));
    }

    @Test
    public void messagePastTheThresholdIsReportedOnceWithTheThreadsSamples() {
        List<Long> lags = new ArrayList<>();
        List<StackSample> reported = new ArrayList<>();
        // The callback keeps each reported lag time and its samples; the check below expects the
        // lag to be at least the 1200 passed here.
        LagMonitor monitor = new LagMonitor(5, true, 1200, Looper.getMainLooper(), (time, thread, samples) -> {
            lags.add(time);
            reported.addAll(samples);
        });
        monitor.registerOnThread();
        // Registering the monitor also switches the FPS monitor on.
        assertTrue(FpsMonitor.getInstance().isEnabled());

        // Only the dispatch-start log line is fed, with no matching end line, so the 3 seconds of
        // idling leave the message running past the threshold.
        monitor.println(">>>>> Dispatching to Handler");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, lags.size());
        assertTrue(lags.get(0) >= 1200);
        assertFalse(reported.isEmpty());
    }
}
