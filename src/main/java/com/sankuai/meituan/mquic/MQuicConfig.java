package com.sankuai.meituan.mquic;

/**
 * Settings of the QUIC library, handed to the native side with MQuicAsyncClient.nativeSetConfig.
 */
public class MQuicConfig {
    /** Socket callbacks run on the socket's own read and write executors. */
    public static volatile boolean switchSocketCb;
}
