/*
 * Converts images between Bitmap, Drawable and PNG-encoded byte arrays. The two byte-array paths
 * reuse the single-step converters: drawableToBytes unwraps or renders a Bitmap and then encodes
 * it, and bytesToDrawable decodes and then wraps. Each method first asks PatchProxy whether
 * changeQuickRedirect redirects it and, if so, returns the dispatched result without running its
 * own body.
 */
package com.dianping.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;

/**
 * Utilities for Bitmap/Drawable
 *
 */
public class BitmapUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Convert Bitmap to byte array (PNG encoded)
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, null, changeQuickRedirect, 8691837)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{bitmap}, null, changeQuickRedirect, 8691837);
        }
        if (bitmap == null) return null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output; the whole
        // image, alpha included, is encoded.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Convert byte array to Bitmap
     */
    public static Bitmap bytesToBitmap(byte[] bytes) {
        if (PatchProxy.isSupport(new Object[]{bytes}, null, changeQuickRedirect, 12746327)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bytes}, null, changeQuickRedirect, 12746327);
        }
        if (bytes == null || bytes.length == 0) return null;
        // decodeByteArray returns null for data it cannot decode, so callers must handle null even
        // for a non-empty array.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Convert byte array to Drawable
     */
    public static Drawable bytesToDrawable(byte[] bytes) {
        if (PatchProxy.isSupport(new Object[]{bytes}, null, changeQuickRedirect, 8193025)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{bytes}, null, changeQuickRedirect, 8193025);
        }
        if (bytes == null || bytes.length == 0) return null;
        // An undecodable array still reaches bitmapToDrawable and comes back as a BitmapDrawable
        // wrapping a null bitmap, not as null.
        return bitmapToDrawable(bytesToBitmap(bytes));
    }


    /**
     * Convert Drawable to Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, null, changeQuickRedirect, 5191238)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{drawable}, null, changeQuickRedirect, 5191238);
        }
        if (drawable == null) return null;
        // For a BitmapDrawable the getBitmap() result is returned directly instead of rendering a
        // new bitmap.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Other drawables are rendered at their intrinsic size into a new ARGB_8888 bitmap; a
        // 48x32 icon, for example, gives a 48x32 bitmap at 4 bytes per pixel.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must cover the canvas before draw, otherwise the drawable paints into whatever
        // bounds it last had.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Convert Bitmap to Drawable
     */
    public static Drawable bitmapToDrawable(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, null, changeQuickRedirect, 4049883)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{bitmap}, null, changeQuickRedirect, 4049883);
        }
        // Resources.getSystem() supplies the density, so the drawable is scaled by the system
        // display metrics rather than by app resources.
        return new BitmapDrawable(Resources.getSystem(), bitmap);
    }

    /**
     * Convert Drawable to byte array
     */
    public static byte[] drawableToBytes(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, null, changeQuickRedirect, 13361373)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{drawable}, null, changeQuickRedirect, 13361373);
        }
        if (drawable == null) return null;
        return bitmapToBytes(drawableToBitmap(drawable));
    }
}
