package com.squareup.picasso;

/**
 * Told the width and height, in pixels, that a target wants its image at.
 */
public interface SizeReadyCallback {

    void a(int width, int height);
}
