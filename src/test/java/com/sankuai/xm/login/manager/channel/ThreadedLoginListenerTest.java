/*
 * Checks that the threaded login listener moves events off the caller's thread. A kick with code 7
 * is sent through the wrapper to a stub manager. The stub records the code and its own thread and
 * releases a latch, and the test waits on that latch before comparing.
 */
package com.sankuai.xm.login.manager.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.sankuai.xm.login.manager.EmptyLoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The login events reach their listener on the SDK's thread pool, not on the caller's thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ThreadedLoginListenerTest {

    @Test
    public void kickIsDeliveredOnThePool() throws Exception {
        final CountDownLatch delivered = new CountDownLatch(1);
        // Single-element arrays act as mutable holders that the anonymous class can write and the
        // test thread can read after the latch opens.
        final int[] code = {0};
        final Thread[] thread = {null};
        ThreadedLoginListener listener = new ThreadedLoginListener(new EmptyLoginManager() {
            @Override
            public void onKick(int i) {
                code[0] = i;
                thread[0] = Thread.currentThread();
                delivered.countDown();
            }
        });

        listener.onKick(7);
        // The wait is bounded at five seconds, so a lost delivery fails the test instead of
        // hanging it.
        assertTrue(delivered.await(5, TimeUnit.SECONDS));
        assertEquals(7, code[0]);
        // A different thread from the test's proves the call was handed off rather than made
        // directly.
        assertNotSame(Thread.currentThread(), thread[0]);
    }
}
