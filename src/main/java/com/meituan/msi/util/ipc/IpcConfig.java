/*
 * Holds one process-wide channel name in a static field, empty until setChannelName replaces it.
 */
package com.meituan.msi.util.ipc;

public class IpcConfig {
    public static String channelName = "";

    /**
     * 获取通道名
     */
    public static String getChannelName() {
        return channelName;
    }

    /**
     * 设置通道名
     */
    public static void setChannelName(String channel) {
        channelName = channel;
    }
}
