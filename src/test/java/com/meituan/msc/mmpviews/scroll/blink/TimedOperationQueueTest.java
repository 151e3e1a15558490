package com.meituan.msc.mmpviews.scroll.blink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class TimedOperationQueueTest {

    /**
     * Within the budget the queued operations run in order, and the first one moves the queue to
     * running.
     */
    @Test
    public void drainRunsQueuedOperationsInOrder() {
        TimedOperationQueue queue = new TimedOperationQueue();
        List<Integer> ran = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            final int n = i;
            queue.pending.add(() -> ran.add(n));
        }

        queue.drainWithinBudget(System.nanoTime(), 1000);

        assertEquals("[0, 1, 2]", ran.toString());
        assertTrue(queue.isQueueEmpty());
        assertEquals(TimedOperationQueue.STATE_RUNNING, queue.state);
    }
}
