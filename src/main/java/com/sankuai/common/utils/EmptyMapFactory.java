/*
 * Singleton ContainerHost.InitPhase whose create() returns a new, empty LinkedHashMap on each
 * call, so the resulting maps keep insertion order.
 */
package com.sankuai.common.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public final class EmptyMapFactory implements ContainerHost.InitPhase {
    public static final EmptyMapFactory INSTANCE = new EmptyMapFactory();

    @Override
    public Map create() {
        return new LinkedHashMap();
    }

    private EmptyMapFactory() {
    }

    public static ContainerHost.InitPhase getInstance() {
        return INSTANCE;
    }
}
