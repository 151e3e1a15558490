/*
 * Text shadow node identical to its base except that isVirtual always returns true.
 */
package com.meituan.msc.mmpviews.text;

import com.meituan.robust.ChangeQuickRedirect;

public class MPVirtualTextShadowNode extends MPBaseTextShadowNode {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean isVirtual() {
        return true;
    }
}
