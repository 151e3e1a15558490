/*
 * Collects offline debug entries into three static lists (preset, global and page) that the debug
 * dialogs read later. It also records the offline switch whenever the debug view is requested.
 * Because the lists and the flag are static, every instance shares them, and items accumulate
 * until the matching clear call.
 */
package com.sankuai.titans.offline.debug.business;

import android.app.Activity;
import android.view.View;

import com.sankuai.titans.offline.debug.adapter.IOfflineDebug;
import com.sankuai.titans.offline.debug.adapter.OfflineDebugItem;
import com.sankuai.titans.offline.debug.adapter.OfflineGlobalDebugItem;

import java.util.ArrayList;
import java.util.List;

public class OfflineDebugImpl implements IOfflineDebug {
    public final static List<OfflineGlobalDebugItem> presetList = new ArrayList<>();
    public final static List<OfflineGlobalDebugItem> globalOfflineList = new ArrayList<>();
    public final static List<OfflineDebugItem> pageOfflineList = new ArrayList<>();

    /**
     * Written only by getDebugView and read by OfflineGlobalDialog when it opens; it stays false
     * until a view has been requested with a non-null activity.
     */
    public static boolean canUseOffline;

    @Override
    public void addPresetItem(OfflineGlobalDebugItem item) {
        presetList.add(item);
    }

    @Override
    public void clearPreset() {
        presetList.clear();
    }

    @Override
    public void addGlobalItem(OfflineGlobalDebugItem item) {
        globalOfflineList.add(item);
    }

    @Override
    public void clearGlobal() {
        globalOfflineList.clear();
    }

    @Override
    public void addPageItem(OfflineDebugItem item) {
        pageOfflineList.add(item);
    }

    @Override
    public void clearPage() {
        pageOfflineList.clear();
    }

    @Override
    public View getDebugView(Activity activity, boolean canUseOffline) {
        // With a null activity the method returns null without touching the stored flag.
        if (activity == null) {
            return null;
        }
        OfflineDebugImpl.canUseOffline = canUseOffline;
        return new OfflineDebugView(activity);
    }
}
