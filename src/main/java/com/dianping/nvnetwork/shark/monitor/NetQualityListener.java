/*
 * Listener that NetStatusMonitor.updateNetQuality calls with the new quality value.
 */
package com.dianping.nvnetwork.shark.monitor;

/**
 * 网络状态监听回调：质量，如离线、极好、极差等
 *
 */
public interface NetQualityListener {
    void onQualityChanged(NetStatus quality);
}
