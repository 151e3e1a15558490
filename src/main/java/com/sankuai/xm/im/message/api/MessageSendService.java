package com.sankuai.xm.im.message.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.base.service.BaseService;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.session.SessionId;

/**
 * Service for sending one message; both methods return 0 on success and a nonzero error code
 * otherwise.
 */
public interface MessageSendService extends BaseService {

    /**
     * 发送指定消息
     *
     * @param message  消息
     * @param sender   发送人信息
     * @param sid      会话id
     * @param callback 回调
     * @return 消息发送错误码
     */
    int sendMessage(Message2 message, SenderInfo sender, SessionId sid, IMClient.SendMessageCallback callback);

    /**
     * 发送指定消息
     *
     * @param message  消息
     * @param sender   发送人信息
     * @param sid      会话id
     * @param dryRun   标记位
     * @param callback 回调
     * @return 消息发送错误码
     */
    int sendMessageWithFlag(Message2 message, SenderInfo sender, SessionId sid, boolean dryRun, IMClient.SendMessageCallback callback);

    /**
     * Sender identity copied onto the message before sending; a uid of 0 makes sendMessage reject
     * the request.
     */
    class SenderInfo {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 发送方uid
         */
        public long uid;

        /**
         * 发送方名字
         */
        public String name;
    }
}
