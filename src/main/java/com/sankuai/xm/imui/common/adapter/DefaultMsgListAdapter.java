package com.sankuai.xm.imui.common.adapter;

import android.graphics.drawable.Drawable;

/**
 * The message list's default pull header: no image and no words of its own.
 */
public class DefaultMsgListAdapter implements IMsgListAdapter {

    @Override
    public Drawable getLoadingDrawable() {
        return null;
    }

    @Override
    public CharSequence getPullLabel() {
        return null;
    }

    @Override
    public CharSequence getReleaseLabel() {
        return null;
    }

    @Override
    public CharSequence getLoadingLabel() {
        return null;
    }
}
