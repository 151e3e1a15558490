/*
 * Runs a QUIC-based request tunnel that adds a 0-RTT early-data path and request statistics on top
 * of TnTunnelWrapper. When sendRequest finds the connection pool empty, tryCreateZeroRttConnection
 * may dial the IP that onConnected stored earlier, and heartbeat-flagged payloads then ride that
 * connection until a regular one exists. Request lifecycle callbacks and a wrapped TaskCallback
 * feed NVStatistics records, TunnelStatsReporter and the shared BadNetDetector. A connectivity
 * broadcast receiver nudges the session manager when the network comes back. start and close
 * register and unregister that receiver and reset the stored-IP and 0-RTT connection state.
 */
package com.dianping.nvnetwork.shark;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.dianping.nvnetwork.AppConfig;
import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.NVStatistics;
import com.dianping.nvnetwork.NetworkConfig;
import com.dianping.nvnetwork.NvTask;
import com.dianping.nvnetwork.RequestPayload;
import com.dianping.nvnetwork.ResponseData;
import com.dianping.nvnetwork.TaskCallback;
import com.dianping.nvnetwork.shark.monitor.BadNetDetector;
import com.dianping.nvnetwork.shark.monitor.NetMonitorConfig;
import com.dianping.nvnetwork.tnold.TnRequestHolder;
import com.dianping.nvtunnelkit.conn.ConnectStateCallback;
import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.dianping.nvtunnelkit.core.SessionManager;
import com.dianping.nvtunnelkit.exception.SendException;
import com.dianping.nvtunnelkit.ext.TunnelReporter;
import com.dianping.nvtunnelkit.kit.ConnectionOptions;
import com.dianping.nvtunnelkit.kit.TunnelContext;
import com.dianping.nvtunnelkit.logger.TunnelLogTag;
import com.dianping.nvtunnelkit.logger.TunnelLogger;
import com.dianping.nvtunnelkit.utils.NetworkUtils;
import com.dianping.nvtunnelkit.utils.TextUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mquic.MQuicAsyncClientV2;
import com.sankuai.meituan.mquic.MQuicManager;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

public class QuicTunnel extends TnTunnelWrapper<SharkConnection> implements RequestListenable {
    /**
     * Static hook that PatchProxy checks at the top of every QuicTunnel method before the real
     * body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Storage key under which onConnected writes a connected IP and tryCreateZeroRttConnection
     * reads it back for the next 0-RTT dial.
     */
    public static final String LAST_BEST_IP_KEY = "last_best_ip";
    public static final String LOG_TAG = TunnelLogTag.of("QuicTunnel");
    /**
     * Shared BadNetDetector instance fed with latency, success times, samples and cache or network
     * responses from the callbacks below.
     */
    public BadNetDetector netMonitor;
    // skips the broadcast delivered right after registering the receiver
    public volatile boolean pendingConnectivityCheck;
    /**
     * Non-null exactly while registered; start and close use it as the registration flag so the
     * receiver is never registered twice or unregistered when absent.
     */
    private BroadcastReceiver connectivityReceiver;

    // connection created ahead of time for 0-RTT early data
    public SharkConnection quicConnection;
    /**
     * True until a connected IP has been stored once; close sets it back so the next session
     * stores a fresh IP.
     */
    public boolean needStoreBestIp;

    /**
     * Kept from the constructor argument; the methods below do not read it.
     */
    public ConnectionOptions connectionOptions;
    /**
     * Adds 100 to reported codes until the first 0-RTT init report is sent, so the first attempt
     * after construction can be told apart from later ones.
     */
    public boolean firstZeroRttInit;

    public QuicTunnel(Context context, NetworkConfig networkConfig, ConnectionOptions connectionOptions, TunnelContext tunnelContext) {
        super(context, networkConfig, connectionOptions, tunnelContext);
        Object[] objArr = {context, networkConfig, connectionOptions, tunnelContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Each method of QuicTunnel opens with this guard: when PatchProxy reports support for the
        // method's id, the call goes to accessDispatch, its result is returned where there is one,
        // and the body below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1654978)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1654978);
            return;
        }
        // Both flags start true so the first connection stores its IP and the first 0-RTT reports
        // carry the +100 marker.
        this.needStoreBestIp = true;
        this.firstZeroRttInit = true;
        // The receiver is registered before connectionOptions and netMonitor are assigned, and its
        // handler uses neither.
        registerConnectivityReceiver(context);
        this.connectionOptions = connectionOptions;
        this.netMonitor = BadNetDetector.getInstance(context);
    }

