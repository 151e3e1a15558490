package com.sankuai.xm.ui.session;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.IMUIManager;
import com.sankuai.xm.imui.common.panel.SendPanel;
import com.sankuai.xm.imui.session.SessionProvider;
import com.sankuai.xm.ui.R;
import com.sankuai.xm.ui.service.SessionUiManager;

/**
 * The chat screen of one session (the {@link SessionFragment#IM_SESSION} extra, a {@link SessionId}):
 * its messages and, below them, the send panel. A session whose app set a {@link SessionProvider}
 * shows the provider's fragment, which has its own send panel. Without a session it closes.
 */
public class SessionActivity extends com.sankuai.xm.imui.session.SessionActivity {

    /** The key the screen's session is kept under; the session's chat id when absent. */
    public static final String SESSION_KEY = "session_key";

    /** Whether the screen waits for its first received messages. */
    public boolean ready = true;

    /** The screen's state: 101 once messages were received. */
    public int state;

    public SendPanel sendPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SessionId sessionId = (SessionId) getIntent().getSerializableExtra(SessionFragment.IM_SESSION);
        if (sessionId == null) {
            finish();
            return;
        }
        String key = getIntent().getStringExtra(SESSION_KEY);
        SessionCenter.getInstance().open(sessionId, key != null ? key : String.valueOf(sessionId.getChatId()), getIntent().getExtras());
        SessionProvider provider = IMUIManager.getInstance().takeSessionProvider(sessionId);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.xmui_session_fragment_container);
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        if (provider == null) {
            sendPanel = new SendPanel(this, null);
            sendPanel.setId(R.id.send_panel);
            root.addView(sendPanel);
        }
        setContentView(root);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.xmui_session_fragment_container, provider != null ? provider.createSessionFragment() : new SessionFragment()).commitNow();
        }
        if (sendPanel != null) {
            sendPanel.setOnSendListener(new SendPanel.OnSendListener() {
                @Override
                public void onSend(String text) {
                    sendText(text);
                }
            });
        }
    }

    /** Sends the text to this screen's session; an error that keeps it from being sent is shown. */
    private void sendText(String text) {
        SessionId sessionId = (SessionId) getIntent().getSerializableExtra(SessionFragment.IM_SESSION);
        TextMessage message = new TextMessage();
        message.setText(text);
        SessionUiManager.addressTo(message, sessionId);
        int error = SessionUiManager.getInstance().sendMessage(message, false);
        SessionFragment fragment = (SessionFragment) getSupportFragmentManager().findFragmentById(R.id.xmui_session_fragment_container);
        if (error != 0) {
            if (fragment != null) {
                fragment.showSendError(error);
            }
        } else {
            sendPanel.inputView.setText("");
        }
    }

    public void updateState(int state) {
        this.state = state;
    }

    /** Shows the title: the session's name, or a tip. */
    public void setTitle(CharSequence title, boolean temporary) {
        setTitle(title);
    }
}
