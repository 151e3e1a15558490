/*
 * Holds the app's foreground or background flag in a singleton loaded through a holder class.
 * fillStatus adds that flag, together with the environment's network type, to report maps.
 */
package com.meituan.qcs.xchannel.report;

import com.meituan.qcs.xchannel.XChannelGlobal;

import java.util.Map;

/**
 * 跟踪app前后台状态，获取网络状态
 */
public class AppStateTracker {

    public static final int stateForeground = 1;

    public static final int stateBackground = 0;

    /**
     * Starts as foreground (1) until setForeground(false) sets it to 0.
     */
    public int state;

    public static class SingletonHolder {
        public static AppStateTracker INSTANCE = new AppStateTracker();
    }

    public static AppStateTracker getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public AppStateTracker() {
        state = stateForeground;
    }

    /**
     * 设置前后台状态
     *
     * @param foreground 是否在前台，true 前台，false 后台
     */
    public void setForeground(boolean foreground) {
        state = foreground ? stateForeground : stateBackground;
    }

    public static final String netKey = "net";

    public static final String appStateKey = "app_state";

    /**
     * 填充网络和app状态的字段
     *
     * @param map 任意的一个 Map<String, Object>
     * @return 参数map
     */
    public Map<String, Object> fillStatus(Map<String, Object> map) {
        // Writes into the given map and returns that same map, overwriting any existing "net" or
        // "app_state" values.
        map.put(netKey, XChannelGlobal.getEnvironment().getNetworkType());
        map.put(appStateKey, state);
        return map;
    }
}
