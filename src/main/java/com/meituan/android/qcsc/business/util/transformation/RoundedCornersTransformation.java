/*
 * Rounds the corners of images loaded through Picasso by drawing each source bitmap into a new
 * same-sized ARGB_8888 bitmap through a rounded-rectangle mask. transform passes a fixed radius to
 * roundBitmap and then recycles the source. Every method first asks PatchProxy, using the shared
 * static changeQuickRedirect, and returns the dispatched result instead of its own body when the
 * call is supported.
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

/**
 * 方形图片四个角圆
 */
public class RoundedCornersTransformation implements Transformation {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The class has no instance fields, so one shared instance serves every request.
     */
    public static final RoundedCornersTransformation INSTANCE = new RoundedCornersTransformation();

    @Override
    public String key() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Returns this class's name, so Picasso's cache keeps this result apart from other
        // transformations of the same request.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9385352) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9385352) : RoundedCornersTransformation.class.getName();
    }

    /**
     * Returns null for a null bitmap; otherwise always a new bitmap, with radius i used for both
     * corner axes, so i = 0 gives an unrounded copy.
     */
    public final Bitmap roundBitmap(Bitmap bitmap, int i) {
        Object[] objArr = {bitmap, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6747847)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6747847);
        } else if (bitmap == null) {
            return null;
        } else {
            // ARGB_8888 keeps an alpha channel, so the areas cut off at the corners stay
            // transparent.
            Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            canvas.drawRoundRect(new RectF(0.0f, 0.0f, (float) bitmap.getWidth(), (float) bitmap.getHeight()), (float) i, (float) i, paint);
            return createBitmap;
        }
    }

    @Override // com.squareup.picasso.Transformation
    public Bitmap transform(Bitmap bitmap) {
        Object[] objArr = {bitmap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5860814)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5860814);
        }
        Bitmap result = roundBitmap(bitmap, 12);
        // A null input yields a null result; null equals null, so recycle is skipped. A result
        // that is the input itself is also never recycled.
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    public static RoundedCornersTransformation getInstance() {
        return INSTANCE;
    }
}
