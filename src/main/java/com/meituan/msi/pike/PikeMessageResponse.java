/*
 * Response carrying a list of Pike messages, each with content, bizId and messageId. The list
 * starts empty, not null.
 */
package com.meituan.msi.pike;

import com.meituan.msi.annotations.MsiSupport;

import java.util.LinkedList;
import java.util.List;

@MsiSupport
public class PikeMessageResponse {

    public List<Message> messageList;

    public PikeMessageResponse() {
        messageList = new LinkedList<>();
    }

    @MsiSupport
    public static class Message {
        public String content;
        public String bizId;
        public String messageId;
    }
}
