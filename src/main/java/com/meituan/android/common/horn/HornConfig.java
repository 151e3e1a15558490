package com.meituan.android.common.horn;

import android.content.Context;

/**
 * The older entry of the remote-config SDK, by config type: init for a type (its test
 * environment unless release) and register for it; both go to {@link Horn}.
 */
public final class HornConfig {

    private HornConfig() {
    }

    public static void init(Context context, String type, boolean release) {
        Horn.init(context);
        Horn.debug(context, type, !release);
    }

    public static void register(String type, HornCallback callback) {
        Horn.register(type, callback);
    }
}
