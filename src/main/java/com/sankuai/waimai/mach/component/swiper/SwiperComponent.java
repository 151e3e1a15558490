package com.sankuai.waimai.mach.component.swiper;

import android.view.View;

import com.sankuai.waimai.mach.component.base.MachComponent;

/**
 * Base of the swiper components (tag "swiper"). A scroller nested in a swiper asks it not to take
 * its touch events (ScrollerContainer.hasSwiperAncestor).
 */
public abstract class SwiperComponent<V extends View> extends MachComponent<V> {
}
