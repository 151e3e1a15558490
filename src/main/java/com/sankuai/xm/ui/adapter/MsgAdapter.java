package com.sankuai.xm.ui.adapter;

import com.sankuai.xm.im.message.bean.IMMessage;

/**
 * The chat kit's message list; a row's views carry its holder as their tag.
 */
public class MsgAdapter {

    /** The message a row shows. */
    public static class ViewHolder {
        public IMMessage message;
    }
}
