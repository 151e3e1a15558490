package com.dianping.nvtunnelkit.kit;

/**
 * One open channel of a tunnel, the C of its connections.
 */
public interface Session {
}
