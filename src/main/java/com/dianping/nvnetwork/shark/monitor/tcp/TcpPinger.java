package com.dianping.nvnetwork.shark.monitor.tcp;

import android.os.SystemClock;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Measures the round trip to a host as the time a TCP connect to it takes; a connect that fails
 * or passes the timeout is a failed ping.
 */
public class TcpPinger {

    /**
     * @param index the number of this try within a round; each try opens its own connection
     */
    public PingResult ping(PingRequest request, int index) {
        long start = SystemClock.elapsedRealtime();
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(request.host, request.port), request.timeout);
            return new PingResult(true, SystemClock.elapsedRealtime() - start, null);
        } catch (Exception e) {
            return new PingResult(false, SystemClock.elapsedRealtime() - start, e);
        } finally {
            try {
                socket.close();
            } catch (Exception ignored) {
            }
        }
    }
}
