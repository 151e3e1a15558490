// Stands in for the image library's obfuscated entry class (l = the shared bitmap pool, m = the pool of a context).
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class t {
    private static final BitmapPool POOL = new BitmapPool() {
        @Override
        public Bitmap g(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config != null ? config : Bitmap.Config.ARGB_8888);
        }

        @Override
        public Bitmap f(int width, int height, Bitmap.Config config) {
            return g(width, height, config);
        }

        @Override
        public boolean c(Bitmap bitmap) {
            // Nothing is pooled: the caller recycles the bitmap.
            return false;
        }
    };

    public static BitmapPool l() {
        return POOL;
    }

    public static BitmapPool m(Context context) {
        return POOL;
    }
}
