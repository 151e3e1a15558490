package com.sankuai.xm.integration.imageloader.shape;

/**
 * A round image.
 */
public class CircleImageShape implements ImageShape {
}
