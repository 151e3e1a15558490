package com.meituan.android.cashier.newrouter.config;

import java.util.List;

/**
 * 收银台配置
 */
public interface RouterSwitches {

    /**
     * Each switch is read from the latest remote config at call time.
     */
    boolean isRequestRulesEngine();

    boolean isRequestPreDisplay();

    // 是否使用新路由
    boolean isCashierUseNewRouter();

    /**
     * 配置收银台相关的场景
     */
    List<String> getRouterScenes();

    /**
     * Cashier types that are always decided by the router server.
     */
    List<String> getBlackList();
}
