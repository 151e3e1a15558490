package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.view.View;

import com.sankuai.xm.chatkit.b.MessageViewProvider;
import com.sankuai.xm.chatkit.b.ProvidedContent;
import com.sankuai.xm.chatkit.c.ChatClickStats;
import com.sankuai.xm.chatkit.msg.a.ChatMessage;
import com.sankuai.xm.log.Logger;

/**
 * 业务通知消息样式
 */
public class ChatPubNoticeMsgView extends BaseMsgView {
    public MessageViewProvider messageProvider;
    private Context context;
    private ProvidedContent messageItem;

    /**
     * 业务通知消息
     */
    private View noticeView;

    public ChatPubNoticeMsgView(Context context, ChatMessage message, long id, MessageViewProvider msgViewProvider) {
        super(context);
        this.context = context;
        this.messageProvider = msgViewProvider;
        // The message must be non-null here, since its contentKey is read without a check.
        messageItem = messageProvider.getProvidedContent(message.contentKey, id);
        // When the provider has no content for this key, style and subStyle keep their base-class
        // values.
        if (messageItem != null) {
            this.style = messageItem.getStyle();
            this.subStyle = messageItem.getSubStyle();
        }

        initViews();
    }

    public MessageViewProvider getMessageProvider() {
        return messageProvider;
    }

    @Override
    public int getContentLayoutResource() {
        // No layout resource is used; the content comes from the provider's view, which is added
        // in initViews.
        return 0;
    }

    @Override
    public View getContentView() {
        return noticeView;
    }

    private void initViews() {
        super.initBaseViews();
        // The provider builds the notice view for the current style, so style must be set before
        // this call.
        noticeView = messageProvider.createView(context, null, style);
        // A null view from the provider is not added, leaving the content area empty.
        if (noticeView != null) {
            contentLayout.addView(noticeView);
        }

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                //点击统计
                ChatClickStats.record(13);
                Logger.log("session_click", "%s::onClick::%s %s", sessionId, 13, "MSG_NOTICE");
                // The click goes to the provider together with the message's contentKey, so
                // message must be bound before the first click.
                messageProvider.onMessageClick(noticeView, message.contentKey);
            }
        });

        contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View v) {
                boolean result = false;
                messageProvider.onMessageLongClick(noticeView, message.contentKey);

                return result;
            }
        });
    }

    /**
     * 通知接口实例更新自定义消息视图
     *
     * @param position 偏移量
     * @param message  自定义消息
     */
    public final void updateMessage(int position, ChatMessage message) {
        // A null message is ignored, so the view keeps showing the previous message.
        if (message == null) {
            return;
        }
        this.message = message;

        resetState();
        // The provider updates its own view in place; the header and status are not bound again
        // here.
        messageProvider.updateView(noticeView, position, message.contentKey);
    }

}
