/*
 * Times and reports reconnection attempts from connection events. onClose records a start time and
 * arms a one-shot flag; the next onOpen or onError atomically disarms it and reports the elapsed
 * time, so only the first outcome after each close is reported, and events before any close are
 * ignored. Opens report a fixed success status, while errors are mapped to a negative status
 * before being sent to the monitor and to ConnectionReport.
 */
package com.meituan.qcs.xchannel;

import android.content.Context;
import android.os.SystemClock;

import com.meituan.qcs.xchannel.exception.XChannelException;
import com.meituan.qcs.xchannel.report.ConnectionReport;
import com.meituan.qcs.xchannel.websocket.connection.ConnectionListenerAdapter;
import com.meituan.qcs.xchannel.websocket.connection.ConnectionManager;
import com.meituan.qcs.xchannel.websocket.connection.WebSocketConnection;

import java.io.IOException;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;

public class ConnectionReporter extends ConnectionListenerAdapter {
    /**
     * Elapsed-realtime stamp taken in onClose; every reported duration is measured from it.
     */
    public long openTime;
    public XChannelMonitor reporter;
    /**
     * True only between a close and the first open or error that follows it.
     */
    public AtomicBoolean opened;

    public ConnectionReporter(Context context) {
        opened = new AtomicBoolean(false);
        reporter = XChannelMonitor.getInstance(context.getApplicationContext());
    }

    @Override
    public void onOpen(ConnectionManager host, WebSocketConnection connection, Response response) {
        // compareAndSet checks and clears the flag in one step, so concurrent open and error
        // callbacks cannot both report the same attempt.
        if (!opened.compareAndSet(true, false)) {
            return;
        }
        long duration = SystemClock.elapsedRealtime() - openTime;

        reporter.pv4(System.currentTimeMillis(), XChannelGlobal.getEnvironment().getReportCommand(),
                0,
                1, 200, 0, 0, (int) duration,  null, null);

        ConnectionReport.reportConnectDuration(2, duration);
    }

    @Override
    public void onClose(ConnectionManager host) {
        // The stamp is written before the flag is armed, so a callback that wins the compareAndSet
        // reads the new start time.
        openTime = SystemClock.elapsedRealtime();
        opened.set(true);
    }

    @Override
    public void onError(ConnectionManager host, WebSocketConnection conn, Throwable t, int code, String extra) {
        if (!opened.compareAndSet(true, false)) {
            return;
        }
        String log = extra;
        int status;
        // With code -1 the status comes from the exception type; the IO cases match the exception
        // itself or a cause wrapped one level inside it.
        if (code == -1) {
            if ((t instanceof IOException) && (t.getCause() instanceof SocketTimeoutException
                    || t instanceof SocketTimeoutException)) {
                status = -151;
            } else if ((t instanceof IOException) && (t.getCause() instanceof UnknownHostException
                    || t instanceof UnknownHostException)) {
                status = -102;
            } else if ((t instanceof IOException)
                    && (t.getCause() instanceof ConnectException
                    || t instanceof ConnectException)) {
                status = -503;
            } else if (t instanceof XChannelException) {
                // XChannel 内部异常
                status = -199;
            } else if (t instanceof ProtocolException) { // 协议异常
                status = -8001;
            } else {
                status = -170;
            }
            // The exception message replaces extra as the log text; a null t falls through to -170
            // and logs an empty string.
            log = t != null ? t.getMessage() : "";
        } else {
            // Any other code is negated, e.g. code 1006 gives status -1006.
            status = -code;
        }

        // XChannelException failures skip the monitor report but still reach the detailed report
        // below.
        if (status != -199) {
            long duration = SystemClock.elapsedRealtime() - openTime;
            reporter.pv4(System.currentTimeMillis(), XChannelGlobal.getEnvironment().getReportCommand(),
                    0,
                    1, status, 0, 0, (int) duration,  null, log);
        }

        long duration = SystemClock.elapsedRealtime() - openTime;
        ConnectionReport.reportConnectResultDetail(1, status, log, duration);
    }
}
