package com.sankuai.xm.im.message.bean;

/**
 * The text message under the short name that the chat callers use (made by imui.common.util.d.k).
 */
public class i extends TextMessage {
}
