package com.sankuai.meituan.mtlive.core;

import android.content.Context;

/**
 * Collects the stall gaps of live playback; its reports go out with the engine manager's context.
 */
public class BlockingGapCollector {
    private static final BlockingGapCollector INSTANCE = new BlockingGapCollector();

    public static BlockingGapCollector getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return LiveEngineManager.getInstance().getContext();
    }
}
