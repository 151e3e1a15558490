/*
 * Holds one shared thread pool, created through Jarvis when the class initializes, and an RxJava
 * Scheduler that runs work on that pool.
 */
package com.dianping.nvnetwork.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class NvScheduler {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static ThreadPoolExecutor executor;
    /**
     * Reassigning executor later leaves scheduler on the first pool.
     */
    public static final Scheduler scheduler = Schedulers.from(executor = Jarvis.newThreadPoolExecutor("nv_scheduler_", 0 , 20, 30L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>()));
}
