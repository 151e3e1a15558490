package com.sankuai.xm.imui.common.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sankuai.xm.imui.common.panel.adapter.ISendPanelAdapter;
import com.sankuai.xm.ui.R;

/**
 * The chat screen's input: a text box and its send button.
 */
public class SendPanel extends LinearLayout {

    /** Takes the text the user sends. */
    public interface OnSendListener {
        void onSend(String text);
    }

    public final EditText inputView;
    public final Button sendButton;
    private OnSendListener onSendListener;

    private final ISendPanelAdapter sendPanelAdapter = new ISendPanelAdapter() {
        @Override
        public void onInputStateChange(int state, String tip) {
            boolean open = state != 2;
            inputView.setEnabled(open);
            sendButton.setEnabled(open);
            inputView.setHint(open ? null : tip);
        }
    };

    public SendPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inputView = new EditText(context);
        sendButton = new Button(context);
        sendButton.setText(R.string.xmui_send_panel_send);
        addView(inputView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSendListener != null) {
                    onSendListener.onSend(inputView.getText().toString());
                    inputView.setText(null);
                }
            }
        });
    }

    public void setOnSendListener(OnSendListener listener) {
        onSendListener = listener;
    }

    public ISendPanelAdapter getSendPanelAdapter() {
        return sendPanelAdapter;
    }
}
