/*
 * Shows one solid colour as a widget. setColor paints a 1×1 ARGB bitmap with that colour and hands
 * it to the base widget through setBitmap. The layer sits at z-index 10, anchored bottom-start
 * with zero padding.
 */
package com.sankuai.meituan.mapsdk.core.widgets;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;

public class SolidColorLayer extends BaseWidget {

    public static final int DEFAULT_MODE = 1;
    public static final int DEFAULT_GRAVITY = Gravity.START | Gravity.BOTTOM;
    public static final int[] DEFAULT_PADDING = new int[]{0, 0, 0, 0};

    public SolidColorLayer(WidgetContainer hostContainer) {
        super(hostContainer);

        setZIndex(10);
        setPosition(DEFAULT_PADDING, DEFAULT_GRAVITY);
    }

    public final Bitmap createColorBitmap(int color) {
        // Each call allocates a new bitmap; one pixel is enough to carry the colour.
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        return bitmap;
    }

    public void setColor(int color) {
        Bitmap bitmap = createColorBitmap(color);
        setBitmap(bitmap);
    }
}
