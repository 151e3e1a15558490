package com.sankuai.xm.ui.tag;

import android.view.View;

import com.sankuai.xm.im.message.bean.IMMessage;

/**
 * What the chat kit's message rows carry as their tag: the row's view, message and row type.
 */
public class MessageTags {

    public static class BaseTag {
        public View view;
        public IMMessage message;
        public int type;
    }

    /** The tag of a link row, a single link or a link of a public account. */
    public static class LinkTag extends BaseTag {
        public boolean isSingleLink;
    }
}
