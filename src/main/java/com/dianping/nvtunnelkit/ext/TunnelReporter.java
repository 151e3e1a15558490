package com.dianping.nvtunnelkit.ext;

import com.dianping.monitor.Pv4Monitor;

import dianping.com.nvlinker.NVLinker;

/**
 * Reports tunnel events to the host's monitor; nothing is sent while the host has set none.
 */
public class TunnelReporter {

    private static final TunnelReporter INSTANCE = new TunnelReporter();

    public static TunnelReporter getInstance() {
        return INSTANCE;
    }

    public void pv4(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip, String extend, int sampleRate) {
        Pv4Monitor monitor = NVLinker.getMonitor();
        if (monitor != null) {
            monitor.pv4(time, command, network, tunnel, code, requestBytes, responseBytes, responseTime, ip, extend, sampleRate);
        }
    }
}
