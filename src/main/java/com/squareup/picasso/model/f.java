package com.squareup.picasso.model;

/**
 * The image loader's transform settings: c turns the template transform of downloaded streams on.
 */
public class f {
    public boolean c;
}
