package com.meituan.msc.uimanager;

import com.meituan.msc.jse.bridge.ReactContext;

/**
 * The renderer's events, which each UI module registers its context with as it is made; nothing in
 * the tree sends or reads them, so no context is kept.
 */
public class EventBus {

    public static void register(ReactContext context) {
    }
}
