/*
 * Shows an event message whose body view comes from a MessageViewProvider rather than a fixed
 * layout. The constructor asks the provider for layout info (style and extra) for the message
 * content and id. buildLayout then inflates an event row, adds it as this view's first child and
 * places the provider's view inside it. Clicks and long clicks on that row go back to the provider
 * with the current message content, so a message must have been stored before the user taps.
 * setStyle rebuilds the row, but only for style 0 or 4.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.R;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.provider.MessageViewProvider;
import com.sankuai.xm.chatkit.provider.ProvidedContent;
import com.sankuai.xm.chatkit.stats.ChatClickStats;
import com.sankuai.xm.log.Logger;

/**
 * 事件类消息视图，视图可以被自定义
 *
 */
public class ChatEventMsgView extends BaseMsgView<Object> {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * 消息内容(事件消息的内容视图)
     */
    private View contentView;
    private Context hostContext;
    public MessageViewProvider messageProvider;
    private ProvidedContent styleInfo;

    /**
     * 构造器
     *
     * @param context 上下文
     * @param msg     消息
     * @param msgId   消息ID
     */
    public ChatEventMsgView(Context context, ChatMessage msg, long msgId, MessageViewProvider messageProvider) {
        super(context);
        // When PatchProxy reports a redirect for this constructor, the call is handed to
        // accessDispatch and none of the setup below runs; every method here starts with the same
        // guard.
        if (PatchProxy.isSupport(new Object[]{context, msg, new Long(msgId), messageProvider}, this, patchRedirect, false, "c422742147af71ad723aed7d3d8075bf", 4611686018427387904L, new Class[]{Context.class, ChatMessage.class, Long.TYPE, MessageViewProvider.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, msg, new Long(msgId), messageProvider}, this, patchRedirect, false, "c422742147af71ad723aed7d3d8075bf", new Class[]{Context.class, ChatMessage.class, Long.TYPE, MessageViewProvider.class}, void.class);
            return;
        }
        this.hostContext = context;
        this.messageProvider = messageProvider;
        // The provider must be non-null here. A null ProvidedContent keeps the style and extra
        // inherited from the base view; otherwise both are taken from it.
        styleInfo = this.messageProvider.getLayoutInfo(msg.content, msgId);
        if (styleInfo != null) {
            style = styleInfo.getStyle();
            extra = styleInfo.getExtra();
        }
        // Runs only after style is settled, because createContentView receives style.
        buildLayout();
    }

    /**
     * 不需要基类add内容View，所以这里不写
     *
     * @return 0
     */
    @Override
    public int getContentLayoutResource() {
        // buildLayout inflates its own event row and adds it directly to this view instead.
        return 0;
    }

    /**
     * 创建布局
     */
    private void buildLayout() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5ad5f857a6ad05c19ed822c93ef161f5", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5ad5f857a6ad05c19ed822c93ef161f5", new Class[0], void.class);
            return;
        }

        // Inflated without a parent, so the layout's root params are dropped and replaced by the
        // params passed to addView on the next line.
        LinearLayout content = (LinearLayout) LayoutInflater.from(hostContext).inflate(R.layout.xmui_chatmsg_event, null);
        // Index 0 puts the row ahead of any children this view already holds.
        addView(content, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The provider may return null; the row is then empty but still receives clicks.
        contentView = this.messageProvider.createContentView(hostContext, null, style);
        if (contentView != null) {
            content.addView(contentView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        // The listener reads contentView and message at tap time, not when it is attached, so it
        // follows later updateMessage calls and the view rebuilt by setStyle.
        content.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "4941eb830d0292b440145023a2f7cd33", 4611686018427387906L, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "4941eb830d0292b440145023a2f7cd33", new Class[]{View.class}, void.class);
                    return;
                }
                // 11 is the click code this view reports and logs for event messages.
                ChatClickStats.reportClick(11);
                Logger.info("session_click", "%s::onClick::%s %s", tag, Integer.valueOf(11), "MSG_EVENT");
                messageProvider.onContentClick(contentView, message.content);
            }
        });

        content.setOnLongClickListener(new View.OnLongClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final boolean onLongClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "6d649812aa80eead3b60592ef9b6d24e", 4611686018427387904L, new Class[]{View.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "6d649812aa80eead3b60592ef9b6d24e", new Class[]{View.class}, Boolean.TYPE)).booleanValue();
                }
                messageProvider.onContentLongClick(contentView, message.content);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    public void setStyle(int style) {
        if (PatchProxy.isSupport(new Object[]{new Integer(style)}, this, patchRedirect, false, "413ed8671d9cbe23208f3507030fcc71", 4611686018427387904L, new Class[]{Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(style)}, this, patchRedirect, false, "413ed8671d9cbe23208f3507030fcc71", new Class[]{Integer.TYPE}, void.class);
            return;
        }
        // Only styles 0 and 4 are applied. For example, setStyle(2) returns with nothing changed,
        // while setStyle(4) stores 4 and rebuilds.
        if (style != 0 && style != 4) {
            return;
        }

        this.style = style;

        // Drops the old row and provider view so that buildLayout does not stack a second row;
        // removeAllViewsInLayout does not itself request a layout pass.
        this.removeAllViewsInLayout();

        buildLayout();
    }

    /**
     * 更新视图中的数据
     *
     * @param reason 更新原因
     * @param msg    新数据
     */
    public final void updateMessage(int reason, ChatMessage msg) {
        if (PatchProxy.isSupport(new Object[]{new Integer(reason), msg}, this, patchRedirect, false, "e80a26099d4dd90dcb274136ce4dd492", 4611686018427387904L, new Class[]{Integer.TYPE, ChatMessage.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(reason), msg}, this, patchRedirect, false, "e80a26099d4dd90dcb274136ce4dd492", new Class[]{Integer.TYPE, ChatMessage.class}, void.class);
        } else if (msg != null) {
            // Stored before binding so bindLayout and the click listeners work on the new message;
            // a null msg changes nothing.
            message = msg;
            bindLayout();
            // Lets the provider refresh the view it created, passing the caller's reason through
            // unchanged.
            messageProvider.bindContentView(contentView, reason, msg.content);
        }
    }
}
