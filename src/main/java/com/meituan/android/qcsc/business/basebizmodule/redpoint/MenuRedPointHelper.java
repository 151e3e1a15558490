package com.meituan.android.qcsc.business.basebizmodule.redpoint;

import android.view.View;

/**
 * The red point on a toolbar menu item: the item's point view shows while the entry is unread.
 */
public class MenuRedPointHelper extends RedPointHelper {

    private final View pointView;

    public MenuRedPointHelper(View pointView, int type) {
        super(pointView.getContext(), type);
        this.pointView = pointView;
    }

    @Override
    public void show(boolean visible) {
        pointView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
