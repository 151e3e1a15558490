// Stands in for the image library's bitmap pool (get, get dirty, put).
package com.bumptech.glide.load.engine.bitmap_recycle;

import android.graphics.Bitmap;

public interface BitmapPool {
    /** A bitmap of that size and config, reused from the pool or newly made. */
    Bitmap get(int width, int height, Bitmap.Config config);

    /** A bitmap of that size and config whose pixels may hold old content. */
    Bitmap getDirty(int width, int height, Bitmap.Config config);

    /** Puts the bitmap into the pool; false when the pool does not take it. */
    boolean put(Bitmap bitmap);
}
