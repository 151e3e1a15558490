/*
 * Checks Jarvis executors by their effects. Tasks on the serial executor finish in submission
 * order. A named single-thread executor names its thread after the pool, applies the given
 * priority and reports each task to a registered RunnableListener with its type and start and end
 * times.
 */
package com.sankuai.android.jarvis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public class JarvisTest {

    @Test
    public void serialExecutorRunsTasksOneAfterAnotherInOrder() throws Exception {
        final List<Integer> order = Collections.synchronizedList(new ArrayList<Integer>());
        final CountDownLatch done = new CountDownLatch(20);
        for (int i = 0; i < 20; i++) {
            final int n = i;
            // obtainSerialExecutor is called anew for every task, yet all 20 finish in order, so
            // these calls feed one ordered sequence.
            Jarvis.obtainSerialExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    order.add(n);
                    done.countDown();
                }
            });
        }
        // Waits for all 20 tasks before the list is read, so the order check does not race the
        // executor.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        for (int i = 0; i < 20; i++) {
            assertEquals(Integer.valueOf(i), order.get(i));
        }
    }

    @Test
    public void poolsAreNamedAndReportEachTask() throws Exception {
        final List<String> types = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch reported = new CountDownLatch(1);
        Jarvis.registerRunnableListener(new Jarvis.RunnableListener() {
            @Override
            public void onRunnableExecuted(String type, long startMs, long endMs) {
                // Filters on this executor's name and an end no earlier than the start, so reports
                // from other pools do not count.
                if ("jarvis-test".equals(type) && endMs >= startMs) {
                    types.add(type);
                    reported.countDown();
                }
            }
        });
        ExecutorService executor = Jarvis.newSingleThreadExecutor("jarvis-test", JarvisTracker.PRIORITY_HIGH);
        final String[] thread = new String[1];
        final int[] priority = new int[1];
        executor.submit(new Runnable() {
            @Override
            public void run() {
                thread[0] = Thread.currentThread().getName();
                priority[0] = Thread.currentThread().getPriority();
            }
        }).get(5, TimeUnit.SECONDS);
        assertTrue(reported.await(5, TimeUnit.SECONDS));
        // The thread name is the pool name followed by a counter that starts at 1.
        assertEquals("jarvis-test-1", thread[0]);
        // PRIORITY_HIGH maps to NORM_PRIORITY + 2, that is 5 + 2 = 7.
        assertEquals(Thread.NORM_PRIORITY + 2, priority[0]);
        executor.shutdown();
    }
}
