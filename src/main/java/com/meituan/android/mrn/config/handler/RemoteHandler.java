package com.meituan.android.mrn.config.handler;

import com.google.gson.JsonElement;

/**
 * The config server's answer for an item. The server can't be reached from here, and what it
 * last sent for a file is what the local handler reads from Horn's cache: no item has one.
 */
public class RemoteHandler {

    public JsonElement get(String name) {
        return null;
    }
}
