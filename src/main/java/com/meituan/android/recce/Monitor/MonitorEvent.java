package com.meituan.android.recce.Monitor;

/**
 * Stages of a page load that RecceMonitor times.
 */
public enum MonitorEvent {
    RECCE_SO_START,
    RECCE_SO_END,
    RECCE_BUNDLE_START,
    RECCE_BUNDLE_END,
    RECCE_FOUNDATION_END,
    RECCE_BIZ_START,
    RECCE_WASM_START,
    RECCE_WASM_END
}
