/*
 * Drives HandlerTimer on the main looper, advancing Robolectric's clock with idleFor, and counts
 * its ticks through the callback.
 */
package com.meituan.msc.mmpviews.swiper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class HandlerTimerTest {

    /**
     * The swiper's autoplay timer ticks once per delay until stopped; a start while running keeps
     * the pending tick and only changes the delay of the next ones.
     */
    @Test
    public void ticksUntilStoppedAndKeepsOnePendingTick() {
        AtomicInteger ticks = new AtomicInteger();
        HandlerTimer timer = new HandlerTimer(ticks::incrementAndGet);

        timer.startDelayed(1000);
        // A second start while running adds no second tick: over 3500 ms ticks fall at 1000, 2000
        // and 3000, which makes 3.
        timer.startDelayed(1000);
        shadowOf(Looper.getMainLooper()).idleFor(3500, TimeUnit.MILLISECONDS);
        assertEquals(3, ticks.get());

        // The tick already pending at 4000 is kept, so it fires 500 ms later; the next comes 2000
        // ms after it, at 6000.
        timer.startDelayed(2000);
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        assertEquals(4, ticks.get());
        shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
        assertEquals(4, ticks.get());
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        assertEquals(5, ticks.get());

        timer.stop();
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        assertEquals(5, ticks.get());
    }
}
