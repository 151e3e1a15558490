/*
 * A bitmap drawable that paints its bitmap, then floods the whole canvas with overlayColor, so a
 * translucent color tints the image; WatermarkApi uses it as the blurred container background.
 */
package com.meituan.msi.api.image.watermark;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class ColorOverlayDrawable extends BitmapDrawable {

    public int overlayColor;

    public ColorOverlayDrawable(Bitmap bitmap, int overlayColor) {
        super(bitmap);
        this.overlayColor = overlayColor;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        canvas.drawColor(overlayColor);
    }
}
