package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.imui.ImuiResources;
import com.sankuai.xm.imui.common.view.avatar.DefaultMsgAvatarView;
import com.sankuai.xm.imui.common.view.message.BaseMessageView;
import com.sankuai.xm.imui.common.view.message.DefaultBottomMsgSideView;
import com.sankuai.xm.imui.common.view.message.DefaultInnerMsgSideView;
import com.sankuai.xm.imui.common.view.message.DefaultTopMsgSideView;
import com.sankuai.xm.imui.common.view.message.MessageLifecycle;
import com.sankuai.xm.imui.common.view.message.StatusMsgSideView;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.sankuai.xm.imui.session.view.adapter.IExtraAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the message list: the sender's avatar beside a column of the nickname (top side
 * view), the message content with its send status beside it and its status text under it, and the
 * fail tip below. Subclasses give the content layout and fill it from the message.
 */
public abstract class BaseMsgView<M extends Message2, CA extends IExtraAdapter<M>> extends LinearLayout {

    /** The message the row shows. */
    public ChatMessage<M> message;
    /** The side views, told of every message and status change. */
    public List<MessageLifecycle> lifecycles = new ArrayList<>();
    public DefaultMsgAvatarView avatarView;
    public LinearLayout contentLine;
    public FrameLayout contentContainer;
    public View contentView;
    /** The send status beside the content. */
    public StatusMsgSideView statusSide;
    /** Whether the row is laid out for a sent message; it starts laid out for a received one. */
    public boolean laidOutSent;

    public BaseMsgView(Context context) {
        this(context, null);
    }

    public BaseMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        avatarView = new DefaultMsgAvatarView(context);
        addView(avatarView);

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        DefaultTopMsgSideView topSide = new DefaultTopMsgSideView(context);
        column.addView(topSide);

        contentLine = new LinearLayout(context);
        contentLine.setOrientation(HORIZONTAL);
        contentLine.setGravity(Gravity.CENTER_VERTICAL);
        contentContainer = new FrameLayout(context);
        contentLine.addView(contentContainer);
        statusSide = new StatusMsgSideView(context);
        contentLine.addView(statusSide);
        column.addView(contentLine);

        DefaultInnerMsgSideView innerSide = new DefaultInnerMsgSideView(context);
        column.addView(innerSide);
        DefaultBottomMsgSideView bottomSide = new DefaultBottomMsgSideView(context);
        column.addView(bottomSide);
        addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        lifecycles.add(topSide);
        lifecycles.add(statusSide);
        lifecycles.add(innerSide);
        lifecycles.add(bottomSide);
    }

    /** The layout of the message content, inflated into the row the first time a message is set. */
    public abstract int getContentLayoutResourceId();

    /** Finds the content's views; runs once, right after the content is inflated. */
    public void initViews(View contentView, ChatMessage<M> message) {
    }

    /** Fills the content from the message; runs on every message set. */
    public void bindView(ChatMessage<M> message) {
    }

    /** A tap on the content. */
    public void onContentClick(View v) {
    }

    public ChatMessage<M> getMessage() {
        return message;
    }

    /**
     * Shows the message in the row: a sent one (direction 2) on the right with its avatar last, a
     * received one on the left.
     */
    public void setMessage(ChatMessage<M> chatMessage) {
        this.message = chatMessage;
        if (contentView == null && getContentLayoutResourceId() != 0) {
            contentView = LayoutInflater.from(getContext()).inflate(getContentLayoutResourceId(), contentContainer, false);
            contentContainer.addView(contentView);
            contentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onContentClick(v);
                }
            });
            initViews(contentView, chatMessage);
        }

        boolean sent = chatMessage.getDirection() == 2;
        if (sent != laidOutSent) {
            laidOutSent = sent;
            removeView(avatarView);
            addView(avatarView, sent ? getChildCount() : 0);
            setGravity(sent ? Gravity.END : Gravity.START);
            // The status sits on the side of the content that faces the middle of the screen.
            contentLine.removeView(statusSide);
            contentLine.addView(statusSide, sent ? 0 : contentLine.getChildCount());
        }

        avatarView.bindMessage(chatMessage);
        avatarView.loadAvatar(null, ImuiResources.drawable.xm_sdk_default_portrait);
        for (MessageLifecycle lifecycle : lifecycles) {
            lifecycle.setMessage(chatMessage);
            if (lifecycle instanceof BaseMessageView) {
                ((BaseMessageView) lifecycle).updateWithFlags(chatMessage, BaseMessageView.FLAG_ATTACH_STATUS
                        | BaseMessageView.FLAG_HEADER_CONTENT | BaseMessageView.FLAG_FOOTER);
            } else {
                lifecycle.onAttachMessage(chatMessage);
            }
        }
        bindView(chatMessage);
    }

    /**
     * Shows the message in a status (3 sending, 4 failed, ...) that its file transfer has reached:
     * the status is set on the shown message and the side views show it.
     */
    public void setStatusFlag(int status) {
        if (message == null || message.getRawMessage() == null) {
            return;
        }
        message.getRawMessage().setMsgStatus(status);
        for (MessageLifecycle lifecycle : lifecycles) {
            lifecycle.onAttachMessage(message);
        }
    }
}
