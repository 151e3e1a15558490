/*
 * Custom view that paints one filled circle, centred and as large as the shorter side allows, in
 * the color set through setColor.
 */
package com.meituan.msc.mmpviews.swiper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class DotView extends View {
    public Paint paint;

    public DotView(Context context) {
        super(context);

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A 20x30 view gives radius 10, centred at (10, 15).
        float radius = Math.min(getWidth(), getHeight()) / 2.0F;
        canvas.drawCircle(getWidth() / 2.0F, getHeight() / 2.0F, radius, paint);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }
}
