package com.dianping.videoview.widget.video.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dianping.videoview.widget.video.ui.panelitem.ImageControlItem;
import com.dianping.videoview.widget.video.ui.panelitem.PanelItem;
import com.dianping.videoview.widget.video.ui.panelitem.StateImageItem;
import com.dianping.videoview.widget.video.ui.panelitem.TextPanelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The control panel over a video: it keeps the panel state (idle, shown, hidden), the play state
 * and the player its items drive; refresh brings the panel items among its child views in line.
 */
public class SimpleControlPanel extends FrameLayout {

    public enum PanelState {
        IDLE,
        SHOWN,
        HIDDEN
    }

    public boolean playing;
    public boolean fullscreen;
    /**
     * A change that is still to be applied; refresh clears it. Nothing in the tree sets it.
     */
    public boolean pending;
    public PanelState panelStatus = PanelState.IDLE;
    public MediaPlayerControl mediaPlayerControl;

    public SimpleControlPanel(Context context) {
        super(context);
    }

    public SimpleControlPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private List<PanelItem> panelItems() {
        List<PanelItem> items = new ArrayList<>();
        collect(this, items);
        return items;
    }

    private static void collect(ViewGroup group, List<PanelItem> items) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof PanelItem) {
                items.add((PanelItem) child);
            }
            if (child instanceof ViewGroup) {
                collect((ViewGroup) child, items);
            }
        }
    }

    public MediaPlayerControl getMediaPlayerControl() {
        return mediaPlayerControl;
    }

    public PanelState getPanelStatus() {
        return panelStatus;
    }

    public void refreshMuteState() {
        for (PanelItem item : panelItems()) {
            if (item instanceof StateImageItem) {
                ((StateImageItem) item).refresh();
            }
        }
    }

    /**
     * Brings every item in line with the player: icons, texts and visibility.
     */
    public void refresh() {
        pending = false;
        for (PanelItem item : panelItems()) {
            if (item instanceof StateImageItem) {
                ((StateImageItem) item).refresh();
            } else if (item instanceof TextPanelItem) {
                ((TextPanelItem) item).refresh();
            } else if (item instanceof ImageControlItem) {
                ((ImageControlItem) item).syncImageState();
            }
            item.updateVisibility(panelStatus, playing);
        }
    }
}
