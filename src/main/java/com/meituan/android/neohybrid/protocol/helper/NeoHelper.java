/*
 * Generic helper invoked by method name with any number of arguments.
 */
package com.meituan.android.neohybrid.protocol.helper;

public interface NeoHelper {
    void call(String method, Object... args);
}
