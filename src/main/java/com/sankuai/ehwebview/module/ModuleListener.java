package com.sankuai.ehwebview.module;

import android.os.Bundle;

/**
 * What a web module asks of its host screen.
 */
public interface ModuleListener {

    /** The module closes its page: the host leaves the screen. */
    void onClose();

    /** A url the page opens; true when the host handled it. */
    boolean handleUrl(String url, Bundle args);
}
