/*
 * Contract for a top-level debug handler that is registered in MethodCenter under a protocol name
 * and receives the whole parsed DebugMessage.
 */
package com.meituan.android.common.aidata.devtool.method;

public interface ResourceMethod {
    void handle(DebugMessage debugMessage);
}
