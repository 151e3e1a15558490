/*
 * Declares the kf_msg_info entity through @Entity and @Index annotations that give the same table
 * name and six indexes KFDBMessage$$TableProxy.create builds, and publishes the table and index
 * names as constants.
 */
package com.sankuai.xm.im.cache.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.tinyormapt.annotation.Entity;
import com.sankuai.xm.tinyormapt.annotation.Index;

/**
 * Each index value is a column list written as SQL, so "chatId, peerUid, channel, cts" makes a
 * composite index with chatId leading.
 */
@Entity(
        name = "kf_msg_info",
        indexes = {
                @Index(name = "kf_message_uuid_index", value = "msgUuid", unique = true),
                @Index(name = "kf_message_sender_index", value = "fromUid"),
                @Index(name = "kf_message_session_cts_index", value = "chatId, peerUid, channel, cts"),
                @Index(name = "kf_message_session_sts_index", value = "chatId, peerUid, channel, sts"),
                @Index(name = "kf_message_cts_index", value = "cts"),
                @Index(name = "kf_msgid_index", value = "msgid")
        }
)
public class KFDBMessage extends CallerVerifier {
    /**
     * 表名
     */
    public static final String TABLE_NAME = "kf_msg_info";
    /**
     * 消息sessionId&sts索引
     */
    public static final String MESSAGE_SESSION_STS_INDEX = "kf_message_session_sts_index";

    /**
     * 消息sessionId&cts索引
     */
    public static final String MESSAGE_SESSION_CTS_INDEX = "kf_message_session_cts_index";

    /**
     * 消息sender索引
     */
    public static final String MESSAGE_SENDER_INDEX = "kf_message_sender_index";
    /**
     * 消息uuid索引
     */
    public static final String MESSAGE_UUID_INDEX = "kf_message_uuid_index";
    /**
     * 消息cts索引
     */
    public static final String MESSAGE_CTS_INDEX = "kf_message_cts_index";
    /**
     * 消息id索引
     */
    public static final String MESSAGE_ID_INDEX = "kf_msgid_index";
    public static ChangeQuickRedirect changeQuickRedirect;

    // Every new instance starts with category 5. insert writes that value unless it has been
    // changed, and query keeps it when its cursor has no category column.
    public KFDBMessage(){
        super();
        setCategory(5);
    }
}
