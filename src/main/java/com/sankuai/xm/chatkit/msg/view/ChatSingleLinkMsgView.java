/*
 * Shows a message whose content view comes from a MessageViewProvider. The constructor asks the
 * provider for layout info to set style and extra, then initViews builds the base container, adds
 * the provider's view and sends click and long-click back to the provider with the message
 * content. updateMessage rebinds the base parts and lets the provider fill the content view for a
 * list position.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.view.View;

import com.sankuai.xm.chatkit.R;
import com.sankuai.xm.chatkit.provider.MessageViewProvider;
import com.sankuai.xm.chatkit.provider.ProvidedContent;
import com.sankuai.xm.chatkit.stats.ChatClickStats;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.log.Logger;

/**
 * 入驻展示展示消息View
 */
public class ChatSingleLinkMsgView extends BaseMsgView<Object> {

    private MessageViewProvider messageProvider;
    private ProvidedContent messageItem;

    private View linkView;


    public ChatSingleLinkMsgView(Context context, ChatMessage message, long id, MessageViewProvider msgViewProvider) {
        super(context);
        // Both the provider and the message must be non-null, because the next call uses both.
        this.messageProvider = msgViewProvider;
        // Style and extra come from the provider's content when there is some, and they must be
        // set before initViews creates the link view.
        messageItem = messageProvider.getLayoutInfo(message.content, id);
        if(messageItem != null) {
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
        return R.layout.xmui_chatmsg_single_link_pub;
    }

    private void initViews() {
        super.initContainer();
        // The provider creates the view with a null parent; if it returns null, nothing is added,
        // linkView stays null and the click handlers pass null to the provider.
        linkView = messageProvider.createContentView(context, null, style);
        if (linkView != null) {
            container.addView(linkView);
        }

        container.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                //点击统计
                ChatClickStats.reportClick(19);
                Logger.log("session_click", "%s::onClick::%s %s", tag, 19, "MSG_PUB_LINK");
                // The content is read when the click happens, so updateMessage must have set a
                // message before the first click.
                getProviderOf(ChatSingleLinkMsgView.this).onContentClick(getLinkView(ChatSingleLinkMsgView.this), message.content);
            }
        });

        container.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public final boolean onLongClick(View v) {
                // False is always returned, so the long click is reported as not consumed.
                boolean result = false;
                getProviderOf(ChatSingleLinkMsgView.this).onContentLongClick(getLinkView(ChatSingleLinkMsgView.this), message.content);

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
        // A null message is ignored and the previous binding stays.
        if (message == null) {
            return;
        }
        this.message = message;

        clearState();
        resetViews();
        bindLayout();
        // The provider fills the content view only after the base views are bound.
        messageProvider.bindContentView(linkView, position, message.content);
    }

    /**
     * Static accessors let the listeners reach the provider and the link view.
     */
    public static MessageViewProvider getProviderOf(
            ChatSingleLinkMsgView chatSingleLinkMsgView) {
        return chatSingleLinkMsgView.messageProvider;
    }

    public static View getLinkView(ChatSingleLinkMsgView chatSingleLinkMsgView) {
        return chatSingleLinkMsgView.linkView;
    }

}
