package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.view.View;

import com.sankuai.xm.chatkit.provider.MessageViewProvider;
import com.sankuai.xm.chatkit.provider.ProvidedContent;
import com.sankuai.xm.chatkit.stats.ChatClickStats;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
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
        // The message must be non-null here, since its content is read without a check.
        messageItem = messageProvider.getLayoutInfo(message.content, id);
        // When the provider has no content for this key, style and extra keep their base-class
        // values.
        if (messageItem != null) {
            this.style = messageItem.getStyle();
            this.extra = messageItem.getExtra();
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
        super.initContainer();
        // The provider builds the notice view for the current style, so style must be set before
        // this call.
        noticeView = messageProvider.createContentView(context, null, style);
        // A null view from the provider is not added, leaving the content area empty.
        if (noticeView != null) {
            container.addView(noticeView);
        }

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                //点击统计
                ChatClickStats.reportClick(13);
                Logger.log("session_click", "%s::onClick::%s %s", tag, 13, "MSG_NOTICE");
                // The click goes to the provider together with the message's content, so
                // message must be bound before the first click.
                messageProvider.onContentClick(noticeView, message.content);
            }
        });

        container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View v) {
                boolean result = false;
                messageProvider.onContentLongClick(noticeView, message.content);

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

        clearState();
        resetViews();
        bindLayout();
        // The provider updates its own view in place; the header and status are not bound again
        // here.
        messageProvider.bindContentView(noticeView, position, message.content);
    }

}
