package com.meituan.msc.mmpviews.text;

import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;

/**
 * The base of the text nodes (the text and its virtual spans): laid out as the mini-program's own
 * components are. The spannable built from a text's children (buildSpannable) is not written yet.
 */
public class MPBaseTextShadowNode extends MPLayoutShadowNode {
}
