package com.sankuai.xm.imui.common.adapter;

import com.sankuai.xm.imui.session.entity.ChatMessage;

import java.util.List;

/**
 * Callbacks around sending messages and loading message history.
 */
public interface IMsgCallbackAdapter {
    /**
     * 发送消息前回调
     * @param message 消息Bean
     */
    boolean onPreSendMessage(ChatMessage message);

    /**
     * 发送消息后回调
     * @param code 消息发送结果
     * @param message 消息Bean
     */
    boolean onPostSendMessage(int code, ChatMessage message);

    /**
     * 加载历史消息结束
     * @param hasMore 是否有更多历史消息
     */
    void onLoadMessageFinished(boolean hasMore);

    /**
     * 拉取历史消息结果
     * @param code 拉取结果
     * @param result 历史消息
     */
    void onQueryMessageListResult(int code, List<ChatMessage> result);
}
