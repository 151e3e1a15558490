package com.dianping.monitor;

/**
 * One v4 PV report: a time, command, network, tunnel, code, request and response bytes, response
 * time, ip, extension and sample rate.
 */
public class Pv4Report {
    /** Time of the request (0: now). */
    public long time;
    /** Command. */
    public String command;
    /** Network type. */
    public int network;
    /** Tunnel. */
    public int tunnel;
    /** Result code. */
    public int code;
    /** Request bytes. */
    public int requestBytes;
    /** Response bytes. */
    public int responseBytes;
    /** Response time in ms. */
    public int responseTime;
    /** Server ip. */
    public String ip;
    /** Extension. */
    public String extend;
    /** Sample rate. */
    public int sampleRate;
}
