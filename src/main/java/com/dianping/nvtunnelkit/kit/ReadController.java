package com.dianping.nvtunnelkit.kit;

/**
 * Turns reading from the sockets on and off.
 */
public interface ReadController {
    void setAutoRead(boolean autoRead);
}
