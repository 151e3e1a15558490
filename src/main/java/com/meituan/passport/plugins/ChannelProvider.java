package com.meituan.passport.plugins;

/**
 * The host's install channel, which the sign-in reports carry.
 */
public interface ChannelProvider {
    String getChannel();
}
