package com.sankuai.xm.imui.session.view.adapter;

/**
 * The adapters a chat session hands its message views: the common one every row uses, and one per
 * message view type.
 */
public interface IMsgViewAdapter {

    ICommonAdapter getCommonAdapter();

    /** The adapter of the message view type; null when the session has none for it. */
    IExtraAdapter getExtraAdapter(int msgViewType);
}
