package com.meituan.android.mrn.engine;

/**
 * Where an engine of the pool stands: ready for a page, used by one, dirty once its page left, or
 * broken.
 */
public enum EngineState {
    READY,
    USED,
    DIRTY,
    ERROR
}
