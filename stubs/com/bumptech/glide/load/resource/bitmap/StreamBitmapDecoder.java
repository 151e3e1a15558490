// Stands in for the image library's stream bitmap decoder (the fork's StreamBitmapDecoder: decode a stream, sampled down to about width x height).
package com.bumptech.glide.load.resource.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.Glide;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamBitmapDecoder {

    public StreamBitmapDecoder(Context context) {
    }

    public Resource<Bitmap> decode(InputStream source, int width, int height) {
        try {
            InputStream in = source.markSupported() ? source : new BufferedInputStream(source, 64 * 1024);
            in.mark(64 * 1024);
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, bounds);
            in.reset();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            if (width > 0 && height > 0) {
                while (bounds.outWidth / (options.inSampleSize * 2) >= width
                        && bounds.outHeight / (options.inSampleSize * 2) >= height) {
                    options.inSampleSize *= 2;
                }
            }
            return BitmapResource.obtain(BitmapFactory.decodeStream(in, null, options), Glide.getBitmapPool());
        } catch (IOException e) {
            return null;
        }
    }
}
