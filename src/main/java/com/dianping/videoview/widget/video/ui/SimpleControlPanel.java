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
 * The control panel over a video: it finds the panel items among its child views, hands them its
 * state (idle, shown, hidden) and the play state, and refreshes their progress once a second
 * while playing.
 */
public class SimpleControlPanel extends FrameLayout {
    public static final long PROGRESS_INTERVAL = 1000;

    public enum PanelState {
        IDLE,
        SHOWN,
        HIDDEN
    }

    public boolean playing;
    public boolean fullscreen;
    /**
     * A change that came while the panel was not attached; refresh applies it.
     */
    public boolean pending;
    public PanelState panelStatus = PanelState.IDLE;
    public MediaPlayerControl mediaPlayerControl;
    public final List<PanelItem> panelItems = new ArrayList<>();

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            for (PanelItem item : panelItems) {
                item.refreshProgress();
            }
            if (playing) {
                postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public SimpleControlPanel(Context context) {
        super(context);
    }

    public SimpleControlPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        collectPanelItems();
    }

    public void collectPanelItems() {
        panelItems.clear();
        collect(this);
        for (PanelItem item : panelItems) {
            item.setControlPanelParent(this);
        }
    }

    private void collect(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof PanelItem) {
                panelItems.add((PanelItem) child);
            }
            if (child instanceof ViewGroup) {
                collect((ViewGroup) child);
            }
        }
    }

    public MediaPlayerControl getMediaPlayerControl() {
        return mediaPlayerControl;
    }

    public void setMediaPlayerControl(MediaPlayerControl control) {
        this.mediaPlayerControl = control;
        refresh();
    }

    public PanelState getPanelStatus() {
        return panelStatus;
    }

    public void setPanelStatus(PanelState state) {
        PanelState old = panelStatus;
        panelStatus = state;
        for (PanelItem item : panelItems) {
            item.updateStatus(state, old);
        }
    }

    public void setPlaying(boolean playing) {
        if (this.playing == playing) {
            return;
        }
        this.playing = playing;
        for (PanelItem item : panelItems) {
            item.onPlayingChanged(playing);
        }
        removeCallbacks(progressTask);
        if (playing) {
            post(progressTask);
        }
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        if (isAttachedToWindow()) {
            refresh();
        } else {
            pending = true;
        }
    }

    public void refreshMuteState() {
        for (PanelItem item : panelItems) {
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
        for (PanelItem item : panelItems) {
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

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pending) {
            refresh();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        removeCallbacks(progressTask);
        super.onDetachedFromWindow();
    }
}
