// Stands in for the image library's animated drawable (the fork's GifDrawable); it draws its first frame.
package com.bumptech.glide.load.resource.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;

public class GifDrawable extends Drawable {
    public final byte[] data;
    public final Bitmap firstFrame;
    public final ImageHeaderParser.ImageType imageType;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public GifDrawable(Context context, Object decoder, BitmapPool bitmapPool, Transformation<Bitmap> frameTransformation,
            int targetFrameWidth, int targetFrameHeight, Object gifHeader, byte[] data, Bitmap firstFrame,
            ImageHeaderParser.ImageType imageType) {
        this.data = data;
        this.firstFrame = firstFrame;
        this.imageType = imageType;
    }

    @Override
    public int getIntrinsicWidth() {
        return firstFrame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return firstFrame.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(firstFrame, null, getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
