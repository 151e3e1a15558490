/*
 * Holds the registered strategies and routes state events to them. init builds the set from config
 * once a Context is available. dispatchEvent then sends an event to every strategy whose getFlags
 * value matches either of its two flag arguments.
 */
package com.sankuai.meituan.kernel.net.controller.strategy;

import android.content.Context;
import android.net.Uri;

import com.sankuai.meituan.kernel.net.controller.NetStateFlags;
import com.sankuai.meituan.kernel.net.tunnel.NetTunnelConfig;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class StrategyManager {

    public volatile static StrategyManager instance;

    /**
     * Copy-on-write, so dispatchEvent iterates over a snapshot that adding or removing during
     * dispatch cannot disturb; a strategy equal to one already present is stored only once.
     */
    public Set<Strategy> strategies;

    public StrategyManager() {
        strategies = new CopyOnWriteArraySet<>();
    }

    /**
     * The whole method is synchronized, so every call takes the class lock, unlike the
     * double-checked ConcurrencyLimiter.getInstance.
     */
    public static synchronized StrategyManager getInstance() {
        if (instance == null) {
            instance = new StrategyManager();
        }
        return instance;
    }

    public void init(Context context) {
        if (context == null) {
            return;
        }
        boolean hasOtherStrategies = false;
        if (NetTunnelConfig.isPageStrategyEnabled()) {
            Strategy page = new NewPageStrategy(context);
            addStrategy(page);
            hasOtherStrategies = true;
        }
        if (NetTunnelConfig.isLvcStrategyEnabled()) {
            addStrategy(new FirstLaunchController(context));
            hasOtherStrategies = true;
        }
        // VeryHighStrategy is created only when the page or launch strategy was added, while
        // NetStateStrategy depends only on the short-link switch.
        if (hasOtherStrategies) {
            // 检测到其他策略后再添加优先级策略
            addStrategy(new VeryHighStrategy(context));
        }
        if (NetTunnelConfig.isShortLinkEnabled()) {
            addStrategy(new NetStateStrategy());
        }
    }

    public void dispatchEvent(int flags, int from, PageInfo info) {
        for (Strategy strategy : strategies) {
            int strategyFlag = strategy.getFlags();
            if (NetStateFlags.hasFlag(flags, strategyFlag) || NetStateFlags.hasFlag(from, strategyFlag)) {
                // Arguments are passed in the order flags, from, so onEvent receives flags as its
                // first parameter and from as its second.
                strategy.onEvent(flags, from, info);
            }
        }
    }

    public boolean hasNoStrategies() {
        return strategies.isEmpty();
    }

    public void addStrategy(final Strategy strategy) {
        if (strategy != null) {
            strategies.add(strategy);
        }
    }

    public void removeStrategy(final Strategy strategy) {
        if (strategy != null) {
            strategies.remove(strategy);
        }
    }

    /**
     * Carries the page uri; NewPageStrategy ignores events whose PageInfo is null.
     */
    public static class PageInfo {
        public PageInfo(Uri uri) {
            this.uri = uri;
        }

        public Uri uri;
    }
}
