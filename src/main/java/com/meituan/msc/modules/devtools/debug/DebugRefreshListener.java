/*
 * Callback with no arguments, invoked to ask for a refresh.
 */
package com.meituan.msc.modules.devtools.debug;

public interface DebugRefreshListener {
    void onRefresh();
}
