/*
 * Shows a location chat message whose body view is built, bound and handled by a
 * MessageViewProvider. The constructor asks the provider for layout info to pick style and extra.
 * initView then sets up the superclass container, inserts the provider's content view and sends
 * click and long-click events to the provider. bindMessage stores the message whose content those
 * listeners forward, resets the superclass state and asks the provider to bind the content.
 * setStyle rebuilds the whole view, but only for style 0 or 4.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.provider.MessageViewProvider;
import com.sankuai.xm.chatkit.provider.ProvidedContent;
import com.sankuai.xm.chatkit.stats.ChatClickStats;
import com.sankuai.xm.log.Logger;

/**
 * 位置消息展示控件
 */
public class ChatLocationMsgView extends BaseMsgView<BaseMsgView.BaseMsgViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private ProvidedContent renderer;
    private View contentView;
    public MessageViewProvider messageProvider;

    /**
     * Static accessor the anonymous listeners use to hand the provider this view's content view
     * rather than the clicked container.
     */
    public static View getMessageView(ChatLocationMsgView chatLocationMsgView) {
        return chatLocationMsgView.contentView;
    }

    /**
     * 实例化控件
     *
     * @param context
     * @param chatMessage
     * @param userId
     * @param messageProvider
     */
    public ChatLocationMsgView(Context context, ChatMessage chatMessage, long userId, MessageViewProvider messageProvider) {
        super(context);
        // When PatchProxy reports a replacement for this constructor, the call is dispatched
        // through it and none of the field setup or initView below runs.
        if (PatchProxy.isSupport(new Object[]{context, chatMessage, new Long(userId), messageProvider}, this, changeQuickRedirect, false, "804a38ae7b348a231a2072f11eca0e62", 4611686018427387904L, new Class[]{Context.class, ChatMessage.class, Long.TYPE, MessageViewProvider.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, chatMessage, new Long(userId), messageProvider}, this, changeQuickRedirect, false, "804a38ae7b348a231a2072f11eca0e62", new Class[]{Context.class, ChatMessage.class, Long.TYPE, MessageViewProvider.class}, Void.TYPE);
            return;
        }
        this.context = context;
        this.messageProvider = messageProvider;
        // Layout info depends on both the message content and the viewing user's id; its style
        // decides which content view initView asks the provider for.
        this.renderer = this.messageProvider.getLayoutInfo(chatMessage.content, userId);
        // When the provider returns no content, style and extra keep the values the superclass
        // set, and initView still builds the content view with that style.
        if (this.renderer != null) {
            this.style = this.renderer.getStyle();
            this.extra = this.renderer.getExtra();
        }
        // initView runs last so that it sees the style taken from the provider.
        initView();
    }

    public MessageViewProvider getMessageProvider() {
        return this.messageProvider;
    }

    @Override
    public int getContentLayoutResource() {
        // No layout resource is supplied here; the content view comes from the provider in
        // initView.
        return 0;
    }

    @Override
    public View getContentView() {
        return this.contentView;
    }

    /**
     * Refreshes the view for a new message: a null message is ignored, otherwise the message is
     * stored before clearState, resetViews and bindLayout run, and the provider then fills
     * contentView using the style argument, which may differ from this.style.
     */
    public final void bindMessage(int style, ChatMessage chatMessage) {
        if (PatchProxy.isSupport(new Object[]{new Integer(style), chatMessage}, this, changeQuickRedirect, false, "42e4197fd2af110cff70169c52d9971a", 4611686018427387904L, new Class[]{Integer.TYPE, ChatMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(style), chatMessage}, this, changeQuickRedirect, false, "42e4197fd2af110cff70169c52d9971a", new Class[]{Integer.TYPE, ChatMessage.class}, Void.TYPE);
        } else if (chatMessage != null) {
            this.message = chatMessage;
            clearState();
            resetViews();
            bindLayout();
            this.messageProvider.bindContentView(contentView, style, chatMessage.content);
        }
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ff01c271d355d222744794e5ffc67ac8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ff01c271d355d222744794e5ffc67ac8", new Class[0], Void.TYPE);
            return;
        }
        // The container must exist before the content view is added to it and before listeners are
        // attached to it.
        super.initContainer();
        // Passes null as parent, so the provider builds a detached view; a null result is not
        // added, but the listeners below are still installed on the container.
        this.contentView = this.messageProvider.createContentView(this.context, null, this.style);
        if (this.contentView != null) {
            this.container.addView(this.contentView);
        }
        this.container.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect redirect;

            @Override
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, "2d729915fc4c46ff616bebc69e6876f2", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, "2d729915fc4c46ff616bebc69e6876f2", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Reports click code 8 and logs it under the MSG_GPS label before delegating to
                // the provider.
                ChatClickStats.reportClick(8);
                Logger.info("session_click", "%s::onClick::%s %s", ChatLocationMsgView.this.tag, 8, "MSG_GPS");
                // Reads message.content, which this class assigns only in bindMessage.
                ChatLocationMsgView.this.messageProvider.onContentClick(ChatLocationMsgView.getMessageView(ChatLocationMsgView.this), ChatLocationMsgView.this.message.content);
            }
        });
        this.container.setOnLongClickListener(new View.OnLongClickListener() {
            public static ChangeQuickRedirect redirect;

            @Override
            public final boolean onLongClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, "023863111959288c8ef322477f3dd268", 4611686018427387904L, new Class[]{View.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, "023863111959288c8ef322477f3dd268", new Class[]{View.class}, Boolean.TYPE)).booleanValue();
                }
                ChatLocationMsgView.this.messageProvider.onContentLongClick(ChatLocationMsgView.getMessageView(ChatLocationMsgView.this), ChatLocationMsgView.this.message.content);
                // Returns false, so the long press is not marked as consumed.
                return false;
            }
        });
    }

    public void setStyle(int style) {
        if (PatchProxy.isSupport(new Object[]{new Integer(style)}, this, changeQuickRedirect, false, "692d67e494b29a2a3e9cf28aa5ce3759", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(style)}, this, changeQuickRedirect, false, "692d67e494b29a2a3e9cf28aa5ce3759", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only styles 0 and 4 cause a rebuild; for example setStyle(4) replaces the children and
        // recreates the content view, while setStyle(1) leaves the view untouched.
        if (style == 0 || style == 4) {
            this.style = style;
            // Children are removed without requesting a layout pass, and initView then reinstalls
            // the container, content view and listeners for the new style.
            removeAllViewsInLayout();
            initView();
        }
    }
}
