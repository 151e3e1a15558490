package com.meituan.metrics;

import java.util.Map;

/**
 * Told when a remote configuration or a package that the metrics care about takes a new
 * version.
 */
public interface MetricsChangeRelease {

    enum Type {
        Horn,
        Bundle,
        Patch
    }

    void notifyRelease(Type type, String bizId, String version, Map<String, Object> extras);
}
