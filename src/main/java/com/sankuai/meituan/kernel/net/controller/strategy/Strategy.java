package com.sankuai.meituan.kernel.net.controller.strategy;

public interface Strategy {
    /**
     * 事件回调
     *
     * @param from  事件流程所处的状态
     * @param to    事件流程中的下一个状态
     */
    void onEvent(int from, int to, StrategyManager.PageInfo info);

    /**
     * 此策略关注的事件
     */
    int getFlags();
}
