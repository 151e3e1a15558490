/*
 * Draws a bitmap inside a circle as a Picasso Transformation, reached through one static instance.
 * transform() calls cropToCircle with no inset. That method paints the source through a clamped
 * BitmapShader into a centred square whose corner radius is half the shorter side. The result is a
 * same-sized ARGB_8888 bitmap that is transparent outside the circle.
 */
package com.meituan.android.qcsc.business.util.transformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Transformation;

public class CircleCropTransformation implements Transformation {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final CircleCropTransformation INSTANCE = new CircleCropTransformation();

    @Override // com.squareup.picasso.Transformation
    public String key() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The key is the class name alone, since every instance draws the same way.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14645047) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14645047) : CircleCropTransformation.class.getName();
    }

    @Override // com.squareup.picasso.Transformation
    public Bitmap transform(Bitmap bitmap) {
        Object[] objArr = {bitmap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13294685) ? (Bitmap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13294685) : cropToCircle(bitmap, 0);
    }

    public static CircleCropTransformation getInstance() {
        return INSTANCE;
    }

    /**
     * i is an inset in pixels taken off every side of the centred square; the radius is still
     * computed from the full shorter side.
     */
    public final Bitmap cropToCircle(Bitmap bitmap, int i) {
        RectF rectF;
        Object[] objArr = {bitmap, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12981118)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12981118);
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // For a 200x100 source, min = (100 + 1) / 2 = 50 and abs = 50, so the rectangle is (50, 0,
        // 150, 100), and a radius of 50 turns that 100-pixel square into a full circle.
        int min = (Math.min(width, height) + 1) / 2;
        int abs = Math.abs(width - height) / 2;
        if (width > height) {
            rectF = new RectF((float) (i + abs), (float) i, (float) ((width - i) - abs), (float) (height - i));
        } else {
            rectF = new RectF((float) i, (float) (i + abs), (float) (width - i), (float) ((height - i) - abs));
        }
        // The output keeps the source's full size rather than the square's, so the strips beside
        // the circle stay transparent.
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (createBitmap == null) {
            return null;
        }
        Canvas canvas = new Canvas(createBitmap);
        float f = (float) min;
        canvas.drawRoundRect(rectF, f, f, paint);
        return createBitmap;
    }
}
