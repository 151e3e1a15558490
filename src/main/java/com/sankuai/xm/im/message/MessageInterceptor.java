package com.sankuai.xm.im.message;

import com.sankuai.xm.im.message.bean.Message2;

/**
 * MessageInterceptor lets callers drop incoming messages and observe received ones.
 */
public interface MessageInterceptor {
    /**
     * 是否过滤该消息
     *
     * @param msg 需要被过滤的消息
     * @return true：过滤;false: 不过滤
     */
    boolean isMessageFiltered(Message2 msg);

    /**
     * 收到消息的回调
     *
     * @param msg 收到的消息
     */
    void onMessageReceived(Message2 msg);
}
