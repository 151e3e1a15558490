/*
 * Wraps a single child in a FrameLayout that paints a blurred rounded rectangle behind it and
 * clips its own onDraw output to a rectangle with separate corner radii. The three-argument
 * constructor reads all sizes and the color from XML and then calls initPaint. initPaint builds
 * the paint and blur filter, pads the view by outlineOffset on every side and turns on drawing.
 * dispatchDraw paints the shadow under the first child before the children draw, while onDraw sets
 * the corner clip before its own content.
 */
package com.meituan.android.qcsc.business.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 待阴影和圆角的容器
 * ShadowBoxLayout
 */
public class ShadowBoxLayout extends FrameLayout {
    /**
     * When PatchProxy.isSupport answers true for a call, that method's body is skipped and
     * accessDispatch handles it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public int shadowColor;
    /**
     * Serves both as the blur radius of the mask filter and as the corner radius of the shadow
     * rectangle.
     */
    public float shadowRadius;
    public float bottomRightRadius;
    public float bottomLeftRadius;
    public float shadowDx;
    public float shadowDy;
    public float topRightRadius;
    public float topLeftRadius;
    /**
     * Pixel padding applied on all four sides in initPaint, which places the child this far inside
     * the view's edges.
     */
    public float outlineOffset;
    public BlurMaskFilter blurMaskFilter;
    public Rect drawingRect;
    public RectF childRect;
    public Paint shadowPaint;
    public Path clipPath;
    public RectF clipRect;

