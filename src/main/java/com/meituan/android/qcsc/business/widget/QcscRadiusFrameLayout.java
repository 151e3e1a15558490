/*
 * A FrameLayout that clips its children to a rounded rectangle inside its padding. Corner radii
 * come from XML attributes or setCornerRadii, and a nonzero allRadius overrides every per-corner
 * value. On each dispatchDraw, getRadii fills the shared eight-slot array and the clip path is
 * rebuilt from the current size before the children draw through it.
 */
package com.meituan.android.qcsc.business.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meituan.android.qcsc.business.AppResources;

/**
 * 类似设置了radius
 */
public class QcscRadiusFrameLayout extends FrameLayout {

    /**
     * Per-corner radii in pixels, used only while allRadius is 0.
     */
    public float topLeftRadius;
    public float topRightRadius;
    public float bottomLeftRadius;
    public float bottomRightRadius;
    public float allRadius;

    public RectF rect;
    public Path clipPath;

    /**
     * x/y radius pairs in the order addRoundRect expects: top-left, top-right, bottom-right,
     * bottom-left.
     */
    public float[] radii;

    public QcscRadiusFrameLayout(Context context) {
        super(context);
        initialize(context, null);
    }

    public QcscRadiusFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public QcscRadiusFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    public QcscRadiusFrameLayout(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context, attrs);
    }

    /**
     * Rewrites the array on every call rather than caching it, so values set by setCornerRadii
     * show on the next draw; allRadius 0 with topLeft 12 and the rest 0 gives {12,12,0,0,0,0,0,0}.
     */
    private float[] getRadii() {
        if (allRadius == 0) {
            radii[0] = radii[1] = topLeftRadius;
            radii[2] = radii[3] = topRightRadius;
            radii[4] = radii[5] = bottomRightRadius;
            radii[6] = radii[7] = bottomLeftRadius;
        } else {
            radii[0] = allRadius;
            radii[1] = allRadius;

            radii[2] = allRadius;
            radii[3] = allRadius;

            radii[4] = allRadius;
            radii[5] = allRadius;

            radii[6] = allRadius;
            radii[7] = allRadius;
        }
        return radii;
    }

    public void initialize(Context context, AttributeSet attrs) {
        // Without attrs every radius stays 0, so the clip is a plain rectangle.
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(
                    attrs, AppResources.Styleable.QcscRadiusFrameLayout);

            if (a != null) {
                allRadius = a.getDimensionPixelSize(
                        AppResources.Styleable.QcscRadiusFrameLayout_qcsc_allRadius, 0);
                topLeftRadius = a.getDimensionPixelSize(
                        AppResources.Styleable.QcscRadiusFrameLayout_qcsc_topLeftRadius, 0);
                topRightRadius = a.getDimensionPixelSize(
                        AppResources.Styleable.QcscRadiusFrameLayout_qcsc_topRightRadius, 0);
                bottomLeftRadius = a.getDimensionPixelSize(
                        AppResources.Styleable.QcscRadiusFrameLayout_qcsc_bottomLeftRadius, 0);
                bottomRightRadius = a.getDimensionPixelSize(
                        AppResources.Styleable.QcscRadiusFrameLayout_qcsc_bottomRightRadius, 0);
                a.recycle();
            }
        }

        // dispatchDraw uses all three of these, so they must exist before the first draw.
        radii = new float[8];
        rect = new RectF();
        clipPath = new Path();
    }

    /**
     * Stores the values only; they take effect on the next draw and are ignored while allRadius is
     * nonzero.
     */
    public final void setCornerRadii(float topLeft, float topRight,
            float bottomLeft, float bottomRight) {
        this.topLeftRadius = topLeft;
        this.topRightRadius = topRight;
        this.bottomLeftRadius = bottomLeft;
        this.bottomRightRadius = bottomRight;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        float[] radii = getRadii();
        if (radii != null && radii.length > 0) {
            // The clip is the content area inside the padding, so anything children draw into the
            // padding is cut off.
            rect.left = getPaddingLeft();
            rect.top = getPaddingTop();
            rect.right = getMeasuredWidth() - getPaddingRight();
            rect.bottom = getMeasuredHeight() - getPaddingBottom();
            clipPath.reset();
            clipPath.addRoundRect(rect, radii, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }

        // Children draw after the clip is set, so it applies to them but not to the layout's own
        // background.
        super.dispatchDraw(canvas);
    }
}
