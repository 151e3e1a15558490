/*
 * Shows one chat message whose content view comes entirely from a MessageViewProvider. The
 * constructor asks the provider for layout info to pick style and extra. setupViews then builds
 * the container and asks the provider for a content view. bindMessage later hands each new
 * message's content to that view. Clicks and long clicks on the container go back to the same
 * provider, together with the current content view and message content. Each method first asks
 * PatchProxy whether a replacement is registered; if one is, it dispatches there and returns
 * without running its own body.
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

public class ChatTextMsgView extends BaseMsgView<Object> {
    public static ChangeQuickRedirect patchRedirect;
    private Context context;
    /**
     * Set once in the constructor from the provider and not read anywhere else in this class.
     */
    private ProvidedContent layoutInfo;
    public MessageViewProvider messageProvider;
    /**
     * Built by the provider inside container. It is replaced on every setupViews call and is null
     * if the provider returns no view.
     */
    private View contentView;

    /**
     * chatMessage and messageViewProvider are both dereferenced without a check, so neither may be
     * null. The style argument reaches the view only through the provider's layout info.
     */
    public ChatTextMsgView(Context context, ChatMessage chatMessage, long style, MessageViewProvider messageViewProvider) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, chatMessage, new Long(style), messageViewProvider}, this, patchRedirect, false, "461970e4783a9d7dadf881636441dbf6", 4611686018427387904L, new Class[]{Context.class, ChatMessage.class, Long.TYPE, MessageViewProvider.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, chatMessage, new Long(style), messageViewProvider}, this, patchRedirect, false, "461970e4783a9d7dadf881636441dbf6", new Class[]{Context.class, ChatMessage.class, Long.TYPE, MessageViewProvider.class}, Void.TYPE);
            return;
        }
        this.context = context;
        this.messageProvider = messageViewProvider;
        this.layoutInfo = this.messageProvider.getLayoutInfo(chatMessage.content, style);
        // When the provider returns null, this.style and this.extra keep the values the base class
        // gave them, so setupViews builds with that style rather than the argument.
        if (this.layoutInfo != null) {
            this.style = this.layoutInfo.getStyle();
            this.extra = this.layoutInfo.getExtra();
        }
        setupViews();
    }

    private void setupViews() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2f6f6f044c132523519978a6ca89d71b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2f6f6f044c132523519978a6ca89d71b", new Class[0], Void.TYPE);
            return;
        }
        super.initContainer();
        // The null parent means the provider builds a detached view. A null result leaves the
        // container empty, but the listeners below are still installed and pass null as the
        // content view.
        this.contentView = this.messageProvider.createContentView(this.context, null, this.style);
        if (this.contentView != null) {
            this.container.addView(this.contentView);
        }
        this.container.setOnClickListener(new View.OnClickListener() { // from class: com.sankuai.xm.chatkit.msg.view.ChatTextMsgView.1
            public static ChangeQuickRedirect patchRedirect;

            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "9f94ab22d56b018768b61aca567ef25d", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "9f94ab22d56b018768b61aca567ef25d", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The same 0 code goes to both the stats call and the log line. With tag "A", the
                // log reads "A::onClick::0 MSG_TEXT".
                ChatClickStats.reportClick(0);
                Logger.log("session_click", "%s::onClick::%s %s", ChatTextMsgView.this.tag, 0, "MSG_TEXT");
                // this.message is read at click time, so the provider gets whichever message
                // bindMessage stored last.
                ChatTextMsgView.this.messageProvider.onContentClick(ChatTextMsgView.this.contentView, ChatTextMsgView.this.message.content);
            }
        });
        this.container.setOnLongClickListener(new View.OnLongClickListener() { // from class: com.sankuai.xm.chatkit.msg.view.ChatTextMsgView.2
            public static ChangeQuickRedirect patchRedirect;

            @Override // android.view.View.OnLongClickListener
            public final boolean onLongClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "dfe7b2a9bb5b060175d166659fd4d947", 4611686018427387904L, new Class[]{View.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "dfe7b2a9bb5b060175d166659fd4d947", new Class[]{View.class}, Boolean.TYPE)).booleanValue();
                }
                ChatTextMsgView.this.messageProvider.onContentLongClick(ChatTextMsgView.this.contentView, ChatTextMsgView.this.message.content);
                // Returning false leaves the long press unconsumed, so Android can still deliver
                // the click listener above when the finger lifts.
                return false;
            }
        });
    }

    public MessageViewProvider getMessageProvider() {
        return this.messageProvider;
    }

    @Override // com.sankuai.xm.chatkit.msg.view.BaseMsgView
    public int getContentLayoutResource() {
        // Returns 0 rather than a layout id, because the content comes from the provider in
        // setupViews.
        return 0;
    }

    @Override // com.sankuai.xm.chatkit.msg.view.BaseMsgView
    public View getContentView() {
        return this.contentView;
    }

    /**
     * A null message does nothing, so the previous binding stays on screen.
     */
    public final void bindMessage(int position, ChatMessage chatMessage) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), chatMessage}, this, patchRedirect, false, "e55e2b7b015e65560f9b2edc71602aa4", 4611686018427387904L, new Class[]{Integer.TYPE, ChatMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), chatMessage}, this, patchRedirect, false, "e55e2b7b015e65560f9b2edc71602aa4", new Class[]{Integer.TYPE, ChatMessage.class}, Void.TYPE);
        } else if (chatMessage != null) {
            // The message is stored before the base-class steps, so any of them that read
            // this.message see the new one. The provider binds last, into the view setupViews
            // built.
            this.message = chatMessage;
            clearState();
            resetViews();
            bindLayout();
            this.messageProvider.bindContentView(this.contentView, position, chatMessage.content);
        }
    }

    /**
     * Only 0 and 4 are accepted; any other value is silently ignored. The whole child tree is torn
     * down and rebuilt, and the fresh content view is not bound here, so it shows no content until
     * the next bindMessage.
     */
    public void setStyle(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, patchRedirect, false, "07c6bbf248a1a2f68fa0d438576062ba", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, patchRedirect, false, "07c6bbf248a1a2f68fa0d438576062ba", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (i == 0 || i == 4) {
            this.style = i;
            removeAllViewsInLayout();
            setupViews();
        }
    }
}
