/*
 * Holds a batch of messages under a random UUID and an integer type, with separate lists by state;
 * the constructor generates the UUID and creates the pending and failed lists.
 */
package com.sankuai.xm.im.message.newmsg;

import com.sankuai.xm.im.message.bean.Message2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 一组消息，带有随机生成的 uuid 和类型，消息按状态分别存放在各列表中
 */
public class MessageGroup {
    /**
     * Distinct per instance, since each constructor call draws a fresh random UUID string.
     */
    public String uuid;

    public int type;

    // 待发送消息
    public List<Message2> pendingMessages;
    // 发送失败消息
    public List<Message2> failedMessages;
    // 已读消息
    public List<Message2> readMessages;
    // 未读消息
    public List<Message2> unreadMessages;

    public MessageGroup(int type) {
        uuid = UUID.randomUUID().toString();
        this.type = type;
        pendingMessages = new ArrayList<>();
        failedMessages = new ArrayList<>();
    }
}
