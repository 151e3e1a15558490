/*
 * Runs Runnables after a delay on a shared pool of eight threads, using an RxJava timer, and maps
 * each Runnable to its pending ScheduledTask so that it can be cancelled. postDelayed records the
 * entry before it subscribes. The timer callback runs the task and then removes only its own
 * entry, while cancel removes the entry and unsubscribes. Posting the same Runnable again replaces
 * the mapped entry, so cancel then stops only the latest run.
 */
package com.dianping.sdk.pike.util;

import android.support.annotation.NonNull;

import com.sankuai.android.jarvis.Jarvis;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PikeTaskScheduler {
    public static final PikeTaskScheduler instance = new PikeTaskScheduler();
    public Scheduler scheduler;
    public Map<Runnable, ScheduledTask> taskMap;

    public PikeTaskScheduler() {
        taskMap = new ConcurrentHashMap<>();
        // Core and maximum sizes are both eight and the queue is unbounded, so the pool never
        // grows past eight threads and further tasks wait in the queue.
        ThreadPoolExecutor pikeExecutor = Jarvis.newThreadPoolExecutor("pike-live_exec#", 8, 8, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            public AtomicInteger threadIndex = new AtomicInteger(1);

            @Override
            public Thread newThread(@NonNull Runnable r) {
                return Jarvis.newThread("pike-live_exec#" + threadIndex.getAndIncrement(), r);
            }
        });
        // Core threads also end after 60 idle seconds, so an idle scheduler keeps no threads
        // alive.
        pikeExecutor.allowCoreThreadTimeOut(true);
        scheduler = Schedulers.from(pikeExecutor);
    }

    public static PikeTaskScheduler getInstance() {
        return instance;
    }

    public void postDelayed(final Runnable task, long delayMillis) {
        if (task == null) {
            return;
        }
        final ScheduledTask scheduledTask = new ScheduledTask();
        final Observable observable = Observable.timer(delayMillis, TimeUnit.MILLISECONDS, scheduler)
                .doOnNext(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        try {
                            task.run();
                        } finally {
                            // This run's own entry is removed even when the task throws, so a failed
                            // task is not left in the map.
                            ((ConcurrentMap<Runnable, ScheduledTask>) taskMap).remove(task, scheduledTask);
                        }
                    }
                });
        scheduledTask.observable = observable;
        // The entry goes in before subscribing because the timer fires on a pool thread, even with
        // a zero delay. Putting it in afterwards could let the callback's remove run first and
        // leave a stale entry.
        taskMap.put(task, scheduledTask);
        scheduledTask.subscription = observable
                .subscribe(new BlockingGapCollector());
    }

    public void cancel(Runnable task) {
        if (task == null) {
            return;
        }
        // Removing the entry first means a repeated cancel, or a cancel after the task has run,
        // finds nothing and returns.
        ScheduledTask scheduledTask = taskMap.remove(task);
        if (scheduledTask == null) {
            return;
        }
        Subscription subscription = scheduledTask.subscription;
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * The identity of each instance is what lets a finished run remove only its own map entry.
     */
    public static class ScheduledTask {
        public Observable observable;
        public Subscription subscription;
    }
}
