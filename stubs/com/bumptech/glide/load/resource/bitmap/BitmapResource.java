// Stands in for the image library's bitmap resource (the fork's BitmapResource; obtain wraps a bitmap with its pool).
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.Resource;

public class BitmapResource implements Resource<Bitmap> {
    public final Bitmap bitmap;
    public final BitmapPool pool;

    public BitmapResource(Bitmap bitmap, BitmapPool pool) {
        this.bitmap = bitmap;
        this.pool = pool;
    }

    public static BitmapResource obtain(Bitmap bitmap, BitmapPool pool) {
        return bitmap == null ? null : new BitmapResource(bitmap, pool);
    }

    @Override
    public Bitmap get() {
        return bitmap;
    }

    @Override
    public int getSize() {
        return bitmap.getByteCount();
    }

    /** Gives the bitmap back to the pool, or recycles it when the pool does not take it. */
    @Override
    public void recycle() {
        if (!pool.put(bitmap)) {
            bitmap.recycle();
        }
    }
}
