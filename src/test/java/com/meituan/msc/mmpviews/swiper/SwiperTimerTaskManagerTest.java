package com.meituan.msc.mmpviews.swiper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/**
 * Runs SwiperTimerTaskManager's static timers on the main looper. Autoplay stands in for a swiper:
 * it counts runs, stores the paused flag set by the manager, and has a view the test can set to
 * null. Runnables are registered by interval and key, so swipers with one interval share one
 * timer.
 */
@RunWith(RobolectricTestRunner.class)
public class SwiperTimerTaskManagerTest {

    static class Autoplay implements SwiperTimerTaskManager.SwiperTimerRunnable {
        SwiperShellView view = new SwiperShellView(RuntimeEnvironment.getApplication());
        boolean paused;
        int runs;

        @Override
        public void run() {
            runs++;
        }

        @Override
        public void setPaused(boolean paused) {
            this.paused = paused;
        }

        @Override
        public boolean isPaused() {
            return paused;
        }

        @Override
        public SwiperShellView getView() {
            return view;
        }
    }

    /**
     * The timers map is static, so it is cleared to stop timers left by an earlier test from
     * ticking here.
     */
    @Before
    public void setUp() {
        SwiperTimerTaskManager.timers.clear();
    }

    /**
     * Swipers with one interval share a timer that runs each on every tick; a paused one is
     * skipped, one whose view is gone is dropped, and removing the last drops the timer.
     */
    @Test
    public void sharedTimerRunsSkipsPausedAndDropsGoneViews() {
        Autoplay a = new Autoplay();
        Autoplay b = new Autoplay();
        SwiperTimerTaskManager.addRunnable(500, "a", a);
        SwiperTimerTaskManager.addRunnable(500, "b", b);
        // An interval of 0 creates no timer, which leaves the map size at 1.
        SwiperTimerTaskManager.addRunnable(0, "c", new Autoplay());
        assertEquals(1, SwiperTimerTaskManager.timers.size());

        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        assertEquals(1, a.runs);
        assertEquals(1, b.runs);

        SwiperTimerTaskManager.pauseRunnable("a");
        // With its view set to null, b is removed on the next tick, leaving one runnable under the
        // 500 ms timer.
        b.view = null;
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        assertEquals(1, a.runs);
        assertTrue(a.paused);
        assertEquals(1, SwiperTimerTaskManager.timers.get(500).runnableCount());

        SwiperTimerTaskManager.resumeRunnable("a");
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        assertEquals(2, a.runs);

        // Removing the last runnable of an interval removes that interval's timer as well.
        SwiperTimerTaskManager.removeRunnable("a");
        assertFalse(SwiperTimerTaskManager.timers.containsKey(500));
    }
}
