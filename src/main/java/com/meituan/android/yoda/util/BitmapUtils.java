package com.meituan.android.yoda.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.Base64;

/**
 * Bitmap helpers of the risk-check screens.
 */
public class BitmapUtils {

    /**
     * A copy of the bitmap drawn in one colour (its shape kept by its alpha); null for null.
     */
    public static Bitmap tint(Bitmap source, int color) {
        if (source == null) {
            return null;
        }
        Bitmap tinted = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(tinted).drawBitmap(source, 0, 0, paint);
        return tinted;
    }

    /** The picture of a Base64 text (as the server sends pictures); null when it is none. */
    public static Bitmap toBitmap(String base64) {
        byte[] data;
        try {
            data = Base64.decode(base64, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
