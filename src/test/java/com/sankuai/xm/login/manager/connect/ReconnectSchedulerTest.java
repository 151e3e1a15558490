/*
 * Tests the login layer's task scheduler singleton and the reconnect scheduler on top of it. The
 * first test schedules three delayed tasks, cancels one by its returned id, and checks that the
 * others run in due-time order. The second test marks an activity as created so the app counts as
 * foreground, then starts a reconnect schedule. It expects exactly one attempt with the given
 * count, after which the scheduled id goes back to -1 and the retry count back to 0.
 */
package com.sankuai.xm.login.manager.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sankuai.xm.base.lifecycle.ActivityTracker;
import com.sankuai.xm.login.net.TaskScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The login layer's timer and the reconnect schedule on it: delayed tasks run when due on the
 * timer's worker, cancelled ones never; in the foreground one reconnect attempt ends the schedule.
 */
@RunWith(RobolectricTestRunner.class)
public class ReconnectSchedulerTest {

    @Test
    public void delayedTasksRunWhenDueAndCancelledOnesNever() throws Exception {
        final List<String> ran = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch done = new CountDownLatch(1);
        TaskScheduler timer = TaskScheduler.getInstance();
        // Submitted first but due last, at 300 ms. It counts down the latch, so by the time the
        // wait ends the 50 ms task has already run.
        timer.scheduleTask(() -> {
            ran.add("late");
            done.countDown();
        }, 300, false);
        // scheduleTask returns an id, and cancelTask takes it to drop the task before its 100 ms
        // delay passes.
        long cancelled = timer.scheduleTask(() -> ran.add("cancelled"), 100, false);
        timer.scheduleTask(() -> ran.add("early"), 50, false);
        timer.cancelTask(cancelled);

        assertTrue(done.await(3, TimeUnit.SECONDS));
        // The order follows due time, not submission: 50 ms "early" before 300 ms "late". The
        // cancelled entry must never appear.
        assertEquals(Arrays.asList("early", "late"), ran);
    }

    @Test
    public void inTheForegroundOneAttemptEndsTheSchedule() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Reporting a created activity to the tracker puts the app in the foreground for the
        // scheduler.
        ActivityTracker.getInstance().onActivityCreated(activity, null);
        final List<Object[]> attempts = Collections.synchronizedList(new ArrayList<Object[]>());
        final CountDownLatch attempted = new CountDownLatch(1);
        // The listener receives the retry count, the foreground flag and the inbox flag. It
        // records them and opens the latch.
        ReconnectScheduler scheduler = new ReconnectScheduler((count, foreground, inboxAvailable) -> {
            attempts.add(new Object[]{count, foreground, inboxAvailable});
            attempted.countDown();
        });
        try {
            // scheduleReconnect returns true when it accepts the schedule, with 3 as the count
            // handed to the attempt.
            assertTrue(scheduler.scheduleReconnect(3));
            assertTrue(attempted.await(3, TimeUnit.SECONDS));
            // The attempt sees count 3, foreground true (from the tracked activity) and inbox
            // unavailable.
            assertEquals(Arrays.asList(3, true, false), Arrays.asList(attempts.get(0)));
            // The attempt cancels the schedule right after the listener returns.
            long deadline = System.currentTimeMillis() + 2000;
            // The schedule is cleared on the worker after the listener returns, so the test polls
            // for up to two seconds rather than checking once.
            while (scheduler.scheduledTaskId != -1 && System.currentTimeMillis() < deadline) {
                Thread.sleep(10);
            }
            // -1 marks no scheduled task. The retry count is reset to 0, and the single recorded
            // attempt shows that no retry followed.
            assertEquals(-1, scheduler.scheduledTaskId);
            assertEquals(0, scheduler.retryCount);
            assertEquals(1, attempts.size());
        } finally {
            // The activity is destroyed even on failure so the tracker's foreground state does not
            // leak into other tests.
            ActivityTracker.getInstance().onActivityDestroyed(activity);
        }
    }
}
