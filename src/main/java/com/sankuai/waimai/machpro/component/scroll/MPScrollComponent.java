package com.sankuai.waimai.machpro.component.scroll;

import android.view.ViewGroup;

import com.sankuai.waimai.machpro.component.MPComponent;

/**
 * A scrolling component of a MachPro page; its scroll view is the one that a horizontal scroll
 * view stops from taking a gesture (disallowInterceptTouch).
 */
public class MPScrollComponent extends MPComponent<ViewGroup> {
    public ViewGroup scrollView;

    public ViewGroup getScrollView() {
        return scrollView;
    }
}
