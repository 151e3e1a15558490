/*
 * Static dispatcher that keeps per-ItemTable queues of string tags and runs ContainerHost tasks
 * from a shared blocking queue on the calling thread. enqueue adds tags to a table's queue.
 * startDraining makes that queue current, starts the BundleTable, then keeps polling taskQueue
 * while the current queue still holds tags, and cancel removes a task's name from the current
 * queue. The loop therefore ends only once the current queue is empty.
 */
package com.meituan.android.aurora;

import android.support.annotation.MainThread;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Helper class to sort, send and aggregate feedback from Tasks' execution.
 */
public class TaskDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tasks waiting to be run by processNext; nothing in this class adds to it.
     */
    public static final BlockingQueue<ContainerHost> taskQueue = new LinkedBlockingQueue<>();
    /**
     * One tag queue per ItemTable, created on first use by getQueue.
     */
    public static final Map<ItemTable, Queue<String>> queuesByKey = new HashMap<>();
    /**
     * Queue checked by hasPending and changed by cancel; null until startDraining sets it.
     */
    public static Queue<String> currentQueue = null;

    /**
     * Null tags are dropped, but the table's queue is still created.
     */
    public static void enqueue(final ItemTable itemTable, final String itemTag) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{itemTable, itemTag}, null, changeQuickRedirect, 15344325)) {
            PatchProxy.accessDispatch(new Object[]{itemTable, itemTag}, null, changeQuickRedirect, 15344325);
            return;
        }
        final Queue<String> queue = getQueue(itemTable);
        if (itemTag != null) {
            queue.add(itemTag);
        }
    }

    public static Queue<String> getQueue(final ItemTable itemTable) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{itemTable}, null, changeQuickRedirect, 12102810)) {
            return (Queue) PatchProxy.accessDispatch(new Object[]{itemTable}, null, changeQuickRedirect, 12102810);
        }
        Queue<String> queue = queuesByKey.get(itemTable);
        if (queue == null) {
            // ConcurrentLinkedQueue rejects null elements, so the null check in enqueue keeps add
            // from throwing.
            queue = new ConcurrentLinkedQueue<>();
            queuesByKey.put(itemTable, queue);
        }
        return queue;
    }

    @MainThread
    public static void startDraining(final ItemTable itemTable, final BundleTable bundleTable) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{itemTable, bundleTable}, null, changeQuickRedirect, 11362141)) {
            PatchProxy.accessDispatch(new Object[]{itemTable, bundleTable}, null, changeQuickRedirect, 11362141);
            return;
        }
        QueueWarmup.prepare();
        // Set before bundleTable.start, so hasPending and cancel already refer to this table's
        // queue while start runs.
        currentQueue = getQueue(itemTable);
        bundleTable.start();
        // Each pass waits up to 5 ms for a task, so with an empty taskQueue and tags still pending
        // the loop keeps polling until the tags are removed.
        while (hasPending()) {
            processNext();
        }
    }

    public static void processNext() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 6000420)) {
            PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 6000420);
            return;
        }
        ContainerHost task = null;
        try {
            // waits briefly for the next task
            task = taskQueue.poll(5, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ignored) {
        }
        if (task == null) {
            return;
        }
        // Runs on the caller's thread, which is the main thread when called from startDraining.
        task.run();
    }

    public static boolean hasPending() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 880729)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 880729);
        }
        return currentQueue != null && !currentQueue.isEmpty();
    }

    public static void cancel(final ContainerHost container) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{container}, null, changeQuickRedirect, 15705632)) {
            PatchProxy.accessDispatch(new Object[]{container}, null, changeQuickRedirect, 15705632);
            return;
        }
        if (container != null) {
            // Removes one matching name; e.g. with tags [a, b], cancelling a task named a leaves
            // [b], and once the queue is empty hasPending turns false and startDraining returns.
            currentQueue.remove(container.getName());
        }
    }
}
