package com.sankuai.xm.imui.session.view.adapter.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.sankuai.xm.imui.ImuiResources;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.sankuai.xm.imui.session.view.adapter.ICommonAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The session's default look of every message row: a received message on the left, a sent one on
 * the right, each with the default avatar, no bubble of its own and no menu.
 */
public class CommonAdapter implements ICommonAdapter {

    /** Row styles: on the left, on the right, across the middle. */
    public static final int STYLE_LEFT = 1;
    public static final int STYLE_RIGHT = 2;
    public static final int STYLE_CENTER = 3;

    private Context context;

    /** The session screen hands its context before the first row is shown. */
    public void init(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public int getStyle(ChatMessage message) {
        return message.getDirection() == 2 ? STYLE_RIGHT : STYLE_LEFT;
    }

    /** The bubble behind the content; 0 leaves it bare. */
    public int getBackgroundResource(ChatMessage message) {
        return 0;
    }

    public int getDefaultAvatarDrawableResource(ChatMessage message) {
        return ImuiResources.drawable.xm_sdk_default_portrait;
    }

    /** The layout shown under the content (read state and the like); 0 for none. */
    public int getInnerSideLayout(Context context, ChatMessage message) {
        return 0;
    }

    /** The long-press menu: item id to its text, in order. */
    public Map<Integer, String> getMenuItems(ChatMessage message) {
        return new LinkedHashMap<>();
    }

    /** A tap on a link of a text message; true when the adapter took it. */
    public boolean onTextLinkClick(View view, String link) {
        return false;
    }

    @Override
    public int getAvatarVisibility(ChatMessage message) {
        return View.VISIBLE;
    }

    @Override
    public int getAvatarSize(ChatMessage message) {
        return 0;
    }

    @Override
    public int getAvatarCornerRadius(ChatMessage message) {
        return 0;
    }

    @Override
    public void onAvatarClick(View view, ChatMessage message) {
    }

    @Override
    public void onAvatarLongClick(View view, ChatMessage message) {
    }

    /** The status shows under a sent message. */
    @Override
    public int getMsgStatusVisibility(ChatMessage message) {
        return message.getDirection() == 2 ? View.VISIBLE : View.GONE;
    }

    @Override
    public int getMsgStatusTextColor(ChatMessage message) {
        return Color.GRAY;
    }

    @Override
    public int getProgressBarResource(ChatMessage message) {
        return 0;
    }

    @Override
    public void onMsgStatusClick(View view, ChatMessage message) {
    }

    @Override
    public void onMsgFailTipClick(View view, ChatMessage message) {
    }

    /** The sender's name shows in group chats (category 2) only. */
    @Override
    public int getNickNameVisibility(ChatMessage message) {
        return message.getRawMessage() != null && message.getRawMessage().getCategory() == 2 ? View.VISIBLE : View.GONE;
    }
}
