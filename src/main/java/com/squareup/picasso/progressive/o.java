package com.squareup.picasso.progressive;

import android.graphics.Bitmap;

/**
 * One partial image decoded from the bytes downloaded so far, with the number of bytes it came from.
 */
public class o {
    public final Bitmap a;
    public final long b;

    public o(Bitmap bitmap, long byteCount) {
        this.a = bitmap;
        this.b = byteCount;
    }
}
