/*
 * Deprecated channel handler contract: resolve receives only the channel string, with no Uri.
 */
package com.dianping.prenetwork.interceptors;

/**
 * @see ChannelHandler
 */
@Deprecated
public interface LegacyChannelHandler {
    String resolve(String channel);

    String getBusinessChannel();
}
