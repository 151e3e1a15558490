package com.meituan.msc.mmpviews.image;

/**
 * The image's shadow node as the blink managers use it: only the laid-out size they hand to the
 * image view as extra data.
 */
public class MPImageShadowNode {

    public static class ImageSize {
        public final int width;
        public final int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
