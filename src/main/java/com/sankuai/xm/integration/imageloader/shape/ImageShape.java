package com.sankuai.xm.integration.imageloader.shape;

/**
 * The shape an image loader cuts a loaded image to (kept with the request for the loader).
 */
public interface ImageShape {
}
