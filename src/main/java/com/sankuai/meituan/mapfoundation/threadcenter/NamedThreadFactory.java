/*
 * Creates non-daemon threads at normal priority, whose names carry a pool name and two serial
 * numbers. The constructor fixes the thread group and a name prefix once. newThread appends a
 * per-factory counter to that prefix and builds the thread through
 * ThreadPools.newThreadInGroupWithStackSize.
 */
package com.sankuai.meituan.mapfoundation.threadcenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The counter is static, so each new factory in the process takes the next number whatever its
     * pool name: the first factory gets 1 and the second gets 2.
     */
    public static final AtomicInteger poolNumber = new AtomicInteger(1);
    public ThreadGroup group;
    public AtomicInteger threadNumber;
    public String namePrefix;

    public NamedThreadFactory(String poolName) {
        Object[] objArr = new Object[]{poolName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1388490)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1388490);
            return;
        }
        this.threadNumber = new AtomicInteger(1);
        SecurityManager s = System.getSecurityManager();
        this.group = s != null ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
        // For example, if the first factory is created with poolName "io", the prefix is
        // "mt_map_foundation_pool-io-1-thread-", and newThread then names its threads with
        // suffixes 1, 2, and so on.
        this.namePrefix = "mt_map_foundation_pool-" + poolName + "-" + poolNumber.getAndIncrement() + "-thread-";
    }

    @Override
    public Thread newThread(Runnable r) {
        Object[] objArr = new Object[]{r};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8107569)) {
            return (Thread) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8107569);
        }
        Thread t = ThreadPools.newThreadInGroupWithStackSize(this.group, r, this.namePrefix + this.threadNumber.getAndIncrement(), 0L);
        // The thread is forced to non-daemon and to priority 5 (Thread.NORM_PRIORITY), whatever
        // the newly created thread came with.
        if (t.isDaemon()) {
            t.setDaemon(false);
        }
        if (t.getPriority() != 5) {
            t.setPriority(5);
        }
        return t;
    }
}
