package com.sankuai.ehwebview.module;

import android.os.Bundle;

/**
 * What a web module asks of its host screen.
 */
public interface ModuleListener {

    /** The module closes its page: the host leaves the screen; a tab has nothing to leave. */
    default void onClose() {
    }

    /** A url the page opens; true when the host handled it. */
    boolean handleUrl(String url, Bundle args);

    /** A script the module runs in the host's page; a host without a page of its own drops it. */
    default void loadJs(String js) {
    }
}
