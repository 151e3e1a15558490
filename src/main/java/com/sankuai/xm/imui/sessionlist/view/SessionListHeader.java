package com.sankuai.xm.imui.sessionlist.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sankuai.xm.im.connection.ConnectionState;
import com.sankuai.xm.imui.R;

/**
 * Head of the session list: a line that tells while the chat is not connected.
 */
public class SessionListHeader extends TextView {

    private ConnectionState connectStatus = ConnectionState.CONNECTED;

    public SessionListHeader(Context context) {
        super(context);
        setVisibility(View.GONE);
    }

    public ConnectionState getConnectStatus() {
        return connectStatus;
    }

    /** Shows the line while connecting or disconnected, hides it once connected. */
    public void setConnectStatus(ConnectionState state) {
        connectStatus = state;
        if (state == ConnectionState.CONNECTED) {
            setVisibility(View.GONE);
        } else {
            setText(state == ConnectionState.CONNECTING ? R.string.xm_sdk_session_list_connecting
                    : R.string.xm_sdk_session_list_disconnected);
            setVisibility(View.VISIBLE);
        }
    }
}
