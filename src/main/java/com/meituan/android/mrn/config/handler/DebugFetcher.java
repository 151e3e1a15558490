package com.meituan.android.mrn.config.handler;

import com.meituan.android.mrn.utils.config.ConfigFetcher;

import java.lang.reflect.Type;

/**
 * Reads an item's debug value.
 */
public class DebugFetcher implements ConfigFetcher {
    private final DebugHandler handler;
    private final String name;

    public DebugFetcher(DebugHandler handler, String name) {
        this.handler = handler;
        this.name = name;
    }

    @Override
    public Object fetch(Type type) {
        return ValueConverter.convert(handler.get(name), type);
    }
}
