package com.sankuai.meituan.dev.horn;

import com.meituan.android.common.horn2.HornFacade;

/**
 * Keeps the debug copy of a config beside the one from the server.
 */
public class DebugConfigStore {
    public static void save(String type, String content) {
        HornFacade.storage.setString2(type, content);
    }
}
