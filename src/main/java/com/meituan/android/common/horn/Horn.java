package com.meituan.android.common.horn;

import android.content.Context;

import com.meituan.android.common.horn2.HornFacade;

import java.util.Map;

/**
 * The entry of the remote-config SDK: init once, register a type to be told its config (first
 * from the cache, then from the server), or read the cached value directly.
 */
public final class Horn {

    public static final String SDK_VERSION = "2.0.0";

    private Horn() {
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * Inits with the default servers and no extra clients.
     */
    public static void init(Context context) {
        init(context, new HornClient() {
        });
    }

    /**
     * Only the first init with a context and a client takes effect.
     */
    public static void init(Context context, HornClient client) {
        HornFacade.init(context, client);
    }

    public static void register(String type, HornCallback callback) {
        HornFacade.registerConfig(type, callback);
    }

    public static void register(String type, HornCallback callback, Map<String, Object> query) {
        HornFacade.registerConfigWithQuery(type, callback, query);
    }

    /**
     * Fetches the type (and keeps it fresh) without a callback; a later accessCache reads it.
     */
    public static void preload(String type) {
        HornFacade.registerWithQuery(type, null);
    }

    /**
     * The cached config text of the type, "" when there is none.
     */
    public static String accessCache(String type) {
        return HornFacade.getCacheValue(type);
    }

    /**
     * Reads the cached value in the background and hands it to the callback.
     */
    public static void accessCache(String type, HornCallback callback) {
        HornFacade.getCacheAsync(type, callback);
    }

    /**
     * Drops the cached value of the type, so the next read goes to the server.
     */
    public static void invalidateCache(String type) {
        HornFacade.clearCache(type);
    }

    public static void clearCache(Context context, String type) {
        HornFacade.initContext(context);
        HornFacade.clearCache(type);
    }

    /**
     * Turns the test environment of the type on or off.
     */
    public static void debug(Context context, String type, boolean enable) {
        HornFacade.initContext(context);
        HornFacade.storage.setBoolean2(type, enable);
    }

    /**
     * Turns the SDK's log on or off.
     */
    public static void debug(Context context, boolean enable) {
        HornLog.enabled = enable;
        HornFacade.setLogEnabled(context, enable);
    }

    /**
     * Sends config requests to the mock server (on) or to the real servers (off).
     */
    public static void mock(Context context, boolean enable) {
        HornFacade.initContext(context);
        HornFacade.setCacheEnabled(context, enable);
    }
}
