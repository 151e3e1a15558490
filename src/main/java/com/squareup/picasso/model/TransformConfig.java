package com.squareup.picasso.model;

/**
 * The image loader's transform settings: templateTransform turns the template transform of
 * downloaded streams on.
 */
public class TransformConfig {
    public boolean templateTransform;
}
