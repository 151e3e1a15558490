package com.meituan.msc.mmpviews.util;

import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.IRuntimeDelegate;

import java.util.List;

/**
 * Per-name render checks for events and components.
 */
public class EventNames {

    /**
     * Whether the context's app and page lay out the named type without pixel alignment (the
     * config's disable-aligned list); false without a runtime.
     */
    public static boolean isAlignDisabled(ReactContext context, String name) {
        IRuntimeDelegate runtime = context.getRuntimeDelegate();
        if (runtime == null) {
            return false;
        }
        List<String> names = MSCRenderConfig.getDisableAlignedList(runtime.getAppId(), runtime.getPagePath());
        return names != null && names.contains(name);
    }
}
