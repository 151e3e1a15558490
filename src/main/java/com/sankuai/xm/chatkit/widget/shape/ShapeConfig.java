package com.sankuai.xm.chatkit.widget.shape;

/**
 * The bubble shape of a chat row's content: which side its tail is on and its border.
 */
public class ShapeConfig {

    /** The border drawn round the content. */
    public static class Border {
        /** Vertical offset of the bubble's tail, in pixels from the top. */
        public int offsetY;
        public float borderWidth;
        public float cornerRadius;
        public int borderColor;
    }

    /** True for a bubble on the left, a message of the other side. */
    public boolean leftSide;

    public Border border;

    public void setBorder(Border border) {
        this.border = border;
    }
}
