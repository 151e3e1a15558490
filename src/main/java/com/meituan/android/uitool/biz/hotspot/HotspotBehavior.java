package com.meituan.android.uitool.biz.hotspot;

import com.meituan.android.uitool.base.behavior.Behavior;
import com.meituan.android.uitool.helper.mode.Mode;

/**
 * Picks a hotspot element of the page under the hotspot view; reset drops the pick.
 */
public class HotspotBehavior extends Behavior {

    public Mode selected;

    @Override
    protected void onSelected(Mode mode) {
        selected = mode;
        refresh();
    }

    public void reset() {
        selected = null;
        refresh();
    }
}
