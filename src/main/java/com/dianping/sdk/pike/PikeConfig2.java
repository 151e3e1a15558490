package com.dianping.sdk.pike;

/**
 * Engine settings of Pike: the send window of a connection.
 */
public class PikeConfig2 {

    /** Packets a connection may have in flight. */
    public static final int FLOW_WINDOW_CAPACITY = 10;
    /** Slots taken when a window starts. */
    public static final int FLOW_WINDOW_USED = 0;
    /** Free slots below which sending waits. */
    public static final int FLOW_WINDOW_THRESHOLD = 2;
    /** How long a taken slot is held at most, in ms. */
    public static final long FLOW_WINDOW_TIMEOUT = 5000L;
}
