/*
 * Callback told the new state whenever foreground status changes.
 */
package com.meituan.msc.lib.interfaces;

public interface ForegroundListener {
    void onForegroundChanged(boolean isForeground);
}
