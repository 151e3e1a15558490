/*
 * Checks that BoundedQueue keeps only the newest entries up to its capacity and drops the oldest
 * from the head.
 */
package com.dianping.ELinkToLog.Compare;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BoundedQueueTest {

    @Test
    public void dropsTheOldestEntriesPastItsCapacity() {
        BoundedQueue<Integer> queue = new BoundedQueue<>();
        for (int i = 0; i < 12; i++) {
            queue.add(i);
        }
        // Twelve adds leave 2 at the head, so both assertions hold only if DEFAULT_CAPACITY is
        // ten.
        assertEquals(BoundedQueue.DEFAULT_CAPACITY, queue.size());
        assertEquals(Integer.valueOf(2), queue.peek());

        // Shrinking the capacity trims the oldest entries at once, leaving the last three added.
        queue.setCapacity(3);
        assertEquals(Arrays.asList(9, 10, 11), new ArrayList<>(queue));
    }
}
