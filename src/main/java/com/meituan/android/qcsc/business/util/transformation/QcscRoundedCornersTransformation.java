/*
 * A Picasso transformation that paints the source, clamped at its edges, into a new bitmap of the
 * same size. It paints only a rounded rectangle inset by margin on every side, so the margin and
 * the corners stay transparent.
 */
package com.meituan.android.qcsc.business.util.transformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Rounds the four corners of a bitmap with the given radius, leaving margin pixels around it.
 */
public class QcscRoundedCornersTransformation implements Transformation {
    public final int radius;
    public final int margin;

    public QcscRoundedCornersTransformation(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // For example, with width 100, margin 4 and radius 8, the rectangle spans 4 to 96 and each
        // corner curves over 8 pixels.
        canvas.drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
        // Picasso expects the source to be recycled when the transformation returns a different
        // bitmap.
        if (bitmap != source) {
            source.recycle();
        }
        return bitmap;
    }

    @Override
    public String key() {
        // The key includes both the radius and the margin, so Picasso caches results with
        // different rounding separately.
        return "QcscRoundedCornersTransformation(radius=" + radius + ", margin=" + margin + ")";
    }
}