    /**
     * Registers a CONNECTIVITY_CHANGE receiver and keeps it in connectivityReceiver so close can
     * unregister it.
     */
    public final void registerConnectivityReceiver(final Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11597241)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11597241);
            return;
        }
        // Set before registering, because Android delivers the sticky connectivity broadcast
        // straight away and that first delivery should not count as a change.
        this.pendingConnectivityCheck = true;
        context.registerReceiver(this.connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context2, Intent intent) {
                if (QuicTunnel.this.pendingConnectivityCheck) {
                    QuicTunnel.this.pendingConnectivityCheck = false;
                    return;
                }
                // Only a transition to connected is acted on; losing the network is only logged.
                boolean isConnected = NetworkUtils.isConnected();
                TunnelLogger.log(QuicTunnel.LOG_TAG, "connectivity state changed! isConnected: " + isConnected);
                if (!isConnected) {
                    return;
                }
                // The session manager may not exist yet, so the call is guarded;
                // onNetworkConnected lets the pool react to the restored network.
                SessionManager<SharkConnection> sessionManager = QuicTunnel.this.getSessionManager();
                if (sessionManager != null) {
                    sessionManager.onNetworkConnected();
                }
            }
        }, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    /**
     * Records when the tunnel became ready in System.nanoTime units, or -1 when it is no longer
     * ready, after the parent has handled the change.
     */
    @Override
    public void onReadyChanged(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4890162)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4890162);
            return;
        }
        super.onReadyChanged(z);
        if (z) {
            NVStatistics.setTunnelReadyTime(System.nanoTime());
            return;
        }
        NVStatistics.setTunnelReadyTime(-1L);
    }

    /**
     * Reports a 0-RTT outcome for one connection and copies the status into the stats record of
     * every pending task bound to it. Callers pass 1 when the connection came up and 2 when it
     * closed.
     */
    public final void reportZeroRttStatus(SharkConnection quicConnection, int status) {
        Object[] objArr = {quicConnection, new Integer(status)};
        ChangeQuickRedirect changeQuickRedirect = QuicTunnel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13562121)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13562121);
            return;
        }
        if (AppConfig.getInstance().isReportEnabled()) {
            // The reported code is 200 for status 1 and 400 for anything else, with the
            // connection's connect cost as the measured value.
            TunnelReporter.getInstance().pv4(0L, "0rtt_request_count", 0, 5, status == 1 ? 200 : 400, 10, 10, quicConnection.getConnectCost(), "", "", 100);
            if (NVGlobal.debug()) {
                TunnelLogger.log("mquic", "Early data 0rtt 0rtt_request_count " + quicConnection.getConnectCost() + " status " + status);
            }
        }

        // hand the 0-RTT result to every pending task sent over this connection
        for (TnRequestHolder.Entry entry : pendingRequests.values()) {
            // Matches by reference, so only tasks whose connection is exactly this SharkConnection
            // are updated.
            if (entry.task.connection == quicConnection) {
                if (NVGlobal.debug()) {
                    TunnelLogger.log("mquic", "Early data 0rtt handle 0rtt status " + entry.task.request.url);
                }
                // Records are looked up by the request command, so tasks sharing a command write
                // the same record.
                NVStatistics.getRecord(entry.task.request.command).setZeroRttStatus(status);
            }
        }
    }

    /**
     * Asks MQuicManager whether 0-RTT can be used, times the query and reports it. Any exception
     * is printed and yields false, so 0-RTT is simply not attempted.
     */
    public final boolean isZeroRttCompliant() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = QuicTunnel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4325135)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4325135)).booleanValue();
        }

        boolean is0rttCompliant = false;

        try {
            // elapsedRealtime is in milliseconds, so cost is the query time in ms, cut to int.
            long nanoTime = SystemClock.elapsedRealtime();
            is0rttCompliant = MQuicManager.is0rttCompliant();
            int cost = (int) (SystemClock.elapsedRealtime() - nanoTime);
            if (AppConfig.getInstance().isReportEnabled()) {
                // Code is 200 or 400 for compliant or not, plus 100 while firstZeroRttInit is set:
                // a compliant first query reports 300, a non-compliant one 500, later ones 200 or
                // 400.
                TunnelReporter.getInstance().pv4(0L, "tunnel_0rtt_compliant", 0, 5, (is0rttCompliant ? 200 : 400) + (firstZeroRttInit ? 100 : 0), 10, 10, cost, "", "", 100);
            }
            if (NVGlobal.debug()) {
                TunnelLogger.log("mquic", "Early data 0rtt is0rttCompliant: " + is0rttCompliant + "  " + cost);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return is0rttCompliant;
    }

    /**
     * Dials a 0-RTT connection ahead of any regular one. It runs only when 0-RTT is enabled, no
     * 0-RTT connection is held, the pool is empty and the compliance check passes, in that order,
     * so the compliance query and its report only happen once the cheaper checks pass.
     */
    public final void tryCreateZeroRttConnection() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = QuicTunnel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9110149)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9110149);
            return;
        }
        AppConfig appConfig = AppConfig.getInstance();
        if (appConfig.isEnable0RTT() && this.quicConnection == null && this.getSessionManager().getConnections().isEmpty() && this.isZeroRttCompliant()) {
            final long startTime = SystemClock.elapsedRealtime();

            // Without an IP stored by an earlier onConnected (empty or missing), nothing is dialed
            // and quicConnection stays null.
            String lastBestIp = MQuicAsyncClientV2.storageReadString(LAST_BEST_IP_KEY);
            if (TextUtils2.isNotEmpty(lastBestIp)) {
                // The stored value is a bare IP, so the port is fixed at 443.
                SocketAddress socketAddress = new InetSocketAddress(lastBestIp, 443);
                quicConnection = connector.connect(socketAddress, new ConnectStateCallback<SharkConnection>() {
                    @Override
                    public void onClosed(SharkConnection connection) {
                        // Only clears the field if it still points at this connection, so a newer
                        // 0-RTT connection is not dropped by an old one's close.
                        if (QuicTunnel.this.quicConnection == connection) {
                            QuicTunnel.this.quicConnection = null;
                        }
                        // A close is reported as status 2, which becomes code 400 in
                        // reportZeroRttStatus.
                        reportZeroRttStatus(connection, 2);
                        if (NVGlobal.debug()) {
                            TunnelLogger.log("mquic", "Early data 0rtt connection closed. ip: " + connection.getIp());
                        }
                    }

                    @Override
                    public void onConnected(SharkConnection connection) {
                        // On success the field quicConnection is not cleared, so later calls to
                        // tryCreateZeroRttConnection skip dialing while it is set, and the
                        // connection is no longer flagged as 0-RTT.
                        reportZeroRttStatus(connection, 1);
                        connection.setZeroRtt(false);
                        // keep the connection only while the pool still has room
                        if (getSessionManager().getMaxConnections() > getSessionManager().getConnections().size()) {
                            // Pool admission: with a limit of 2 and 1 connection the new one is
                            // added; with a limit of 1 and 1 connection it is disconnected below.
                            getSessionManager().addConnection(connection);
                            if (NVGlobal.debug()) {
                                TunnelLogger.log("mquic", "Early data 0rtt connection enter poll ip: " + connection.getIp());
                            }
                        } else {
                            if (NVGlobal.debug()) {
                                TunnelLogger.log("mquic", "Early data 0rtt connection not enter poll ip: " + connection.getIp());
                            }
                            connection.disconnect();
                        }
                    }

                    @Override
                    public void onConnectFailed(SharkConnection connection, Throwable th) {
                        // A failed dial just frees the slot so the next sendRequest can try again;
                        // no status is reported.
                        if (QuicTunnel.this.quicConnection == connection) {
                            QuicTunnel.this.quicConnection = null;
                        }
                    }
                });
                // Marked as 0-RTT right after connect returns, before any request is routed to it;
                // onConnected clears the mark.
                quicConnection.setZeroRtt(true);

                // Measures only the time to start the dial from startTime, not the handshake
                // itself.
                int cost = (int) (SystemClock.elapsedRealtime() - startTime);
                if (AppConfig.getInstance().isReportEnabled()) {
                    // Code is 100 on the first reported init and 0 afterwards; the flag is cleared
                    // only when reporting is enabled.
                    TunnelReporter.getInstance().pv4(0L, "tunnel_0rtt_init", 0, 5, firstZeroRttInit ? 100 : 0, 10, 10, cost, "", "", 100);
                    firstZeroRttInit = false;
                }
                if (NVGlobal.debug()) {
                    TunnelLogger.log("mquic", "Early data 0rtt connect create, cost: " + cost);
                }
            }
        }
    }

    /**
     * After the parent's handling, logs the connection, feeds its RTT to the net monitor in V2
     * mode, and stores its IP for future 0-RTT dials.
     */
    @Override
    public void onConnected(SharkConnection connection) {
        Object[] objArr = {connection};
        ChangeQuickRedirect changeQuickRedirect = QuicTunnel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3951939)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3951939);
            return;
        }
        super.onConnected(connection);
        TunnelLogger.log(LOG_TAG, "onConnectionSuccess, connection id: " + connection.getId() + ", ip:" + connection.getIp());

        if (NetMonitorConfig.getInstance().isEnableV2()) {
            this.netMonitor.recordLatency("", connection.getRtt());
        }

        // Only the first connection after construction or close is stored, and only when 0-RTT is
        // enabled; needStoreBestIp then stays false until close.
        if (needStoreBestIp && AppConfig.getInstance().isEnable0RTT()) {
            MQuicAsyncClientV2.storageWriteString(LAST_BEST_IP_KEY, connection.getIp());
            needStoreBestIp = false;
        }
    }

    @Override
    public void onRequestProgress(RequestPayload requestPayload, SharkConnection connection, long timerId, int event, byte status) {
        Object[] objArr = {requestPayload, connection, new Long(timerId), new Integer(event), new Byte(status)};
        ChangeQuickRedirect changeQuickRedirect = QuicTunnel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9560972)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9560972);
            return;
        }
        // The parent handles the progress event first; timing stats are recorded afterwards.
        super.onRequestProgress(requestPayload, connection, timerId, event, status);
        TunnelStatsReporter.recordTimedEvent(requestPayload, connection, timerId, event, status);
    }

    /**
     * Records the end event for every request, then, for requests with a non-empty command and
     * status 0, marks the stats record ended and logs the success time in the net monitor.
     */
    @Override
    public void onRequestEnd(RequestPayload requestPayload, SharkConnection connection, byte status) {
        Object[] objArr = {requestPayload, connection, new Byte(status)};
        ChangeQuickRedirect changeQuickRedirect = QuicTunnel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4572982)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4572982);
            return;
        }
        super.onRequestEnd(requestPayload, connection, status);
        TunnelStatsReporter.recordEvent(requestPayload, connection, status);
        String str = requestPayload.command;
        // TunnelStatsReporter already saw the event above; only the command-keyed stats need a
        // command.
        if (TextUtils2.isEmpty(str)) {
            return;
        }
        if (status == 0) {
            NVStatistics.getRecord(str).markRequestEnd();
            netMonitor.recordSuccessTime(str, System.currentTimeMillis());
        }
    }

    /**
     * Fills 0-RTT fields in the request's stats record, may start a 0-RTT dial, then picks the
     * 0-RTT connection or defers to the parent's normal routing.
     */
    @Override
    public SharkConnection sendRequest(RequestPayload param) {
        Object[] objArr = {param};
        ChangeQuickRedirect changeQuickRedirect = QuicTunnel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13025787)) {
            return (SharkConnection) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13025787);
        }

        // Availability is 1 only when the pool is empty and the payload's heartbeat flag is set,
        // the same two conditions that decide routing below.
        NVStatistics.StatsRecord sr = NVStatistics.getRecord(param.command);
        if (getSessionManager().getConnections().isEmpty() && param.heartbeat) {
            sr.setZeroRttAvailable(1);
        } else {
            sr.setZeroRttAvailable(0);
        }
        // Runs before the status and routing checks, so a connection created here can already
        // carry this request if it qualifies.
        tryCreateZeroRttConnection();
        // Status codes: -1 0-RTT switched off, -2 pool already has connections, -3 heartbeat flag
        // not set, 0 eligible. Example: 0-RTT on, empty pool, flag false gives -3.
        if (AppConfig.getInstance().isEnable0RTT()) {
            if (!getSessionManager().getConnections().isEmpty()) {
                NVStatistics.getRecord(param.command).setZeroRttStatus(-2);
            } else if (!param.heartbeat) {
                NVStatistics.getRecord(param.command).setZeroRttStatus(-3);
            } else {
                NVStatistics.getRecord(param.command).setZeroRttStatus(0);
            }
        } else {
            NVStatistics.getRecord(param.command).setZeroRttStatus(-1);
        }

        // use the 0-RTT connection only while no regular connection exists
        if (quicConnection != null && getSessionManager().getConnections().isEmpty() && param.heartbeat) {
            if (NVGlobal.debug()) {
                TunnelLogger.log("mquic", "Early data 0rtt connection has been choose. url: " + param.url + " id:" + param.command);
            }
            // The 0-RTT connection is returned even if its handshake has not finished, so the
            // request goes out as early data.
            return quicConnection;
        } else {
            if (NVGlobal.debug()) {
                TunnelLogger.log("mquic", "Early data 0rtt connection has been not choose. isEnable0Rtt: " + param.heartbeat + " ConnectionsNum: " + getSessionManager().getConnections().size() + " quicConnection0Rtt: " + quicConnection + " is0rttCompliant: " + null + " url: " + param.url);
            }
            // Every other case falls back to the parent's connection selection.
            return super.sendRequest(param);
        }
    }

    /**
     * Only forwards to the parent; kept as an override so the patch guard covers it.
     */
    @Override
    public void onRequestBegin(RequestPayload requestPayload) {
        Object[] objArr = {requestPayload};
        ChangeQuickRedirect changeQuickRedirect = QuicTunnel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4779751)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4779751);
        } else {
            super.onRequestBegin(requestPayload);
        }
    }

    /**
     * After the parent's handling, marks the command's stats record as received and finished and
     * stamps the IP that served it; requests without a command are skipped.
     */
    @Override
    public void onRequestSucceeded(RequestPayload requestPayload, SharkConnection connection) {
        Object[] objArr = {requestPayload, connection};
        ChangeQuickRedirect changeQuickRedirect = QuicTunnel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4102829)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4102829);
            return;
        }
        super.onRequestSucceeded(requestPayload, connection);
        String str = requestPayload.command;
        if (TextUtils2.isEmpty(str)) {
            return;
        }
        NVStatistics.getRecord(str).markReceived();
        NVStatistics.getRecord(str).markFinished();
        NVStatistics.getRecord(str).setIp(connection.getIp());
    }

    /**
     * Installs a wrapper around the given listener that updates stats and the net monitor on
     * cancel before forwarding. onSuccess is not forwarded; failure, cancel, redirect and error
     * are, each only when the listener is non-null.
     */
    @Override
    public void setRequestListener(TaskCallback taskCallback) {
        Object[] objArr = {taskCallback};
        ChangeQuickRedirect changeQuickRedirect = QuicTunnel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12048313)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12048313);
            return;
        }

        final TaskCallback listener = taskCallback;
        super.setRequestListener(new TaskCallback() {
            @Override
            public void onSuccess(NvTask task) {
            }

            // Forwarded unchanged.
            @Override
            public void onFailure(NvTask task, SendException sendException) {
                TaskCallback taskCallback = listener;
                if (taskCallback != null) {
                    taskCallback.onFailure(task, sendException);
                }
            }

            // Feeds stats and the net monitor from the task's response before passing the cancel
            // on to the wrapped listener.
            @Override
            public void onCancel(NvTask task) {
                ResponseData resData = task.response;
                // The stats record is keyed by the response's message field, which is also the key
                // handed to onCacheResponse and onNetworkResponse.
                String command = resData.message;
                NVStatistics.StatsRecord record = NVStatistics.getRecord(command);
                // Cached responses take a latency path; network responses copy timing fields into
                // the record and sample it.
                if (resData.fromCache) {
                    record.setRetryCount(resData.retryCount).setRetried(resData.retryCount > 0);

                    // Converts a nanosecond gap to milliseconds: a gap of 250,000,000 ns gives a
                    // costTime of 250.
                    task.costTime = (System.nanoTime() - record.getStartTime()) / 1000000;

                    if (NetMonitorConfig.getInstance().isEnableV2()) {
                        // In V2 mode only tasks whose requestIndex is below the limit are sampled;
                        // with a limit of 5, indices 0 to 4 are recorded. Outside V2 every cached
                        // response is recorded.
                        if (task.requestIndex < AppConfig.getInstance().getMonitorRequestLimit()) {
                            QuicTunnel.this.netMonitor.recordLatency(task.request.url, task.costTime);
                        }
                    } else {
                        QuicTunnel.this.netMonitor.recordLatency(task.request.url, task.costTime);
                    }

                    QuicTunnel.this.netMonitor.onCacheResponse(resData.message);
                } else {
                    // Copies status, cost and the response's start, end and receive times into the
                    // record so getSummary below reflects this response.
                    record.setStatusCode(task.statusCode);
                    record.setCostTime(task.costTime);
                    record.setResponseStartTime(resData.startTime);
                    record.setResponseEndTime(resData.endTime);
                    record.setReceiveTime(resData.receiveTime);

                    // The summary is taken after the setters above, so it includes this response's
                    // timings.
                    QuicTunnel.this.netMonitor.addSample(record.getSummary());

                    QuicTunnel.this.netMonitor.onNetworkResponse(resData.message);
                }


                // The wrapped listener is called after the stats work, so it sees costTime already
                // set on cached tasks.
                TaskCallback taskCallback = listener;
                if (taskCallback != null) {
                    taskCallback.onCancel(task);
                }
            }

            // Forwarded unchanged.
            @Override
            public void onRedirect(NvTask task, String url) {
                TaskCallback taskCallback = listener;
                if (taskCallback != null) {
                    taskCallback.onRedirect(task, url);
                }
            }

            // Forwarded unchanged.
            @Override
            public void onError(Throwable throwable) {
                TaskCallback taskCallback = listener;
                if (taskCallback != null) {
                    taskCallback.onError(throwable);
                }
            }
        });
    }

    /**
     * Shuts the parent down, then detaches the connectivity receiver and resets 0-RTT state so a
     * later start begins fresh.
     */
    @Override
    public void close() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = QuicTunnel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16226356)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16226356);
            return;
        }
        super.close();
        // Guarded so a second close does not unregister a receiver that is already gone.
        if (connectivityReceiver != null) {
            context.unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
        // Lets the next session's first connection overwrite the stored IP.
        needStoreBestIp = true;
        // Only the reference is dropped; the connection object is not disconnected here.
        quicConnection = null;
    }

    /**
     * Starts the parent, then re-registers the connectivity receiver if close removed it.
     */
    @Override
    public void start() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = QuicTunnel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16383368)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16383368);
            return;
        }

        super.start();
        // context comes from the parent; the constructor already registered a receiver, so this
        // only fires after a close.
        if (connectivityReceiver == null && context != null) {
            registerConnectivityReceiver(context);
        }
        TunnelLogger.log("mquic", "Early data 0rtt connect start, switch: " + AppConfig.getInstance().isEnable0RTT());
    }

    /**
     * Builds each SharkConnection from the given config and remote address.
     */
    @Override
    public SharkConnection createConnection(ConnectionConfig androidConfig, SocketAddress remoteAddress) {
        ChangeQuickRedirect changeQuickRedirect = com.dianping.nvnetwork.shark.QuicTunnel.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{androidConfig, remoteAddress}, this, changeQuickRedirect, 11784064)) {
            return (SharkConnection) PatchProxy.accessDispatch(new Object[]{androidConfig, remoteAddress}, this, changeQuickRedirect, 11784064);
        }
        SharkConnection sharkConnection = new SharkConnection(androidConfig, remoteAddress);
        return sharkConnection;
    }

    /**
     * Only forwards to the parent; kept as an override so the patch guard covers it.
     */
    @Override
    public void onRequestDone(RequestPayload p) {
        ChangeQuickRedirect changeQuickRedirect = com.dianping.nvnetwork.shark.QuicTunnel.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{p}, this, changeQuickRedirect, 14500517)) {
            PatchProxy.accessDispatch(new Object[]{p}, this, changeQuickRedirect, 14500517);
        } else {
            super.onRequestDone(p);
        }
    }
}
