package com.meituan.msc.views.glidesupport;

import com.meituan.msc.views.view.RNLayoutShadowNode;

/**
 * The node of an image placed inline in text: it has no view of its own, the parent text draws it.
 */
public class RNGlideBasedTextInlineImageShadowNode extends RNLayoutShadowNode {

    @Override
    public boolean isVirtual() {
        return true;
    }
}
