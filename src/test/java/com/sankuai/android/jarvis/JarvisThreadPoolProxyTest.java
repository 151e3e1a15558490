/*
 * Tests two ways Jarvis wraps thread pools. JarvisThreadPoolProxy caps how many of its tasks run
 * at once, keeps the rest in mTaskQueue, and runs them in order on threads whose names begin with
 * jarvis-shared. A DelegatingThreadPoolExecutor built while proxying is enabled gets a delegate
 * pool that takes over its work. One built while proxying is off gets none.
 */
package com.sankuai.android.jarvis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class JarvisThreadPoolProxyTest {

    @Test
    public void tasksBeyondTheLimitWaitAndRunInOrderOnTheSharedExecutor() throws Exception {
        // Core and maximum size of 1 let only one task of this proxy run at a time.
        JarvisThreadPoolProxy pool = new JarvisThreadPoolProxy("test-proxy", 1, 1, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), JarvisTracker.PRIORITY_DEFAULT);
        final CountDownLatch release = new CountDownLatch(1);
        final CountDownLatch done = new CountDownLatch(3);
        final List<String> order = Collections.synchronizedList(new ArrayList<String>());
        final List<String> threads = Collections.synchronizedList(new ArrayList<String>());
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocks until release, holding the only slot while the other two tasks are
                    // submitted.
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                order.add("first");
                threads.add(Thread.currentThread().getName());
                done.countDown();
            }
        });
        for (final String name : new String[]{"second", "third"}) {
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    order.add(name);
                    done.countDown();
                }
            });
        }
        // With the slot taken, one task is active and the other two wait in the proxy's own queue.
        assertEquals(1, pool.getActiveCount());
        assertEquals(2, pool.mTaskQueue.size());

        // Releasing the first task lets the queued ones run; together they finish in submission
        // order.
        release.countDown();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(java.util.Arrays.asList("first", "second", "third"), order);
        // The task ran on a jarvis-shared thread, not one named after test-proxy.
        assertTrue(threads.get(0).startsWith("jarvis-shared"));

        pool.shutdown();
        pool.execute(new Runnable() {
            @Override
            public void run() {
                order.add("late");
            }
        });
        // After shutdown, execute adds nothing to the queue and does not throw.
        assertEquals(0, pool.mTaskQueue.size());
    }

    @Test
    public void aDelegatingPoolHandsItsTasksToAJarvisPoolOnlyWhenProxyingIsOn() throws Exception {
        // Proxying is read when the executor is built, so it is on only around the constructor.
        // The finally block turns it off so the plain pool below is built without it.
        JarvisManager.getInstance().setProxyEnabled(true);
        DelegatingThreadPoolExecutor proxied;
        try {
            proxied = new DelegatingThreadPoolExecutor("proxied", 2, 4, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>()) {
            };
        } finally {
            JarvisManager.getInstance().setProxyEnabled(false);
        }
        DelegatingThreadPoolExecutor plain = new DelegatingThreadPoolExecutor("plain", 2, 4, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>()) {
        };
        assertTrue(proxied.delegate != null);
        // The proxied executor's own maximum drops to 1 while its delegate keeps the requested 4.
        assertEquals(1, proxied.getMaximumPoolSize());
        assertEquals(4, proxied.delegate.getMaximumPoolSize());
        assertTrue(plain.delegate == null);

        final CountDownLatch ran = new CountDownLatch(1);
        proxied.execute(new Runnable() {
            @Override
            public void run() {
                ran.countDown();
            }
        });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        // The delegate's pool size of 1 shows the task ran on a delegate thread.
        assertEquals(1, proxied.delegate.getPoolSize());
        proxied.shutdown();
        plain.shutdown();
        // Shutting down the proxied executor also shuts down its delegate.
        assertTrue(proxied.delegate.isShutdown());
    }
}
