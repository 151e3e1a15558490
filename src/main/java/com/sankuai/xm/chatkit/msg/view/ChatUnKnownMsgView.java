/*
 * Shows a chat message of a type with no dedicated view, delegating its content view to a
 * MessageViewProvider. The constructor takes style and extra from the provider's layout info.
 * setupViews builds the container, adds the provider's view and routes clicks and long clicks back
 * to the provider. bindMessage stores each new message, runs the base-class reset steps and lets
 * the provider fill the view. Each method first checks PatchProxy and, when a replacement is
 * registered, dispatches there and returns.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.stats.ChatClickStats;
import com.sankuai.xm.chatkit.provider.MessageViewProvider;
import com.sankuai.xm.chatkit.provider.ProvidedContent;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.log.Logger;

public class ChatUnKnownMsgView extends BaseMsgView<Object> {
    public static ChangeQuickRedirect patchRedirect;
    private Context context;
    /**
     * Created by the provider in setupViews and replaced each time it runs. It is null when the
     * provider returns none.
     */
    private View contentView;
    /**
     * Assigned only in the constructor and not read again in this class.
     */
    private ProvidedContent layoutInfo;
    public MessageViewProvider messageProvider;

    /**
     * Both chatMessage and messageViewProvider are dereferenced right away, so neither may be
     * null. The style argument only informs the provider's getLayoutInfo call.
     */
    public ChatUnKnownMsgView(Context context, ChatMessage chatMessage, long style, MessageViewProvider messageViewProvider) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, chatMessage, new Long(style), messageViewProvider}, this, patchRedirect, false, "c73ee6a6437f781afe8908d26f5e9602", 4611686018427387904L, new Class[]{Context.class, ChatMessage.class, Long.TYPE, MessageViewProvider.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, chatMessage, new Long(style), messageViewProvider}, this, patchRedirect, false, "c73ee6a6437f781afe8908d26f5e9602", new Class[]{Context.class, ChatMessage.class, Long.TYPE, MessageViewProvider.class}, Void.TYPE);
            return;
        }
        this.context = context;
        this.messageProvider = messageViewProvider;
        this.layoutInfo = this.messageProvider.getLayoutInfo(chatMessage.content, style);
        // A null layout info leaves this.style and this.extra as the base class set them, and
        // setupViews then builds with that style.
        if (this.layoutInfo != null) {
            this.style = this.layoutInfo.getStyle();
            this.extra = this.layoutInfo.getExtra();
        }
        setupViews();
    }

    private void setupViews() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "50cdc219848fe6331f5392afb9172bf2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "50cdc219848fe6331f5392afb9172bf2", new Class[0], Void.TYPE);
            return;
        }
        super.initContainer();
        // Passes no parent. If the provider returns null, nothing is added, yet both listeners
        // below are still set and pass null to the provider.
        this.contentView = this.messageProvider.createContentView(this.context, null, this.style);
        if (this.contentView != null) {
            this.container.addView(this.contentView);
        }
        this.container.setOnClickListener(new View.OnClickListener() { // from class: com.sankuai.xm.chatkit.msg.view.ChatUnKnownMsgView.1
            public static ChangeQuickRedirect patchRedirect;

            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "355e1a131766d0a8fdd8117c7b84edbb", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "355e1a131766d0a8fdd8117c7b84edbb", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Unlike a plain click report, this one carries the view's tag. With tag "B", the
                // log line reads "B::onClick::-1 MSG_UNKNOWN".
                ChatClickStats.reportClickWithTag(-1, ChatUnKnownMsgView.this.tag);
                Logger.log("session_click", "%s::onClick::%s %s", ChatUnKnownMsgView.this.tag, -1, "MSG_UNKNOWN");
                // Uses the message stored by the latest bindMessage call, read when the click
                // happens.
                ChatUnKnownMsgView.this.messageProvider.onContentClick(ChatUnKnownMsgView.this.contentView, ChatUnKnownMsgView.this.message.content);
            }
        });
        this.container.setOnLongClickListener(new View.OnLongClickListener() { // from class: com.sankuai.xm.chatkit.msg.view.ChatUnKnownMsgView.2
            public static ChangeQuickRedirect patchRedirect;

            @Override // android.view.View.OnLongClickListener
            public final boolean onLongClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "bd7ea0bd106ca9aec011ac8458388d58", 4611686018427387904L, new Class[]{View.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "bd7ea0bd106ca9aec011ac8458388d58", new Class[]{View.class}, Boolean.TYPE)).booleanValue();
                }
                ChatUnKnownMsgView.this.messageProvider.onContentLongClick(ChatUnKnownMsgView.this.contentView, ChatUnKnownMsgView.this.message.content);
                // false means the long press is not consumed, so the click listener can still run
                // when the touch ends.
                return false;
            }
        });
    }

    public MessageViewProvider getMessageProvider() {
        return this.messageProvider;
    }

    @Override // com.sankuai.xm.chatkit.msg.view.BaseMsgView
    public int getContentLayoutResource() {
        // There is no layout id; the provider supplies the content view instead.
        return 0;
    }

    @Override // com.sankuai.xm.chatkit.msg.view.BaseMsgView
    public View getContentView() {
        return this.contentView;
    }

    /**
     * A null message is ignored and the earlier content stays bound.
     */
    public final void bindMessage(int position, ChatMessage chatMessage) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), chatMessage}, this, patchRedirect, false, "6aef582df6d956e9fea6da4a67445e60", 4611686018427387904L, new Class[]{Integer.TYPE, ChatMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), chatMessage}, this, patchRedirect, false, "6aef582df6d956e9fea6da4a67445e60", new Class[]{Integer.TYPE, ChatMessage.class}, Void.TYPE);
        } else if (chatMessage != null) {
            // The message is stored first, so the base-class steps that follow can read the new
            // message. The provider then binds into the current content view.
            this.message = chatMessage;
            clearState();
            resetViews();
            bindLayout();
            this.messageProvider.bindContentView(this.contentView, position, chatMessage.content);
        }
    }

    /**
     * Values other than 0 and 4 are dropped. The rebuild creates a new, unbound content view, so
     * content reappears only after the next bindMessage.
     */
    public void setStyle(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, patchRedirect, false, "7cf0a76cebb9ee14635de77be8a09631", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, patchRedirect, false, "7cf0a76cebb9ee14635de77be8a09631", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (i == 0 || i == 4) {
            this.style = i;
            removeAllViewsInLayout();
            setupViews();
        }
    }
}
