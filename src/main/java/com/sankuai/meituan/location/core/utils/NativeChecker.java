package com.sankuai.meituan.location.core.utils;

import android.util.Log;

import com.sankuai.meituan.location.core.logs.LocateLog;

/**
 * Whether the native location library is loaded: the native methods of the location core may only
 * be called when it is. The library is loaded once, on the first check.
 */
public class NativeChecker {

    public static final String LIBRARY = "mtlocation";

    private static Boolean loaded;

    public static synchronized boolean check(String caller) {
        if (loaded == null) {
            try {
                System.loadLibrary(LIBRARY);
                loaded = Boolean.TRUE;
            } catch (Throwable e) {
                loaded = Boolean.FALSE;
            }
        }
        if (!loaded) {
            LocateLog.log(Log.WARN, caller + ": native library " + LIBRARY + " not loaded", false);
        }
        return loaded;
    }
}
