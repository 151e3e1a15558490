package com.meituan.android.mrn.config.handler;

import com.meituan.android.mrn.utils.config.ConfigFetcher;

import java.lang.reflect.Type;

/**
 * Reads an item's value from the config server's answer.
 */
public class RemoteFetcher implements ConfigFetcher {
    private final RemoteHandler handler;
    private final String name;

    public RemoteFetcher(RemoteHandler handler, String name) {
        this.handler = handler;
        this.name = name;
    }

    @Override
    public Object fetch(Type type) {
        return ValueConverter.convert(handler.get(name), type);
    }
}
