/*
 * Listener that NetStatusMonitor.updateNetStatus calls with the new status value.
 */
package com.dianping.nvnetwork.shark.monitor;

/**
 * 网络状态监听器回调：状态还是正态好坏
 *
 */
public interface NetStatusListener {
    void onStatusChanged(NetStatus status);
}
