package com.sankuai.xm.login.manager.connect;

/**
 * 连接状态信息.
 */
public interface ConnectStatus {

    /**
     * 获取连接状态
     */
    int getState();

    /**
     * 获取失败次数
     */
    int getErrorCount();

    /**
     * 获取最后活跃时间
     */
    long getLastActiveTime();

    /**
     * 重置失败次数
     */
    void reset();
}
