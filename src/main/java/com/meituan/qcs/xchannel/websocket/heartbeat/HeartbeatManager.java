/*
 * Keeps a WebSocket connection alive by sending a ping after a stretch of idleness, and forces a
 * reconnect when a ping cannot be sent or gets no answer. Connection callbacks drive it. Opening
 * stores the connection and manager and starts a HeartbeatTask. Responses and acks stamp
 * lastActiveTime and restart the task, while errors and disconnects cancel it. The task checks
 * every SCHEDULE_DELAY_SECONDS seconds and reschedules itself as long as the connection reports
 * connected.
 */
package com.meituan.qcs.xchannel.websocket.heartbeat;

import android.os.SystemClock;

import com.meituan.qcs.xchannel.codec.Message2;
import com.meituan.qcs.xchannel.codec.PingMessage;
import com.meituan.qcs.xchannel.codec.PongMessage;
import com.meituan.qcs.xchannel.codec.ResponseMessage;
import com.meituan.qcs.xchannel.XChannelGlobal;
import com.meituan.qcs.xchannel.report.ConnectionReport;
import com.meituan.qcs.xchannel.util.LogUtils;
import com.meituan.qcs.xchannel.websocket.connection.ConnectionListenerAdapter;
import com.meituan.qcs.xchannel.websocket.connection.ConnectionManager;
import com.meituan.qcs.xchannel.websocket.connection.WebSocketConnection;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;

public class HeartbeatManager extends ConnectionListenerAdapter {
    public static final long MAX_INTERVAL_SECONDS = 60;
    public static final long BASE_INTERVAL_SECONDS = 30;
    public static final long SCHEDULE_DELAY_SECONDS = 10;
    public static final long INTERVAL_STEP_SECONDS = 10;
    public static final long TIMEOUT_SECONDS = 30;
    public WebSocketConnection connection;
    public ConnectionManager webSocket;

    /**
     * Holds at most one pending task; every reschedule cancels the previous future under the
     * manager's lock, so two check chains never run side by side.
     */
    public ScheduledFuture<?> heartbeatFuture;

    /**
     * Elapsed-realtime millis of the last open, response or ack; comparing it with
     * lastHeartbeatTime tells whether the latest ping has been answered.
     */
    public volatile long lastActiveTime;
    /**
     * Idle threshold before a ping: starts at 30, grows by 10 after each successful ping, and is
     * reset only in onOpen, not when traffic arrives.
     */
    public volatile long intervalSeconds = BASE_INTERVAL_SECONDS;
    /**
     * Stamped after every ping attempt; a value greater than lastActiveTime means a ping is still
     * outstanding.
     */
    public volatile long lastHeartbeatTime;

    public HeartbeatManager() {
    }

    @Override
    public void onResponse(ConnectionManager manager, final WebSocketConnection connection, ResponseMessage responseMessage) {
        super.onResponse(manager, connection, responseMessage);
        // Any inbound response counts as activity, so both the idle countdown and the timeout
        // check restart from now.
        refreshHeartbeat();
    }

    @Override
    public void onOpen(ConnectionManager manager, final WebSocketConnection connection, Response response) {
        this.connection = connection;
        this.webSocket = manager;
        lastActiveTime = SystemClock.elapsedRealtime();
        // A fresh connection starts again from the base interval, however far the previous one had
        // grown.
        intervalSeconds = BASE_INTERVAL_SECONDS;
        // 启动心跳定时器
        synchronized (this) {
            if (heartbeatFuture != null) {
                heartbeatFuture.cancel(true);
                heartbeatFuture = null;
            }
            heartbeatFuture = XChannelGlobal.getExecutor().schedule(new HeartbeatTask(), SCHEDULE_DELAY_SECONDS, TimeUnit.SECONDS);
        }
    }

    @Override
    public void onError(ConnectionManager manager, WebSocketConnection connection, Throwable t, int errorCode, String message) {
        super.onError(manager, connection, t, errorCode, message);
        cancelHeartbeatTimer();
    }

