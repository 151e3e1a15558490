package com.sankuai.xm.im.message.bean;

/**
 * The IM message under the short name that the chat callers use; its fields are those of Message2.
 */
public class n extends Message2 {
}
