/*
 * Covers the whole view with a solid mask color except for a rounded-rectangle hole, and strokes
 * short bracket marks around the hole's four corners. setHoleParams builds the hole path, the
 * corner-bracket path and the stroke paint from a HoleParams value. onDraw uses those three shared
 * fields and draws nothing of its own while any of them is still null. The new shape appears on
 * the next draw pass after setHoleParams.
 */
package com.meituan.android.identifycardrecognizer.cardscanner.maskview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 有圆角且可以支持边框的 空心遮罩层的View
 */
public class HoleMaskView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Length, in canvas units, of the straight tail each corner bracket extends past its arc along
     * both edges.
     */
    private static final int ANGLE_TARGET = 10;
    public Paint holePaint;
    public int maskColor;
    public Path holePath;
    public Path borderPath;

    /**
     * Chainable holder for the hole's geometry and colors. Each setter stores one value and
     * returns the same instance, so a caller can build it in one expression before passing it to
     * setHoleParams.
     */
    public static class HoleParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int borderColor;
        public int maskColor;
        public int strokeWidth;
        public float radius;
        public RectF rect;

        public HoleParams setBorderColor(int borderColor) {
            this.borderColor = borderColor;
            return this;
        }

        public HoleParams setMaskColor(int maskColor) {
            this.maskColor = maskColor;
            return this;
        }

        public HoleParams setStrokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public HoleParams setRadius(float radius) {
            this.radius = radius;
            return this;
        }

        public HoleParams setRect(RectF rect) {
            this.rect = rect;
            return this;
        }
    }

    public HoleMaskView(@NonNull Context context) {
        this(context, null);
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 8824945)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 8824945);
        }
    }

    public HoleMaskView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 2664988)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 2664988);
            return;
        }
        // A ViewGroup such as FrameLayout skips onDraw by default. Clearing this flag is what lets
        // the mask and border get drawn.
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, 9530913)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, 9530913);
            return;
        }
        super.onDraw(canvas);
        // Until setHoleParams has run these are null, and only the children are shown.
        if (holePath == null || borderPath == null || holePaint == null) {
            return;
        }
        // Clipping with DIFFERENCE excludes the hole, so drawColor fills only the area around it.
        // save and restore limit that clip to the fill, so the border drawn afterwards can cover
        // the hole edge too.
        canvas.save();
        canvas.clipPath(holePath, Region.Op.DIFFERENCE);
        canvas.drawColor(maskColor);
        canvas.restore();
        canvas.drawPath(borderPath, holePaint);
    }

    /**
     * The four-float arcTo overload needs API 21, hence the annotation. hp and hp.rect must be
     * non-null.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setHoleParams(HoleParams hp) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{hp}, this, changeQuickRedirect, 11595213)) {
            PatchProxy.accessDispatch(new Object[]{hp}, this, changeQuickRedirect, 11595213);
            return;
        }
        RectF rect = hp.rect;
        float radius = hp.radius;
        int strokeWidth = hp.strokeWidth;
        int borderColor = hp.borderColor;
        maskColor = hp.maskColor;
        //镂空区域path
        if (holePath == null) {
            holePath = new Path();
        }
        // The paths and the paint are created once and reset on each call, so repeated calls
        // replace the shape instead of adding to it.
        holePath.reset();
        holePath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        //圆角边框
        if (holePaint == null) {
            holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        holePaint.setColor(borderColor);
        holePaint.setStyle(Paint.Style.STROKE);
        holePaint.setAntiAlias(true);
        holePaint.setStrokeWidth(strokeWidth);
        if (borderPath == null) {
            borderPath = new Path();
        }
        // The path is inset by half the stroke width so the stroke, which is centered on the path,
        // stays inside the hole rect. The shift is integer, so an odd width rounds down: a width
        // of 5 insets by 2.
        float borderLeft = rect.left + (strokeWidth >> 1);
        float borderTop = rect.top + (strokeWidth >> 1);
        float borderRight = rect.right - (strokeWidth >> 1);
        float borderBottom = rect.bottom - (strokeWidth >> 1);
        borderPath.reset();
        //左上角
        borderPath.moveTo(borderLeft, borderTop + radius + ANGLE_TARGET);
        borderPath.lineTo(borderLeft, borderTop + radius);
        // forceMoveTo is true, but the arc's start point equals the point just reached, so the
        // bracket still looks continuous. Angles are in degrees, clockwise from the positive x
        // axis.
        borderPath.arcTo(borderLeft, borderTop, borderLeft + 2 * radius,
                borderTop + 2 * radius, 180, 90, true);
        borderPath.lineTo(borderLeft + radius + ANGLE_TARGET, borderTop);
        //右上角
        borderPath.moveTo(borderRight - radius - ANGLE_TARGET, borderTop);
        borderPath.lineTo(borderRight - radius, borderTop);
        borderPath.arcTo(borderRight - 2 * radius, borderTop, borderRight, borderTop + 2 * radius,
                270, 90, true);
        borderPath.lineTo(borderRight, borderTop + radius + ANGLE_TARGET);
        //右下角
        borderPath.moveTo(borderRight, borderBottom - radius - ANGLE_TARGET);
        borderPath.lineTo(borderRight, borderBottom - radius);
        borderPath.arcTo(borderRight - 2 * radius, borderBottom - 2 * radius, borderRight, borderBottom,
                0, 90, true);
        borderPath.lineTo(borderRight - radius - ANGLE_TARGET, borderBottom);
        //左下角
        borderPath.moveTo(borderLeft + radius + ANGLE_TARGET, borderBottom);
        borderPath.lineTo(borderLeft + radius, borderBottom);
        borderPath.arcTo(borderLeft, borderBottom - 2 * radius, borderLeft + 2 * radius, borderBottom,
                90, 90, true);
        borderPath.lineTo(borderLeft, borderBottom - radius - ANGLE_TARGET);
    }
}
