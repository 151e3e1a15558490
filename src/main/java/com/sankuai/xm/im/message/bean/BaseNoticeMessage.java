package com.sankuai.xm.im.message.bean;

/**
 * The base of the notice messages; the members they use are all {@link Message2}'s.
 */
public class BaseNoticeMessage extends Message2 {
}
