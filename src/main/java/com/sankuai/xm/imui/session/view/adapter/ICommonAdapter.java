package com.sankuai.xm.imui.session.view.adapter;

import android.view.View;

import com.sankuai.xm.imui.session.entity.ChatMessage;

/**
 * The session's adapter for what every message row shares: the avatar, the sender and the status.
 */
public interface ICommonAdapter extends ICommonStatusAdapter, ICommonUserInfoAdapter {

    /** The visibility of the row's avatar (View.VISIBLE, View.GONE, ...). */
    int getAvatarVisibility(ChatMessage message);

    /** The avatar's size in pixels; 0 or less takes the default size. */
    int getAvatarSize(ChatMessage message);

    /** The avatar's corner radius in pixels; a radius over half the size makes it a circle. */
    int getAvatarCornerRadius(ChatMessage message);

    void onAvatarClick(View view, ChatMessage message);

    void onAvatarLongClick(View view, ChatMessage message);
}
