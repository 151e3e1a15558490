/*
 * Shows a text of the control panel whose visibility follows a PanelItemState read from the layout
 * attributes. Every visibility change goes through updateVisibility, which picks the playing or
 * idle config and indexes it by the panel state's ordinal. setControlPanelParent must come first:
 * until then onPlayingChanged and setConfig change no visibility, and updateStatus treats the
 * player as not playing.
 */
package com.dianping.videoview.widget.video.ui.panelitem;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.dianping.videoview.widget.video.ui.SimpleControlPanel;

/**
 * A text of the control panel; its text is taken from the player on each progress refresh.
 */
public class TextPanelItem extends AppCompatTextView implements PanelItem {
    public PanelItemState state;

    public TextPanelItem(Context context) {
        this(context, null, 0);
    }

    public TextPanelItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextPanelItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A fresh state has type -1 and every panel state shown; init then applies any configs set
        // in attrs.
        state = new PanelItemState();
        state.init(context, attrs);
    }

    /**
     * Takes the text from the player.
     */
    public void refresh() {
    }

    public void onPanelStateChanged(SimpleControlPanel.PanelState panelState, SimpleControlPanel.PanelState oldState) {
    }

    @Override
    public void updateStatus(SimpleControlPanel.PanelState panelState, SimpleControlPanel.PanelState oldState) {
        updateVisibility(panelState, state.controlPanel != null && state.controlPanel.getMediaPlayerControl() != null
                && state.controlPanel.getMediaPlayerControl().isPlaying());
        onPanelStateChanged(panelState, oldState);
    }

    @Override
    public void onPlayingChanged(boolean playing) {
        if (state.controlPanel != null) {
            updateVisibility(state.controlPanel.getPanelStatus(), playing);
        }
    }

    @Override
    public int getType() {
        return state.itemType;
    }

    @Override
    public void updateVisibility(SimpleControlPanel.PanelState panelState, boolean playing) {
        boolean[] visibility = playing ? state.playingVisibility : state.idleVisibility;
        // Example: idle config "011" with the panel IDLE (ordinal 0) gives GONE, so the item takes
        // no layout space; SHOWN or HIDDEN gives VISIBLE.
        setVisibility(visibility[panelState.ordinal()] ? VISIBLE : GONE);
    }

    @Override
    public void setPanelItemVisibility(String config) {
        // The same config serves both play states.
        setConfig(config, config);
    }

    @Override
    public void setConfig(String idleConfig, String playingConfig) {
        state.setConfig(idleConfig, playingConfig);
        if (state.controlPanel != null) {
            // Reapplies at once, so a config change shows without waiting for the next panel
            // refresh.
            updateVisibility(state.controlPanel.getPanelStatus(), state.controlPanel.playing);
        }
    }

    @Override
    public void setControlPanelParent(SimpleControlPanel panel) {
        state.controlPanel = panel;
    }

    @Override
    public void refreshProgress() {
        refresh();
    }
}
