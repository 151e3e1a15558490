package com.dianping.prenetwork.interceptors;

/**
 * 业务自定义 URL Channel 处理器
 */
public interface ChannelHandler {
    /**
     * 通过 url 获取对应业务 channel
     */
    String handle(String channel, UriHolder uriHolder);

    /**
     * Registry key; it must be non-empty, unique and not a built-in channel.
     */
    String getBusinessChannel();
}
