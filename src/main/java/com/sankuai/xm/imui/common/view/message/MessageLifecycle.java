/*
 * Callbacks through which a message view receives a ChatMessage when attached, when set, and on
 * status or content updates.
 */
package com.sankuai.xm.imui.common.view.message;

import com.sankuai.xm.imui.session.entity.ChatMessage;

@Deprecated
public interface MessageLifecycle {

    void onAttachMessage(ChatMessage message);

    /**
     * 设置消息
     */
    void setMessage(ChatMessage message);

    void onUpdateStatus(ChatMessage message);

    void onUpdateContent(ChatMessage IMMessage);
}
