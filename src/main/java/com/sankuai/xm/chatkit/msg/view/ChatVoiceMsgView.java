package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sankuai.xm.chatkit.R;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.stats.ChatClickStats;
import com.sankuai.xm.im.message.bean.AudioMessage;
import com.sankuai.xm.log.Logger;

/**
 * Row of a voice message: the clip's length in seconds in a bubble on the sender's side (style 4:
 * own, 0: others), marked while the clip plays; a click on the bubble plays or stops it.
 */
public class ChatVoiceMsgView extends BaseMsgView {

    /** Whether the row shows its clip as playing. */
    public boolean playing;

    public TextView lengthView;

    public ChatVoiceMsgView(Context context, int style) {
        super(context);
        this.style = style;
        initContainer();
        container.setBackgroundResource(style == 0 ? R.drawable.xmui_selector_chat_file_msg_bg_left
                : R.drawable.xmui_selector_chat_file_msg_bg_right);
        lengthView = new TextView(context);
        container.addView(lengthView);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatClickStats.reportClick(2);
                Logger.info("session_click", "%s::onClick::%s %s", tag, Integer.valueOf(2), "MSG_VOICE");
                if (onMsgClickListener != null) {
                    onMsgClickListener.onMsgClick(ChatVoiceMsgView.this);
                }
            }
        });
        container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onMsgLongClickListener != null) {
                    onMsgLongClickListener.onMsgLongClick(ChatVoiceMsgView.this);
                }
                return onMsgLongClickListener != null;
            }
        });
    }

    public void setMessage(ChatMessage msg) {
        if (msg == null) {
            return;
        }
        message = msg;
        clearState();
        resetViews();
        bindLayout();
        if (message.content instanceof AudioMessage) {
            lengthView.setText(((AudioMessage) message.content).getLength() + "\"");
        }
    }

    /** Marks the row as playing its clip. */
    public void startPlaying() {
        playing = true;
        lengthView.setSelected(true);
        lengthView.setTextColor(0xFFFF6200);
    }

    public void stopPlaying() {
        playing = false;
        lengthView.setSelected(false);
        lengthView.setTextColor(0xFF333333);
    }
}
