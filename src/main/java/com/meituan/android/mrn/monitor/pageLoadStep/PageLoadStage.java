package com.meituan.android.mrn.monitor.pageLoadStep;

/**
 * The stages of a page's load that the load-time calibrator and the FFP report name.
 */
public enum PageLoadStage {
    FRAME_LAUNCH,
    BIZ_LAUNCH,
    MRN_CONTAINER_CREATE,
    MRN_FETCH_ENGINE,
    MRN_BUNDLE_PREPARE,
    MRN_BUNDLE_LOAD_SOURCE,
    MRN_BUNDLE_EXECUTE,
    MRN_REFACTOR_INJECT_SIZE,
    MRN_REFACTOR_TOTAL_NODE_COUNTS,
    MRN_STAGE_FRAME_LAUNCH,
    MRN_STAGE_BIZ_LAUNCH,
    MRN_STAGE_CONTAINER_LAUNCH,
    MRN_STAGE_CONTAINER_CREATE,
    MRN_STAGE_ROUTE,
    MRN_STAGE_ENGINE_CREATE,
    MRN_STAGE_PKG_PREPARE,
    MRN_STAGE_PKG_INJECT,
    MRN_STAGE_PKG_EXECUTE,
    MRN_STAGE_PAGE_RENDER;

    /** The stage's key in a report: its name (a guess: no file names the keys). */
    public String getKey() {
        return name();
    }
}
