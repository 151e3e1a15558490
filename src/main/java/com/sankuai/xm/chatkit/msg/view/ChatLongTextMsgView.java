/*
 * Shows a long-text chat message and hands creation, binding and clicks of its body view to an
 * optional MessageViewProvider. The constructor queries the provider for style and extra. initView
 * then builds the superclass container and, only when a provider exists, adds the provider's
 * content view and click and long-click handlers. setMessage stores a message and binds it again
 * through bindMessage using the current style; bindMessage resets the superclass views before the
 * provider fills the content view. With no provider the view gets a container but no content view
 * or listeners, and binding only refreshes the superclass parts.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.provider.MessageViewProvider;
import com.sankuai.xm.chatkit.provider.ProvidedContent;
import com.sankuai.xm.chatkit.R;
import com.sankuai.xm.chatkit.stats.ChatClickStats;
import com.sankuai.xm.log.Logger;

public class ChatLongTextMsgView extends BaseMsgView<BaseMsgView.BaseMsgViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ProvidedContent renderer;
    private MessageViewProvider messageProvider;
    private View contentView;

    /**
     * Static accessor the anonymous listeners use to read the provider again when an event
     * arrives.
     */
    public static MessageViewProvider getMessageProvider(ChatLongTextMsgView chatLongTextMsgView) {
        return chatLongTextMsgView.messageProvider;
    }

    public ChatLongTextMsgView(Context context, ChatMessage body, long userId, MessageViewProvider messageProvider) {
        super(context);
        // When PatchProxy reports a replacement for this constructor, the call is dispatched
        // through it and the provider lookup and initView are skipped.
        if (PatchProxy.isSupport(new Object[]{context, body, new Long(userId), messageProvider}, this, changeQuickRedirect, false, "5ae67e6999867c9ba0416735101cd943", 4611686018427387904L, new Class[]{Context.class, ChatMessage.class, Long.TYPE, MessageViewProvider.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, body, new Long(userId), messageProvider}, this, changeQuickRedirect, false, "5ae67e6999867c9ba0416735101cd943", new Class[]{Context.class, ChatMessage.class, Long.TYPE, MessageViewProvider.class}, Void.TYPE);
            return;
        }
        this.messageProvider = messageProvider;
        // Without a provider, renderer stays null, so style and extra keep the values the
        // superclass set.
        if (this.messageProvider != null) {
            this.renderer = this.messageProvider.getLayoutInfo(body.content, userId);
        }
        if (this.renderer != null) {
            this.style = this.renderer.getStyle();
            this.extra = this.renderer.getExtra();
        }
        initView();
    }

    @Override
    public int getContentLayoutResource() {
        // Supplies the long-text content layout resource, while initView still takes the content
        // view itself from the provider.
        return R.layout.xmui_chat_long_text_content;
    }

    public void setMessage(ChatMessage body) {
        if (PatchProxy.isSupport(new Object[]{body}, this, changeQuickRedirect, false, "f4bde0a7ec22fe927c447dd3facd0e39", 4611686018427387904L, new Class[]{ChatMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{body}, this, changeQuickRedirect, false, "f4bde0a7ec22fe927c447dd3facd0e39", new Class[]{ChatMessage.class}, Void.TYPE);
            return;
        }
        if (body != null) {
            this.message = body;
            // Binds with the style this view currently holds, not one chosen by the caller; a null
            // message is ignored.
            bindMessage(this.style, this.message);
        }
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e56817eda70116b4aa0ad53eaa3acd19", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e56817eda70116b4aa0ad53eaa3acd19", new Class[0], Void.TYPE);
            return;
        }
        super.initContainer();
        // Everything after initContainer depends on the provider; with none, no content view or
        // listeners are attached.
        if (this.messageProvider != null) {
            // A null parent makes the provider build a detached view; a null result is not added
            // to the container.
            this.contentView = this.messageProvider.createContentView(context, null, this.style);
            if (this.contentView != null) {
                this.container.addView(this.contentView);
            }
            this.container.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect redirect;

                @Override
                public final void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, "36479e9afb1f44de23ddcbbc916a0e6f", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, "36479e9afb1f44de23ddcbbc916a0e6f", new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Reports click code 18 and logs it under MSG_LONG_TEXT before delegating to
                    // the provider.
                    ChatClickStats.reportClick(18);
                    Logger.info("session_click", "%s::onClick::%s %s", ChatLongTextMsgView.this.tag, 18, "MSG_LONG_TEXT");
                    if (ChatLongTextMsgView.getMessageProvider(ChatLongTextMsgView.this) != null) {
                        // Passes the clicked view, which is the container, together with
                        // message.content, which is assigned only through setMessage or
                        // bindMessage.
                        ChatLongTextMsgView.getMessageProvider(ChatLongTextMsgView.this).onContentClick(view, ChatLongTextMsgView.this.message.content);
                    }
                }
            });
            this.container.setOnLongClickListener(new View.OnLongClickListener() {
                public static ChangeQuickRedirect redirect;

                @Override
                public final boolean onLongClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, "04360d7b13aecd356658643c13047c33", 4611686018427387904L, new Class[]{View.class}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, "04360d7b13aecd356658643c13047c33", new Class[]{View.class}, Boolean.TYPE)).booleanValue();
                    }
                    if (ChatLongTextMsgView.getMessageProvider(ChatLongTextMsgView.this) != null) {
                        ChatLongTextMsgView.getMessageProvider(ChatLongTextMsgView.this).onContentLongClick(view, ChatLongTextMsgView.this.message.content);
                        // Both paths return false, so the long press is never marked as consumed.
                        return false;
                    }
                    return false;
                }
            });
        }
    }

    public final void bindMessage(int style, ChatMessage chatMessage) {
        if (PatchProxy.isSupport(new Object[]{new Integer(style), chatMessage}, this, changeQuickRedirect, false, "2c513da1cc60d880256a78c77ae080c1", 4611686018427387904L, new Class[]{Integer.TYPE, ChatMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(style), chatMessage}, this, changeQuickRedirect, false, "2c513da1cc60d880256a78c77ae080c1", new Class[]{Integer.TYPE, ChatMessage.class}, Void.TYPE);
            return;
        }
        if (chatMessage != null) {
            this.message = chatMessage;
            // Superclass state is cleared, reset and bound first; the provider then binds content
            // into contentView with the style argument, and contentView is null when no provider
            // created one.
            clearState();
            resetViews();
            bindLayout();
            if (this.messageProvider != null) {
                this.messageProvider.bindContentView(this.contentView, style, chatMessage.content);
            }
        }
    }
}
