package com.sankuai.xm.imui.session.view.adapter;

import com.sankuai.xm.im.message.bean.TextMessage;

/**
 * The adapter of the text message view.
 */
public interface ITextMsgAdapter extends IExtraAdapter<TextMessage> {
}
