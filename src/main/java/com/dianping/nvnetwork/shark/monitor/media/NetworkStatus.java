package com.dianping.nvnetwork.shark.monitor.media;

/**
 * The network level that media playback uses, from good to very bad.
 */
public enum NetworkStatus {
    UnKnown,
    GOOD,
    MODERATE,
    POOR,
    BAD,
    VeryBAD,
    OFFLINE
}
