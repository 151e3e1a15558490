/*
 * Deprecated static reporting entry point whose init, report and reportAsync all take their
 * arguments and return at once.
 */
package com.sankuai.meituan.mapfoundation.sniffer;

import android.content.Context;
import android.support.annotation.NonNull;

@Deprecated
public class Sniffer {
    //已废弃 无任何逻辑

    public static void report(@NonNull String tag, @NonNull SnifferServiceModel msg) {
    }

    /**
     * Same empty body as report, so no work is handed to another thread.
     */
    public static void reportAsync(@NonNull String tag, @NonNull SnifferServiceModel msg) {
    }

    public static void init(@NonNull Context context, @NonNull SnifferInfo info) {
    }
}
