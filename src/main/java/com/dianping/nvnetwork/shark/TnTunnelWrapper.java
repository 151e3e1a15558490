/*
 * Adds timing, statistics and probe updates to the base tunnel. start() stamps readyStartTime and
 * requestStartTime; the first ready transition after that reports the elapsed time as an event
 * named after the host, and close() clears the stamp so the next start measures again. On becoming
 * ready, it also passes the first connection's IP and port to the shared NetworkProbe as a TCP or
 * QUIC address, chosen by which protocol name the host equals. Per-command NVStatistics records
 * get a no-connection flag when a connection is selected and a since-start cost when a request is
 * done.
 */
package com.dianping.nvnetwork.shark;

import android.content.Context;
import android.os.SystemClock;

import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.NVStatistics;
import com.dianping.nvnetwork.RequestPayload;
import com.dianping.nvnetwork.NetworkConfig;
import com.dianping.nvnetwork.AppConfig;
import com.dianping.nvnetwork.tnold.TnBaseTunnel;
import com.dianping.nvnetwork.tnold.TunnelConnection;
import com.dianping.nvnetwork.util.NvLogger;
import com.dianping.nvnetwork.util.NvWarnLogger;
import com.dianping.nvtunnelkit.ext.TunnelReporter;
import com.dianping.nvtunnelkit.kit.ConnectionOptions;
import com.dianping.nvtunnelkit.kit.TunnelContext;
import com.dianping.nvtunnelkit.utils.TunnelPayloadUtils;
import com.meituan.mquic.base.probe.NetworkProbe;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class TnTunnelWrapper<C extends TunnelConnection> extends TnBaseTunnel<C> {

    /**
     * Taken from the connection options' host; it builds the reported event name and is compared
     * against protocol names to pick the probe address type.
     */
    public String tunnelName;
    /**
     * Counts reported ready events; the report carries the value before the increment, so the
     * first report sends 0.
     */
    public int readyCount;
    public long requestStartTime;
    /**
     * Zero means no measurement is pending; start() sets it only when zero, and a ready report or
     * close() clears it.
     */
    public long readyStartTime;
    public String abTag;
    public boolean reportEnabled;

    public Context context;
    /**
     * Copy-on-write, so add and remove from other threads do not disturb code iterating over it.
     */
    public List<TimeCallback> listeners;
    public NetworkProbe probe;

    public TnTunnelWrapper(Context context, NetworkConfig config, ConnectionOptions options, TunnelContext parent) {
        super(context, config, options, parent);
        readyCount = 0;
        tunnelName = options.getHost();
        abTag = AppConfig.getInstance().getAbTestTag();
        reportEnabled = AppConfig.getInstance().isReadyReportEnabled();

        this.context = context;
        probe = NetworkProbe.getInstance(context);
        listeners = new CopyOnWriteArrayList<>();
    }

    @Override
    public C selectConnection(RequestPayload payload) {
        NVStatistics.StatsRecord record = NVStatistics.getRecord(payload.command);
        // The flag is 1 only for a heartbeat sent while the manager holds no connections; an
        // ordinary request with no connections gets 0.
        if (getConnectionManager().getConnections().isEmpty() && payload.heartbeat) {
            record.setNoConnectionFlag(1);
        } else {
            record.setNoConnectionFlag(0);
        }
        return super.selectConnection(payload);
    }

    @Override
    public void onReadyChanged(boolean isReady) {
        super.onReadyChanged(isReady);
        // Reports only when a start is pending, so a second ready event without a new start()
        // sends nothing.
        if (isReady && readyStartTime > 0 && reportEnabled) {
            try {
                JSONObject junk = new JSONObject();
                junk.put("ab", abTag);
                junk.put("ty", "ti");
                junk.put("rc", readyCount++);
                String junkInfo = junk.toString();
                // Elapsed-realtime difference in milliseconds, narrowed to int; for example, a
                // start at 10000 and ready at 10350 gives 350.
                int costTime = (int) (SystemClock.elapsedRealtime() - readyStartTime);
                String api = "tunnel_" + tunnelName + "_ready";
                TunnelReporter.getInstance()
                        .reportEvent(0, api, 0, 0, 0, 0, 200, 0, 0, costTime, null, null,
                                100, null, null, null, null, null, null, null, TunnelPayloadUtils.buildExtra(abTag, junkInfo));
                // Cleared after reporting so each start() yields at most one ready event.
                readyStartTime = 0;
                if (NVGlobal.debug()) {
                    new StringBuilder().append("tunnelName: ").append(tunnelName).append(" readyCount: ").append(readyCount)
                            .append(" cost: ").append(costTime);
                }
            } catch (Exception ignored) {
            }
        }
        NvLogger.verbose("TNTunnelWrapper", "isReady:" + isReady);

        // 更新NetworkProbe的IP、port，用于探针探测
        if (isReady && AppConfig.getInstance().isProbeIpUpdateEnabled()) {
            try {
                List<C> copyList = getConnectionManager().getConnections();
                // Locks the returned list so the empty check and get(0) see the same contents.
                synchronized (copyList) {
                    if (!copyList.isEmpty()) {
                        C conn = copyList.get(0);
                        InetSocketAddress socketAddress = (InetSocketAddress) conn.getAddress();
                        String host = socketAddress.getAddress().getHostAddress();
                        int port = socketAddress.getPort();

                        NvWarnLogger.warn("TNTunnelWrapper, update probe ip, tunnelName:" + tunnelName + ", ip:" + host + ", port:" + port);

                        // A host matching neither protocol name updates no probe address.
                        if (tunnelName.equals(TunnelType.TunnelProtocol.TCP_OLD.protocolName)) {
                            probe.updateTcpAddress(host, port);
                        } else if (tunnelName.equals(TunnelType.TunnelProtocol.QUIC.protocolName)) {
                            probe.updateQuicAddress(host, port);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure, such as an address that is not an InetSocketAddress, is reported as
                // an updateIpEx event instead of being thrown.
                TunnelReporter.getInstance().pv4(0, "updateIpEx", 0, 2, 200, 0, 0, 0, null, e + "");
            }
        }
    }

    @Override
    public void onRequestDone(RequestPayload payload) {
        super.onRequestDone(payload);
        NVStatistics.StatsRecord record = NVStatistics.getRecord(payload.command);
        // Measured from requestStartTime, which start() sets only when readyStartTime was zero, so
        // the cost counts from that start.
        int cost = (int) (SystemClock.elapsedRealtime() - requestStartTime);
        record.setSinceStartTime(cost);
    }

    @Override
    public void close() {
        super.close();
        readyStartTime = 0;
    }

    @Override
    public void start() {
        super.start();
        // Repeated start() calls without close() keep the earliest stamps.
        if (readyStartTime == 0) {
            readyStartTime = SystemClock.elapsedRealtime();
            requestStartTime = SystemClock.elapsedRealtime();
        }
    }

    public void addListener(TimeCallback timeCallback) {
        // Null callbacks are ignored.
        if (timeCallback != null) {
            listeners.add(timeCallback);
        }
    }

    public void removeListener(TimeCallback timeCallback) {
        listeners.remove(timeCallback);
    }
}
