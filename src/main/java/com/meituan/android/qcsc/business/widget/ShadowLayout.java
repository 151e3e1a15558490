/*
 * Draws a rounded-rectangle drop shadow as this frame layout's background and pads the layout so
 * children sit inside the shadow. The constructors read the styled attributes and size the padding
 * from them. Whenever the view gets a positive size, onSizeChanged or onLayout renders a bitmap of
 * that size and installs it as the background. The needsShadowUpdate flag links refreshShadow to
 * those two callbacks, so a requested refresh is drawn once and then cleared.
 */
package com.meituan.android.qcsc.business.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meituan.android.qcsc.business.R;

@SuppressWarnings({"unused"})
public class ShadowLayout extends FrameLayout {

    public boolean leftShow;
    public boolean rightShow;
    public boolean bottomShow;
    public boolean topShow;
    public float cornerRadius;
    // Blur radius in pixels; it also sets how far the drawn rectangle is inset from the bitmap
    // edge and is part of the padding.
    public float shadowLimit;
    public float dx;
    public float dy;
    public int shadowColor;
    // When true (the default), every positive size change rebuilds the bitmap. When false, a
    // resize rebuilds it only if there is no background yet or a refresh is pending.
    public boolean invalidateShadowOnSizeChanged = true;
    public boolean needsShadowUpdate = false;

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initShadow(context, attrs);
    }
    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initShadow(context, attrs);
    }

    public ShadowLayout(Context context) {
        super(context);
         initShadow(context, null);
    }

    public void setInvalidateShadowOnSizeChanged(boolean invalidateShadowOnSizeChanged) {
        this.invalidateShadowOnSizeChanged = invalidateShadowOnSizeChanged;
    }

    // Callers pass a positive width and height, which their size checks ensure.
    public final Bitmap createShadowBitmap(int shadowWidth, int shadowHeight, float cornerRadius, float shadowRadius,
                                      float dx, float dy, int shadowColor, int fillColor) {
        Bitmap output = Bitmap.createBitmap(shadowWidth, shadowHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // Insetting by the blur radius on each side leaves room for the blur inside the bitmap.
        RectF shadowRect = new RectF(shadowRadius, shadowRadius,
                shadowWidth - shadowRadius, shadowHeight - shadowRadius);

        // Either sign shrinks the rectangle by the absolute offset on both opposite sides, so an
        // offset in either direction stays inside the bitmap. For example, a 100x80 bitmap with
        // radius 10, dx 4 and dy -6 gives left 14, right 86, top 16 and bottom 58.
        if (dy > 0) {
            shadowRect.top += dy;
            shadowRect.bottom -= dy;
        } else if (dy < 0) {
            shadowRect.top += Math.abs(dy);
            shadowRect.bottom -= Math.abs(dy);
        }

        if (dx > 0) {
            shadowRect.left += dx;
            shadowRect.right -= dx;
        } else if (dx < 0) {
            shadowRect.left += Math.abs(dx);
            shadowRect.right -= Math.abs(dx);
        }

        Paint shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(fillColor);
        shadowPaint.setStyle(Paint.Style.FILL);

        if (!isInEditMode()) {
            shadowPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        }

        canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint);

        return output;
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        // When an attribute is absent, each side switch defaults to true and each dimension to 0.
        // The finally block recycles the array even if a read throws.
        TypedArray attr = obtainTypedArray(context, attrs, R.styleable.ShadowLayout);
        if (attr == null) {
            return;
        }
        try {
            leftShow = attr.getBoolean(R.styleable.ShadowLayout_leftShow, true);
            rightShow = attr.getBoolean(R.styleable.ShadowLayout_rightShow, true);
            bottomShow = attr.getBoolean(R.styleable.ShadowLayout_bottomShow, true);
            topShow = attr.getBoolean(R.styleable.ShadowLayout_topShow, true);

            cornerRadius = attr.getDimension(R.styleable.ShadowLayout_corner_Radius, 0);
            shadowLimit = attr.getDimension(R.styleable.ShadowLayout_shadowLimit, 0);
            dx = attr.getDimension(R.styleable.ShadowLayout_dx, 0);
            dy = attr.getDimension(R.styleable.ShadowLayout_dy, 0);
            shadowColor = attr.getColor(R.styleable.ShadowLayout_shadow_Color, getResources().getColor(R.color.qcsc_default_shadow_color));
        } finally {
            attr.recycle();
        }
     }

    public final void initShadow(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        // A shown side gets the blur radius plus the absolute offset, truncated to int. For
        // shadowLimit 10.5 and dx -3, the left and right padding is 13. Only this method sets
        // padding, so refreshShadow leaves it as it is.
        int xPadding = (int) (shadowLimit + Math.abs(dx));
        int yPadding = (int) (shadowLimit + Math.abs(dy));
        // 根据left和right属性去控制阴影只在某一个边绘制
        setPadding(leftShow ? xPadding : 0, topShow ? yPadding : 0, rightShow ? xPadding : 0, bottomShow ? yPadding : 0);
    }

    // Marks the shadow stale and requests a layout pass and a redraw, so the next positive size
    // rebuilds the bitmap from the current fields.
    public void refreshShadow() {
        needsShadowUpdate = true;
        requestLayout();
        invalidate();
    }

    // Fills the rectangle with color 0. Each call allocates a new bitmap and replaces the previous
    // background.
    public final void applyShadowBackground(int width, int height) {
        Bitmap shadowBitmap = createShadowBitmap(width, height,
                cornerRadius, shadowLimit, dx, dy, shadowColor, 0);
        setBackground(new BitmapDrawable(getResources(), shadowBitmap));
    }

    // Returning 0 stops the background bitmap, which is sized to the last layout, from setting a
    // minimum size during measurement.
    @Override
    public int getSuggestedMinimumWidth() {
        return 0;
    }

    @Override
    public int getSuggestedMinimumHeight() {
        return 0;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The size check avoids asking for an empty bitmap. If onSizeChanged already ran in this
        // pass, it has cleared the flag, so the bitmap is not built twice.
        if (needsShadowUpdate && right - left > 0 && bottom - top > 0) {
            needsShadowUpdate = false;
            applyShadowBackground(right - left, bottom - top);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Clearing the flag here keeps onLayout from rebuilding the bitmap again in the same
        // layout pass.
        if (w > 0 && h > 0 && (getBackground() == null || invalidateShadowOnSizeChanged || needsShadowUpdate)) {
            needsShadowUpdate = false;
            applyShadowBackground(w, h);
        }
    }

    // Passing 0 as the default style attribute and resource means only the AttributeSet and the
    // theme supply values.
    public final TypedArray obtainTypedArray(Context context, AttributeSet attrs, int[] attributes) {
        return context.obtainStyledAttributes(attrs, attributes, 0, 0);
    }
}
