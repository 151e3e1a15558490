/*
 * Checks that a runnable made by CallbackRunnable.wrap runs the wrapped task on every call, not
 * only the first.
 */
package com.meituan.msc.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CallbackRunnableTest {

    @Test
    public void runExecutesTheWrappedTaskEachTime() {
        final int[] runs = new int[1];
        Runnable runnable = CallbackRunnable.wrap(() -> runs[0]++);
        runnable.run();
        runnable.run();
        assertEquals(2, runs[0]);
    }
}
