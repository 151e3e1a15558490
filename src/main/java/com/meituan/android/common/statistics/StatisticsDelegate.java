package com.meituan.android.common.statistics;

import android.content.Context;

import com.meituan.android.common.statistics.channel.ChannelManager;

/**
 * The SDK's running parts once it has been set up.
 */
public class StatisticsDelegate {
    public static final StatisticsDelegate INSTANCE = new StatisticsDelegate();
    public volatile ChannelManager channelManager;

    public static StatisticsDelegate getInstance() {
        return INSTANCE;
    }

    /**
     * The channel manager, made on first use; null before the SDK has a context.
     */
    public synchronized ChannelManager getChannelManager() {
        if (channelManager == null) {
            Context context = Statistics.getContext();
            if (context == null) {
                return null;
            }
            channelManager = new ChannelManager(context);
        }
        return channelManager;
    }
}
