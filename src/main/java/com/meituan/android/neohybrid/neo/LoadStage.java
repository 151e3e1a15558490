package com.meituan.android.neohybrid.neo;

/**
 * The stages of a page load that the core tells its components: started, finished, and ended
 * without finishing (an error, or a timeout).
 */
public enum LoadStage {
    START,
    FINISHED,
    END,
    END_TIMEOUT
}
