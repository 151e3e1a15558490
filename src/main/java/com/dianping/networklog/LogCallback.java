/*
 * Deprecated listener receiving a task number and a result code.
 */
package com.dianping.networklog;

@Deprecated
public interface LogCallback {
    void onLog(String taskUniNo, int code);
}
