/*
 * Shows a message whose whole body is a view built by a MessageViewProvider and sizes the bubble
 * to match that view. The constructor takes style and extra from the provider's layout info for
 * the message. buildLayout then sets up the base container, asks the provider for a content view
 * with the container as parent, adds it and copies its width and height onto the container. Clicks
 * and long clicks on the container go back to the provider with the current message content.
 * updateMessage stores a new message, resets and rebinds the base parts, then lets the provider
 * bind its view.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.provider.MessageViewProvider;
import com.sankuai.xm.chatkit.provider.ProvidedContent;
import com.sankuai.xm.chatkit.stats.ChatClickStats;
import com.sankuai.xm.log.Logger;

public class ChatGeneralMsgView extends BaseMsgView<Object> {
    public static ChangeQuickRedirect patchRedirect;
    private View contentView;
    private Context hostContext;
    private MessageViewProvider messageProvider;
    private ProvidedContent styleInfo;

    public ChatGeneralMsgView(Context context, ChatMessage msg, long msgId, MessageViewProvider messageProvider) {
        super(context);
        // When PatchProxy reports a redirect, the call goes to accessDispatch and the body is
        // skipped; every method here starts with the same guard.
        if (PatchProxy.isSupport(new Object[]{context, msg, new Long(msgId), messageProvider}, this, patchRedirect, false, "70e661458e6f80d45b86e2f68c179c7b", 4611686018427387904L, new Class[]{Context.class, ChatMessage.class, Long.TYPE, MessageViewProvider.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, msg, new Long(msgId), messageProvider}, this, patchRedirect, false, "70e661458e6f80d45b86e2f68c179c7b", new Class[]{Context.class, ChatMessage.class, Long.TYPE, MessageViewProvider.class}, void.class);
            return;
        }
        this.hostContext = context;
        this.messageProvider = messageProvider;
        // The provider must be non-null. A null result keeps the base view's style and extra.
        styleInfo = this.messageProvider.getLayoutInfo(msg.content, msgId);
        if (styleInfo != null) {
            style = styleInfo.getStyle();
            extra = styleInfo.getExtra();
        }
        buildLayout();
    }

    private void buildLayout() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f6380409ba771380c78909ea23ecb14c", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f6380409ba771380c78909ea23ecb14c", new Class[0], void.class);
            return;
        }
        super.initContainer();
        // The provider receives the container and the chosen style; a null view leaves the
        // container empty and at its own size.
        contentView = this.messageProvider.createContentView(hostContext, container, style);
        if (contentView != null) {
            container.addView(contentView);

            // 内容容器的大小跟随自定义视图
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
            // Requires the container to carry RelativeLayout params and the provider's view to
            // carry params of its own. For example, a view of WRAP_CONTENT by 200 px makes the
            // container WRAP_CONTENT by 200 px.
            params.width = contentView.getLayoutParams().width;
            params.height = contentView.getLayoutParams().height;
            // Set again so that the container's parent applies the changed size.
            container.setLayoutParams(params);
        }


        // Reads contentView and message at tap time, so it follows updateMessage and the view
        // rebuilt by setStyle.
        container.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "5f4f22f226ddd436f78fb048df617573", 4611686018427387906L, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "5f4f22f226ddd436f78fb048df617573", new Class[]{View.class}, void.class);
                    return;
                }
                // This report carries the view's tag along with click code 16.
                ChatClickStats.reportClickWithTag(16, tag);
                Logger.info("session_click", "%s::onClick::%s %s", tag, Integer.valueOf(16), "MSG_GENERAL");
                messageProvider.onContentClick(contentView, message.content);
            }
        });

        container.setOnLongClickListener(new View.OnLongClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final boolean onLongClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "090f4e6b57d83daf0a19e6fe61004708", 4611686018427387904L, new Class[]{View.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "090f4e6b57d83daf0a19e6fe61004708", new Class[]{View.class}, Boolean.TYPE)).booleanValue();
                }
                messageProvider.onContentLongClick(contentView, message.content);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    public MessageViewProvider getMessageProvider() {
        return messageProvider;
    }

    @Override
    public int getContentLayoutResource() {
        // Zero, because the body is the provider's view added in buildLayout rather than one
        // inflated from a resource.
        return 0;
    }

    /**
     * 获取消息的视图
     */
    @Override
    public View getContentView() {
        // Returns the provider's view. It is null when the provider created none, and it changes
        // after each setStyle rebuild.
        return contentView;
    }

    public final void updateMessage(int reason, ChatMessage msg) {
        if (PatchProxy.isSupport(new Object[]{new Integer(reason), msg}, this, patchRedirect, false, "2433496e886dfb773041ad37ea577ec8", 4611686018427387904L, new Class[]{Integer.TYPE, ChatMessage.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(reason), msg}, this, patchRedirect, false, "2433496e886dfb773041ad37ea577ec8", new Class[]{Integer.TYPE, ChatMessage.class}, void.class);
        } else if (msg != null) {
            message = msg;
            // The base state and views are reset and rebound first, so the provider's binding is
            // applied last and is not overwritten.
            clearState();
            resetViews();
            bindLayout();
            messageProvider.bindContentView(contentView, reason, msg.content);
        }
    }

    public void setStyle(int style) {
        if (PatchProxy.isSupport(new Object[]{new Integer(style)}, this, patchRedirect, false, "e108b802d589852b5b66846cd4070166", 4611686018427387904L, new Class[]{Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(style)}, this, patchRedirect, false, "e108b802d589852b5b66846cd4070166", new Class[]{Integer.TYPE}, void.class);
            return;
        }
        // Only 0 and 4 are applied. For 4, the old children are removed and buildLayout asks the
        // provider for a fresh content view with that style.
        if (style != 0 && style != 4) {
            return;
        }
        this.style = style;
        this.removeAllViewsInLayout();
        buildLayout();
    }
}
