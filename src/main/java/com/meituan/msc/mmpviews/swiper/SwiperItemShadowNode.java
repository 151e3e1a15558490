package com.meituan.msc.mmpviews.swiper;

import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;

/**
 * The shadow node of a swiper item. Written as a type only: nothing in the tree tells what it
 * adds to the layout node.
 */
public class SwiperItemShadowNode extends MPLayoutShadowNode {
}
