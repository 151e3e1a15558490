package com.dianping.videoview.widget.video.ui.panelitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.dianping.imagemanager.videoview.R;
import com.dianping.videoview.widget.video.ui.SimpleControlPanel;

import java.util.Arrays;

/**
 * What a panel item keeps: its type, its panel, and whether it shows in each panel state while
 * idle and while playing. A config is one character per panel state in order ('1' shown, '0'
 * hidden), e.g. "011" hides the item only while the panel is idle; a short config leaves the
 * later states shown.
 */
public class PanelItemState {
    public int itemType;
    public SimpleControlPanel controlPanel;
    public boolean[] idleVisibility;
    public boolean[] playingVisibility;

    public PanelItemState() {
        this(-1);
    }

    public PanelItemState(int itemType) {
        this.itemType = itemType;
        int states = SimpleControlPanel.PanelState.values().length;
        idleVisibility = new boolean[states];
        playingVisibility = new boolean[states];
        Arrays.fill(idleVisibility, true);
        Arrays.fill(playingVisibility, true);
    }

    public void init(Context context, AttributeSet attributeSet) {
        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.PanelItemState);
        String idle = array.getString(R.styleable.PanelItemState_idleVisibilityConfig);
        String playing = array.getString(R.styleable.PanelItemState_playingVisibilityConfig);
        array.recycle();
        setConfig(idle, playing);
    }

    public void setConfig(String idleConfig, String playingConfig) {
        apply(idleConfig, idleVisibility);
        apply(playingConfig, playingVisibility);
    }

    private static void apply(String config, boolean[] visibility) {
        if (config == null) {
            return;
        }
        for (int i = 0; i < visibility.length; i++) {
            visibility[i] = i >= config.length() || config.charAt(i) != '0';
        }
    }
}
