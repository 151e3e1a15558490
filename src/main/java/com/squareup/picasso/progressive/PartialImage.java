package com.squareup.picasso.progressive;

import android.graphics.Bitmap;

/**
 * One partial image decoded from the bytes downloaded so far, with the number of bytes it came from.
 */
public class PartialImage {
    public final Bitmap bitmap;
    public final long byteCount;

    public PartialImage(Bitmap bitmap, long byteCount) {
        this.bitmap = bitmap;
        this.byteCount = byteCount;
    }
}
