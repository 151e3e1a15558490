/*
 * Covers a repeating TimerJob on the main looper, plus small helpers for MAC strings, heading
 * conversion and distance.
 */
package com.meituan.android.common.locate.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meituan.android.common.locate.megrez.library.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class TimerJobTest {

    @Test
    public void runsEveryIntervalUntilStopped() {
        final AtomicInteger runs = new AtomicInteger();
        TimerJob job = new TimerJob(Looper.getMainLooper()).setInterval(1000).setRunnable(new Runnable() {
            @Override
            public void run() {
                runs.incrementAndGet();
            }
        });
        job.startAtNextInterval();
        shadowOf(Looper.getMainLooper()).idle();
        // startAtNextInterval does not run at once: idling with no time passed leaves the count at
        // 0.
        assertEquals(0, runs.get());

        shadowOf(Looper.getMainLooper()).idleFor(3000, TimeUnit.MILLISECONDS);
        // With a 1000 ms interval, 3000 ms of looper time brings runs at 1000, 2000 and 3000 ms,
        // so the count is 3.
        assertEquals(3, runs.get());

        job.stop();
        shadowOf(Looper.getMainLooper()).idleFor(3000, TimeUnit.MILLISECONDS);
        assertEquals(3, runs.get());
    }

    @Test
    public void macsAreCheckedAndReadAsNumbers() {
        assertTrue(WifiUtils.isValidMac("a0:b1:c2:d3:e4:f5"));
        // An all-zero address and a dash-separated one are both refused. getMac reads the twelve
        // hex digits as one long and gives 0 for text it cannot read.
        assertFalse(WifiUtils.isValidMac("00:00:00:00:00:00"));
        assertFalse(WifiUtils.isValidMac("a0-b1-c2-d3-e4-f5"));
        assertEquals(0xa0b1c2d3e4f5L, WifiUtils.getMac("a0:b1:c2:d3:e4:f5"));
        assertEquals(0, WifiUtils.getMac("bad"));
    }

    @Test
    public void headingsConvertBothWays() {
        // The cases fit heading = π/2 − bearing in radians, with the bearing wrapped into 0–360.
        // For example, π gives −90°, reported as 270°, and 45° survives the round trip.
        assertEquals(Math.PI / 2, Utils.convertBearing2MegrezHeading(0f), 1e-6);
        assertEquals(0d, Utils.convertBearing2MegrezHeading(90f), 1e-6);
        assertEquals(270f, Utils.convertMegrezHeading2Bearing((float) Math.PI), 1e-3);
        assertEquals(45f, Utils.convertMegrezHeading2Bearing((float) Utils.convertBearing2MegrezHeading(45f)), 1e-3);
    }

    @Test
    public void distanceOfOneDegreeOfLatitude() {
        // One degree of latitude is about 111,195 m, which is what π × 6,371,000 / 180 gives on a
        // sphere; 10 m of slack is allowed.
        assertEquals(111195, LocationUtils.meterDistanceBetweenPoints(39, 116, 40, 116), 10);
    }
}
