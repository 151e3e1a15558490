/*
 * Renders an activity's decor view into a bitmap of the same size and encodes it as PNG bytes. It
 * returns null when there is no activity or the view has not been measured to a positive size.
 */
package com.meituan.android.uitool.biz.uitest.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * A PNG of an activity's window, or null when there is none to take.
 */
public class ScreenshotUtils {

    public static byte[] capture(Activity activity) {
        if (activity == null) {
            return null;
        }
        View view = activity.getWindow().getDecorView();
        // A view that has not been laid out has zero size, and createBitmap rejects a zero
        // dimension.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // The encoded bytes are already in the stream, so the bitmap's pixel memory is freed right
        // away.
        bitmap.recycle();
        return out.toByteArray();
    }
}
