/*
 * Turns flag changes into network activity marks on the shared ConcurrencyLimiter. When flag 8 is
 * absent in the old flags and present in the new ones, it marks the network active. When it goes
 * the other way, it marks it inactive. Any exception is printed and swallowed.
 */
package com.sankuai.meituan.kernel.net.controller.strategy;

import com.sankuai.meituan.kernel.net.controller.NetStateFlags;

public class NetStateStrategy implements Strategy {

    @Override
    public void onEvent(int oldFlags, int newFlags, StrategyManager.PageInfo pageInfo) {
        try {
            // Only a change in flag 8 acts; if it is set or unset in both words, nothing is
            // called.
            if (!NetStateFlags.hasFlag(oldFlags, 8) && NetStateFlags.hasFlag(newFlags, 8)) {
                // 状态位8从无到有
                startController();
            }
            if (NetStateFlags.hasFlag(oldFlags, 8) && !NetStateFlags.hasFlag(newFlags, 8)) {
                // 状态位8从有到无
                stopController();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getFlags() {
        return 8;
    }

    public final void startController(){
        ConcurrencyLimiter.getInstance().markNetworkActive();
    }

    public final void stopController(){
       ConcurrencyLimiter.getInstance().markNetworkInactive();
    }

    /**
     * Building a strategy immediately calls onLeaveTunnelFlag on the limiter, before any event
     * arrives.
     */
    public NetStateStrategy() {
        ConcurrencyLimiter.getInstance().onLeaveTunnelFlag();
    }
}
