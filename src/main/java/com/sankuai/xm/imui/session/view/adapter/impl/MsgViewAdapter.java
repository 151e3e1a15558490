package com.sankuai.xm.imui.session.view.adapter.impl;

import com.sankuai.xm.imui.session.view.adapter.ICommonAdapter;
import com.sankuai.xm.imui.session.view.adapter.IExtraAdapter;
import com.sankuai.xm.imui.session.view.adapter.IMsgViewAdapter;

/**
 * The session's default message view adapters: the default common look and no adapter of its own
 * for any message view type.
 */
public class MsgViewAdapter implements IMsgViewAdapter {

    @Override
    public ICommonAdapter getCommonAdapter() {
        return new CommonAdapter();
    }

    @Override
    public IExtraAdapter getExtraAdapter(int msgViewType) {
        return null;
    }
}
