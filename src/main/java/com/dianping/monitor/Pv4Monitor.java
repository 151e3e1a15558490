package com.dianping.monitor;

/**
 * Reports one network call to the monitor: time, command, network, tunnel, code, request and
 * response bytes, duration, ip, extra text and sample rate.
 */
public interface Pv4Monitor {

    void pv4(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip, String extend, int sampleRate);

    /**
     * The same report sampled in full (rate 100).
     */
    default void pv4(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip, String extend) {
        pv4(time, command, network, tunnel, code, requestBytes, responseBytes, responseTime, ip, extend, 100);
    }
}
