package com.sankuai.xm.imui.session.view.adapter;

import android.view.View;

import com.sankuai.xm.imui.session.entity.ChatMessage;

/**
 * How a message row shows its send status: the status text, its colour, the sending progress bar,
 * and what a tap on the status or the fail mark does.
 */
public interface ICommonStatusAdapter {

    /** The visibility of the status text (View.VISIBLE, View.GONE, ...). */
    int getMsgStatusVisibility(ChatMessage message);

    int getMsgStatusTextColor(ChatMessage message);

    /** The drawable of the sending progress bar; 0 keeps the default. */
    int getProgressBarResource(ChatMessage message);

    void onMsgStatusClick(View view, ChatMessage message);

    void onMsgFailTipClick(View view, ChatMessage message);
}
