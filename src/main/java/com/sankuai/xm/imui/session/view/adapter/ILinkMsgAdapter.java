package com.sankuai.xm.imui.session.view.adapter;

import com.sankuai.xm.im.message.bean.LinkMessage;

/**
 * The adapter of the link message view.
 */
public interface ILinkMsgAdapter extends IExtraAdapter<LinkMessage> {
}
