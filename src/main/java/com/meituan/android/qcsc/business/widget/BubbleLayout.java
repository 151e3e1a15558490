/*
 * Draws a rounded, shadowed bubble behind a FrameLayout's children, with a small triangular
 * pointer on one edge chosen by the direction attribute. init reads the colours, sizes, direction
 * and offset from XML attributes and builds the shared paint. onSizeChanged then insets the bubble
 * rectangle by the padding and places the pointer anchor at the middle of the chosen edge, shifted
 * by the offset. onDraw picks one of four draw methods by direction, and each fills the rectangle
 * and triangle as a single path. setTriangleOffset moves the anchor later and redraws.
 */
package com.meituan.android.qcsc.business.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Every method first asks PatchProxy.isSupport whether a redirect is registered for its numeric
 * id; if so, the arguments go to accessDispatch and the body below is skipped.
 */
public class BubbleLayout extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_TOP = 2;
    public static final int DIRECTION_RIGHT = 3;
    public static final int DIRECTION_BOTTOM = 4;
    /**
     * The radius is in pixels, and the pointer size and offset are read as pixel offsets; the
     * padding is the space where the pointer and shadow are drawn.
     */
    public int radius;
    public int triangleSide;
    public int triangleOffset;
    public int direction;
    public RectF bubbleRect;
    public Paint bubblePaint;
    /**
     * Holds (0,0) until onSizeChanged runs, which keeps onDraw from drawing before the view has a
     * size.
     */
    public Point triangleAnchor;

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 14884692)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 14884692);
        } else {
            init(context, attrs);
        }
    }

    public final void init(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 3423668)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 3423668);
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.Styleable.BubbleLayout);

        int bgClr = typedArray.getColor(AppResources.Styleable.BubbleLayout_qcsc_background_color, Color.WHITE);
        int shadowColor = typedArray.getColor(AppResources.Styleable.BubbleLayout_qcsc_shadow_color, Color.parseColor("#999999"));
        // The fallback uses COMPLEX_UNIT_PX, so it is 4 raw pixels and does not scale with screen
        // density.
        int shadowSize = typedArray.getDimensionPixelSize(AppResources.Styleable.BubbleLayout_qcsc_shadow_size,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 4, getResources().getDisplayMetrics()));
        radius = typedArray.getDimensionPixelSize(AppResources.Styleable.BubbleLayout_qcsc_radius, 0);

        direction = typedArray.getInt(AppResources.Styleable.BubbleLayout_qcsc_direction, DIRECTION_BOTTOM);
        // This fallback of 6 is taken as raw pixels, not dp.
        triangleSide = typedArray.getDimensionPixelOffset(AppResources.Styleable.BubbleLayout_qcsc_triangle_side_size, 6);

        triangleOffset = typedArray.getDimensionPixelOffset(AppResources.Styleable.BubbleLayout_qcsc_offset, 0);

        typedArray.recycle();

        bubblePaint = new Paint();
        bubblePaint.setAntiAlias(true);
        bubblePaint.setColor(bgClr);
        // A shadow layer on shapes needs software rendering on hardware-accelerated canvases,
        // which is why the view later switches to a software layer.
        bubblePaint.setShadowLayer(shadowSize, 0, 0, shadowColor);

        bubbleRect = new RectF();
        triangleAnchor = new Point();

        // A FrameLayout skips onDraw by default, and this call lets the bubble be painted.
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, 14025819)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, 14025819);
            return;
        }

        super.onDraw(canvas);
        // The guard skips drawing until a size is known, and also when the anchor edge has zero
        // padding. For example, a top pointer with no top padding gets anchor y 0, so nothing is
        // drawn, not even the rectangle.
        if (triangleAnchor.x > 0 && triangleAnchor.y > 0) {
            switch (direction) {
                case DIRECTION_LEFT:
                    drawLeftTriangle(canvas);
                    break;
                case DIRECTION_RIGHT:
                    drawRightTriangle(canvas);
                    break;
                case DIRECTION_TOP:
                    drawTopTriangle(canvas);
                    break;
                case DIRECTION_BOTTOM:
                    drawBottomTriangle(canvas);
                    break;
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, 7782035)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, 7782035);
        } else {
            super.onSizeChanged(w, h, oldw, oldh);
            bubbleRect.left = getPaddingLeft();
            bubbleRect.top = getPaddingTop();
            bubbleRect.right = w - getPaddingRight();
            bubbleRect.bottom = h - getPaddingBottom();

            switch (direction) {
                case DIRECTION_LEFT:
                    triangleAnchor.x = getPaddingLeft();
                    triangleAnchor.y = h / 2;
                    break;
                case DIRECTION_RIGHT:
                    triangleAnchor.x = w - getPaddingRight();
                    triangleAnchor.y = h / 2;
                    break;
                case DIRECTION_TOP:
                    triangleAnchor.x = w / 2;
                    triangleAnchor.y = getPaddingTop();
                    break;
                case DIRECTION_BOTTOM:
                    triangleAnchor.x = w / 2;
                    triangleAnchor.y = h - getPaddingBottom();
                    break;
            }
            // The anchor is rebuilt from scratch here, so the stored offset must be applied again
            // after each resize.
            if (triangleOffset != 0) {
                applyTriangleOffset();
            }
        }
    }

    /**
     * Removes the previously applied offset from the anchor before applying the new one, so the
     * pointer sits at the requested offset however often this is called.
     */
    public void setTriangleOffset(int triangleOffset) {
        if (PatchProxy.isSupport(new Object[]{new Integer(triangleOffset)}, this, changeQuickRedirect, 15713512)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(triangleOffset)}, this, changeQuickRedirect, 15713512);
        } else {
            // Negating and applying first undoes the old shift. For an anchor x of 120 with an old
            // offset of 20, this gives 100; a new offset of 30 then gives 130.
            this.triangleOffset = -this.triangleOffset;
            applyTriangleOffset();
            this.triangleOffset = triangleOffset;
            applyTriangleOffset();
            invalidate();
        }
    }

    /**
     * A positive offset moves a left or right pointer down and a top or bottom pointer right,
     * since it is added to y or x.
     */
    public final void applyTriangleOffset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12622749)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12622749);
            return;
        }

        switch (direction) {
            case DIRECTION_LEFT:
            case DIRECTION_RIGHT:
                triangleAnchor.y += triangleOffset;
                break;
            case DIRECTION_TOP:
            case DIRECTION_BOTTOM:
                triangleAnchor.x += triangleOffset;
                break;
        }
    }

    /**
     * The triangle uses the full triangleSide on each side. With side 6 and anchor (100,90), the
     * base runs from 94 to 106 on the rectangle's bottom edge and the apex is at (100,96). Filling
     * the rectangle and triangle as one path casts one shadow around the whole outline.
     */
    public final void drawBottomTriangle(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, 13275361)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, 13275361);
            return;
        }


        Path triangle = new Path();
        triangle.addRoundRect(bubbleRect, radius, radius, Path.Direction.CCW);
        triangle.moveTo(triangleAnchor.x - triangleSide, triangleAnchor.y);
        triangle.lineTo(triangleAnchor.x, triangleAnchor.y + triangleSide);
        triangle.lineTo(triangleAnchor.x + triangleSide, triangleAnchor.y);
        triangle.close();

        canvas.drawPath(triangle, bubblePaint);
    }

    /**
     * Here the half-width and height are triangleSide / 2 with integer division. With side 6 and
     * anchor (100,10), the base runs from 97 to 103 and the apex is at (100,7), half the size of
     * the bottom pointer.
     */
    public final void drawTopTriangle(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, 8487032)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, 8487032);
            return;
        }

        Path triangle = new Path();
        triangle.addRoundRect(bubbleRect, radius, radius, Path.Direction.CCW);
        triangle.moveTo(triangleAnchor.x + triangleSide / 2,
                triangleAnchor.y);
        triangle.lineTo(triangleAnchor.x,
                triangleAnchor.y - triangleSide / 2);
        triangle.lineTo(triangleAnchor.x - triangleSide / 2,
                triangleAnchor.y);
        triangle.close();

        canvas.drawPath(triangle, bubblePaint);
    }

    /**
     * Same half-size shape as the top pointer, turned so the apex sits triangleSide / 2 pixels
     * right of the anchor on the rectangle's right edge.
     */
    public final void drawRightTriangle(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, 6469377)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, 6469377);
            return;
        }

        Path triangle = new Path();
        triangle.addRoundRect(bubbleRect, radius, radius, Path.Direction.CCW);
        triangle.moveTo(triangleAnchor.x,
                triangleAnchor.y - triangleSide / 2);
        triangle.lineTo(triangleAnchor.x + triangleSide / 2,
                triangleAnchor.y);
        triangle.lineTo(triangleAnchor.x,
                triangleAnchor.y + triangleSide / 2);
        triangle.close();

        canvas.drawPath(triangle, bubblePaint);
    }

    /**
     * The size comes from the left padding rather than triangleSide, so the apex lands halfway
     * into the padding. With padding 20 and anchor (20,50), the base runs from y 40 to 60 and the
     * apex is at (10,50).
     */
    public final void drawLeftTriangle(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, 6551232)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, 6551232);
            return;
        }

        int padding = getPaddingLeft();
        // With no left padding there is no room for a pointer, and returning here also leaves the
        // rectangle undrawn.
        if (padding == 0) {
            return;
        }
        Path triangle = new Path();
        triangle.addRoundRect(bubbleRect, radius, radius, Path.Direction.CCW);
        triangle.moveTo(triangleAnchor.x,
                triangleAnchor.y - padding / 2);
        triangle.lineTo(triangleAnchor.x - padding / 2,
                triangleAnchor.y);
        triangle.lineTo(triangleAnchor.x,
                triangleAnchor.y + padding / 2);
        triangle.close();

        canvas.drawPath(triangle, bubblePaint);

    }
}
