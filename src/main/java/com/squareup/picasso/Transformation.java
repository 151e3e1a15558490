package com.squareup.picasso;

import android.graphics.Bitmap;

/**
 * Changes a loaded bitmap before it is shown; {@link #key()} names the change for the cache.
 */
public interface Transformation {

    Bitmap transform(Bitmap source);

    String key();
}
