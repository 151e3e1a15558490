package com.meituan.android.common.kitefly;

/**
 * The SDK's debug log: lines go to logcat only while debugging is on.
 */
public class ScriptSource {

    public static final ScriptSource INSTANCE = new ScriptSource();

    public volatile boolean enabled;

    public static ScriptSource getInstance() {
        return INSTANCE;
    }

    public void log(String tag, String message) {
        if (enabled) {
            android.util.Log.d(tag, message);
        }
    }
}
