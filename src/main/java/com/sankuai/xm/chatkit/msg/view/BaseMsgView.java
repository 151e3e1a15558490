package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Base of the chat kit's message rows: the time stamp, the sender's nick and avatar, the status
 * and the listeners of the row's clicks.
 */
public class BaseMsgView extends LinearLayout {

    public interface OnAvatarClickListener {
        void onAvatarClick(View view);
    }

    public interface OnAvatarLongClickListener {
        boolean onAvatarLongClick(View view);
    }

    public interface OnSendFailedBtnClickListener {
        void onSendFailedBtnClick(View view);
    }

    public interface OnMsgClickListener {
        void onMsgClick(View view);
    }

    public interface OnMsgLongClickListener {
        void onMsgLongClick(View view);
    }

    /** Visibility of the nick, {@link View#GONE} once hidden. */
    public int nickVisibility = View.VISIBLE;

    public int stampVisibility = View.GONE;

    public boolean supportUnread;

    public String senderName;

    public String senderAvatarUrl;

    public View statusView;

    public OnAvatarClickListener onAvatarClickListener;

    public OnAvatarLongClickListener onAvatarLongClickListener;

    public OnSendFailedBtnClickListener onSendFailedBtnClickListener;

    public OnMsgClickListener onMsgClickListener;

    public OnMsgLongClickListener onMsgLongClickListener;

    public BaseMsgView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setOnAvatarClickListener(OnAvatarClickListener listener) {
        this.onAvatarClickListener = listener;
    }

    public void setOnAvatarLongClickListener(OnAvatarLongClickListener listener) {
        this.onAvatarLongClickListener = listener;
    }

    public void setOnSendFailedBtnClickListener(OnSendFailedBtnClickListener listener) {
        this.onSendFailedBtnClickListener = listener;
    }

    public void setOnMsgClickListener(OnMsgClickListener listener) {
        this.onMsgClickListener = listener;
    }

    public void setOnMsgLongClickListener(OnMsgLongClickListener listener) {
        this.onMsgLongClickListener = listener;
    }

    public void setNickVisibility(int visibility) {
        this.nickVisibility = visibility;
    }

    public void setStampVisibility(int visibility) {
        this.stampVisibility = visibility;
    }

    public void setSupportUnread(boolean supportUnread) {
        this.supportUnread = supportUnread;
    }

    public void updateSenderInfo(String name, String avatarUrl) {
        this.senderName = name;
        this.senderAvatarUrl = avatarUrl;
    }
}
