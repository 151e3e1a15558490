/*
 * Long-connection settings read from JSON: a wsOpen switch, a heartbeat push interval and a
 * disconnect threshold, each false or 0 when missing. The class also defines short and long
 * timeout constants of 3000 and 10000.
 */
package com.meituan.android.qcsc.business.model.config;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class WsConnectionConfig {
    public static final int WS_TIMEOUT_SHORT = 3000;
    public static final int WS_TIMEOUT_LONG = 10000;
    /**
     * 是否开启长链接
     */
    @SerializedName("wsOpen")
    public boolean wsOpen;
    /**
     * 接口心跳推送间隔
     */
    @SerializedName("pushInterval")
    public int pushInterval;
    /**
     * 断连接阈值
     */
    @SerializedName("disconnectThreshold")
    public int disconnectThreshold;

}
