package com.dianping.videoview.widget.video.ui.panelitem;

import com.dianping.videoview.widget.video.ui.SimpleControlPanel;

/**
 * A view of the control panel: it shows or hides itself for the panel state and play state,
 * following its idle and playing visibility configs.
 */
public interface PanelItem {
    void updateStatus(SimpleControlPanel.PanelState panelState, SimpleControlPanel.PanelState oldState);

    void onPlayingChanged(boolean playing);

    int getType();

    void updateVisibility(SimpleControlPanel.PanelState panelState, boolean playing);

    void setPanelItemVisibility(String config);

    void setConfig(String idleConfig, String playingConfig);

    void setControlPanelParent(SimpleControlPanel panel);

    void refreshProgress();
}
