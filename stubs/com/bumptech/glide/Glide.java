// Stands in for the image library fork's entry class Glide (its shared bitmap pool, the pool of a context, and clearing a view's load).
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.squareup.picasso.Picasso;

public class Glide {
    private static final BitmapPool POOL = new BitmapPool() {
        @Override
        public Bitmap get(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config != null ? config : Bitmap.Config.ARGB_8888);
        }

        @Override
        public Bitmap getDirty(int width, int height, Bitmap.Config config) {
            return get(width, height, config);
        }

        @Override
        public boolean put(Bitmap bitmap) {
            // Nothing is pooled: the caller recycles the bitmap.
            return false;
        }
    };

    public static BitmapPool getBitmapPool() {
        return POOL;
    }

    public static BitmapPool getBitmapPool(Context context) {
        return POOL;
    }

    /**
     * Drops the view's pending load, so that a late image is not set on it; the loads into views
     * here are the Picasso loader's.
     */
    public static void clear(View view) {
        Picasso.F2(view.getContext()).viewRequests.remove(view);
    }
}
