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
     * The provider must be non-null and is queried once here. Style and variant come from its
     * content and stay at their defaults when the query returns null.
     */
    public ChatEmotionMsgView(Context context, ChatMessage msg, long sessionId, MessageViewProvider emotionProvider) {
        super(context);
        this.context = context;
        this.emotionProvider = emotionProvider;
        this.emotionInfo = this.emotionProvider.queryContent(msg.messageId, sessionId);
        if (this.emotionInfo != null) {
            style = this.emotionInfo.getStyle();
            variant = this.emotionInfo.getVariant();
        }
        initViews();
    }

    private void initViews() {
        super.initBaseLayout();

        // The provider builds the content view for the current style; a null view is simply not
        // added, and clicks then pass null to the provider.
        emotionView = emotionProvider.createView(context, null, style);
        if (emotionView != null) contentLayout.addView(emotionView);
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatClickStats.recordClick(10);
                Logger.log("session_click", "%s::onClick::%s %s", logTag, 10, "MSG_EMOTION");
                // This reads message.messageId without a null check, so a tap before bindMessage
                // fails.
                emotionProvider.onViewClick(emotionView, message.messageId);

            }
        });
        contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                emotionProvider.onViewLongClick(emotionView, message.messageId);
                return false;
            }
        });
    }

    /**
     * Only styles 0 and 4 are accepted. Rebuilding asks the provider for a new view, so a message
     * bound earlier must be bound again.
     */
    public void setStyle(int style) {
        if (style == 0 || style == 4) {
            this.style = style;
            removeAllViewsInLayout();
            initViews();
        }
    }

    public final void bindMessage(int position, ChatMessage msg) {
        if (msg == null) return;
        this.message = msg;
        updateBaseInfo();
        updateBaseLayout();
        updateUnreadView();
        // The provider binds by message id and position; the view itself holds no emotion data.
        emotionProvider.bindView(emotionView, position, msg.messageId);
    }

    @Override
    public View getContentView() {
        return emotionView;
    }

    @Override
    public int getContentLayoutResource() {
        // This returns 0 because there is no layout resource; the content comes from the
        // provider's view returned by getContentView.
        return 0;
    }

    public MessageViewProvider getMessageProvider() {
        return emotionProvider;
    }

}
