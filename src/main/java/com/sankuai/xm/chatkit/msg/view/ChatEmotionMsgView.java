/*
 * Shows an emotion-type message whose content view comes from a MessageViewProvider. The
 * constructor asks the provider for layout info on the message content, which sets style and
 * extra. initViews then has the provider create the content view, adds it to the container, and
 * routes taps and long presses with the bound message's content back to the provider. bindMessage
 * runs the base-class reset and binding steps, then lets the provider fill its view for the given
 * position. setStyle accepts only 0 or 4 and rebuilds the views, so the provider creates a fresh
 * content view.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.view.View;

import com.sankuai.xm.chatkit.provider.MessageViewProvider;
import com.sankuai.xm.chatkit.provider.ProvidedContent;
import com.sankuai.xm.chatkit.stats.ChatClickStats;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.log.Logger;

public class ChatEmotionMsgView extends BaseMsgView<BaseMsgView.BaseMsgViewHolder> {

    private View emotionView = null;
    private Context context;
    public MessageViewProvider emotionProvider;
    private ProvidedContent emotionInfo = null;

    /**
     * The provider must be non-null and is queried once here. Style and extra come from its
     * content and stay at their defaults when the query returns null.
     */
    public ChatEmotionMsgView(Context context, ChatMessage msg, long sessionId, MessageViewProvider emotionProvider) {
        super(context);
        this.context = context;
        this.emotionProvider = emotionProvider;
        // The layout info comes from the constructor's message only, so binding a different
        // message later does not change style or extra.
        this.emotionInfo = this.emotionProvider.getLayoutInfo(msg.content, sessionId);
        if (this.emotionInfo != null) {
            style = this.emotionInfo.getStyle();
            extra = this.emotionInfo.getExtra();
        }
        initViews();
    }

    private void initViews() {
        super.initContainer();

        // When the provider returns null, nothing is added, but both listeners are still attached
        // and pass the null view on.
        emotionView = emotionProvider.createContentView(context, null, style);
        if (emotionView != null) container.addView(emotionView);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is reported and logged under code 10 before the provider is called.
                ChatClickStats.reportClick(10);
                Logger.log("session_click", "%s::onClick::%s %s", tag, 10, "MSG_EMOTION");
                // This reads message.content without a null check, so a tap before bindMessage
                // fails.
                emotionProvider.onContentClick(emotionView, message.content);

            }
        });
        container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                emotionProvider.onContentLongClick(emotionView, message.content);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    public void setStyle(int style) {
        if (style == 0 || style == 4) {
            this.style = style;
            removeAllViewsInLayout();
            initViews();
        }
    }

    /**
     * A null message is ignored. Otherwise the provider fills its view after the base-class steps,
     * using the list position and the message content.
     */
    public final void bindMessage(int position, ChatMessage msg) {
        if (msg == null) return;
        this.message = msg;
        clearState();
        resetViews();
        bindLayout();
        emotionProvider.bindContentView(emotionView, position, msg.content);
    }

    @Override
    public View getContentView() {
        return emotionView;
    }

    @Override
    public int getContentLayoutResource() {
        // No layout resource is used here; the content view is the provider-created one returned
        // by getContentView.
        return 0;
    }

    public MessageViewProvider getMessageProvider() {
        return emotionProvider;
    }

}
