/*
 * Abstract processor that a MessageListPresenter receives in attach and keeps as its handler; a
 * subclass saves a session's chat messages and returns a long.
 */
package com.sankuai.xm.imui.controller.opposite;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.session.entity.ChatMessage;

import java.util.List;

public abstract class SessionMessageProcessor {
    /**
     * changeQuickRedirect
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 保存消息
     *
     * @param sessionId sessionId
     * @param messages  保存消息list
     */
    public abstract long saveMessages(SessionId sessionId, List<ChatMessage> messages);
}
