/*
 * Clips its children to a rounded rectangle whose four corner radii come from XML attributes, with
 * cornerRadius overriding all four when it is positive. The clip path is rebuilt on each
 * dispatchDraw from the current width and height, so size changes are followed.
 */
package com.meituan.android.yoda.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meituan.android.yoda.R;

public class RoundRectFrameLayout extends FrameLayout {
    /**
     * Radii are in pixels, as returned by getDimension; 0 leaves a corner square.
     */
    public float leftTopRadius = 0.0f;
    public float rightTopRadius = 0.0f;
    public float leftBottomRadius = 0.0f;
    public float rightBottomRadius = 0.0f;
    public float cornerRadius = 0.0f;
    public Path clipPath;

    public RoundRectFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public RoundRectFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clipPath = new Path();
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundRectFrameLayout);

        // Example: cornerRadius=8dp with leftTopRadius=4dp gives all four corners 8dp, because the
        // override runs after every radius is read.
        cornerRadius = typedArray.getDimension(R.styleable.RoundRectFrameLayout_cornerRadius, 0.0f);
        leftTopRadius = typedArray.getDimension(R.styleable.RoundRectFrameLayout_leftTopRadius, 0.0f);
        leftBottomRadius = typedArray.getDimension(R.styleable.RoundRectFrameLayout_leftBottomRadius, 0.0f);
        rightTopRadius = typedArray.getDimension(R.styleable.RoundRectFrameLayout_rightTopRadius, 0.0f);
        rightBottomRadius = typedArray.getDimension(R.styleable.RoundRectFrameLayout_rightBottomRadius, 0.0f);

        if (cornerRadius > 0.0f) {
            leftTopRadius = rightTopRadius = leftBottomRadius = rightBottomRadius = cornerRadius;
        }

        // 最后，释放资源
        typedArray.recycle();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // addRoundRect takes four x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left; using the same value for both halves of a pair makes each corner circular.
        float[] radius = {this.leftTopRadius, this.leftTopRadius, this.rightTopRadius, this.rightTopRadius,
                this.rightBottomRadius, this.rightBottomRadius, this.leftBottomRadius, this.leftBottomRadius};

        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        // Reset drops the previous frame's shape, so the new rectangle does not stack on the old
        // one.
        clipPath.reset();
        clipPath.addRoundRect(rectF, radius, Path.Direction.CW);
        // The clip is applied before super.dispatchDraw, so it covers the children; the view's own
        // background is drawn before dispatchDraw and stays outside it.
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
    }
}
