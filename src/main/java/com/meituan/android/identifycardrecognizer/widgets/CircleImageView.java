/*
 * Draws a filled, anti-aliased circle behind the image: setCicleColor stores the colour and
 * repaints, and onDraw paints the circle before the image itself.
 */
package com.meituan.android.identifycardrecognizer.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image on a filled circle of the given colour (the album's check mark); colour 0 draws no
 * circle.
 */
public class CircleImageView extends ImageView {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int circleColor;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCicleColor(int color) {
        circleColor = color;
        circlePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (circleColor != 0) {
            // The circle fills the smaller side; for example, a 40 x 30 view gets radius 15
            // centred at (20, 15).
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, circlePaint);
        }
        // Drawing the image after the circle keeps it on top.
        super.onDraw(canvas);
    }
}
