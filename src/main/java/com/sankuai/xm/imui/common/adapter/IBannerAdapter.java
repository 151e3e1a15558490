package com.sankuai.xm.imui.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A banner a chat session screen shows above its message list.
 */
public interface IBannerAdapter {

    /** Whether the banner lies over the list instead of above it. */
    boolean isOverlay();

    View onCreateView(LayoutInflater inflater, ViewGroup parent);

    void onDestroy();
}
