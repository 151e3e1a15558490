/*
 * Holds the card's colours, radii and insets for one host view and paints them when the host calls
 * draw; each setter stores its value and asks the host to redraw, so a change shows on the next
 * frame. init must run first: until then draw does nothing and the setters only store values.
 */
package com.meituan.android.qcsc.widget.shadowdelegate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the card as a rounded rectangle inset from the host's edges by the shadow bounds, with a
 * shadow layer of shadowRadius in shadowColor. The host is drawn in software so the layer shows.
 */
public class DefaultShadowDelegate implements ShadowDelegate {

    private View hostView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int contentBackgroundColor = Color.WHITE;
    private int shadowColor = 0x1A000000;
    private float bgRadius;
    private float shadowRadius;
    private int boundLeft;
    private int boundTop;
    private int boundRight;
    private int boundBottom;

    @Override
    public void init(View hostView, Context context, AttributeSet attrs) {
        this.hostView = hostView;
        // Defaults scale with screen density: at density 3 the corner radius is 36 px, the shadow
        // radius 24 px and each inset 24 px, so the blur fits inside the view.
        float density = context.getResources().getDisplayMetrics().density;
        bgRadius = 12 * density;
        shadowRadius = 8 * density;
        int bound = (int) shadowRadius;
        boundLeft = bound;
        boundTop = bound;
        boundRight = bound;
        boundBottom = bound;
        paint.setStyle(Paint.Style.FILL);
        hostView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Clears the will-not-draw flag, which layouts set by default, so the host's onDraw runs.
        hostView.setWillNotDraw(false);
    }

    @Override
    public void setShadowBounds(int left, int top, int right, int bottom) {
        boundLeft = left;
        boundTop = top;
        boundRight = right;
        boundBottom = bottom;
        invalidate();
    }

    @Override
    public void setContentBackgroundColor(int color) {
        contentBackgroundColor = color;
        invalidate();
    }

    @Override
    public void setShadowColor(int color) {
        shadowColor = color;
        invalidate();
    }

    @Override
    public void setBgRadius(float radius) {
        bgRadius = radius;
        invalidate();
    }

    @Override
    public void setShadowRadius(float radius) {
        // The insets stay as init or setShadowBounds left them; a larger radius does not widen
        // them.
        shadowRadius = radius;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        if (hostView == null) {
            return;
        }
        rect.set(boundLeft, boundTop, hostView.getWidth() - boundRight, hostView.getHeight() - boundBottom);
        paint.setColor(contentBackgroundColor);
        // The paint is reused across frames, so a zero radius must clear any shadow layer set by
        // an earlier draw.
        if (shadowRadius > 0) {
            paint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
        } else {
            paint.clearShadowLayer();
        }
        canvas.drawRoundRect(rect, bgRadius, bgRadius, paint);
    }

    private void invalidate() {
        if (hostView != null) {
            hostView.invalidate();
        }
    }
}
