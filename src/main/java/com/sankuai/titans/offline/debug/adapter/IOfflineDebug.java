package com.sankuai.titans.offline.debug.adapter;

import android.app.Activity;
import android.view.View;

/**
 * What the offline packages tell the debug panel: the preset and configured packages, the ones
 * the current page used, and the panel's own view.
 */
public interface IOfflineDebug {

    void addPresetItem(OfflineGlobalDebugItem item);

    void clearPreset();

    void addGlobalItem(OfflineGlobalDebugItem item);

    void clearGlobal();

    void addPageItem(OfflineDebugItem item);

    void clearPage();

    View getDebugView(Activity activity, boolean canUseOffline);
}
