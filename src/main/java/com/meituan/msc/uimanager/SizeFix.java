package com.meituan.msc.uimanager;

/**
 * A size fix the renderer applies to an element: its tag, whether its width and its height are
 * fixed (the document's roll-chain and element-chain fixes), and the fixed width and height.
 */
public class SizeFix {
    public final int tag;
    public final boolean width;
    public final boolean height;
    public final float fixWidth;
    public final float fixHeight;

    public SizeFix(int tag, boolean width, boolean height, float fixWidth, float fixHeight) {
        this.tag = tag;
        this.width = width;
        this.height = height;
        this.fixWidth = fixWidth;
        this.fixHeight = fixHeight;
    }
}
