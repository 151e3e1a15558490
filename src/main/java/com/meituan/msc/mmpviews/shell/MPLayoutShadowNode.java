package com.meituan.msc.mmpviews.shell;

import com.meituan.msc.views.view.RNLayoutShadowNode;

/**
 * The layout node of the mini-program's own components (the MP view managers' shadow nodes): laid
 * out like the RN components' nodes, on the same flexbox engine, with the same borders and paddings.
 */
public class MPLayoutShadowNode extends RNLayoutShadowNode {
}
