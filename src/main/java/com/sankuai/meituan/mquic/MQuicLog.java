package com.sankuai.meituan.mquic;

/**
 * Whether the native QUIC library logs; read once when the client class loads.
 */
public class MQuicLog {
    public static volatile boolean enabled;
}