    @Override
    public void onAck(ConnectionManager manager, WebSocketConnection connection, PongMessage pongMessage) {
        LogUtils.logInfo("onPong=" + (pongMessage == null ? -1L : pongMessage.getId()));
        refreshHeartbeat();
    }

    @Override
    public void onDisconnect(ConnectionManager manager, WebSocketConnection connection, int errorCode, String message) {
        super.onDisconnect(manager, connection, errorCode, message);
        cancelHeartbeatTimer();
    }

    public final void cancelHeartbeatTimer() {
        synchronized (this) {
            if (heartbeatFuture != null) {
                heartbeatFuture.cancel(true);
                heartbeatFuture = null;
            }
        }
    }

    public class HeartbeatTask implements Runnable {
        @Override
        public void run() {
            LogUtils.logTrace("HeartbeatTask run");
            // If the connection is no longer connected, the task ends without rescheduling, and
            // checks stop until the next open or refresh.
            if (connection.isConnected()) {
                long currentTime = SystemClock.elapsedRealtime();
                // Whole seconds of idleness, truncated.
                long interval = TimeUnit.MILLISECONDS.toSeconds(currentTime - lastActiveTime);
                long deleteSeconds = intervalSeconds;

                // 判断是否超时了
                if (lastActiveTime > 0 && // 连接的首次心跳不检测响应是否超时
                        lastHeartbeatTime > lastActiveTime && TimeUnit.MILLISECONDS.toSeconds(currentTime - lastHeartbeatTime) >= TIMEOUT_SECONDS) {
                    LogUtils.logInfo("heartbeat timeout");
                    connection.destroy();
                    webSocket.reconnectImmediately();
                    ConnectionReport.reportDisconnect(2);
                    return;
                }

                // 判断周期内数据报文首发是否达到一次
                if (lastHeartbeatTime <= lastActiveTime && interval >= deleteSeconds - 1) {
                    if (!sendHeartbeat()) {
                        connection.destroy();
                        webSocket.reconnectImmediately();
                        ConnectionReport.reportDisconnect(1);
                        return;
                    } else {
                        // The interval grows 30, 40, 50, 60; at 60 this test fails, so the
                        // interval stays capped there.
                        if (deleteSeconds < MAX_INTERVAL_SECONDS) {
                            intervalSeconds = deleteSeconds + INTERVAL_STEP_SECONDS;
                        }
                    }
                }

                synchronized (HeartbeatManager.this) {
                    if (heartbeatFuture != null) {
                        heartbeatFuture.cancel(true);
                        heartbeatFuture = null;
                    }
                    // Reschedules this same task instance, so the 10-second check cycle continues
                    // until traffic refreshes it or a callback cancels it.
                    heartbeatFuture = XChannelGlobal.getExecutor().schedule(this, SCHEDULE_DELAY_SECONDS, TimeUnit.SECONDS);
                }
            }
        }
    }

    public final boolean sendHeartbeat() {
        boolean result = false;
        Message2 pingMessage = new PingMessage();
        try {
            // Only a positive return from sendMessage counts as sent. An exception is printed only
            // when debug logging is on, and it is treated as a failure.
            if (webSocket.sendMessage(pingMessage) > 0) {
                result = true;
            }
        } catch (Exception e) {
            if (LogUtils.isDebugEnabled()) {
                e.printStackTrace();
            }
        }
        LogUtils.logInfo("heartbeat id:" + pingMessage.getId() + " result=" + result);
        // This is set even when the send failed; the task then reconnects at once anyway.
        lastHeartbeatTime = SystemClock.elapsedRealtime();
        return result;
    }

    public final void refreshHeartbeat() {
        lastActiveTime = SystemClock.elapsedRealtime();
        LogUtils.logTrace("refresh heartbeat transferTime");
        synchronized (this) {
            if (heartbeatFuture != null) {
                heartbeatFuture.cancel(true);
                heartbeatFuture = null;
            }
            heartbeatFuture = XChannelGlobal.getExecutor().schedule(new HeartbeatTask(), SCHEDULE_DELAY_SECONDS, TimeUnit.SECONDS);
        }
    }

}
