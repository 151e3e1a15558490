/*
 * Holds one process-wide executor that runs connection work on a single named background thread.
 * getInstance lazily creates the holder, but the executor itself exists only after initExecutor,
 * so execute silently drops tasks before that call or after shutdown. shutdown stops the executor
 * and forgets the instance, so the next getInstance returns a fresh holder that needs initExecutor
 * again.
 */
package com.meituan.qcs.xchannel.websocket.connection;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ExecutorService;

public class ConnectionExecutor {
    public static ConnectionExecutor instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until initExecutor runs, and null again after shutdown.
     */
    public ExecutorService executor;

    public static synchronized ConnectionExecutor getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 353589)) {
            return (ConnectionExecutor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 353589);
        }
        if (instance == null) {
            instance = new ConnectionExecutor();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, 12667939)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, 12667939);
            return;
        }
        ExecutorService executor = this.executor;
        if (executor != null) {
            executor.submit(runnable);
        }
    }

    /**
     * ExecutorService.shutdown lets tasks already submitted finish rather than interrupting them,
     * while execute drops any later task because the field is now null.
     */
    public synchronized void shutdown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13632636)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13632636);
            return;
        }
        ExecutorService executor = this.executor;
        if (executor != null) {
            executor.shutdown();
        }
        this.executor = null;
        instance = null;
    }


    public void initExecutor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4974726)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4974726);
        } else {
            // With one thread, submitted connection tasks run one at a time in submission order.
            this.executor = Jarvis.newSingleThreadExecutor("XChannelConnect");
        }
    }
}
