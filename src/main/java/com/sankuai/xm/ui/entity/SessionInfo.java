/*
 * Holds one conversation's display state as a serializable set of public fields: counters, times,
 * last message, draft and card text. The no-argument constructor fills most fields with defaults
 * unless PatchProxy redirects the call.
 */
package com.sankuai.xm.ui.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.message.bean.Message2;

import java.io.Serializable;

public class SessionInfo implements Serializable {
    /**
     * Static, so it is shared by all instances and not serialized; the constructor passes it to
     * PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 基本信息
    public long createTime;                  // 会话创建时间
    public String sessionName;                 // 本地会话名

    /**
     * 会话优先级
     */
    public short priority;

    public SessionInfo() {
        // If PatchProxy reports a replacement, the replacement runs and the early return skips
        // every default below, so the fields keep Java's zero, false and null values.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14280931)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14280931);
            return;
        }
        unreadCount = 0;
        lastMessageTime = 0;
        notifyEnabled = true;
        lastMessage = null;
        draftTime = 0;
        // Text fields start as empty strings rather than null. sessionName, createTime, priority,
        // sessionType, level and expireTime are never assigned here, so they stay null or zero.
        draft = "";
        timestamp = 0;
        unreadAtCount = 0;
        status = 0;
        title = "";
        avatarUrl = "";
        flags = 0;
        extra = "";
        summary = "";
        lastSender = "";
    }

    public int unreadCount;                 // 未读消息数
    public long lastMessageTime;              // 最后一条消息的时间
    @Deprecated
    public boolean notifyEnabled;

    public Message2 lastMessage;               // 最后一条消息
    public long draftTime;                    // 草稿保存时间
    public String draft;                      // 草稿
    public long timestamp;                   // 本地会话显示的时间
    public int unreadAtCount;               // 未读@自己的消息数

    public int status;                      // 会话业务状态

    public int sessionType; // 会话类型
    public String title;                    // VCard title信息
    public String avatarUrl;                // VCard url avatar
    @Deprecated
    public boolean topped;                  // 是否置顶
    public short flags;                     // 标志位
    public String extra;                    // 会话的扩展字段
    public String summary;                  // 会话摘要
    public byte level;                      // 保留位
    public String lastSender;              // 会话最后一条消息的发送者
    public long expireTime;                 // 会话的过期时间
}
