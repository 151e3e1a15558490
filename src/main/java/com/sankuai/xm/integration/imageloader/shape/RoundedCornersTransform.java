package com.sankuai.xm.integration.imageloader.shape;

/**
 * Asks the image loader to round the corners of the loaded image by the radius, in pixels.
 */
public class RoundedCornersTransform {

    public final int radius;

    public RoundedCornersTransform(int radius) {
        this.radius = radius;
    }
}
