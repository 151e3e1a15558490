package com.meituan.msc.modules.page.view.reload;

import java.util.HashMap;

/**
 * Callers hand in the reload parameters from a render-process-gone event; implementations may keep
 * the map and write into it.
 */
public interface ReloadHandler {

    /**
     * Reload page when render process gone
     */
    void reload(HashMap<String, Object> map);

    /**
     * Reload if hasPendingReload; returns a copy of the reload params
     */
    HashMap<String, Object> reloadIfStateSet();

}
