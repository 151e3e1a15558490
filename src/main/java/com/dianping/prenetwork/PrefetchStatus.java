package com.dianping.prenetwork;

/**
 * Life of a prefetch model: made (INIT), waiting for the models it consumes (WAIT), ready to be
 * resolved and sent (PREPARE), in flight (ING), or unusable (INVALID).
 */
public enum PrefetchStatus {
    INIT,
    WAIT,
    PREPARE,
    ING,
    INVALID
}
