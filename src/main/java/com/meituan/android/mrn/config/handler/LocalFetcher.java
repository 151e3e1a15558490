/*
 * Reads one named field of a cached local config file as the requested type; a missing file,
 * absent field or value that doesn't fit the type gives null.
 */
package com.meituan.android.mrn.config.handler;

import com.google.gson.JsonObject;
import com.meituan.android.mrn.utils.config.ConfigFetcher;

import java.lang.reflect.Type;

/**
 * Reads an item from a local config file: the field of its name.
 */
public class LocalFetcher implements ConfigFetcher {
    private final LocalHandler handler;
    private final String fileName;
    private final String name;

    public LocalFetcher(LocalHandler handler, String fileName, String name) {
        this.handler = handler;
        this.fileName = fileName;
        this.name = name;
    }

    @Override
    public Object fetch(Type type) {
        // The file is loaded and parsed again on every fetch, so a newer cached copy is picked up
        // without building a new fetcher.
        JsonObject json = handler.loadJson(fileName);
        return json == null ? null : ValueConverter.convert(json.get(name), type);
    }
}
