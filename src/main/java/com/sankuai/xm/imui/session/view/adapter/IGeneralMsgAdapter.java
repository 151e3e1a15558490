package com.sankuai.xm.imui.session.view.adapter;

import com.sankuai.xm.im.message.bean.GeneralMessage;

/**
 * The adapter of the general (business-defined) message view.
 */
public interface IGeneralMsgAdapter extends IExtraAdapter<GeneralMessage> {
}
