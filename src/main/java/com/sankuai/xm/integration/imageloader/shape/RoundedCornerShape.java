package com.sankuai.xm.integration.imageloader.shape;

/**
 * An image with rounded corners of the radius, in pixels.
 */
public class RoundedCornerShape implements ImageShape {

    public final int radius;

    public RoundedCornerShape(int radius) {
        this.radius = radius;
    }
}
