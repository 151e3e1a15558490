/*
 * post builds a JsTimer for a Mach around a counting task. It posts the task on the main handler
 * with a 100 ms delay and registers the timer in the TimerManager singleton under an id. tearDown
 * empties that table so ids do not carry over between tests. The first test clears ids through the
 * interface using several argument shapes, then lets 200 ms pass and counts how many tasks still
 * ran. The second test destroys the timers of one of two Machs.
 */
package com.sankuai.waimai.mach.jsv8.jsinterface.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meituan.v8jse.JSArray;
import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.manager.cache.BundleResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The script's clearTimeout stops the timer of the id it passes (a number or its text) and drops it
 * from the process-wide timer table; destroying a Mach stops only that Mach's timers.
 */
@RunWith(RobolectricTestRunner.class)
public class ClearTimeoutJSInterfaceTest {

    /**
     * Every posted task increments this counter, so it counts the timers that were not stopped.
     */
    private final AtomicInteger runs = new AtomicInteger();

    @After
    public void tearDown() {
        TimerManager.getInstance().timers.clear();
    }

    private JsTimer post(Mach mach, long id) {
        Runnable task = runs::incrementAndGet;
        JsTimer timer = new JsTimer(mach, Mach.getMainHandler(), task);
        Mach.getMainHandler().postDelayed(task, 100);
        TimerManager.getInstance().addTimer(id, timer);
        return timer;
    }

    @Test
    public void clearTimeoutStopsTheTimerOfTheGivenId() {
        Mach mach = new Mach(new BundleResult("bundle", "1"));
        post(mach, 12);
        post(mach, 13);
        JsTimer kept = post(mach, 14);
        ClearTimeoutJSInterface clearTimeout = new ClearTimeoutJSInterface(mach);

        // The number 12.9 clears timer 12; the fractional part is dropped.
        assertNull(clearTimeout.invoke(null, new JSArray(Arrays.<Object>asList(12.9))));
        // The text "13" is parsed and clears timer 13.
        assertNull(clearTimeout.invoke(null, new JSArray(Arrays.<Object>asList("13"))));
        // Unparseable text and an empty argument list clear nothing, and every call returns null.
        assertNull(clearTimeout.invoke(null, new JSArray(Arrays.<Object>asList("abc"))));
        assertNull(clearTimeout.invoke(null, new JSArray(Arrays.asList())));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));

        // Only timer 14's task ran, and only its entry is left in the table.
        assertEquals(1, runs.get());
        assertEquals(1, TimerManager.getInstance().timers.size());
        assertSame(kept, TimerManager.getInstance().getTimer(14));
        assertSame(mach, clearTimeout.getMach());
    }

    @Test
    public void destroyingAMachStopsOnlyItsTimers() {
        Mach first = new Mach(new BundleResult("a", "1"));
        Mach second = new Mach(new BundleResult("b", "1"));
        JsTimer ofFirst = post(first, 1);
        JsTimer ofSecond = post(second, 2);

        // Only first's timer is marked destroyed and has its task stopped; second's task still
        // runs, so runs ends at 1.
        TimerManager.getInstance().destroyTimersOf(first);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));

        assertTrue(ofFirst.destroyed);
        assertFalse(ofSecond.destroyed);
        assertEquals(1, runs.get());
        // Destroying timers stops them but leaves both entries in the table.
        assertEquals(2, TimerManager.getInstance().timers.size());
    }
}
