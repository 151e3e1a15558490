/*
 * Schedules a delayed reconnect attempt through the shared TaskScheduler and reports each run to a
 * ReconnectListener. scheduleReconnect stores the task id in scheduledTaskId, and the task acts
 * only while that id still matches. Each run counts itself in retryCount and calls cancel once the
 * app is in the foreground or the count reaches MAX_RETRY_COUNT. cancel clears the id and the
 * count, so the next scheduleReconnect starts afresh.
 */
package com.sankuai.xm.login.manager.connect;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.service.AppServiceManager;
import com.sankuai.xm.login.net.TaskScheduler;
import com.sankuai.xm.login.net.taskqueue.base.Task;

public class ReconnectScheduler {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int STATE_IDLE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    public static final int RETRY_DELAY_MS = 500;
    public static final int MAX_RETRY_COUNT = 10;

    public interface ReconnectListener {
        void onReconnect(int count, boolean foreground, boolean inboxAvailable);
    }

    public ReconnectListener listener;
    public volatile long scheduledTaskId;
    public volatile int retryCount;

    public ReconnectScheduler(ReconnectListener listener) {
        // Robust hotfix dispatch
        Object[] args = {listener};
        ChangeQuickRedirect redirect = ReconnectScheduler.changeQuickRedirect;
        // When a Robust patch covers this constructor, the patched code runs instead and these
        // fields are left unset.
        if (PatchProxy.isSupport(args, this, redirect, 1824269)) {
            PatchProxy.accessDispatch(args, this, redirect, 1824269);
            return;
        }
        this.listener = listener;
        // -1 marks that no task is pending, and each check in this class compares against it.
        this.scheduledTaskId = -1;
        this.retryCount = 0;
    }

    public synchronized boolean scheduleReconnect(final int count) {
        Object[] args = {new Integer(count)};
        ChangeQuickRedirect redirect = ReconnectScheduler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6196476)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 6196476);
        }
        // An already pending task is kept, so the call reports success without scheduling again or
        // using the new count.
        if (scheduledTaskId != -1) {
            return true;
        }

        // The array lets the task compare its own id with scheduledTaskId. Because execute waits
        // on this lock, it cannot read the array before the id is stored below.
        final long[] taskId = {-1};
        scheduledTaskId = TaskScheduler.getInstance().scheduleTask(new Task() {
            @Override
            public void execute() {
                synchronized (ReconnectScheduler.this) {
                    // A task whose id was cleared by cancel, or replaced by a later schedule, does
                    // nothing.
                    if (scheduledTaskId == -1 || scheduledTaskId != taskId[0]) {
                        return;
                    }
                    retryCount ++;
                    boolean foreground = AppServiceManager.getInstance().isForeground();
                    // For example, while the app stays in the background, runs one to nine pass
                    // false, and the tenth passes true and cancels.
                    boolean connable = retryCount >= MAX_RETRY_COUNT;
                    listener.onReconnect(count, foreground, connable);
                    if (foreground || connable) {
                        ReconnectScheduler.this.cancel();
                    }
                }
            }
        }, RETRY_DELAY_MS, true);
        taskId[0] = scheduledTaskId;
        return scheduledTaskId != -1;
    }

    public synchronized void cancel() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = ReconnectScheduler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7881070)) {
            PatchProxy.accessDispatch(args, this, redirect, 7881070);
            return;
        }
        if (scheduledTaskId != -1) {
            TaskScheduler.getInstance().cancelTask(scheduledTaskId);
            scheduledTaskId = -1;
            retryCount = 0;
        }
    }
}
