package com.sankuai.xm.imui.common.panel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.xm.imui.common.panel.SendPanel;

/**
 * The session screen's send panel: the input bar of layout k (the plain SendPanel when 0), whose
 * SendPanel hands the sent text to the session; the input can be closed with a tip in its place.
 */
public class DefaultSendPanelAdapter implements ISendPanelAdapter {

    /** The session that takes the sent text; set before createView. */
    public SendPanel.OnSendListener sendListener;
    public SendPanel sendPanel;
    public boolean blocked;
    public String blockTip;

    /** The input bar's layout, holding a SendPanel; 0 for the plain SendPanel. */
    public int k(Context context) {
        return 0;
    }

    public View createView(Context context, ViewGroup parent) {
        int layout = k(context);
        View view = layout != 0 ? LayoutInflater.from(context).inflate(layout, parent, false) : new SendPanel(context, null);
        sendPanel = findSendPanel(view);
        if (sendPanel != null) {
            sendPanel.setOnSendListener(sendListener);
        }
        onInputStateChange(blocked ? 2 : 0, blockTip);
        return view;
    }

    /** Closes the input with the tip in its place (blocked), or opens it. */
    public void i(boolean blocked, String tip) {
        this.blocked = blocked;
        this.blockTip = tip;
        onInputStateChange(blocked ? 2 : 0, tip);
    }

    @Override
    public void onInputStateChange(int state, String tip) {
        if (sendPanel != null) {
            sendPanel.getSendPanelAdapter().onInputStateChange(state, tip);
        }
    }

    private static SendPanel findSendPanel(View view) {
        if (view instanceof SendPanel) {
            return (SendPanel) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int index = 0; index < group.getChildCount(); index++) {
                SendPanel found = findSendPanel(group.getChildAt(index));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
