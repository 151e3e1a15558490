package com.sankuai.xm.imui.common.panel.adapter;

/**
 * What a chat screen's send panel is told about its input.
 */
public interface ISendPanelAdapter {

    /** The input's state: 0 open, 2 closed with the tip shown in its place. */
    void onInputStateChange(int state, String tip);
}
