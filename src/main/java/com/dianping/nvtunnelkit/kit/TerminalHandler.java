package com.dianping.nvtunnelkit.kit;

/**
 * The bottom of a chain of connections: the one that owns the sockets.
 */
public interface TerminalHandler<C extends Session> {
}
