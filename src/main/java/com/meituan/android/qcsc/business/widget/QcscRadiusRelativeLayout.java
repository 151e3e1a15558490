/*
 * A QcscRelativeLayout whose children are clipped to a rounded rectangle inside its padding, with
 * fixed corners: 15 dp plus one pixel on top and one pixel at the bottom.
 */
package com.meituan.android.qcsc.business.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.android.qcsc.widget.layout.QcscRelativeLayout;
import com.meituan.android.qcsc.widget.shadow.ShadowController;

public class QcscRadiusRelativeLayout extends QcscRelativeLayout implements ShadowController {
    public float[] radii;
    public RectF rect;
    public Path clipPath;

    public QcscRadiusRelativeLayout(Context context) {
        super(context);
    }

    public QcscRadiusRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QcscRadiusRelativeLayout(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public QcscRadiusRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Builds the radius array and the reusable clip objects after the superclass shadow setup;
     * dispatchDraw uses them without a null check, so this must run before the first draw.
     */
    @Override
    public void initShadowViews(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super.initShadowViews(context, attrs, defStyleAttr, defStyleRes);
        float radius = ScreenUtils.dp2px(getContext(), 15.0F);
        radii = new float[8];
        // Pairs follow addRoundRect order (top-left, top-right, bottom-right, bottom-left); if
        // dp2px returns 30, the top pairs are 31 and the bottom pairs stay 1.
        radii[0] = radius + 1;
        radii[1] = radius + 1;

        radii[2] = radius + 1;
        radii[3] = radius + 1;

        radii[4] = 1;
        radii[5] = 1;

        radii[6] = 1;
        radii[7] = 1;

        rect = new RectF();
        clipPath = new Path();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {

        // The clip rectangle is rebuilt on each draw from the current measured size, so it follows
        // resizes.
        rect.left = getPaddingLeft();
        rect.top = getPaddingTop();
        rect.right = getMeasuredWidth() - getPaddingRight();
        rect.bottom = getMeasuredHeight() - getPaddingBottom();
        clipPath.reset();
        clipPath.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.clipPath(clipPath);

        super.dispatchDraw(canvas);
    }
}
