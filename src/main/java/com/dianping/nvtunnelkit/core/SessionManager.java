package com.dianping.nvtunnelkit.core;

import java.util.List;

/**
 * The sessions a tunnel holds open.
 */
public interface SessionManager<C> {
    List<C> getSessions();
}
