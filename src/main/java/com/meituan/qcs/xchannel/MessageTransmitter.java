/*
 * Tracks outgoing transfer tasks from send to response, acknowledgement, timeout or failure, and
 * reacts to connection events it receives as a connection listener. send() either registers a task
 * at once through doSend or parks it in mPreparedTasks and asks for a reconnect, and onOpen later
 * flushes the parked tasks through doSend. Each registered task lives in mIdToTask under its
 * message id, paired with a timeout future in mTimeoutFutures under the same id. Whichever of
 * response, ack, timeout, removal or failure comes first removes both entries, so the later ones
 * find nothing. Every change to mPreparedTasks runs as a task on the XChannelGlobal executor.
 */
package com.meituan.qcs.xchannel;

import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.meituan.qcs.xchannel.codec.RequestMessage;
import com.meituan.qcs.xchannel.codec.ResponseMessage;
import com.meituan.qcs.xchannel.config.ConfigManager2;
import com.meituan.qcs.xchannel.exception.XChannelException;
import com.meituan.qcs.xchannel.report.CarrierReporter;
import com.meituan.qcs.xchannel.util.LogUtils;
import com.meituan.qcs.xchannel.websocket.TransferTask;
import com.meituan.qcs.xchannel.websocket.connection.ConnectionListenerAdapter;
import com.meituan.qcs.xchannel.websocket.connection.ConnectionManager;
import com.meituan.qcs.xchannel.websocket.connection.WebSocketConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;

/**
 * TransferTask 发送器
 * 提供功能：
 * 1. 发送消息
 * 2. 发送超时处理与回调
 * 3. 取消请求
 * 4. 消息已确认
 * 5. 取消所有消息
 */
public class MessageTransmitter extends ConnectionListenerAdapter {
    /**
     * 超时任务容器
     */
    public ConcurrentHashMap<Long, ScheduledFuture<?>> mTimeoutFutures;

    /**
     * 已经在webSocket上发送的Task的TaskId
     */
    public ConcurrentHashMap<Long, TransferTask> mIdToTask;

    /**
     * 还在本地WaitingQueue中，尚未发送到webSocket层的TransferTask
     */
    public ArrayList<TransferTask> mPreparedTasks;
    /**
     * Taken from the ConnectionManager singleton in the constructor; it supplies the active check
     * and the reconnect call.
     */
    public ConnectionManager mConnection;

    /**
     * Set by onClose and consumed with compareAndSet by whichever of onOpen or onError comes
     * first, so only one of them acts per close.
     */
    public AtomicBoolean mIsReConnecting;

    /**
     * Elapsed-realtime timestamp of the last reconnect that tryReconnect started. It starts at
     * zero, so the first call passes the interval check once uptime exceeds the interval.
     */
    public volatile long mLastReconnectTime;

    /**
     * Positive only after onError has recorded a server error code, and reset to zero by the next
     * successful open after a close. send and tryReconnect use it to refuse or fail requests.
     */
    public volatile int mLastErrorCode;
    public long mLastErrorTime;

    public MessageTransmitter() {
        mPreparedTasks = new ArrayList<>();
        mIdToTask = new ConcurrentHashMap<>();
        mTimeoutFutures = new ConcurrentHashMap<>();
        mIsReConnecting = new AtomicBoolean(false);
        mConnection = ConnectionManager.getInstance();
    }

    /**
     * WebSocket未打开，消息成功被缓存的情况下，触发WebSocket尝试重连
     */
    public final boolean tryReconnect() {
        // Returns false without reconnecting when reconnect-on-request is switched off in config.
        if (!ConfigManager2.getInstance().isReconnectOnRequest()) {
            LogUtils.logWarn("TransferTask transmitter isReconnect false");
            return false;
        }

        long elapsed = SystemClock.elapsedRealtime();

        // Throttles reconnects. For example, with a 5 second interval, a last reconnect at 10000
        // ms and now at 13000 ms, 3000 < 5000, so the call returns false.
        if (elapsed - mLastReconnectTime < TimeUnit.SECONDS.toMillis(ConfigManager2.getInstance().getReconnectOnRequestIntervalSeconds())) {
            LogUtils.logWarn("TransferTask transmitter reconnect interval " + ConfigManager2.getInstance().getReconnectOnRequestIntervalSeconds());
            return false;
        }

        long diff = SystemClock.elapsedRealtime() - mLastErrorTime;

        // After a recorded error, a reconnect also needs reconnect-on-error enabled and the error
        // interval elapsed since mLastErrorTime; otherwise it returns false.
        if (mLastErrorCode > 0) {
            boolean reconnectOnError = ConfigManager2.getInstance().isReconnectOnError() && diff >= TimeUnit.SECONDS.toMillis(ConfigManager2.getInstance().getReconnectOnErrorIntervalSeconds());

            if (!reconnectOnError) {
                LogUtils.logWarn("TransferTask transmitter mLastErrorCode=" + mLastErrorCode +  " isReconnectOnError " + !ConfigManager2.getInstance().isReconnectOnError());
                return false;
            }
        }

        LogUtils.logWarn("TransferTask transmitter reconnectOnRequest call");
        // The timestamp is taken before the reconnect is started, so a second call within the
        // interval is refused.
        mLastReconnectTime = SystemClock.elapsedRealtime();
        mConnection.reconnectImmediately();
        return true;
    }

