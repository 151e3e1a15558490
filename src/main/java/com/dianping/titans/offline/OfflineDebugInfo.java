package com.dianping.titans.offline;

import com.dianping.titans.offline.entity.OfflineGlobalDebugItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The offline packages the app knows, kept for the debug dialogs: the preset ones and the ones
 * from the global config.
 */
public class OfflineDebugInfo {
    public static final List<OfflineGlobalDebugItem> presetList = new ArrayList<>();
    public static final List<OfflineGlobalDebugItem> globalOfflineList = new ArrayList<>();
}
