package com.dianping.titans.service;

/**
 * Switches the cache's debug logs.
 */
public class DebugFlags {
    public static volatile boolean debug = false;
}