    /**
     * Chains to the three-argument constructor with no attributes, so initPaint does not run and
     * no shadow is drawn.
     */
    public ShadowBoxLayout(@NonNull Context context) {
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8735445)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8735445);
        }
    }

    public ShadowBoxLayout(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14486582)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14486582);
        }
    }

    public ShadowBoxLayout(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Object[] objArr = {context, attributeSet, new Integer(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8201068)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8201068);
            return;
        }
        // Defaults for views built without attributes; the corner radii stay 0.
        this.outlineOffset = 1.0f;
        this.shadowRadius = 1.0f;
        this.drawingRect = new Rect();
        this.childRect = new RectF();
        this.clipPath = new Path();
        this.clipRect = new RectF();
        this.shadowDx = 0.0f;
        this.shadowDy = 0.0f;
        // Only an XML attribute set leads to initPaint, so views made in code keep shadowPaint
        // null, and dispatchDraw draws the children only.
        if (attributeSet != null) {
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, AppResources.Styleable.ShadowBoxLayout);
            this.topLeftRadius = obtainStyledAttributes.getDimension(AppResources.Styleable.ShadowBoxLayout_topLeftRadiu, 0.0f);
            this.topRightRadius = obtainStyledAttributes.getDimension(AppResources.Styleable.ShadowBoxLayout_topRightRadiu, 0.0f);
            this.bottomRightRadius = obtainStyledAttributes.getDimension(AppResources.Styleable.ShadowBoxLayout_bottomRightRadiu, 0.0f);
            this.bottomLeftRadius = obtainStyledAttributes.getDimension(AppResources.Styleable.ShadowBoxLayout_bottomLeftRadiu, 0.0f);
            this.shadowDx = obtainStyledAttributes.getDimension(AppResources.Styleable.ShadowBoxLayout_shadowBox_dx, 0.0f);
            this.shadowDy = obtainStyledAttributes.getDimension(AppResources.Styleable.ShadowBoxLayout_shadowBox_dy, 1.0f);
            this.shadowColor = obtainStyledAttributes.getColor(AppResources.Styleable.ShadowBoxLayout_shadowBox_color, -1724697805);
            this.shadowRadius = obtainStyledAttributes.getDimension(AppResources.Styleable.ShadowBoxLayout_shadowBox_radius, 1.0f);
            this.outlineOffset = obtainStyledAttributes.getDimension(AppResources.Styleable.ShadowBoxLayout_shadowBox_outLineOffset, 1.0f);
            obtainStyledAttributes.recycle();
            initPaint();
            return;
        }
    }

    /**
     * Must run after the attributes are read, since the paint color, padding and blur filter take
     * shadowColor, outlineOffset and shadowRadius at this moment; later changes to those fields
     * have no effect unless it runs again.
     */
    public final void initPaint() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13388614)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13388614);
            return;
        }
        this.shadowPaint = new Paint(1);
        this.shadowPaint.setColor(this.shadowColor);
        this.shadowPaint.setStyle(Paint.Style.FILL);
        this.shadowPaint.setAntiAlias(true);
        // A ViewGroup skips onDraw by default, so this call is what lets the corner clip in onDraw
        // run.
        setWillNotDraw(false);
        setLayerType(1, null);
        int offset = (int) this.outlineOffset;
        setPadding(offset, offset, offset, offset);
        // SOLID keeps the shape fully painted inside and blurs only outward, so the shadow spreads
        // past the child's edges into the padding.
        this.blurMaskFilter = new BlurMaskFilter(this.shadowRadius, BlurMaskFilter.Blur.SOLID);
    }

    /**
     * Throws when two or more children are already present before the add; otherwise adds the view
     * as FrameLayout does.
     */
    public void addView(View view, int index, ViewGroup.LayoutParams layoutParams) {
        Object[] objArr = {view, new Integer(index), layoutParams};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5854800)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5854800);
        } else if (getChildCount() > 1) {
            throw new RuntimeException("child count > 1 ! ");
        } else {
            super.addView(view, index, layoutParams);
        }
    }

    /**
     * Applies the same child-count check to views added during a layout pass.
     */
    public boolean addViewInLayout(View view, int index, ViewGroup.LayoutParams layoutParams) {
        Object[] objArr = {view, new Integer(index), layoutParams};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8707582)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8707582)).booleanValue();
        } else if (getChildCount() > 1) {
            throw new RuntimeException("child count > 1 ! ");
        } else {
            return super.addViewInLayout(view, index, layoutParams);
        }
    }

    /**
     * Paints the shadow before the children so they draw over it; the rectangle follows the first
     * child's current position, including any translation, with shadowRadius as both corner radii.
     * Falls back to plain child drawing when there is no paint or no child.
     */
    public void dispatchDraw(Canvas canvas) {
        Object[] objArr = {canvas};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 288512)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 288512);
        } else if (this.shadowPaint == null) {
            super.dispatchDraw(canvas);
        } else {
            // The filter is applied to the paint on every draw.
            this.shadowPaint.setMaskFilter(this.blurMaskFilter);
            View childAt = getChildAt(0);
            if (childAt == null) {
                super.dispatchDraw(canvas);
                return;
            }
            this.childRect.set(childAt.getX(), childAt.getY(), childAt.getX() + ((float) childAt.getWidth()), childAt.getY() + ((float) childAt.getHeight()));
            RectF rectF = this.childRect;
            float radius = this.shadowRadius;
            canvas.drawRoundRect(rectF, radius, radius, this.shadowPaint);
            super.dispatchDraw(canvas);
        }
    }

    /**
     * Clips to the view's visible rectangle with each corner rounded by its own radius, then lets
     * the superclass draw. The path is reset before each rebuild, so corners from an earlier size
     * do not pile up.
     */
    public void onDraw(Canvas canvas) {
        Object[] objArr = {canvas};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15650876)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15650876);
            return;
        }
        this.drawingRect.setEmpty();
        // getDrawingRect gives the view's size offset by its scroll position, so the clip follows
        // scrolled content.
        getDrawingRect(this.drawingRect);
        this.clipRect.set(this.drawingRect);
        float topLeft = this.topLeftRadius;
        float topRight = this.topRightRadius;
        // Path expects two values per corner, x then y, in the order top-left, top-right,
        // bottom-right, bottom-left; equal pairs give circular corners.
        float[] radii = {topLeft, topLeft, topRight, topRight, this.bottomRightRadius, this.bottomRightRadius, this.bottomLeftRadius, this.bottomLeftRadius};
        this.clipPath.reset();
        this.clipPath.addRoundRect(this.clipRect, radii, Path.Direction.CW);
        // No save or restore surrounds this clip, so it stays on the canvas after this method
        // returns.
        canvas.clipPath(this.clipPath, Region.Op.INTERSECT);
        super.onDraw(canvas);
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Object[] objArr = {new Byte(changed ? (byte) 1 : 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13625924)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13625924);
        } else {
            super.onLayout(changed, left, top, right, bottom);
            getChildCount();
        }
    }
}
