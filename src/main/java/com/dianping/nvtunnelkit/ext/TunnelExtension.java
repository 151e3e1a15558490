package com.dianping.nvtunnelkit.ext;

/**
 * The extension a tunnel's options carry: where its events are reported.
 */
public class TunnelExtension {
    public TunnelReporter reporter = TunnelReporter.getInstance();
}