    @Override
    public void onResponse(final ConnectionManager connManager, final WebSocketConnection wsConnection,
                           final ResponseMessage response) {
        super.onResponse(connManager, wsConnection, response);
        XChannelGlobal.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Cancels the timer before claiming the task. If the timeout already fired, the
                // task is gone from mIdToTask and only the warning is logged.
                cancelTimeout(response.getId());

                TransferTask task;
                task = mIdToTask.remove(response.getId());
                if (task != null) {
                    task.setResponse(response);
                } else {
                    LogUtils.logWarn("TransferTask transmitter onResponse not found  msgid=" + response.getId() + " connId=" + wsConnection.getConnectionId());
                }
            }
        });
    }

    @Override
    public void onOpen(ConnectionManager connManager, WebSocketConnection wsConnection, Response response) {
        super.onOpen(connManager, wsConnection, response);

        // Clears the error memory only when this open follows a close, so that requests may again
        // trigger reconnects.
        if (mIsReConnecting.compareAndSet(true, false)) {
            mLastErrorCode = 0;
            mLastErrorTime = 0;
        }

        XChannelGlobal.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Parked tasks are registered in arrival order on the executor, then the list is
                // emptied.
                for (TransferTask task : mPreparedTasks) {
                    doSend(task);
                }
                mPreparedTasks.clear();
            }
        });
    }

    @Override
    public void onClose(ConnectionManager connManager) {
        super.onClose(connManager);
        // Arms the one-shot flag that lets the next onOpen or onError act.
        mIsReConnecting.set(true);
    }

    @Override
    public void onError(ConnectionManager manager, WebSocketConnection webSocketConnection, Throwable t, final int errorCode, String errorMessage) {
        super.onError(manager, webSocketConnection, t, errorCode, errorMessage);

        // Only the first error after a close fails tasks; later errors do nothing until another
        // close.
        if (mIsReConnecting.compareAndSet(true, false)) {
            int reportCode = errorCode;

            // A positive code is kept with its time for the throttling in tryReconnect. A
            // non-positive code from an XChannelException is reported as 7, which makes failTasks
            // also fail the parked tasks.
            if (errorCode > 0) {
                mLastErrorCode = errorCode;
                mLastErrorTime = SystemClock.elapsedRealtime();
            } else if (t instanceof XChannelException) {
                reportCode = 7;
            }

            failTasks(reportCode, webSocketConnection.getConnectionId());
        }
    }

    /**
     * 消息超时监控，超时需要取消的TimeoutFuture
     */
    public final void scheduleTimeout(final long requestId, long timeout) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // The future removes its own entry, since cancelTimeout will not be called for it
                // after it fires.
                mTimeoutFutures.remove(requestId); // 取消监控
                // Marks a timeout only if the task is still tracked, meaning no response, ack or
                // failure claimed it first.
                TransferTask timeoutTask = mIdToTask.remove(requestId);
                if (timeoutTask != null) {
                    mPreparedTasks.remove(timeoutTask);
                    timeoutTask.markTimeout();
                }

                if (LogUtils.isDebugEnabled()) {
                    LogUtils.logTrace("future timeout removed at request id=" + requestId + " total runnable count=" + mTimeoutFutures.size());
                }
            }
        };

        ScheduledFuture future = XChannelGlobal.getExecutor().schedule(r, timeout, TimeUnit.MILLISECONDS);
        // The future is stored only after schedule returns. The map size is then checked against
        // the reporting threshold.
        mTimeoutFutures.put(requestId, future);
        reportSizes();
    }

    public void handleAck(@NonNull RequestMessage message) {
        final long id = message.getId();

        // 取消计时器
        cancelTimeout(id);

        // The timer is cancelled before the task is claimed. The task is then cancelled on the
        // executor, where mPreparedTasks may be touched.
        final TransferTask task = mIdToTask.remove(id);
        if (task != null) {
            XChannelGlobal.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    mPreparedTasks.remove(task);
                    task.cancel();
                }
            });
        }
    }

    /**
     * 移除该Task，无论该ID对应的Task是否存在。与该方法并列的还有removePreparedTask()方法，容易混淆
     */
    public void removeTask(@NonNull TransferTask task) {
        // The removal from mPreparedTasks is queued on the executor. The map removal and timer
        // cancel below happen at once on the caller's thread.
        removePreparedTask(task);

        long id = task.getMessage().getId();
        mIdToTask.remove(id);
        cancelTimeout(id);
    }

    public final void cancelTimeout(final long requestId) {
        final ScheduledFuture future = mTimeoutFutures.remove(requestId);
        if (future == null) {
            return;
        }

        // Passing true lets a timeout runnable that is already running be interrupted.
        future.cancel(true);
    }

    public final void reportSizes() {
        // Reports all three sizes when any one exceeds 100, for example 101 pending timeouts.
        if (mTimeoutFutures.size() > 100 || mIdToTask.size() > 100 || mPreparedTasks.size() > 100) {
            Map<String, Object> map = new HashMap<>();
            map.put("runnable_map_size", mTimeoutFutures.size());
            map.put("id_to_task_size", mIdToTask.size());
            map.put("prepare_task_size", mPreparedTasks.size());
            CarrierReporter.sendReport("runnable_map_size", map);
        }
    }

    /**
     * 真的发送数据到socket
     */
    public final void doSend(TransferTask task) {
        int connId = task.getConnId();
        long messageId = task.getMessage().getId();

         // Only tasks with a positive connection id are tracked and given a timeout. Others are
         // just logged.
         if (connId > 0) {
             mIdToTask.put(messageId, task);
             scheduleTimeout(messageId, task.getTimeout());
         }

        LogUtils.logWarn("TransferTask transmitter send msgid=" + messageId + " connid=" + connId);
    }

    /**
     * 发送数据
     */
    public void send(final TransferTask task) {
        XChannelGlobal.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // When inactive, the task is parked first so that a reconnect which opens can
                // flush it.
                if (mConnection.isActive()) {
                    doSend(task);
                } else {
                    if (LogUtils.isDebugEnabled()) {
                        LogUtils.logTrace("connection is not active and msg has add to prepare task at id=" + task.getMessage().getId());
                    }
                    mPreparedTasks.add(task); // 缓存消息请求

                    // If no reconnect was started and a server error is on record, the parked task
                    // is taken back and failed. For example, a last error code of 5 sets status
                    // -5.
                    if (!tryReconnect() && mLastErrorCode > 0) {
                        mPreparedTasks.remove(task);

                        task.setStatus(-mLastErrorCode);
                    }
                }
            }
        });
    }

    public final void removePreparedTask(final TransferTask task) {
        if (task == null) {
            return;
        }
        XChannelGlobal.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                mPreparedTasks.remove(task);
            }
        });
    }

    /**
     * 取消所有上行任务，相当于在case onError时需要批量取消任务
     */
    public void cancelAll() {
        XChannelGlobal.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Iterating ConcurrentHashMap keys while removing entries is allowed, because its
                // iterators are weakly consistent.
                Set<Long> keys = mIdToTask.keySet();
                if (keys != null && !keys.isEmpty()) {
                    // Every tracked task gets status 9 and loses its entry and timer, whatever its
                    // connection.
                    for (Long key : keys) {
                        if (key != null) {
                            TransferTask task = mIdToTask.get(key);
                            if (task != null) {
                                task.setStatus(9);
                                mIdToTask.remove(key);

                                cancelTimeout(key);
                            }
                        }
                    }
                }
                // Parked tasks also get status 9 and are removed through the iterator.
                for (Iterator<TransferTask> it = mPreparedTasks.iterator(); it.hasNext(); ) {
                    TransferTask t = it.next();
                    if (t != null) {
                        t.setStatus(9);
                    }
                    it.remove();
                }
                mPreparedTasks.clear();
            }
        });
    }

    /**
     * 批量失败上行任务
     */
    public final void failTasks(final int errorCode, final int connectionId) {
        XChannelGlobal.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Set<Long> keys = mIdToTask.keySet();
                if (keys != null && !keys.isEmpty()) {
                    for (Long key : keys) {
                        if (key != null) {
                            TransferTask task = mIdToTask.get(key);
                            // Only tasks sent on the failed connection get status 8; tasks tracked
                            // for other connections are kept.
                            if (task != null && task.getConnId() == connectionId) {
                                task.setStatus(8);
                                mIdToTask.remove(key);
                                cancelTimeout(key);
                            }
                        }
                    }
                }

                // Parked tasks are failed with the error code itself only for positive codes. With
                // code zero they stay parked for the next open.
                if (errorCode > 0 || errorCode == 7) {
                    for (Iterator<TransferTask> it = mPreparedTasks.iterator(); it.hasNext(); ) {
                        TransferTask t = it.next();
                        if (t != null) {
                            t.setStatus(errorCode);
                        }
                        it.remove();
                    }
                    mPreparedTasks.clear();
                }
            }
        });
    }
}
