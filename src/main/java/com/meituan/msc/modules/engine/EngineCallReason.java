package com.meituan.msc.modules.engine;

/**
 * Why the engines were called on: ACTIVE_CALL when the host asked for it.
 */
public enum EngineCallReason {
    ACTIVE_CALL
}
