package com.dianping.nvtunnelkit.kit;

/**
 * A tunnel's settings as its layers see them: its name.
 */
public class TunnelConfig {
    public String name;

    public TunnelConfig(String name) {
        this.name = name;
    }
}
