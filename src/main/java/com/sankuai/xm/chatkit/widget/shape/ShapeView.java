/*
 * Strokes a round-cornered border over its children: setShape stores the shape, lets the view draw
 * and asks for a redraw, and each dispatchDraw strokes the border after the children.
 */
package com.sankuai.xm.chatkit.widget.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A chat row's content container that draws its shape's border, with round corners, over its
 * children.
 */
public class ShapeView extends LinearLayout {

    private ShapeConfig shape;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF bounds = new RectF();

    public ShapeView(Context context) {
        super(context);
    }

    public ShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShape(ShapeConfig shape) {
        this.shape = shape;
        setWillNotDraw(false);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shape == null || shape.border == null || shape.border.borderWidth <= 0) {
            return;
        }
        ShapeConfig.Border border = shape.border;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(border.borderWidth);
        borderPaint.setColor(border.borderColor);
        // The stroke is centred on the path, so insetting by half its width keeps it whole inside
        // the view; width 4 on a 100x50 view strokes the rectangle (2, 2, 98, 48).
        float half = border.borderWidth / 2;
        bounds.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawRoundRect(bounds, border.cornerRadius, border.cornerRadius, borderPaint);
    }
}
