package com.squareup.picasso;

/**
 * Told the size a target wants its image in; Integer.MIN_VALUE for either side means the
 * original size.
 */
public interface SizeReadyCallback {
    void a(int width, int height);
}
