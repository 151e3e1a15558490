/*
 * Shows a single link message inside the base container, with the link body supplied by a
 * MessageViewProvider. The constructor takes style and extra from the provider's layout info for
 * the message and id. buildLayout then sets up the container, adds the provider's view and wires
 * clicks and long clicks back to the provider with the current message content. updateMessage
 * stores a message, resets and rebinds the base parts and has the provider bind its view; setStyle
 * rebuilds for style 0 or 4.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.R;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.provider.MessageViewProvider;
import com.sankuai.xm.chatkit.provider.ProvidedContent;
import com.sankuai.xm.chatkit.stats.ChatClickStats;
import com.sankuai.xm.log.Logger;

/**
 * 单条连接类消息视图
 *
 */
public class ChatLinkMsgView extends BaseMsgView<BaseMsgView.BaseMsgViewHolder> {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * 消息内容
     */
    private View contentView;
    private MessageViewProvider messageProvider;
    private ProvidedContent styleInfo;

    public ChatLinkMsgView(Context context, ChatMessage msg, long msgId, MessageViewProvider messageProvider) {
        super(context);
        // When PatchProxy reports a redirect, the call goes to accessDispatch and the body is
        // skipped; every method here starts with the same guard.
        if (PatchProxy.isSupport(new Object[]{context, msg, new Long(msgId), messageProvider}, this, patchRedirect, false, "420e87365062645207afb36ab5244d81", 4611686018427387904L, new Class[]{Context.class, ChatMessage.class, Long.TYPE, MessageViewProvider.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, msg, new Long(msgId), messageProvider}, this, patchRedirect, false, "420e87365062645207afb36ab5244d81", new Class[]{Context.class, ChatMessage.class, Long.TYPE, MessageViewProvider.class}, void.class);
            return;
        }
        this.messageProvider = messageProvider;
        // With null layout info, the base style and extra stay as they were.
        styleInfo = messageProvider.getLayoutInfo(msg.content, msgId);
        if (styleInfo != null) {
            style = styleInfo.getStyle();
            extra = styleInfo.getExtra();
        }
        // Built after style is settled, because the provider's view is created with it.
        buildLayout();
    }

    @Override
    public int getContentLayoutResource() {
        return R.layout.xmui_chatmsg_single_link_content;
    }

    public MessageViewProvider getMessageProvider() {
        return messageProvider;
    }

    /**
     * 创建布局
     */
    private void buildLayout() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7f19d8569a9b62422c505a2462c35276", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7f19d8569a9b62422c505a2462c35276", new Class[0], void.class);
            return;
        }
        super.initContainer();
        // Built with the base context and no parent, then added to container with default params;
        // a null view leaves container empty.
        contentView = messageProvider.createContentView(context, null, style);
        if (contentView != null) {
            container.addView(contentView);
        }
        // Reads contentView and message at tap time, so taps after updateMessage or setStyle use
        // the current ones.
        container.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "b4d416b4a13f8c1c2a8b0d99041420e8", 4611686018427387906L, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "b4d416b4a13f8c1c2a8b0d99041420e8", new Class[]{View.class}, void.class);
                    return;
                }
                // 5 is the click code reported and logged for link messages.
                ChatClickStats.reportClick(5);
                Logger.info("session_click", "%s::onClick::%s %s", tag, Integer.valueOf(5), "MSG_LINK");
                messageProvider.onContentClick(contentView, message.content);
            }
        });

        container.setOnLongClickListener(new View.OnLongClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final boolean onLongClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "68affaf3344b71fdebe3750001ec916a", 4611686018427387904L, new Class[]{View.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "68affaf3344b71fdebe3750001ec916a", new Class[]{View.class}, Boolean.TYPE)).booleanValue();
                }
                messageProvider.onContentLongClick(contentView, message.content);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    public void setStyle(int style) {
        if (PatchProxy.isSupport(new Object[]{new Integer(style)}, this, patchRedirect, false, "446506c4969d028deedbbd3da7aead2b", 4611686018427387904L, new Class[]{Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(style)}, this, patchRedirect, false, "446506c4969d028deedbbd3da7aead2b", new Class[]{Integer.TYPE}, void.class);
            return;
        }
        // For example, setStyle(1) is ignored, while setStyle(0) stores 0, removes all children
        // and builds a new container and provider view.
        if (style != 0 && style != 4) {
            return;
        }
        this.style = style;
        this.removeAllViewsInLayout();
        buildLayout();
    }

    /**
     * 更新数据
     */
    public final void updateMessage(int reason, ChatMessage msg) {
        if (PatchProxy.isSupport(new Object[]{new Integer(reason), msg}, this, patchRedirect, false, "8837431d7db2c710d0a4ee162ee3accc", 4611686018427387904L, new Class[]{Integer.TYPE, ChatMessage.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(reason), msg}, this, patchRedirect, false, "8837431d7db2c710d0a4ee162ee3accc", new Class[]{Integer.TYPE, ChatMessage.class}, void.class);
        } else if (msg != null) {
            // Stored first so that bindLayout and later taps see the new message; a null msg
            // changes nothing.
            message = msg;
            clearState();
            resetViews();
            bindLayout();
            // The provider binds last, with the caller's reason and the new content.
            messageProvider.bindContentView(contentView, reason, msg.content);
        }
    }
}
