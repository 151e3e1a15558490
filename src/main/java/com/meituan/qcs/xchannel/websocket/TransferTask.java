/*
 * Tracks one request through sending, waiting and answering, with a lock and condition
 * coordinating the thread that blocks for the reply and the threads that report results. send
 * hands the message to ConnectionManager, records the connection id, and moves the status from
 * INIT to SENT, or to SEND_FAILED when the id is negative. waitForResponse blocks while isWaiting
 * holds, until it is signalled or the timeout has passed since construction. On timeout it turns
 * SENT into TIMEOUT and INIT into NOT_STARTED. setResponse, setStatus, markTimeout, markNotStarted
 * and cancel change the status under the lock and signal the waiter; the first three leave
 * FINISHED and CANCELLED unchanged.
 */
package com.meituan.qcs.xchannel.websocket;

import android.support.annotation.NonNull;

import com.meituan.qcs.xchannel.codec.RequestMessage;
import com.meituan.qcs.xchannel.codec.ResponseMessage;
import com.meituan.qcs.xchannel.util.LogUtils;
import com.meituan.qcs.xchannel.XChannelGlobal;
import com.meituan.qcs.xchannel.websocket.connection.ConnectionManager;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class TransferTask {
    /**
     * Only INIT and SENT, with no response yet, keep waitForResponse blocked; every other code
     * ends the wait.
     */
    public static final int STATUS_INIT = -1;
    public static final int STATUS_READY = 0;
    public static final int STATUS_SEND_FAILED = 1;
    public static final int STATUS_SENT = 2;
    public static final int STATUS_CANCELLED = 3;
    public static final int STATUS_TIMEOUT = 4;
    public static final int STATUS_NOT_STARTED = 5;

    //连接通道错误
    public static final int STATUS_ERROR = 7;
    public static final int STATUS_CLOSED = 8;
    public static final int STATUS_FINISHED = 9;

    public int connId;
    public RequestMessage message;
    /**
     * Milliseconds, counted from startTime rather than from send; zero or less is replaced by
     * XChannelGlobal.TIMEOUT when the wait begins.
     */
    public long timeout;
    public long startTime;
    /**
     * Volatile because isWaiting and the early checks in waitForResponse read it without the lock.
     */
    public volatile int status;
    public ReentrantLock lock;
    public Condition condition;

    public volatile ResponseMessage response;

    public TransferTask(@NonNull RequestMessage message) {
        status = STATUS_INIT;
        this.message = message;
        response = null;
        lock = new ReentrantLock();
        condition = lock.newCondition();
        startTime = nowMillis();
    }

    public void cancel() {
        lock.lock();
        try {
            // A READY task keeps its delivered response; any other status, FINISHED included,
            // becomes CANCELLED.
            if (status != STATUS_READY) {
                status = STATUS_CANCELLED;
            }
            condition.signal();
        } finally {
            lock.unlock();
        }
        LogUtils.logWarn("TransferTask cancel msgid=" + (message != null ? message.getId() : "") + " connid=" + getConnId());
    }

    public ResponseMessage waitForResponse() {
        if (timeout <= 0) {
            timeout = XChannelGlobal.TIMEOUT;
        }

        // a cancelled, unsent or finished task has nothing to wait for
        if (status == STATUS_CANCELLED || status == STATUS_SEND_FAILED || status == STATUS_FINISHED) {
            return null;
        }

        if (isWaiting()) {
            lock.lock();
            try {
                // Re-checked after every wake, because await also returns on a signal, on spurious
                // wakeups and on interrupts, which are swallowed here.
                while (isWaiting()) {
                    try {
                        // Each await may last a full timeout, but the elapsed check below limits
                        // the total wait. Example: timeout 5000 with startTime 1000; a wake at
                        // 5991 gives 4991 >= 4990, so the loop ends.
                        condition.await(timeout, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                    }
                    if (LogUtils.isDebugEnabled()) {
                        LogUtils.logTrace("transferTask wake " + nowMillis() + " mStartTime=" + startTime + " duration=" + (nowMillis() - startTime) + " mTimeOut=" + timeout + " msg id=" + (message != null ? message.getId() : ""));
                    }

                    //避免过于接近
                    if (nowMillis() - startTime >= timeout - 10)
                        break;
                }
            } finally {
                lock.unlock();
            }
            // Reached only when the loop ended on elapsed time; the new status tells a sent but
            // unanswered message apart from one that never went out.
            if (isWaiting()) {
                if (status == STATUS_SENT) {
                    status = STATUS_TIMEOUT;
                    if (LogUtils.isDebugEnabled()) {
                        LogUtils.logTrace("timeout message at id=" + message.getId());
                    }
                } else if (status == STATUS_INIT) {
                    status = STATUS_NOT_STARTED;
                    if (LogUtils.isDebugEnabled()) {
                        LogUtils.logTrace("not start message at id=" + message.getId());
                    }
                }
            }
        }
        // Null unless setResponse stored a reply.
        return response;
    }

    public final boolean isWaiting() {
        return (response == null) && ((status == STATUS_INIT || status == STATUS_SENT));
    }

    public void markNotStarted() {
        lock.lock();
        try {
            status = STATUS_NOT_STARTED;
            condition.signal();
        } finally {
            lock.unlock();
        }
        LogUtils.logWarn("TransferTask notStart msgid=" + (message != null ? message.getId() : "") + " connid=" + getConnId());
    }

    public void setResponse(ResponseMessage response) {
        lock.lock();
        try {
            // a finished or cancelled task keeps its state and only wakes the waiter
            if (status == STATUS_FINISHED || status == STATUS_CANCELLED) {
                condition.signal();
                return;
            }
            // The response is written before the status, so a waiter that sees READY also sees the
            // reply.
            this.response = response;
            status = STATUS_READY;
            condition.signal();

        } finally {
            lock.unlock();
        }
    }

    public int send() {
        if (status == STATUS_CANCELLED) {
            //如果是调用发消息之前状态就是取消了，就不应该发消息了
            return -1;
        }
        // A negative id means the message was not handed to a connection.
        int id = ConnectionManager.getInstance().sendMessage(message);
        LogUtils.logWarn("TransferTask send msgid=" + (message != null ? message.getId() : "") + " connid=" + id + " timeout=" + timeout);
        connId = id;
        lock.lock();
        try {
            // If another thread already changed the status, for example to READY through a fast
            // reply, that status is kept rather than overwritten with SENT.
            if (id < 0) {
                //发送失败
                status = STATUS_SEND_FAILED;
                condition.signal();
            } else if (status == STATUS_INIT) {
                // Set under the lock only while still INIT, without signalling, since SENT keeps
                // the waiter waiting anyway.
                status = STATUS_SENT;
            }
        } finally {
            lock.unlock();
        }
        return id;
    }

    public void setStatus(int code) {
        lock.lock();
        try {
            if (status == STATUS_FINISHED || status == STATUS_CANCELLED) {
                condition.signal();
                return;
            }
            // Any code is accepted as given; a code other than INIT or SENT releases the waiter.
            status = code;
            condition.signal();
        } finally {
            lock.unlock();
        }
        LogUtils.logWarn("TransferTask setStatus code=" + code + " msgid=" + (message != null ? message.getId() : "") + " connid=" + getConnId());
    }

    public void markTimeout() {
        lock.lock();
        try {
            if (status == STATUS_FINISHED || status == STATUS_CANCELLED) {
                condition.signal();
                return;
            }
            status = STATUS_TIMEOUT;
            condition.signal();
        } finally {
            lock.unlock();
        }
        LogUtils.logWarn("TransferTask timeOut msgid=" + (message != null ? message.getId() : "") + " connid=" + getConnId());
    }

    public int getConnId() {
        return connId;
    }

    public RequestMessage getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public long getTimeout() {
        return timeout;
    }

    public boolean isCancelled() {
        return status == STATUS_CANCELLED;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public final long nowMillis() {
        // Built on nanoTime, so changes to the wall clock do not affect elapsed-time checks; only
        // differences between two calls are meaningful.
        return System.nanoTime() / 1000000;
    }
}
