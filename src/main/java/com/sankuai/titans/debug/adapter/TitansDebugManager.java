package com.sankuai.titans.debug.adapter;

import com.sankuai.titans.debug.adapter.old.IOldTitansDebug;

/**
 * Where the web container's debug tools register; without them getOldTitansDebug is null.
 */
public class TitansDebugManager {

    public static volatile IOldTitansDebug oldTitansDebug;

    public static void setOldTitansDebug(IOldTitansDebug debug) {
        oldTitansDebug = debug;
    }

    public static IOldTitansDebug getOldTitansDebug() {
        return oldTitansDebug;
    }
}
