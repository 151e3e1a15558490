package com.meituan.msc.uimanager;

import com.meituan.msc.jse.bridge.ReactContext;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The contexts whose UI managers take part in the renderer's events, registered as each UI module
 * is made; held weakly, so a dropped page leaves it. Nothing in the tree reads them yet: kept.
 */
public class EventBus {
    private static final Map<ReactContext, Boolean> contexts = Collections.synchronizedMap(new WeakHashMap<ReactContext, Boolean>());

    public static void register(ReactContext context) {
        if (context != null) {
            contexts.put(context, Boolean.TRUE);
        }
    }
}
