package com.meituan.msc.mmpviews.switcher;

import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.uimanager.PixelUtil;

/**
 * The checkbox's layout node, written with only the sizes its view draws by: the box, 23dp as the
 * switch node measures a checkbox, and the space kept beside it, 3dp as the radio node keeps beside
 * its icon (a guess: no file gives it).
 */
public class MPCheckboxShadowNode extends MPLayoutShadowNode {
    public static final float CHECKBOX_SIZE = PixelUtil.dpToPx(23.0);
    public static final float CHECKBOX_MARGIN = PixelUtil.dpToPx(3.0);
}
