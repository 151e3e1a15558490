package com.sankuai.xm.imui.common.adapter;

import android.graphics.drawable.Drawable;

/**
 * How a chat session's message list looks while it is pulled down to load older messages.
 */
public interface IMsgListAdapter {

    Drawable getLoadingDrawable();

    CharSequence getPullLabel();

    CharSequence getReleaseLabel();

    CharSequence getLoadingLabel();
}
