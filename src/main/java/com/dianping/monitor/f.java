package com.dianping.monitor;

/**
 * One v4 PV report: a time, command, network, tunnel, code, request and response bytes, response
 * time, ip, extension and sample rate.
 */
public class f {
    /** Time of the request (0: now). */
    public long a;
    /** Command. */
    public String b;
    /** Network type. */
    public int c;
    /** Tunnel. */
    public int d;
    /** Result code. */
    public int e;
    /** Request bytes. */
    public int f;
    /** Response bytes. */
    public int g;
    /** Response time in ms. */
    public int h;
    /** Server ip. */
    public String i;
    /** Extension. */
    public String j;
    /** Sample rate. */
    public int k;
}
